/*
 * Callback that receives one selected TagModel, with no position.
 */
package com.melsano.android.mastersystem.listeners;

import com.melsano.android.mastersystem.model.TagModel;

public interface TagSelectionListener {
    public void onTagSelected(TagModel tag);
}

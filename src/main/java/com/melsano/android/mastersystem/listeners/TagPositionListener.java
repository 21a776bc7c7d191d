/*
 * Callback that receives a tag together with its int position.
 */
package com.melsano.android.mastersystem.listeners;

import com.melsano.android.mastersystem.model.TagModel;

public interface TagPositionListener {
    public void onTagAt(TagModel tag, int position);
}

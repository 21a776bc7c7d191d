/*
 * Callback that receives the selected position as an int index.
 */
package com.melsano.android.mastersystem.listeners;

public interface IndexListener {
    public void onIndexSelected(int index);
}

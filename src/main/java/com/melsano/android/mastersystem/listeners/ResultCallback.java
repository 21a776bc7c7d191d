/*
 * Callback that receives an integer result code and a message string.
 */
package com.melsano.android.mastersystem.listeners;

public interface ResultCallback {
    public void onResult(int resultCode, String msg);
}

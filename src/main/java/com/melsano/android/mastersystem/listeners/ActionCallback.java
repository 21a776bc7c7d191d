/*
 * Callback reporting whether an action succeeded or failed, carrying no data either way.
 */
package com.melsano.android.mastersystem.listeners;

public interface ActionCallback {
    public void onSuccess();
    public void onFailure();
}

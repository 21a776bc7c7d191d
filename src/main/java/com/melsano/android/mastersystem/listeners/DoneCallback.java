/*
 * Callback with a single no-argument method, called when work is done.
 */
package com.melsano.android.mastersystem.listeners;

public interface DoneCallback {
	public void onDone();
}

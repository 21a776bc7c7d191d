/*
 * Appends one dot to the status text per countdown tick, skipping it when the view is gone.
 */
package com.melsano.android.mastersystem.fragments;

final class DotAppendRunnable implements Runnable {
	private final UpdateCheckTask task;

	DotAppendRunnable(UpdateCheckTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		if (task.fragment.updateText != null) {
			task.fragment.updateText.setText(task.fragment.updateText.getText() + ".");
		}
	}
}

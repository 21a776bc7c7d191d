/*
 * Final step of the update countdown, posted to the UI thread: if the activity exists and still
 * shows the update info, it appends a farewell string and hides the panel.
 */
package com.melsano.android.mastersystem.fragments;

import com.melsano.android.mastersystem.MainActivity;
import com.melsano.android.mastersystem.fashion.R;

final class CountdownEndRunnable implements Runnable {
	private final UpdateCheckTask task;

	CountdownEndRunnable(UpdateCheckTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		if (task.fragment.getActivity() != null) {
			if (((MainActivity) task.fragment.getActivity()).isUpdateInfoShown()) {
				task.fragment.updateText.setText(task.fragment.updateText.getText() + " " + task.fragment.getString(R.string.bye));
				((MainActivity) task.fragment.getActivity()).hideUpdateInfo();
			}
		}						
	}
}

/*
 * Background countdown run when an update check finds nothing new: each one-second tick posts a
 * dot for counts 4 to 2, then CountdownEndRunnable at count 1 closes the panel.
 */
package com.melsano.android.mastersystem.fragments;

import android.os.AsyncTask;

public final class UpdateCheckTask extends AsyncTask<Object, Void, Object> {
	final UpdateInfoFragment fragment;
	int countdown = 4;

	@Override
	protected final Object doInBackground(Object... params) {
		return runCountdown();
	}
	
	public UpdateCheckTask(UpdateInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected final void onPostExecute(Object result) {
	}

	private String runCountdown() {		
		// Nothing runs unless the fragment's resumed flag is set.
		if (fragment.resumed) {
			countdown = 4;
			while(countdown > 0 && !isCancelled()) {
				try {
					Thread.sleep(1000);
					if (countdown > 1) {
						if (fragment.getActivity() != null) fragment.getActivity().runOnUiThread(new DotAppendRunnable(this));
					} else {
						if (countdown == 1) {
							if (fragment.getActivity() != null) fragment.getActivity().runOnUiThread(new CountdownEndRunnable(this));						
						}
					}
				} catch (InterruptedException e) {
				}
				// An interrupt from cancel(true) is swallowed and the count still drops;
				// isCancelled then ends the loop.
				countdown--;
			}
		}
		return "";
	}
}

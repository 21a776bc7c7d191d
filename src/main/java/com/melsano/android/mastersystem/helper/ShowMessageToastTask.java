/*
 * Shows the stored message as a long Toast; post it to a thread with a Looper, such as the main
 * thread.
 */
package com.melsano.android.mastersystem.helper;

import android.content.Context;
import android.widget.Toast;

final class ShowMessageToastTask implements Runnable {

	private final Context context;
	private final String message;
	
	ShowMessageToastTask(Context context, String message) {
		this.context = context;
		this.message = message;
	}

	@Override
	public void run() {
		Toast.makeText(context, message, Toast.LENGTH_LONG)
				.show();
	}
}

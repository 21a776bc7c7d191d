package com.melsano.android.mastersystem.network;

import com.melsano.android.mastersystem.helper.TimestampPrefs;

final class UploadRunnable implements Runnable {

	private final ApiClient callback;
	
	final ApiTask owner;

	UploadRunnable(ApiTask outer, ApiClient callback) {
		super();
		this.owner = outer;
		this.callback = callback;
	}

	@Override
	public final void run() {
		// owner.url goes in as the target id and the TimestampPrefs value as the target type of
		// likeTarget.
		callback.likeTarget(owner.url, TimestampPrefs.getTimestampFor("", owner.context), owner.context);
	}

}

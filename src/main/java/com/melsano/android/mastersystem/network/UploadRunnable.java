package com.melsano.android.mastersystem.network;

import com.melsano.android.mastersystem.helper.TimestampPrefs;

final class UploadRunnable implements Runnable {

	private final ApiClient callback;
	
	final ApiTask owner;

	UploadRunnable(ApiTask owner, ApiClient callback) {
		super();
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public final void run() {
		// owner.url goes in as the tag list and the TimestampPrefs value as the timestamp of
		// fetchNewObjectCount.
		callback.fetchNewObjectCount(owner.url, TimestampPrefs.getTimestampFor("", owner.context), owner.context);
	}

}

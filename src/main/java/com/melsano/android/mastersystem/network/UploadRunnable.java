package com.melsano.android.mastersystem.network;

import com.melsano.android.mastersystem.helper.TimestampPrefs;

final class UploadRunnable implements Runnable {

	private final ApiClient client;
	
	final ApiTask owner;

	UploadRunnable(ApiTask owner, ApiClient client) {
		super();
		this.owner = owner;
		this.client = client;
	}

	@Override
	public final void run() {
		// owner.tag goes in as the tag list and the TimestampPrefs value as the timestamp of
		// fetchNewObjectCount.
		client.fetchNewObjectCount(owner.tag, TimestampPrefs.getTimestampFor("", owner.context), owner.context);
	}

}

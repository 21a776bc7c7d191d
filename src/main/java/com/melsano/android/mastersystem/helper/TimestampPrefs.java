/*
 * Stores integer timestamps in the "sharedPrefsFile" preferences. getTimestamp uses the key
 * "timestamp", while the per-method pair uses "timestamp_" plus the method name, which is a
 * separate key even for an empty method.
 */
package com.melsano.android.mastersystem.helper;

import android.content.Context;
import android.content.SharedPreferences;

public final class TimestampPrefs {

	public static int getTimestamp(Context ctx) {
		return ctx.getSharedPreferences("sharedPrefsFile", Context.MODE_PRIVATE).getInt("timestamp", -1);
	}

	public static void setTimestamp(int timestamp, Context ctx) {
		SharedPreferences.Editor prefsEditor = ctx.getSharedPreferences("sharedPrefsFile",
				Context.MODE_PRIVATE).edit();
		prefsEditor.putInt("timestamp", timestamp);
		prefsEditor.commit();
	}

	public static int getTimestampFor(String method, Context ctx) {
		int timestamp = ctx.getSharedPreferences("sharedPrefsFile", Context.MODE_PRIVATE)
				.getInt("timestamp_" + method, -1);
		// A missing per-method value is seeded from the empty-method value and saved. With
		// "timestamp_" at 1200 and no "timestamp_feed", "feed" returns 1200 and stores it. If both
		// are missing, -1 is stored.
		if (timestamp == -1 && !method.equals("")) {
			timestamp = getTimestampFor("", ctx);
			setTimestampFor(timestamp, method, ctx);
		}
		return timestamp;

	}

	public static void setTimestampFor(int timestamp, String method, Context ctx) {
		SharedPreferences.Editor prefsEditor = ctx.getSharedPreferences("sharedPrefsFile",
				Context.MODE_PRIVATE).edit();
		prefsEditor.putInt("timestamp_" + method, timestamp);
		prefsEditor.commit();
	}
}

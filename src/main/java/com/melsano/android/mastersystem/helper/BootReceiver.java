/*
 * Reschedules the repeating alarm that starts NotificationService, using an interval read from
 * shared preferences. Any earlier alarm for the same intent is cancelled first, and a new one is
 * set only when the interval is positive.
 */
package com.melsano.android.mastersystem.helper;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;

/**
 * Creates a repeating alarm that starts the notification service every
 * configured number of days, or every hour when 60 is stored.
 */
public class BootReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		SharedPreferences sharedPrefs = context.getSharedPreferences("sharedPrefsFile", Context.MODE_PRIVATE);

		int interval = sharedPrefs.getInt("notificationInterval", 1);
		// A stored 3 gives 3 * 1440 = 4320 minutes, or 259,200,000 ms per repeat. The default of 1
		// gives one day.
		int pollingIntervalMinutes = interval == 60 ? 60 : interval * 1440;

		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		PendingIntent alarmIntent = PendingIntent.getService(context, 0, new Intent(context,
				NotificationService.class), 0);
		// Cancelling the matching PendingIntent first keeps repeated broadcasts from stacking
		// alarms. A zero or negative interval leaves no alarm at all.
		alarmManager.cancel(alarmIntent);

		if (pollingIntervalMinutes > 0) {
			alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + pollingIntervalMinutes * 60 * 1000L,
					pollingIntervalMinutes * 60 * 1000L, alarmIntent);
		}
	}
}

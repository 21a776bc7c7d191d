/*
 * Turns the count delivered to NotificationService into a status-bar notification and then stops
 * the service. A positive count builds a notification that opens SplashActivity, sets the
 * update-after-notify preference and stores a timestamp in sharedPrefsFile; zero or a negative
 * count only stops the service. The notification object is kept on the service, whose tagIds field
 * also feeds the body text when a notification already existed.
 */
package com.melsano.android.mastersystem.helper;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.melsano.android.mastersystem.SplashActivity;
import com.melsano.android.mastersystem.fashion.R;
import com.melsano.android.mastersystem.listeners.IndexListener;
import com.melsano.android.mastersystem.utils.AppPreferences;

final class NotificationCountListener implements IndexListener {
    final NotificationService service;

    NotificationCountListener(NotificationService service) {
        this.service = service;
    }

    @Override
    public final void onIndexSelected(int count) {
        // Reduces the count to a 0/1 flag, so any positive value, such as 1 or 250, takes the same
        // path.
        int i;
        if (count > 0) {
            i = 1;
        } else {
            i = 0;
        }
        if (i != 0) {
            final NotificationManager notificationManager = (NotificationManager) this.service.getSystemService(Context.NOTIFICATION_SERVICE);
            // Tapping the notification starts SplashActivity through this pending intent.
            final PendingIntent intentBack = PendingIntent.getActivity(this.service.getApplicationContext(), 0, new Intent(this.service.getApplicationContext(), SplashActivity.class), 0);
            // The flag is set for every positive count, whether or not a notification existed
            // before.
            AppPreferences.setUpdateAfterNotify(this.service.getApplicationContext(), true);
            // With no earlier notification the body is the plain suffix text; with count 3 the
            // expanded title reads "3 " followed by notification_suffix_opened_title.
            if (this.service.notification == null) {
                this.service.notification = new Notification(R.drawable.ic_launcher_notification,
                        Integer.toString(count) + " " + this.service.getResources().getString(R.string.notification_suffix_bar_title),
                        System.currentTimeMillis());
                this.service.notification.setLatestEventInfo(this.service.getApplicationContext(),
                        Integer.toString(count) + " " + this.service.getResources().getString(R.string.notification_suffix_opened_title),
                        this.service.getResources().getString(R.string.notification_suffix_opened_body),
                        intentBack);
                // FLAG_AUTO_CANCEL is OR-ed into the existing flags, so the notification is
                // removed when tapped.
                this.service.notification.flags = (Notification.FLAG_AUTO_CANCEL | this.service.notification.flags);
                // Both branches post under the same id, so a later notification replaces one still
                // showing.
                notificationManager.notify(1337, this.service.notification);
            } else {
                // A new object replaces the previous one; only the body differs, prefixed with the
                // service's tagIds.
                this.service.notification = new Notification(R.drawable.ic_launcher_notification,
                        Integer.toString(count) + " " + this.service.getResources().getString(R.string.notification_suffix_bar_title),
                        System.currentTimeMillis());
                this.service.notification.setLatestEventInfo(this.service.getApplicationContext(),
                        count + " " + this.service.getResources().getString(R.string.notification_suffix_opened_title),
                        this.service.tagIds + " " + this.service.getResources().getString(R.string.notification_suffix_opened_body),
                        intentBack);
                this.service.notification.flags = (Notification.FLAG_AUTO_CANCEL | this.service.notification.flags);
                notificationManager.notify(1337, this.service.notification);
            }
            Context context = this.service;
            // The timestamp read from TimestampPrefs is copied to lastGetUpdateTimestamp in the
            // same preferences file DeviceIdHelper uses, and commit writes it before the service
            // stops.
            int timestamp = TimestampPrefs.getTimestampFor("", this.service);
            SharedPreferences.Editor editor = context.getSharedPreferences("sharedPrefsFile", Context.MODE_PRIVATE).edit();
            editor.putInt("lastGetUpdateTimestamp", timestamp);
            editor.commit();
        }
        // Stops the service on both paths, so each count delivery ends the service's run.
        this.service.stopSelf();
    }
}

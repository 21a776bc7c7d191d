package com.melsano.android.mastersystem;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.melsano.android.mastersystem.fashion.R;
import com.melsano.android.mastersystem.utils.AppPreferences;

/**
 * Rate-app button handler: it closes the dialog if it is showing, updates the rating preferences
 * and opens this app's store listing.
 */
final class RateAppDialogListener implements DialogInterface.OnClickListener {
    final BaseActivity activity;

    RateAppDialogListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // start market
        if (activity.alertDialog.isShowing()) {
            activity.alertDialog.dismiss();
        }
        // The preferences are written before the store intent is sent, so they change even when no
        // store app can be opened.
        AppPreferences.setRemindLater(activity, false);
        AppPreferences.setRateMessage(activity);
        final String appName = activity.getResources().getString(R.string.app_package_name);
        try {
            final Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appName));
            // NO_HISTORY drops the store activity from history once it is left, and
            // CLEAR_WHEN_TASK_RESET clears it from the task when the task is reset.
            marketIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            activity.startActivity(marketIntent);
        } catch (final ActivityNotFoundException e) {
            // no browser no market no play!
        }
    }
}

/*
 * Dialog button handler that dismisses alertDialog, clears the dialog-shown flag and then opens a
 * system settings screen.
 */
package com.melsano.android.mastersystem;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

final class OpenSettingsListener implements DialogInterface.OnClickListener {
    final BaseActivity activity;

    OpenSettingsListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.alertDialog.dismiss();
        BaseActivity.getDialogShown().set(false);
        // API 11 (Honeycomb) and newer open the general settings screen; older releases open the
        // wireless settings screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            final Intent intent = new Intent(Settings.ACTION_SETTINGS);
            // FLAG_ACTIVITY_NO_HISTORY keeps the settings activity out of the history stack once
            // the user leaves it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            activity.startActivity(intent);
        } else {
            final Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            activity.startActivity(intent);
        }
    }
}

/*
 * Dialog button handler with the same steps as OpenSettingsListener: it dismisses alertDialog,
 * clears the dialog-shown flag and opens system settings.
 */
package com.melsano.android.mastersystem;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

final class OpenWirelessSettingsListener implements DialogInterface.OnClickListener {
    final BaseActivity activity;

    OpenWirelessSettingsListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.alertDialog.dismiss();
        BaseActivity.getDialogShown().set(false);
        // On API 11 and above this opens Settings.ACTION_SETTINGS rather than the wireless page;
        // only older releases get ACTION_WIRELESS_SETTINGS.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            final Intent intent = new Intent(Settings.ACTION_SETTINGS);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            activity.startActivity(intent);
        } else {
            final Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            activity.startActivity(intent);
        }
    }
}

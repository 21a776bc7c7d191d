/*
 * Button handler that dismisses alertDialog if it is showing and then sets the remind-later
 * preference to true, the counterpart of ResetSyncDialogListener, which sets it to false.
 */
package com.melsano.android.mastersystem;

import android.content.DialogInterface;

import com.melsano.android.mastersystem.utils.AppPreferences;

final class StartSyncDialogListener implements DialogInterface.OnClickListener {
    final BaseActivity activity;

    StartSyncDialogListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (activity.alertDialog.isShowing()) {
            activity.alertDialog.dismiss();
        }
        AppPreferences.setRemindLater(activity, true);
    }
}

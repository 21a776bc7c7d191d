/*
 * Button handler that sets the remind-later preference to false and then dismisses alertDialog if
 * it is showing; StartSyncDialogListener does the reverse steps with true.
 */
package com.melsano.android.mastersystem;

import android.content.DialogInterface;

import com.melsano.android.mastersystem.utils.AppPreferences;

final class ResetSyncDialogListener implements DialogInterface.OnClickListener {
    final BaseActivity activity;

    ResetSyncDialogListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        AppPreferences.setRemindLater(activity, false);
        if (activity.alertDialog.isShowing()) {
            activity.alertDialog.dismiss();
        }
    }
}

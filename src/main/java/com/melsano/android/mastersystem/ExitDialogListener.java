/*
 * Exit-dialog button handler: it always clears the dialog-shown flag and dismisses alertDialog,
 * but finishes the activity only when its initialized field is true.
 */
package com.melsano.android.mastersystem;

import android.content.DialogInterface;

final class ExitDialogListener implements DialogInterface.OnClickListener {
    final BaseActivity activity;

    ExitDialogListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        BaseActivity.getDialogShown().set(false);
        // Before initialization the dialog just closes and the activity stays open.
        if (activity.initialized) {
            activity.alertDialog.dismiss();
            activity.finish();
        } else {
            activity.alertDialog.dismiss();
        }

    }
}

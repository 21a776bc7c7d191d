/*
 * Dialog click handler that clears the static dialog-shown flag and then dismisses the activity's
 * alertDialog, the reverse order of CancelDialogListener.
 */
package com.melsano.android.mastersystem;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
    final BaseActivity activity;

    DismissDialogListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        BaseActivity.getDialogShown().set(false);
        activity.alertDialog.dismiss();
    }
}

/*
 * Cancel handler for the shared BaseActivity alert dialog: it dismisses that dialog and resets the
 * static flag from BaseActivity.getDialogShown() to false.
 */
package com.melsano.android.mastersystem;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnCancelListener {
    final BaseActivity activity;

    CancelDialogListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        activity.alertDialog.dismiss();
        BaseActivity.getDialogShown().set(false);
    }
}

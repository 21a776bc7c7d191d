package com.melsano.android.mastersystem.helper;

import android.content.DialogInterface;

/**
 * Cancelling the share progress dialog calls ShareAndSetHelper.cancelShare.
 */
final class ShareCancelListener implements DialogInterface.OnCancelListener {
    @Override
    public final void onCancel(DialogInterface paramDialogInterface) {
        ShareAndSetHelper.cancelShare();
    }
}

package com.melsano.android.mastersystem.helper;

import android.content.DialogInterface;

/**
 * Cancelling the share progress dialog sets ShareAndSetHelper.cancelled.
 */
final class ShareCancelListener implements DialogInterface.OnCancelListener {
    @Override
    public final void onCancel(DialogInterface dialog) {
        ShareAndSetHelper.cancelled = true;
    }
}

/*
 * Closes the object-delete confirmation when its No button is pressed, leaving the object as it
 * was.
 */
package com.melsano.android.mastersystem.helper;

import android.content.DialogInterface;

final class CancelObjectDeleteListener implements DialogInterface.OnClickListener {

    CancelObjectDeleteListener(ItemPopupMenu itemPopupMenu) {

    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

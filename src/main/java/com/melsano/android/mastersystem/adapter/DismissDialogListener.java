/*
 * Dialog button listener that dismisses the dialog on any click, whichever button index is passed;
 * the owning adapter is kept in owner.
 */
package com.melsano.android.mastersystem.adapter;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {

    final ObjectListAdapter owner;

    DismissDialogListener(ObjectListAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

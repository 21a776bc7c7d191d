/*
 * Listener for the Cancel button of LinkChooserDialog that only dismisses the dialog; it never
 * reads the stored chooser.
 */
package com.melsano.android.mastersystem.dialogs;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {

    LinkChooserDialog chooser;

    DismissClickListener(LinkChooserDialog chooser) {
        this.chooser = chooser;
    }

    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }

}

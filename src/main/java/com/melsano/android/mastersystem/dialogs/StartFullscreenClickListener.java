/*
 * Handles the fullscreen button of LinkChooserDialog by calling the host's onDone and then
 * dismissing. LinkChooserDialog adds this button only when the host is non-null.
 */
package com.melsano.android.mastersystem.dialogs;

import android.content.DialogInterface;

final class StartFullscreenClickListener implements DialogInterface.OnClickListener {

    LinkChooserDialog chooser;

    StartFullscreenClickListener(LinkChooserDialog chooser) {
        this.chooser = chooser;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        chooser.host.onDone();
        dialog.dismiss();
    }
}

/*
 * Opens the link the user tapped in LinkChooserDialog by sending a view intent with it, then
 * closes the dialog.
 */
package com.melsano.android.mastersystem.dialogs;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class LinkOpenClickListener implements DialogInterface.OnClickListener {

    LinkChooserDialog chooser;

    LinkOpenClickListener(LinkChooserDialog chooser) {
        this.chooser = chooser;
    }

    public void onClick(DialogInterface dialog, int which) {
        Intent browserIntent;
        String link = chooser.links.get(which);
        if (!link.startsWith("http") && !link.startsWith("https")) {
            link = "http://" + link;
        }
        browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        chooser.context.startActivity(browserIntent);
        dialog.dismiss();
    }
}

package com.melsano.android.mastersystem.adapter;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.melsano.android.mastersystem.model.ObjectModel;

/**
 * Positive button of the link warning: opens the object's link URL in a viewer app.
 */
final class OpenLinkListener implements DialogInterface.OnClickListener {

    final ObjectListAdapter owner;
    private final ObjectModel object;

    OpenLinkListener(ObjectListAdapter owner, ObjectModel object) {
        this.owner = owner;
        this.object = object;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String link = object.getObjectLinkUrl();
        if (!link.startsWith("http")) {
            link = "http://" + link;
        }
        owner.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        dialog.dismiss();
    }
}

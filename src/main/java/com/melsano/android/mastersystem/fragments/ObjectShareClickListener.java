/*
 * Opens a LinkChooserDialog over the list it was given, with null as the dialog's third argument.
 * When the detail fragment has no activity, getActivity() is null and the click does nothing.
 */
package com.melsano.android.mastersystem.fragments;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.melsano.android.mastersystem.dialogs.LinkChooserDialog;

import java.util.List;

final class ObjectShareClickListener implements View.OnClickListener {
    private final List items;
    final ObjectDetailFragment owner;

    ObjectShareClickListener(ObjectDetailFragment objectDetailFragment, List list) {
        this.owner = objectDetailFragment;
        this.items = list;
    }

    public final void onClick(View view) {
        FragmentActivity activity = this.owner.getActivity();
        if (activity != null) {
            new LinkChooserDialog(activity, this.items, null).show();
        }
    }
}

/*
 * Shows a list of links in an alert dialog. Tapping an entry opens that link through
 * LinkOpenClickListener, and Cancel closes the dialog. A fullscreen button that calls the
 * DoneCallback host is added only when a host is given. The constructor builds everything, and
 * show() displays the result.
 */
package com.melsano.android.mastersystem.dialogs;

import android.app.AlertDialog;
import android.content.Context;

import com.melsano.android.mastersystem.fashion.R;
import com.melsano.android.mastersystem.listeners.DoneCallback;

import java.util.List;

public final class LinkChooserDialog {

    AlertDialog dialog;
    AlertDialog.Builder builder;

    Context context;
    List<String> links;
    protected DoneCallback host;

    private String[] linkItems;
    private int selectedIndex = 0;

    public LinkChooserDialog(Context context, List<String> links,
                             DoneCallback hostActivity) {
        this.context = context;
        host = hostActivity;
        this.links = links;

        // The array keeps the order of links, so the position a list click reports can index links
        // directly.
        linkItems = new String[links.size()];

        for (int counter = 0; counter < links.size(); counter++) {
            linkItems[counter] = links.get(counter);
        }

        // Build your dialog.
        builder = new AlertDialog.Builder(this.context);
        builder.setTitle(this.context.getResources().getString(
                R.string.follow_link));
        builder.setItems(linkItems, new LinkOpenClickListener(this));
        builder.setNegativeButton(this.context.getResources().getString(
                R.string.s_cancel), new DismissClickListener(this));
        // With a null host there is no fullscreen button, so StartFullscreenClickListener never
        // runs with a null host.
        if (host != null) {
            builder.setPositiveButton(this.context.getResources().getString(
                    R.string.start_fullscreen), new StartFullscreenClickListener(this));
        }
    }

    public final void show() {
        dialog = builder.show();
        // getListView is usable only after show() has built the dialog, so it must follow that
        // call.
        dialog.getListView().setFooterDividersEnabled(false);
    }
}

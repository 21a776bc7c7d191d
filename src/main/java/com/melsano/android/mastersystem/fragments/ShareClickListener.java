/*
 * Shares the detail page's object through a new ShareAndSetHelper built on the owner's activity.
 */
package com.melsano.android.mastersystem.fragments;

import android.util.Log;
import android.view.View;

import com.melsano.android.mastersystem.helper.ShareAndSetHelper;

final class ShareClickListener implements View.OnClickListener {
    final ObjectDetailFragment owner;

    ShareClickListener(ObjectDetailFragment objectDetailFragment) {
        this.owner = objectDetailFragment;
    }

    public final void onClick(View view) {
        // Shares with an empty first argument. An exception is only logged.
        try {
            new ShareAndSetHelper(this.owner.getActivity()).shareObject("", this.owner.responsePair.getObject());
        } catch (Exception e) {
            // Any failure is logged under the "ShareClickListener" tag, and the user sees no
            // message.
            Log.e("ShareClickListener", "Sharing object failed", e);
        }
    }
}

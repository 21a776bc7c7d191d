/*
 * Shares a row's object through ShareAndSetHelper, using the fragment's activity and an empty
 * text, and logs any failure.
 */
package com.melsano.android.mastersystem.adapter;

import android.util.Log;
import android.view.View;

import com.melsano.android.mastersystem.helper.ShareAndSetHelper;
import com.melsano.android.mastersystem.model.ObjectResponsePairModel;

final class ShareClickListener implements View.OnClickListener {

    final ObjectListAdapter owner;
    private final ObjectViewHolder holder;
    private final ObjectResponsePairModel model;

    ShareClickListener(ObjectListAdapter owner, ObjectViewHolder holder, ObjectResponsePairModel model) {
        this.owner = owner;
        this.holder = holder;
        this.model = model;
    }

    @Override
    public final void onClick(View v) {

        // The finally block turns off the image view's drawing cache whether sharing succeeded or
        // threw.
        try {
            new ShareAndSetHelper(owner.parentFragment.getActivity()).shareObject("", model.getObject());
        } catch (Exception e) {
            // Exceptions, including one from a missing fragment or activity, are caught and logged
            // under this tag, so the click does not crash.
            Log.e("ShareClickListener", "Sharing object failed", e);
            return;
        } finally {
            holder.girlImage.setDrawingCacheEnabled(false);
        }
    }
}

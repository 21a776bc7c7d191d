/*
 * Once the row's image view has been laid out, resizes it to full width and a height that keeps
 * the object's aspect ratio, and records the measured width on the adapter.
 */
package com.melsano.android.mastersystem.adapter;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.melsano.android.mastersystem.model.ObjectResponsePairModel;

final class ImageLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final ObjectListAdapter owner;
    private final ObjectViewHolder holder;
    private final ObjectResponsePairModel model;

    ImageLayoutListener(ObjectListAdapter owner, ObjectViewHolder holder, ObjectResponsePairModel model) {
        this.owner = owner;
        this.holder = holder;
        this.model = model;
    }

    @Override
    public final void onGlobalLayout() {
        if (holder.girlImage != null) {
            // Removing itself first makes this run once per registration, so the relayout caused
            // by the new params does not call it again.
            if (holder.girlImage.getViewTreeObserver().isAlive()) {
                holder.girlImage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
            // cachedWidth is shared adapter state, overwritten by every row that runs this
            // listener.
            owner.cachedWidth = holder.girlImage.getWidth();

            int objectWidth = model.getObject().getiWidth();
            int objectHeight = model.getObject().getiHeight();

            // scale the height to keep the image's aspect ratio at the measured width
            float ratio = ((float) owner.cachedWidth / (float) objectWidth);
            // For a 1080 px view and an 800×1200 object, ratio is 1.35 and newHeight 1620; the
            // cast drops any fraction.
            int newHeight = (int) (ratio * objectHeight);
            RelativeLayout.LayoutParams ll =
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, newHeight);
            holder.girlImage.setLayoutParams(ll);
            // postInvalidate queues a redraw and may be called from any thread.
            holder.girlImage.postInvalidate();
        }
    }
}

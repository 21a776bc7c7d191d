/*
 * Chains a second animation: when the animation it listens to ends, it loads the zoom_out
 * animation and starts it on the same view.
 */
package com.melsano.android.mastersystem.adapter;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.melsano.android.mastersystem.fashion.R;

final class ZoomOutAnimationListener implements Animation.AnimationListener {

    private final View view;
    private final Context context;

    ZoomOutAnimationListener(View view, Context context) {
        this.view = view;
        this.context = context;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        // Start and repeat events need no action.
        ;
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        ;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // A null view skips the chained animation.
        if (view != null) {
            Animation zoomOutAnim = AnimationUtils.loadAnimation(context, R.anim.zoom_out);
            // Clearing first stops whatever animation is left on the view before the zoom-out
            // starts.
            this.view.clearAnimation();
            this.view.startAnimation(zoomOutAnim);
        }
    }
}

/*
 * One-shot layout listener: after the first global layout, it sets the email and password fields
 * to the measured width of a reference image view.
 */
package com.melsano.android.mastersystem.dialogs;

import android.view.ViewTreeObserver;
import android.widget.ImageView;

final class FieldWidthLayoutListener implements android.view.ViewTreeObserver.OnGlobalLayoutListener {
    FieldWidthLayoutListener(LoginDialogFragment loginFragment, ImageView imageview) {
        this.loginFragment = loginFragment;
        widthReferenceView = imageview;
    }

    @SuppressWarnings("deprecation")
    public final void onGlobalLayout() {
        // The listener removes itself first so later layouts do not resize again; the isAlive
        // check is needed because removing from a dead observer throws.
        if(widthReferenceView.getViewTreeObserver().isAlive())
            widthReferenceView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        // The width is read after layout, so getWidth gives the measured size, for example 600
        // pixels, instead of 0 before measuring.
        loginFragment.loginEmail.getLayoutParams().width = widthReferenceView.getWidth();
        loginFragment.loginEmail.invalidate();
        loginFragment.passwordInput.getLayoutParams().width = widthReferenceView.getWidth();
        loginFragment.passwordInput.invalidate();
    }

    final LoginDialogFragment loginFragment;
    private final ImageView widthReferenceView;
}

/*
 * Callback that, in a(), resets the stored user, swaps the Facebook button back to its sign-in
 * drawable and then refreshes the login fragment's profile editor, in that order.
 */
package com.melsano.android.mastersystem.dialogs;

import android.widget.ImageView;

import com.melsano.android.mastersystem.fashion.R;
import com.melsano.android.mastersystem.model.User;

final class FacebookLogoutCallback implements com.a.a.a.h {
    FacebookLogoutCallback(LoginDialogFragment loginFragment, ImageView facebookButton) {
        this.loginFragment = loginFragment;
        this.facebookButton = facebookButton;
    }

    @Override
    public final void a() {
        User.resetUser(loginFragment.getActivity());
        facebookButton.setBackground(loginFragment.getActivity().getResources().getDrawable(R.drawable.button_facebook_signin));
        // invalidate asks the button to redraw so the new background appears at once.
        facebookButton.invalidate();
        loginFragment.refreshProfileEditor();
    }

    final LoginDialogFragment loginFragment;
    private final ImageView facebookButton;
}

/*
 * Facebook button toggle. If the stored OAuth provider is not "facebook", it starts Facebook
 * login, but only after the EULA is accepted. Otherwise it logs out and passes the button along so
 * its image can be reset.
 */
package com.melsano.android.mastersystem.dialogs;

import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.melsano.android.mastersystem.fashion.R;
import com.melsano.android.mastersystem.model.User;

final class LoginButtonClickListener implements View.OnClickListener {
    LoginButtonClickListener(LoginDialogFragment loginFragment, ImageView facebookButton) {
        this.loginFragment = loginFragment;
        this.facebookButton = facebookButton;
    }

    public final void onClick(View v) {
        if(!User.checkOauthProvider(loginFragment.getActivity()).equals("facebook")) {
            // check eula
            if(!User.checkEULA(loginFragment.getActivity())) {
                Toast.makeText(loginFragment.getActivity(), loginFragment.getActivity().getResources().getString(R.string.s_username_eula_agree), Toast.LENGTH_SHORT).show();
            } else {
                LoginDialogFragment.facebookLogin(loginFragment);
            }
        } else {
            LoginDialogFragment.facebookLogout(loginFragment, facebookButton);
        }
    }

    final LoginDialogFragment loginFragment;
    private final ImageView facebookButton;
}

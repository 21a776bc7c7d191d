/*
 * Makes the Google sign-in button a toggle driven by the stored oauth provider. While that
 * provider is not "googleplus", a click needs stored EULA acceptance; it then closes the login
 * dialog and adds a view-less SocialLoginFragment for GOOGLEPLUS, with whereFrom as its request
 * code. While the provider is "googleplus", a click signs out instead. Sign-out resets the stored
 * user, restores the sign-in artwork and adds a SocialLoginFragment with sign-out requested. It
 * then refreshes the profile editor and leaves the login dialog open.
 */
package com.melsano.android.mastersystem.dialogs;

import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.melsano.android.mastersystem.fashion.R;
import com.melsano.android.mastersystem.fragments.SocialLoginFragment;
import com.melsano.android.mastersystem.model.User;

import org.brickred.socialauth.android.SocialAuthAdapter.Provider;

final class OAuthButtonClickListener implements
        View.OnClickListener {

    LoginDialogFragment loginFragment;
    private final ImageView signInButton;

    OAuthButtonClickListener(LoginDialogFragment loginDialog,
                                  ImageView signInButton) {
        loginFragment = loginDialog;
        this.signInButton = signInButton;
    }

    @Override
    public void onClick(View arg0) {
        if (!User.checkOauthProvider(loginFragment.getActivity())
                .equals("googleplus")) {
            // This reads the stored EULA flag, which onCreateDialog sets to true only when a user
            // name is already saved. Without it, a toast appears and the dialog stays open.
            if (!User.checkEULA(loginFragment.getActivity())) {
                Toast.makeText(
                        loginFragment.getActivity(),
                        loginFragment.getActivity().getResources()
                                .getString(R.string.s_username_eula_agree),
                        Toast.LENGTH_SHORT).show();
            } else {
                loginFragment.dialog.dismiss();
                // GOOGLE PLUS:

                SocialLoginFragment fragment = SocialLoginFragment
                        .newInstance();
                fragment.setProvider(Provider.GOOGLEPLUS);
                // whereFrom is passed on so the social login result can be matched to where the
                // login began.
                fragment.setRequestCode(loginFragment.whereFrom);
                loginFragment
                        .getActivity()
                        .getSupportFragmentManager()
                        .beginTransaction()
                        .add(fragment,
                                "FacebookAuthFragment")
                        .commit();
            }
        } else {
            // The reset happens before refreshProfileEditor, which reloads the user only when
            // whereFrom is 456.
            User.resetUser(loginFragment.getActivity());

            signInButton
                    .setBackground(loginFragment.getActivity().getResources()
                            .getDrawable(R.drawable.button_google_signin));
            signInButton.invalidate();
            // Sign out
            SocialLoginFragment socialAuthFragment = SocialLoginFragment
                    .newInstance();
            socialAuthFragment
                    .setProvider(Provider.GOOGLEPLUS);
            // The sign-out request is set on the fragment before the transaction adds it.
            socialAuthFragment.requestSignOut();
            loginFragment.getActivity()
                    .getSupportFragmentManager()
                    .beginTransaction()
                    .add(socialAuthFragment,
                            "FacebookAuthFragment")
                    .commit();
            loginFragment.refreshProfileEditor();
        }
    }
}

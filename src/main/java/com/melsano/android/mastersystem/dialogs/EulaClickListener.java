/*
 * Opens the EULA page in MainActivity's web view and closes the login dialog, but only when
 * checkNetworkWithSocialDialog returns true; otherwise the click does nothing here.
 */
package com.melsano.android.mastersystem.dialogs;

import android.view.View;

import com.melsano.android.mastersystem.BaseActivity;
import com.melsano.android.mastersystem.MainActivity;

final class EulaClickListener implements View.OnClickListener {
    EulaClickListener(LoginDialogFragment loginFragment) {
        this.loginFragment = loginFragment;
    }

    public final void onClick(View v) {
        if(((BaseActivity)loginFragment.getActivity()).checkNetworkWithSocialDialog()) {
            ((MainActivity)loginFragment.getActivity()).openWebView("https://shop.example/webview/eula");
            // The shared dialog-shown flag is cleared together with the dismiss, as the other
            // close paths of the login dialog do.
            BaseActivity.getDialogShown().set(false);
            loginFragment.dialog.dismiss();
        }
    }

    final LoginDialogFragment loginFragment;
}

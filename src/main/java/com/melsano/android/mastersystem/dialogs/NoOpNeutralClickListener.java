/*
 * Placeholder neutral-button listener for the login dialog builder. It does nothing, because
 * LoginDialogFragment.onResume gives that button LoginSubmitClickListener.
 */
package com.melsano.android.mastersystem.dialogs;

import android.content.DialogInterface;

final class NoOpNeutralClickListener implements
        DialogInterface.OnClickListener {

    LoginDialogFragment loginFragment;

    NoOpNeutralClickListener(LoginDialogFragment loginFragment) {
        this.loginFragment = loginFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Don't do anything here. We'll replace this later.
    }
}

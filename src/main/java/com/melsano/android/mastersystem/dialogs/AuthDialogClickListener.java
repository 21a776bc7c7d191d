/*
 * Dialog button listener bound to a LoginDialogFragment; its onClick body is empty, so a press
 * runs no code here.
 */
package com.melsano.android.mastersystem.dialogs;

import android.content.DialogInterface;

final class AuthDialogClickListener implements DialogInterface.OnClickListener {
    AuthDialogClickListener(LoginDialogFragment loginFragment) {
        this.loginFragment = loginFragment;
    }

    public final void onClick(DialogInterface dialog, int whichButton) {
    }

    final LoginDialogFragment loginFragment;
}

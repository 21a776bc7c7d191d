/*
 * Dialog button listener tied to a LoginDialogFragment; onClick is empty, so a press of its button
 * runs nothing here.
 */
package com.melsano.android.mastersystem.dialogs;

import android.content.DialogInterface;

final class SignupDialogClickListener implements DialogInterface.OnClickListener {
    
    SignupDialogClickListener(LoginDialogFragment loginFragment) {
        this.loginFragment = loginFragment;
    }

    public final void onClick(DialogInterface dialog, int whichButton) {
    }

    final LoginDialogFragment loginFragment;
}

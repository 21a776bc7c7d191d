/*
 * Persists every change of the EULA checkbox through User.saveEULA, passing the fragment's
 * activity and the new checked state.
 */
package com.melsano.android.mastersystem.dialogs;

import android.widget.CompoundButton;

import com.melsano.android.mastersystem.model.User;

final class EulaCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    EulaCheckListener(LoginDialogFragment loginFragment) {
        this.loginFragment = loginFragment;
    }

    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        User.saveEULA(loginFragment.getActivity(), isChecked);
    }

    final LoginDialogFragment loginFragment;
}

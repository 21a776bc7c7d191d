/*
 * Toggles the password button: when its text equals the raw password it goes back to the
 * show-password caption, otherwise it shows StringHelper.toDisplayText of the password.
 */
package com.melsano.android.mastersystem.fragments;

import android.view.View;

import com.melsano.android.mastersystem.fashion.R;
import com.melsano.android.mastersystem.helper.StringHelper;

final class ShowPasswordListener implements View.OnClickListener {
	ShowPasswordListener(UserProfileEditFragment2 fragment) {
		this.fragment = fragment;
	}

	final UserProfileEditFragment2 fragment;

	@Override
	public final void onClick(View view) {
		if (this.fragment.showPasswordButton.getText().toString()
				.equals(this.fragment.user.getUserPassword())) {
			this.fragment.showPasswordButton.setText(this.fragment.getResources().getString(R.string.s_show_password));
		} else {
			String passwordText = StringHelper.toDisplayText(this.fragment.user
					.getUserPassword());
			this.fragment.showPasswordButton.setText(passwordText);
		}
	}
}

/*
 * Saves each change of the EULA checkbox's checked state through User.saveEULA, so the stored
 * agreement follows the box.
 */
package com.melsano.android.mastersystem.fragments;

import android.widget.CompoundButton;

import com.melsano.android.mastersystem.model.User;

final class EulaCheckListener implements CompoundButton.OnCheckedChangeListener {

	EulaCheckListener(UserProfileEditFragment fragment) {
		this.fragment = fragment;
	}

	final UserProfileEditFragment fragment;

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		User.saveEULA(this.fragment.getActivity(), isChecked);
	}

}

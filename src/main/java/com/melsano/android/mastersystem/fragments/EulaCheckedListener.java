/*
 * Passes every change of the watched check box to User.saveEULA, with the owner fragment's
 * activity as context and the new checked value.
 */
package com.melsano.android.mastersystem.fragments;

import android.widget.CompoundButton;

import com.melsano.android.mastersystem.model.User;

final class EulaCheckedListener implements CompoundButton.OnCheckedChangeListener {
	
	EulaCheckedListener(UserProfileEditFragment2 userProfileEditFragmentTwo) {
		super();
		this.owner = userProfileEditFragmentTwo;
	}
	final UserProfileEditFragment2 owner;
	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		User.saveEULA(owner.getActivity(), isChecked);
	}
	
}

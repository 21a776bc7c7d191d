package com.melsano.android.mastersystem.fragments;

import android.widget.CompoundButton;

import com.melsano.android.mastersystem.model.User;

final class EulaCheckedListener implements CompoundButton.OnCheckedChangeListener {
	
	EulaCheckedListener(UserProfileEditFromIntentFragment userProfileEditFragmentTwo) {
		super();
		this.owner = userProfileEditFragmentTwo;
	}
	final UserProfileEditFromIntentFragment owner;
	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		User.saveEULA(owner.getActivity(), isChecked);
	}
	
}

/*
 * On a click, loads the stored user for the owner fragment's activity and asks the MainActivity to
 * open the profile editor for that user, passing -1 and true.
 */
package com.melsano.android.mastersystem.fragments;

import android.view.View;

import com.melsano.android.mastersystem.MainActivity;
import com.melsano.android.mastersystem.model.User;

final class ProfileEditClickListener implements View.OnClickListener {
	
	ProfileEditClickListener(UserProfileFragment userProfileFragment) {
		super();
		this.owner = userProfileFragment;
	}
	final UserProfileFragment owner;
	@Override
	public final void onClick(View view) {
		User user = User.getUser(this.owner.getActivity());

		((MainActivity)this.owner.getActivity()).openProfileEdit(user, -1, true);
	}
}

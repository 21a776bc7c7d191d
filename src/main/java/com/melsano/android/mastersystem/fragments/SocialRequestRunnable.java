/*
 * Sends the profile form to the server: request type 351 registers a new user and 352 updates the
 * existing one, both with the resolved avatar path; any other type sends nothing.
 */
package com.melsano.android.mastersystem.fragments;

import com.melsano.android.mastersystem.network.ApiClient;

final class SocialRequestRunnable implements Runnable {
	
	SocialRequestRunnable(UserProfileEditFragment2 userProfileEditFragmentTwo, int requestType, ApiClient apiClient) {
		super();
		this.owner = userProfileEditFragmentTwo;
		this.requestType = requestType;
		this.requestSender = apiClient;
	}
	final UserProfileEditFragment2 owner;
	private final int requestType;
	private final ApiClient requestSender;
	@Override
	public final void run() {
		String objAvatar = "";
		if(owner.avatarUri != null && !owner.avatarUri.equals("")) {
			objAvatar = owner.avatarUri.toString();
		}
		
		// With an avatar Uri set, the path from getRealPathFromUri replaces the Uri string set
		// just above, so that path is what gets sent.
		if(owner.avatarUri != null && !owner.avatarUri.equals(""))
			objAvatar = AddObjectFragment.getRealPathFromUri(owner.avatarUri, owner.getActivity());
		
		switch(this.requestType) {
			case 351:
				requestSender.registerUser(owner.nameEdit.getText().toString(), owner.emailEdit.getText().toString(), owner.descriptionEdit.getText().toString(), objAvatar, owner.getActivity());
				break;
			case 352:
				// updateUser takes the description first and name and email last, unlike
				// registerUser.
				requestSender.updateUser(owner.descriptionEdit.getText().toString(), objAvatar, owner.nameEdit.getText().toString(), owner.emailEdit.getText().toString(), owner.getActivity());
				break;
		}
	}
}

package com.melsano.android.mastersystem.fragments;

import org.brickred.socialauth.Profile;
import org.brickred.socialauth.android.SocialAuthError;
import org.brickred.socialauth.android.SocialAuthListener;

/**
 * Second login step: stores the fetched profile on the fragment, then sends it to the server.
 */
final class ProfileFetchListener implements SocialAuthListener {
	
	private final ProviderDialogListener dialogListener;
	
	ProfileFetchListener(ProviderDialogListener dialogListener) {
		this.dialogListener = dialogListener;
	}

	@Override
	public final void onExecute(String provider, Object result) {
		// A result that is not a Profile throws ClassCastException here.
		Profile profileMap = (Profile) result;
		dialogListener.fragment.profile = profileMap; 
		SocialLoginFragment.startOAuthLogin(dialogListener.fragment);
	}

	@Override
	public final void onError(SocialAuthError error) {
	}
}

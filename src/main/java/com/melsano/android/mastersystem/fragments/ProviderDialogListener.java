/*
 * First login step: handles the provider authorization dialog. On completion it records the
 * provider name on the fragment and asks the auth adapter for the user profile asynchronously,
 * handing off to ProfileFetchListener, which stores the profile and starts the server login.
 * Cancel and back both reopen the add-object dialog under the same conditions; errors are ignored.
 */
package com.melsano.android.mastersystem.fragments;

import android.os.Bundle;

import com.melsano.android.mastersystem.AddObjectActivity;

import org.brickred.socialauth.android.DialogListener;
import org.brickred.socialauth.android.SocialAuthError;

final class ProviderDialogListener implements DialogListener {
	
	final SocialLoginFragment fragment;
	
	ProviderDialogListener(SocialLoginFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onComplete(Bundle values) {
		fragment.callbackUrl = values.getString("provider");
		fragment.getResources().getIdentifier(fragment.callbackUrl +"_array", "array", fragment.getActivity().getPackageName());
		@SuppressWarnings("unused")
		String identifier = fragment.callbackUrl;
		//set profile listener
		fragment.authAdapter.getUserProfileAsync(new ProfileFetchListener(this));
	}
	
	@Override
	public final void onError(SocialAuthError error) {
	}
	
	@Override
	public final void onCancel() {
		// Reopens the add-object dialog only inside AddObjectActivity, and only when no
		// UserProfileEditFragment2 is present.
		if ((fragment.getActivity() instanceof AddObjectActivity) && (fragment.getActivity().getSupportFragmentManager().findFragmentByTag("UserProfileEditFromIntentFragment") == null)) 
			((AddObjectActivity)fragment.getActivity()).showAddObjectDialog(-1);
	}

	@Override
	public final void onBack() {
		// Same rule as onCancel: only inside AddObjectActivity and only when no fragment is tagged
		// UserProfileEditFromIntentFragment, passing -1 as there.
		if ((fragment.getActivity() instanceof AddObjectActivity) && (fragment.getActivity().getSupportFragmentManager().findFragmentByTag("UserProfileEditFromIntentFragment") == null)) 
			((AddObjectActivity)fragment.getActivity()).showAddObjectDialog(-1);
	}
}

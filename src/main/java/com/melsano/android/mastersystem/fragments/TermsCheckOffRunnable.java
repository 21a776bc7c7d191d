package com.melsano.android.mastersystem.fragments;

/**
 * Clears the owner's eulaCheckBox; run it on the UI thread.
 */
final class TermsCheckOffRunnable implements Runnable {
	
	TermsCheckOffRunnable(UserProfileEditFromIntentFragment userProfileEditFragmentTwo) {
		super();
		this.owner = userProfileEditFragmentTwo;
	}	
	final UserProfileEditFromIntentFragment owner;
	@Override
	public final void run() {
		this.owner.eulaCheckBox.setChecked(false);
	}
}

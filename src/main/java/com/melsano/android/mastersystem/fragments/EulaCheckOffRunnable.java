package com.melsano.android.mastersystem.fragments;

/**
 * Clears the owner's EULA checkbox; run it on the UI thread.
 */
final class EulaCheckOffRunnable implements Runnable {
	
	EulaCheckOffRunnable(UserProfileEditFromIntentFragment userProfileEditFragmentTwo) {
		super();
		this.owner = userProfileEditFragmentTwo;
	}	
	final UserProfileEditFromIntentFragment owner;
	@Override
	public final void run() {
		this.owner.eulaCheckBox.setChecked(false);
	}
}

/*
 * Runnable that, when run, unticks the owner fragment's eulaCheckBox, the same box
 * EulaCheckOffRunnable acts on.
 */
package com.melsano.android.mastersystem.fragments;

final class TermsCheckOffRunnable implements Runnable {
	
	TermsCheckOffRunnable(UserProfileEditFragment2 userProfileEditFragmentTwo) {
		super();
		this.owner = userProfileEditFragmentTwo;
	}	
	final UserProfileEditFragment2 owner;
	@Override
	public final void run() {
		this.owner.eulaCheckBox.setChecked(false);
	}
}

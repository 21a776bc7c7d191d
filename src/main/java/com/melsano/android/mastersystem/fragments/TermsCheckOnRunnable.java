/*
 * Runnable that, when run, ticks the owner fragment's eulaCheckBox, the same box
 * EulaCheckOnRunnable acts on.
 */
package com.melsano.android.mastersystem.fragments;

final class TermsCheckOnRunnable implements Runnable {
	
	TermsCheckOnRunnable(UserProfileEditFragment2 userProfileEditFragmentTwo) {
		super();
		this.owner = userProfileEditFragmentTwo;
	}	
	final UserProfileEditFragment2 owner;
	@Override
	public final void run() {
		this.owner.eulaCheckBox.setChecked(true);
	}
}

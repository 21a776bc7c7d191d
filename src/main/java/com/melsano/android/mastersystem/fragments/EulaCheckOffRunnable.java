/*
 * Runnable that, when run, unticks the owner fragment's EULA check box through setChecked(false).
 */
package com.melsano.android.mastersystem.fragments;

final class EulaCheckOffRunnable implements Runnable {
	
	EulaCheckOffRunnable(UserProfileEditFragment2 userProfileEditFragmentTwo) {
		super();
		this.owner = userProfileEditFragmentTwo;
	}	
	final UserProfileEditFragment2 owner;
	@Override
	public final void run() {
		this.owner.eulaCheckBox.setChecked(false);
	}
}

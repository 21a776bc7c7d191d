/*
 * Runnable that, when run, ticks the owner fragment's EULA check box through setChecked(true).
 */
package com.melsano.android.mastersystem.fragments;

final class EulaCheckOnRunnable implements Runnable {
	
	EulaCheckOnRunnable(UserProfileEditFragment2 userProfileEditFragmentTwo) {
		super();
		this.owner = userProfileEditFragmentTwo;
	}	
	final UserProfileEditFragment2 owner;
	@Override
	public final void run() {
		this.owner.eulaCheckBox.setChecked(true);
	}
}

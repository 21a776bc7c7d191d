/*
 * Runnable that, when run, asks the owning fragment's activity, cast to AddObjectActivity, to
 * navigate up from the current task.
 */
package com.melsano.android.mastersystem.fragments;

import com.melsano.android.mastersystem.AddObjectActivity;

final class AddObjectRunnable implements Runnable {

	AddObjectRunnable(UserProfileEditFragment2 userProfileEditFragmentTwo) {
		super();
		this.owner = userProfileEditFragmentTwo;
	}	
	final UserProfileEditFragment2 owner;
	@Override
	public final void run() {
		((AddObjectActivity)owner.getActivity()).navigateUpFromSameTask();
	}
}

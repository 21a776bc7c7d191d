/*
 * Click handler for the update panel's close area; it hides the update info via the hosting
 * activity, cast to MainActivity.
 */
package com.melsano.android.mastersystem.fragments;

import android.view.View;

import com.melsano.android.mastersystem.MainActivity;

final class CloseClickListener implements View.OnClickListener {
	private final UpdateInfoFragment fragment;
	
	CloseClickListener(UpdateInfoFragment fragment) {
		this.fragment = fragment;
	}

	public final void onClick(View v) {
		((MainActivity) fragment.getActivity()).hideUpdateInfo();
	}
}

/*
 * Listener that showChecking puts on the close area while a check runs; clicking it hides the
 * update info through MainActivity.
 */
package com.melsano.android.mastersystem.fragments;

import android.view.View;

import com.melsano.android.mastersystem.MainActivity;

final class RecheckClickListener implements View.OnClickListener {
	private final UpdateInfoFragment fragment;
	
	RecheckClickListener(UpdateInfoFragment fragment) {
		this.fragment = fragment;
	}

	public final void onClick(View v) {
		((MainActivity) fragment.getActivity()).hideUpdateInfo();
	}
}

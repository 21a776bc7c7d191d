/*
 * Handles clicks on the result text: hides the update info, then switches to the tag when new
 * objects were found.
 */
package com.melsano.android.mastersystem.fragments;

import android.view.View;

import com.melsano.android.mastersystem.MainActivity;
import com.melsano.android.mastersystem.model.TagModel;

final class ResultClickListener implements View.OnClickListener {
	private final UpdateInfoFragment fragment;
	private final int count;
	private final TagModel tag;
	
	ResultClickListener(UpdateInfoFragment fragment, int count, TagModel tag) {
		this.fragment = fragment;
		this.count = count;
		this.tag = tag;
	}

	public final void onClick(View v) {
		// Counts above 100 switch with the all flag: 150 gives true, 5 gives false; 0 only hides.
		boolean isAll = count > 100;
		((MainActivity) fragment.getActivity()).hideUpdateInfo();
		if (count > 0) {
			((MainActivity) fragment.getActivity()).switchTag(isAll, tag);
		}
	}
}

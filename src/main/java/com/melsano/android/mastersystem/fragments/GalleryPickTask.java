package com.melsano.android.mastersystem.fragments;

import android.content.Intent;
import android.os.AsyncTask;

import com.melsano.android.mastersystem.fashion.R;

/**
 * Opens the picture chooser for a new avatar; the result returns to the activity under request
 * code 8624.
 */
final class GalleryPickTask extends AsyncTask<Void, Integer, Void> {
	private GalleryPickTask(UserProfileEditFragment fragment) {
		this.fragment = fragment;
	}

	GalleryPickTask(UserProfileEditFragment fragment, byte marker) {
		this(fragment);
	}

	final UserProfileEditFragment fragment;

	@Override
	protected final Void doInBackground(Void... params) {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		fragment.getActivity().startActivityForResult(Intent.createChooser(intent, fragment.getString(R.string.add_photo_select_file)), 8624);
		return null;
	}
}

package com.melsano.android.mastersystem.fragments;

import android.content.Intent;
import android.os.AsyncTask;

import com.melsano.android.mastersystem.fashion.R;

/**
 * Opens the picture chooser for the object's picture; the result returns to the activity under
 * request code 8624.
 */
final class GalleryPickTask3 extends AsyncTask<Void, Integer, Void> {
	GalleryPickTask3(AddObjectFragment addObjectFragment) {
		super();
		this.owner = addObjectFragment;
	}

	final AddObjectFragment owner;

	@Override
	protected final Void doInBackground(Void... params) {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		owner.getActivity().startActivityForResult(Intent.createChooser(intent, owner.getString(R.string.add_photo_select_file)), 8624);
		return null;
	}
}

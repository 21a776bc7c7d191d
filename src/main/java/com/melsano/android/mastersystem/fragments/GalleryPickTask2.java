/*
 * Opens a chooser for picking any image through ACTION_GET_CONTENT from the owner fragment's
 * activity, titled from a string resource, so the result comes back to onActivityResult under
 * request code 8624.
 */
package com.melsano.android.mastersystem.fragments;

import android.content.Intent;
import android.os.AsyncTask;

import com.melsano.android.mastersystem.fashion.R;

final class GalleryPickTask2 extends AsyncTask<CharSequence, Integer, Void> {
	
	GalleryPickTask2(UserProfileEditFragment2 userProfileEditFragmentTwo) {
		super();
		this.owner = userProfileEditFragmentTwo;
	}
	final UserProfileEditFragment2 owner;
	@Override
	protected final Void doInBackground(CharSequence... params) {					
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		owner.getActivity().startActivityForResult(Intent.createChooser(intent, owner.getString(R.string.add_photo_select_file)), 8624);
		
		return null;
	}	
}

package com.melsano.android.mastersystem.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;

import com.melsano.android.mastersystem.fashion.R;

import java.io.File;
import java.util.Date;

/**
 * Builds the camera capture intent off the UI thread and launches it under request code 1879; the
 * result is matched by that code.
 */
final class CameraCaptureTask extends AsyncTask {

	private CameraCaptureTask(UserProfileEditFragment fragment) {
		this.fragment = fragment;
	}

	CameraCaptureTask(UserProfileEditFragment fragment, byte marker) {
		this(fragment);
	}

	final UserProfileEditFragment fragment;

	@Override
	protected final Object doInBackground(Object... params) {
		Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File dir = new File(Environment.getExternalStorageDirectory(),
				this.fragment.getString(R.string.add_photo_directory));
		dir.mkdirs();
		File photo = null;
		// If the directory could not be created, the photo goes to the external storage root
		// instead.
		if (dir.exists()) {
			// The name is the current date string with colons and spaces removed, so two captures
			// within the same second get the same name.
			photo = new File(dir,
					new Date().toString().replace(":", "").replace(" ", "") + ".jpg");
		} else {
			photo = new File(Environment.getExternalStorageDirectory(),
					new Date().toString().replace(":", "").replace(" ", "") + ".jpg");
		}
		// The URI is stored on the fragment before launch, because the camera result carries no
		// image data. EXTRA_OUTPUT is the key the capture intent reads for the destination.
		this.fragment.photoUri = Uri.fromFile(photo);
		camera.putExtra(MediaStore.EXTRA_OUTPUT, this.fragment.photoUri);
		this.fragment.getActivity().startActivityForResult(camera, 1879);
		return null;
	}

}

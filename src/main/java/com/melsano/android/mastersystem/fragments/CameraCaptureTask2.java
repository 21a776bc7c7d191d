/*
 * Builds a camera capture intent whose output is a new .jpg file, records that file's Uri in the
 * owner's avatarUri and starts the capture from the owner's activity with request code 1879.
 */
package com.melsano.android.mastersystem.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;

import com.melsano.android.mastersystem.fashion.R;

import java.io.File;
import java.util.Date;

final class CameraCaptureTask2 extends AsyncTask<CharSequence, Integer, Void> {
	
	CameraCaptureTask2(UserProfileEditFragment2 userProfileEditFragmentTwo) {
		super();
		this.owner = userProfileEditFragmentTwo;
	}
	final UserProfileEditFragment2 owner;
	@Override
	protected final Void doInBackground(CharSequence... params) {					
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File avatar;
		
		File imagesFolder = new File(Environment.getExternalStorageDirectory(), owner.getString(R.string.add_photo_directory));
	    // If the folder still doesn't exist after mkdirs, the file goes in the external storage
	    // root instead; either way its name is the current time's text with colons and spaces
	    // removed.
	    imagesFolder.mkdirs();
	    if(imagesFolder.exists())
	    	avatar = new File(imagesFolder, new Date().toString().replace(":", "").replace(" ", "")+".jpg");
	    else
	    	avatar = new File(Environment.getExternalStorageDirectory(), new Date().toString().replace(":", "").replace(" ", "")+".jpg");
	    
	    owner.avatarUri = Uri.fromFile(avatar);	    					
		intent.putExtra(MediaStore.EXTRA_OUTPUT, owner.avatarUri);
		owner.getActivity().startActivityForResult(intent, 1879);
		
		return null;
	}	
}

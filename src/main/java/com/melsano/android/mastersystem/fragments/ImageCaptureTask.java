/*
 * Starts the camera app to take a photo into external storage. It builds the target file under the
 * app's photo directory, or at the storage root if that folder could not be created. It stores the
 * file Uri on the owning AddObjectFragment for later posting and launches the capture intent with
 * request code 1879.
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

final class ImageCaptureTask extends AsyncTask {
    final AddObjectFragment owner;

    @Override
    protected final Object doInBackground(Object... params) {
        File photo;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File folder = new File(Environment.getExternalStorageDirectory(), owner.getString(R.string.add_photo_directory));
        folder.mkdirs();
        // mkdirs can fail, so the folder's existence is checked instead of trusting its result.
        if (folder.exists()) {
            // The file name comes from Date.toString with colons and spaces removed, so two photos
            // taken within the same second share one name.
            photo = new File(folder, new Date().toString().replace(":", "").replace(" ", "") + ".jpg");
        } else {
            photo = new File(Environment.getExternalStorageDirectory(), new Date().toString().replace(":", "").replace(" ", "") + ".jpg");
        }
        // photoUri is kept on the fragment so that PostObjectRunnable can later turn it into a
        // file path.
        owner.photoUri = Uri.fromFile(photo);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, owner.photoUri);
        owner.getActivity().startActivityForResult(intent, 1879);
        return null;
    }

    ImageCaptureTask(AddObjectFragment addObjectFragment) {
        owner = addObjectFragment;
    }
}

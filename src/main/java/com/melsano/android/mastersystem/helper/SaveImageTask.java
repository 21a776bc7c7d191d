/*
 * Copies an image from the image loader's disk cache to a target file, adds that file to the
 * system image gallery, shows a toast through the activity's UI thread, and posts the
 * progress-dialog dismissal through the handler.
 */
package com.melsano.android.mastersystem.helper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.provider.MediaStore;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

final class SaveImageTask implements Runnable {
    private final Context context;
    private final Handler handler;
    private final String url;

    private final ProgressDialog progressDialog;
    private final File file;

    SaveImageTask(String imageUrl, File saveFile, Context context, Handler handler, ProgressDialog progressDialog) {
        url = imageUrl;
        file = saveFile;
        this.context = context;
        this.handler = handler;
        this.progressDialog = progressDialog;
    }

    @Override
    public final void run() {
        // The source is the cached file for url, so the image has to be in the disk cache already.
        File cacheSaveFile = ImageLoader.getInstance().getDiskCache().get(url);
        try {
            // A failed copy is only logged, and the gallery insert is still attempted.
            ShareAndSetHelper.copyFile(cacheSaveFile, file);
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            // The toast runs only if the insert returns without throwing; context must be an
            // Activity for runOnUiThread.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), this.file.getAbsolutePath(), file.getName(), file.getName());
            ((Activity) context).runOnUiThread(new ShowSavedToast(this, context ,file));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception ex) {

        }

        // Posted even after a caught copy or insert failure, so the dialog still closes.
        handler.post(new DismissSaveProgressTask(this, this.progressDialog));
    }
}

/*
 * Shows a long toast made of the saved_to string and the saved file's path; SaveImageTask hands it
 * to runOnUiThread, so the toast is created on the UI thread.
 */
package com.melsano.android.mastersystem.helper;

import android.content.Context;
import android.widget.Toast;

import com.melsano.android.mastersystem.fashion.R;

import java.io.File;

final class ShowSavedToast implements Runnable {
    final SaveImageTask owner;
    private final Context context;
    private final File file;

    ShowSavedToast(SaveImageTask saveImageTask, Context context, File file) {
        this.owner = saveImageTask;
        this.context = context;
        this.file = file;
    }

    @Override
    public final void run() {
        // The toast shows the full saved path.
        Toast.makeText(this.context, this.context.getString(R.string.saved_to) + " " + this.file.toString(), Toast.LENGTH_LONG).show();
    }
}

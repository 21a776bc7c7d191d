package com.melsano.android.mastersystem.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;

import com.melsano.android.mastersystem.fashion.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

public final class BitmapUtils {

    /**
     * This method saves the passed bitmap to disk.
     * 
     * @param scaledBitmap
     *            The {@link Bitmap} to be saved.
     * @param aContext
     *            The current context.
     * @return The {@link Uri} to the saved {@link Bitmap}.
     */
    public static Uri saveBitmapToFile(Bitmap scaledBitmap, Context aContext) {
        // Get a byte array from the bitmap. First create the output stream.
        ByteArrayOutputStream stream = new ByteArrayOutputStream();

        // Use the compress method on the Bitmap object to write image to the OutputStream.
        scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);

        // Get a file to hold the Bitmap data.
        final File theImageFileDirectory = new File(Environment.getExternalStorageDirectory(),
                aContext.getString(R.string.add_photo_directory));
        // If the directory cannot be created, the exists() test below puts the image in the
        // storage root instead.
        theImageFileDirectory.mkdirs();

        File theImageFile = null;
        if (theImageFileDirectory.exists()) {
            // The name is Date.toString() without colons and spaces, so it changes only once per
            // second; a numeric suffix is added below when that file already exists.
            theImageFile = new File(theImageFileDirectory, new Date().toString().replace(":", "").replace(" ", "")
                    + ".jpg");
        } else {
            theImageFile = new File(Environment.getExternalStorageDirectory(), new Date().toString()
                    .replace(":", "").replace(" ", "") + ".jpg");
        }
        theImageFile = unusedFile(theImageFile);

        // Create a URI reference to the file in which we will store the bitmap
        // data.
        Uri theUri = Uri.fromFile(theImageFile);

        // Write the byte array to the File.
        FileOutputStream fos = null;
        try {
            theImageFile.createNewFile();
            fos = new FileOutputStream(theImageFile);
            fos.write(stream.toByteArray());
            fos.flush();
        } catch (IOException exception) {
            // No part-written picture is left behind: sending the missing file is refused.
            theImageFile.delete();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException closeException) {
                }
            }
        }

        // The URI is returned even if writing failed; it then names no file, and an upload of it
        // is refused with the file error.
        return theUri;
    }

    /**
     * Portrait images are scaled to height 1280 and all others to width 960, keeping the aspect
     * ratio and also enlarging smaller images. For example, 3264x2448 gives a factor of 0.294,
     * about 960x720, and 640x480 gives 1.5, also 960x720.
     */
    public static Bitmap scaleBitmap(Bitmap unscaledBitmap) {
        int width = unscaledBitmap.getWidth();
        int height = unscaledBitmap.getHeight();

        float scaleFactor = 1.0f;
        if (height > width) {
            scaleFactor = 1280.0f / (float) height;
        } else {
            scaleFactor = 960.0f / (float) width;
        }

        Matrix matrix = new Matrix();
        matrix.postScale(scaleFactor, scaleFactor);

        return Bitmap.createBitmap(unscaledBitmap, 0, 0, width, height, matrix, false);
    }

    /**
     * Returns the file, or when it exists already the first free name with a numeric suffix:
     * photo.jpg, photo_1.jpg, photo_2.jpg and so on.
     */
    public static File unusedFile(File file) {
        final String baseName = file.getName().replace(".jpg", "");
        File free = file;
        for (int i = 1; free.exists(); i++) {
            free = new File(file.getParentFile(), baseName + "_" + i + ".jpg");
        }
        return free;
    }

    /**
     * Rotates the bitmap as the EXIF orientation of the file at path says. Without a readable
     * orientation the bitmap is returned as it is.
     */
    public static Bitmap correctBitmapOrientation(Bitmap bitmap, String path) {
        int degrees;
        try {
            ExifInterface exif = new ExifInterface(path);
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degrees = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degrees = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degrees = 270;
                    break;
                default:
                    degrees = 0;
            }
        } catch (IOException e) {
            degrees = 0;
        }
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Scales the bitmap, keeping its aspect ratio, so that it fits into width x height. A view
     * not laid out yet (size 0) gets the bitmap as it is.
     */
    public static Bitmap scaleToSize(Bitmap bitmap, Integer width, Integer height) {
        if (width <= 0 || height <= 0) {
            return bitmap;
        }
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        int w = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int h = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, w, h, true);
    }
}

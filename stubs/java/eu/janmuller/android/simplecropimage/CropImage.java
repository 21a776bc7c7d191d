// Stand-in for simplecropimage's CropImage activity (eu.janmuller.android.simplecropimage), a library
// no registry serves. Instead of letting the user move a crop frame it takes the centre of the
// picture at "image-path" in the "aspectX":"aspectY" ratio, writes it to "save-img-uri" (PNG when
// that name ends in .png, JPEG otherwise) and finishes with RESULT_OK, or RESULT_CANCELED when the
// picture can't be read or written. "scale" only applies with outputX/outputY, which no caller sends.
package eu.janmuller.android.simplecropimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class CropImage extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        String path = extras == null ? null : extras.getString("image-path");
        Bitmap source = path != null && new File(path).isFile() ? BitmapFactory.decodeFile(path) : null;
        Uri saveUri = extras == null ? null : (Uri) extras.getParcelable("save-img-uri");
        if (source == null || saveUri == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Bitmap cropped = cropCentre(source, extras.getInt("aspectX"), extras.getInt("aspectY"));
        try {
            save(cropped, saveUri);
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Intent result = new Intent().setData(saveUri);
        if (extras.getBoolean("return-data")) {
            result.putExtra("data", cropped);
        }
        setResult(RESULT_OK, result);
        finish();
    }

    // The largest centred part of the picture in the aspectX:aspectY ratio (the whole picture
    // when no ratio is given).
    private static Bitmap cropCentre(Bitmap source, int aspectX, int aspectY) {
        int width = source.getWidth();
        int height = source.getHeight();
        if (aspectX > 0 && aspectY > 0) {
            if ((long) width * aspectY > (long) height * aspectX) {
                width = Math.max(1, (int) ((long) height * aspectX / aspectY));
            } else {
                height = Math.max(1, (int) ((long) width * aspectY / aspectX));
            }
        }
        return Bitmap.createBitmap(source, (source.getWidth() - width) / 2,
                (source.getHeight() - height) / 2, width, height);
    }

    private void save(Bitmap bitmap, Uri uri) throws IOException {
        OutputStream out = "file".equals(uri.getScheme()) || uri.getScheme() == null
                ? new FileOutputStream(uri.getPath())
                : getContentResolver().openOutputStream(uri);
        if (out == null) {
            throw new IOException("can't open " + uri);
        }
        try {
            boolean png = uri.getPath() != null && uri.getPath().toLowerCase().endsWith(".png");
            bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            out.close();
        }
    }
}

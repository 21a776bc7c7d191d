/*
 * Builds a share chooser limited to apps whose package or activity name contains a filter text,
 * then closes the share progress dialog through the handler. It asks the package manager for every
 * activity that accepts a plain-text send, makes one intent per matching app pinned to that
 * package, and hands the first to the chooser with the rest as extra choices.
 */
package com.melsano.android.mastersystem.helper;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Parcelable;

import com.melsano.android.mastersystem.fashion.R;
import com.melsano.android.mastersystem.model.ObjectModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class ShareIntentTask implements Runnable {
    final ShareAndSetHelper helper;
    private final Handler handler;
    private final ProgressDialog progressDialog;
    private final String text;
    private final ObjectModel objectModel;

    ShareIntentTask(ShareAndSetHelper helper, String text, ObjectModel objectModel, Handler handler, ProgressDialog progressDialog) {
        this.helper = helper;
        this.text = text;
        this.objectModel = objectModel;
        this.handler = handler;
        this.progressDialog = progressDialog;
    }

    @Override
    public final void run() {
        List<Intent> targetShareIntents = new ArrayList();
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        // Candidates are found with a text/plain send intent, so only apps that accept plain-text
        // shares are considered.
        List<ResolveInfo> resInfos = this.helper.context.getPackageManager().queryIntentActivities(sendIntent, 0);
        if (!resInfos.isEmpty()) {
            Iterator<ResolveInfo> resInfoIterator = resInfos.iterator();
            while (resInfoIterator.hasNext()) {
                ResolveInfo resInfo = resInfoIterator.next();
                Intent targetedShare = new Intent(Intent.ACTION_SEND);
                // Names are lowercased before matching, so the filter text matches letters only
                // when it is itself lowercase.
                if ((!resInfo.activityInfo.packageName.toLowerCase().contains(text))
                        && (!resInfo.activityInfo.name.toLowerCase().contains(text)))
                    continue;
                // Apps with facebook in the package or activity name get only the share link; all
                // others get the body, the app name label, the link and the cached photo as a
                // stream.
                if ((!resInfo.activityInfo.packageName.toLowerCase().contains("facebook"))
                        && (!resInfo.activityInfo.name.toLowerCase().contains("facebook"))) {
                    targetedShare.setType("text/plain");
                    targetedShare.putExtra(Intent.EXTRA_TEXT, objectModel.getObjectBody() + "\n\n" + this.helper.context.getResources().getString(R.string.s_fb_name) + ": " + this.helper.context.getResources().getString(R.string.s_share_link_prefix) + Long.toString(objectModel.getIdApi()));
                    // The photo is taken from the image loader's disk cache by its URL.
                    targetedShare.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(ImageLoader.getInstance().getDiskCache().get(objectModel.getPhotoUrl())));
                } else {
                    targetedShare.setType("text/plain");
                    targetedShare.putExtra(Intent.EXTRA_TEXT, this.helper.context.getResources().getString(R.string.s_share_link_prefix) + Long.toString(objectModel.getIdApi()));
                }
                targetedShare.putExtra(Intent.EXTRA_TITLE, this.helper.context.getResources().getString(R.string.s_app_url));
                // setPackage pins each intent to one app, so every entry offered in the chooser
                // targets one matched app.
                targetedShare.setPackage(resInfo.activityInfo.packageName);
                targetShareIntents.add(targetedShare);
            }
            // The first matched intent becomes the chooser's main target and the rest go into
            // EXTRA_INITIAL_INTENTS; with three matches, one is main and two are extra.
            Intent chooserIntent = Intent.createChooser(targetShareIntents.remove(0), "Select app to share");
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetShareIntents.toArray(new Parcelable[0]));
            this.helper.context.startActivity(chooserIntent);
        }
        // The dismissal is posted even when no app accepts text shares.
        this.handler.post(new DismissShareProgressTask(this, this.progressDialog));
    }
}

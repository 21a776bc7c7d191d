/*
 * Handles the response to an object upload. It marks the client busy once the body is fully
 * written or a reply arrives, closes the image stream the client holds, and sends the status to
 * the client's handler. Failures are ignored after an abort; a 0 status with no content, or a
 * trace saying the server failed to respond, re-posts the same upload, and other failures go to
 * ApiClient.handleError.
 */
package com.melsano.android.mastersystem.network;

import android.content.Context;
import android.os.Message;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

final class StringResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {

    final ApiClient sender;
    private final String comment;
    private final String tag;
    private final String tags;
    private final String imagePath;
    private final Context context;

    StringResponseHandler(ApiClient sender, String comment, String tag, String tags, String imagePath, Context context) {
        this.sender = sender;
        this.comment = comment;
        this.tag = tag;
        this.tags = tags;
        this.imagePath = imagePath;
        this.context = context;
    }

    @Override
    public final void onProgress(int bytesWritten, int totalSize) {
        // bytesWritten reaching totalSize, for example 2048 of 2048, means the whole body has been
        // sent and only the reply is pending.
        if (bytesWritten >= totalSize) {
            sender.busy = true;
        }
    }

    @Override
    public final void onSuccess(int statusCode, String responseString) {
        // Success sends a message with no obj; only arg2 carries the status.
        sender.busy = true;
        // Close errors are ignored, since the upload has already finished.
        if (sender.imageStream != null) {
            try {
                sender.imageStream.close();
            } catch (IOException e) {
                // don't do anything
            }
        }
        Message msg = new Message();
        msg.arg2 = statusCode;
        sender.handler.sendMessage(msg);
    }

    @Override
    public final void onFailure(int statusCode, Throwable error, String content) {
        // An aborted request also ends here; this check keeps it from retrying or reporting an
        // error.
        if (!sender.aborted) {
            StringWriter errors = new StringWriter();
            error.printStackTrace(new PrintWriter(errors));
            if (sender.imageStream != null) {
                try {
                    sender.imageStream.close();
                } catch (IOException e) {
                    // don't do anything
                }
            }
            // A 0 status with no content is treated like a dropped connection and the upload is
            // posted again.
            if (statusCode == 0 && content == null) {
                // retry the request
                sender.postObject(comment, tag, tags, imagePath, context);
            } else {
                if (errors.toString() != null) {
                    if (errors.toString().contains("The target server failed to respond")) {
                        // retry the request
                        sender.postObject(comment, tag, tags, imagePath, context);
                    } else {
                        // Any other failure is passed to the client's error handling with the
                        // status it carried.
                        ApiClient.handleError(sender, statusCode);
                    }
                } else {
                    ApiClient.handleError(sender, statusCode);
                }
            }
        }
    }
}

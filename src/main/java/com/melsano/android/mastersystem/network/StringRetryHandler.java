/*
 * HTTP response handler whose retry path goes through ApiClient.deleteObject. A success posts a
 * Message to the client's handler that carries only the status in arg2. A failure whose stack
 * trace contains "The target server failed to respond" calls deleteObject again with the same
 * value and context. Every other failure goes to handleError with its status.
 */
package com.melsano.android.mastersystem.network;

import android.content.Context;
import android.os.Message;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.PrintWriter;
import java.io.StringWriter;

final class StringRetryHandler extends AsyncHttpResponseHandler {
    final ApiClient owner;
    private final String value;
    private final Context context;

    StringRetryHandler(final ApiClient owner, final String value, final Context context) {
        this.owner = owner;
        this.value = value;
        this.context = context;
    }

    @Override
    public final void onSuccess(int statusCode, String content) {
        Message message = new Message();
        message.arg2 = statusCode;
        owner.handler.sendMessage(message);
    }

    @Override
    public final void onFailure(int statusCode, Throwable error, String content) {
        // The full stack trace text is searched, nested causes included, so the phrase is found
        // even when another exception wraps it.
        StringWriter stackTrace = new StringWriter();
        PrintWriter writer = new PrintWriter(stackTrace);
        error.printStackTrace(writer);
        if(stackTrace.toString() != null) {
            if(stackTrace.toString().contains("The target server failed to respond")) {
                owner.deleteObject(this.value, this.context);
            } else {
                owner.handleError(statusCode);
            }
        } else {
            owner.handleError(statusCode);
        }

    }
}

/*
 * HTTP response handler whose retry path goes through ApiClient.updateObject. A success posts a
 * Message to the client's handler that carries only the status code in arg2. A failure whose stack
 * trace contains "The target server failed to respond" sends the same update again. Any other
 * failure goes to handleError with its status code.
 */
package com.melsano.android.mastersystem.network;

import android.content.Context;
import android.os.Message;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.PrintWriter;
import java.io.StringWriter;

final class FormRetryHandler extends AsyncHttpResponseHandler {
    final ApiClient owner;
    private final String comment;
    private final String tag;
    private final String tags;
    private final String id;
    private final Context context;

    FormRetryHandler(ApiClient owner, String comment, String tag, String tags, String id, Context context) {
        this.owner = owner;
        this.comment = comment;
        this.tag = tag;
        this.tags = tags;
        this.id = id;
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
        // The stack trace is printed to text so the cause can be matched by message, nested causes
        // included. Each matching failure starts one more identical request.
        StringWriter stackTrace = new StringWriter();
        PrintWriter writer = new PrintWriter(stackTrace);
        error.printStackTrace(writer);
        if(stackTrace.toString() != null) {
            if(stackTrace.toString().contains("The target server failed to respond")) {
                owner.updateObject(this.comment, this.tag, tags, this.id, this.context);
            } else {
                owner.handleError(statusCode);
            }
        } else {
            owner.handleError(statusCode);
        }

    }
}

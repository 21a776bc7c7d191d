/*
 * Completes an updateUser upload. It sets owner.busy once the body has been sent, closes
 * owner.imageStream when the request ends, and posts the parsed User, or only the status, to
 * owner.handler. On failure it does nothing while owner.aborted is set. Otherwise it closes the
 * stream and then either sends the update again or reports the status.
 */
package com.melsano.android.mastersystem.network;

import android.content.Context;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.melsano.android.mastersystem.model.User;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the updateUser reply by posting the result to owner.handler. A lost connection resends
 * the same update.
 */
final class SignUpResponseHandler extends AsyncHttpResponseHandler {
	SignUpResponseHandler(ApiClient client, String userName, String userEmail,
			String userDescription, String imagePath, Context context) {
		owner = client;
		this.userName = userName;
		this.userEmail = userEmail;
		this.userDescription = userDescription;
		this.imagePath = imagePath;
		this.context = context;
	}
	private final String userName;
	private final String userEmail;
	private final String userDescription;
	private final Context context;
	private final String imagePath;
	final ApiClient owner;

	@Override
	public void onProgress(int bytesWritten, int totalSize) {
		// busy is set once every byte has been written. Example: with a totalSize of 4096, busy is
		// set when bytesWritten reaches 4096; with a totalSize of 0, it is set on the first call.
		if (bytesWritten >= totalSize) {
			owner.busy = true;
		}
	}

	@Override
	public void onSuccess(int statusCode, String response) {
		owner.busy = true;
		JSONObject userData = null;
		try {
			userData = new JSONObject(response).getJSONObject("response");
		} catch (JSONException e) {
		}
		Message message = new Message();
		message.arg2 = statusCode;
		Gson gson = new GsonBuilder().create();

		// The stream on owner is closed before the message is sent, and an error while closing is
		// ignored.
		if (owner.imageStream != null) {
			try {
				owner.imageStream.close();
			} catch (IOException e) {
			}
		}

		if (userData != null) {
			User user = gson.fromJson(userData.toString(), User.class);
			message.obj = user;
		}
		owner.handler.sendMessage(message);
	}

	@Override
	public void onFailure(int statusCode, Throwable error, String content) {
		if (!owner.aborted) {
			StringWriter reason = new StringWriter();
			error.printStackTrace(new PrintWriter(reason));
			if (owner.imageStream != null) {
				try {
					owner.imageStream.close();
				} catch (IOException e) {
				}
			}
			if (reason.toString() != null) {
				if (reason.toString().contains(
						"The target server failed to respond")) {
					// Name and email are trimmed on the resend, so every repeat sends trimmed
					// values. The argument order changes here to description, image path, name,
					// email.
					owner.updateUser(userDescription, imagePath, userName.trim(), userEmail.trim(),
							context);
				} else {
					owner.reportFailure(statusCode);
				}
			} else {
				owner.reportFailure(statusCode);
			}
		}
	}

}

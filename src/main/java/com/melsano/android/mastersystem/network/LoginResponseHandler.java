/*
 * Completes a login request. A reply whose JSON has a "response" object is mapped to User, its API
 * id is saved through User.saveUserId, and the caller's ActionCallback gets onSuccess. A reply
 * without that object calls onFailure instead. Transport errors whose stack trace holds the
 * server-failed-to-respond phrase go to ApiClient.retryLogin with the same context and callback,
 * and other errors call onFailure.
 */
package com.melsano.android.mastersystem.network;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.melsano.android.mastersystem.listeners.ActionCallback;
import com.melsano.android.mastersystem.model.User;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONException;
import org.json.JSONObject;

final class LoginResponseHandler extends AsyncHttpResponseHandler {
	LoginResponseHandler(ApiClient client, Context context, ActionCallback callBack){
		this.owner = client;
		this.context = context;
		this.callback = callBack;
	}
	private final Context context;
	private final ActionCallback callback;
	final ApiClient owner;

	@Override
	public void onSuccess(int statusCode, String response) {
		JSONObject userData = null;
		try {
			userData = new JSONObject(response).getJSONObject("response");
		} catch (JSONException e) {
		}
		Gson gson = new GsonBuilder().create();

		if (userData != null) {
			User user = gson.fromJson(userData.toString(), User.class);
			// The save call returns before the callback is notified, so callback.onSuccess runs
			// after the id has been handed to User.saveUserId.
			User.saveUserId(context, user.getIdApi());
			callback.onSuccess();
		} else {
			callback.onFailure();
		}
	}

	@Override
	public void onFailure(int statusCode, Throwable error, String content) {
		StringWriter reason = new StringWriter();
		error.printStackTrace(new PrintWriter(reason));
		if (reason.toString() != null) {
			if (reason.toString().contains("The target server failed to respond")) {
				ApiClient.retryLogin(owner,context, callback);
			} else {
				callback.onFailure();
			}
		}
	}

}

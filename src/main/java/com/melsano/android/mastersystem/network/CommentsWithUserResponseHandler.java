/*
 * Turns a fetchUserObjects reply into one android Message for owner.handler, and issues the same
 * request again when the transport error text matches. The constructor keeps the request arguments
 * only so that onFailure can repeat the call; onSuccess reads none of them. A parsed reply gives a
 * message whose obj is the comments model with the user attached, whose arg1 is the request
 * timestamp and whose arg2 is the status. A reply that cannot be parsed gives a message that holds
 * only the status.
 */
package com.melsano.android.mastersystem.network;

import android.content.Context;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.melsano.android.mastersystem.model.RequestResponseModel;
import com.melsano.android.mastersystem.model.SocialResponseModel;
import com.melsano.android.mastersystem.model.User;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.apache.http.HttpException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles fetchUserObjects. It merges the comments and user under "response" with the
 * "request" part into one message.
 */
final class CommentsWithUserResponseHandler extends AsyncHttpResponseHandler {

	CommentsWithUserResponseHandler(ApiClient client, int offset, int results, String userId,
			String sortAction, Context context) {
		owner = client;
		this.offset = offset;
		this.results = results;
		this.sortAction = sortAction;
		this.userId = userId;
		this.context = context;
	}
	private final String sortAction;
	private final String userId;
	private final int offset;
	private final int results;
	private final Context context;
	final ApiClient owner;

	@Override
	public void onSuccess(int statusCode, String response) {
		// The three lookups run in order inside one try, so a JSONException at any step leaves
		// that object and every later one null.
		JSONObject userData = null;
		JSONObject userPage = null;
		JSONObject userRequest = null;
		try {
			// The body is parsed three times, once for each lookup. Invalid JSON or a missing
			// "response" or "comments" key leaves userData null, which selects the status-only
			// message.
			userData = new JSONObject(response).getJSONObject("response").getJSONObject("comments");
			userPage = new JSONObject(response).getJSONObject("response").getJSONObject("user");
			userRequest = new JSONObject(response).getJSONObject("request");
		} catch (JSONException e) {
		}
		Gson gson = new GsonBuilder().create();
		if (userData != null) {
			SocialResponseModel comments = gson.fromJson(userData.toString(),SocialResponseModel.class);
			User currentUser = gson.fromJson(userPage.toString(), User.class);
			RequestResponseModel request = gson.fromJson(userRequest.toString(),RequestResponseModel.class);
			final Message message = new Message();
			comments.setUser(currentUser);
			message.obj = comments;
			// arg1 is an int, so the timestamp is carried as whatever int getTimestamp returns.
			message.arg1 = request.getTimestamp();
			message.arg2 = statusCode;
			owner.handler.sendMessage(message);
		} else {
			final Message message = new Message();
			message.arg2 = statusCode;
			owner.handler.sendMessage(message);
		}
	}

	@Override
	public void onFailure(int statusCode, Throwable error, String content) {
		StringWriter reason = new StringWriter();
		error.printStackTrace(new PrintWriter(reason));
		if (reason.toString() != null) {
			if (reason.toString().contains("The target server failed to respond")) {
				try {
					// Matching errors repeat the request with identical offset, results, user id
					// and sort action. Other errors report the status.
					owner.fetchUserObjects(offset, results, userId, sortAction, context);
				} catch (HttpException e) {
				}
			} else {
				owner.reportFailure(statusCode);
			}
		} else {
			owner.reportFailure(statusCode);
		}
	}

}

/*
 * Builds form requests to a versioned server API and sends them through SecureHttpClient, each
 * with a response handler object that receives this client and the call's own arguments. All
 * public request methods except requestDeviceUser and login(User, Context) first check for a
 * stored user id. Without one, they register the device, passing a retry callback that holds the
 * same arguments, and set waitingForInit. That flag stops this call and every later guarded call
 * on the instance from sending until prepareRetry or resetBusy clears it. Status codes reach the
 * caller's Handler as a Message whose arg2 holds the code.
 */
package com.melsano.android.mastersystem.network;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.melsano.android.mastersystem.helper.DeviceIdHelper;
import com.melsano.android.mastersystem.listeners.ActionCallback;
import com.melsano.android.mastersystem.model.User;
import com.melsano.android.mastersystem.utils.AppSettings;
import com.loopj.android.http.RequestParams;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpException;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;

public final class ApiClient {
	/**
	 * The last upload request returned by SecureHttpClient; only registerUser and postObject store
	 * it here, and the upload from updateUser is not kept.
	 */
	HttpEntityEnclosingRequestBase request;
	/**
	 * A buffered stream over the image file of the latest upload. It is replaced by each upload
	 * that has a non-empty image path and handed to RequestParams as the image part.
	 */
	InputStream imageStream=null;
	/**
	 * Receives every status message this class posts; arg2 carries the code, for example 551 when
	 * an image file can't be opened or can't be buffered after the one retry.
	 */
	Handler handler;
	/**
	 * Allows one retry after an OutOfMemoryError while buffering an image. It is cleared before
	 * retrying and never set back to true in this class, so it is shared by registerUser,
	 * updateUser and postObject.
	 */
	private boolean retryAllowed=true;
	/**
	 * Set by abortUpload. postObject checks it only before its out-of-memory retry, so an aborted
	 * upload is not restarted after that error.
	 */
	boolean aborted=false;
	/**
	 * Returned by isBusy; it starts false.
	 */
	protected boolean busy = false;
	/**
	 * Set by a guarded request method right after it starts device registration. While it is true,
	 * every guarded method returns without sending. Only prepareRetry and the two resetBusy
	 * methods clear it.
	 */
	boolean waitingForInit=false;
	
	/**
	 * The handler is used on every failure path through sendStatus or a direct sendMessage, so a
	 * null handler would make those paths throw NullPointerException.
	 */
	public ApiClient(Handler handler){
		this.handler=handler;
	}
	
	/**
	 * Posts the stored device id to the user endpoint, with LoginResponseHandler wrapping the
	 * given callback. It does not touch waitingForInit, so each caller sets that flag itself right
	 * after this returns.
	 */
	private void registerDevice(final Context context, final ActionCallback callback){
		RequestParams params;
		params = new RequestParams();
		params.put("deviceId", DeviceIdHelper.getStoredDeviceId(context));
		SecureHttpClient.createRequest("api/post/user/?appVer="+AppSettings.getVersionName()+"&",params,new LoginResponseHandler(ApiClient.this, context, callback), context);
	}
	
	/**
	 * The timestamp is not sent to the server; it only goes to TagsResponseHandler or to the retry
	 * callback. Example: with no stored user id (-1), the device is registered, waitingForInit
	 * becomes true, and the init request is skipped in this same call.
	 */
	public final void fetchInit(final int timestamp, final Context context) throws HttpException{
		if (User.checkUserId(context) == -1L){
			registerDevice(context,new ObjectRetryCallback2(ApiClient.this, timestamp, context));
			// The flag is set after registerDevice returns, so the check just below skips the
			// request in this same call.
			waitingForInit = true;
		}		
		if(!waitingForInit){
		RequestParams params;
		params = new RequestParams();
		params.put("userId", Long.toString(User.checkUserId(context)));
		// The auth field name depends on whether a password is stored, but the value is the device
		// id in both cases.
		params.put(authParamName(context), DeviceIdHelper.getDeviceId(context));
		SecureHttpClient.createRequest("api/get/init/?appVer="+AppSettings.getVersionName()+"&",params,new TagsResponseHandler(ApiClient.this, timestamp, context), context);
		}
	}
	
	/**
	 * Unlike the other guarded calls, the OAuth request carries no userId or auth field; it sends
	 * only the four OAuth values and the optional avatar URL.
	 */
	public final void login(String id, String email, String name, String provider, String avatarUrl, final Context context) throws HttpException{
		if (User.checkUserId(context) == -1L){
			registerDevice(context,new ParamRetryCallback(ApiClient.this, id, email, name, provider, avatarUrl, context));
			waitingForInit = true;
		}		
		if(!waitingForInit){		
		RequestParams params= new RequestParams();
		params.put("oAuthUserId", id);
		params.put("oAuthUserEmail", email);
		params.put("oAuthUserName", name); 
		params.put("oAuthProvider", provider); 
		// avatarUrl must be non-null, since equals is called on it; an empty one leaves
		// oAuthUserAvatarUrl out.
		if(!avatarUrl.equals("")) params.put("oAuthUserAvatarUrl", avatarUrl);
		SecureHttpClient.createRequest("api/post/oauth/?appVer="+AppSettings.getVersionName()+"&",params,new UserParamsHandler(ApiClient.this, id, email, name, provider, avatarUrl, context), context);
		}
	}
	
	
	/**
	 * Posts the same deviceId to the same endpoint as registerDevice, but with UserContextHandler
	 * and without the user id check or the waitingForInit guard, so it sends even while the flag
	 * is set.
	 */
	public final void requestDeviceUser(final Context context) throws HttpException{
		RequestParams params;
		params = new RequestParams();
		params.put("deviceId", DeviceIdHelper.getStoredDeviceId(context));
		SecureHttpClient.createRequest("api/post/user/?appVer="+AppSettings.getVersionName()+"&",params,new UserContextHandler(ApiClient.this, context), context);
	}
	
	/**
	 * Sends the trimmed email and password of user to the auth endpoint, with no user id check and
	 * no waitingForInit guard. getEmail and getUserPassword must return non-null, since trim is
	 * called on them.
	 */
	public final void login(User user, final Context context) throws HttpException{
			{
				RequestParams params;
				params = new RequestParams();
				params.put("userEmail", user.getEmail().trim());
				params.put("userPassword", user.getUserPassword().trim());
				SecureHttpClient.createRequest("api/get/auth/?appVer="+AppSettings.getVersionName()+"&",params,new UserObjectHandler(ApiClient.this, user, context), context);
			}
	}
	
	/**
	 * Empty strings leave their fields out, but setPassword is always sent as "true". Only
	 * userName and userEmail are trimmed. All four strings must be non-null, because equals is
	 * called on each.
	 */
	public final void registerUser(final String userName, final String userEmail, final String userDescription, final String imagePath, final Context context){
		if (User.checkUserId(context) == -1L){
			registerDevice(context,new SignRetryCallback(ApiClient.this, userName, userEmail, userDescription, imagePath, context));
			waitingForInit = true;
		}		
		if(!waitingForInit){
			final RequestParams params;
			params = new RequestParams();
			params.put("userId", Long.toString(User.checkUserId(context)));
			params.put(authParamName(context), DeviceIdHelper.getDeviceId(context));
			if(!userName.equals("")) params.put("userName",userName.trim());
			if(!userEmail.equals("")) params.put("userEmail",userEmail.trim());
			if(!userDescription.equals("")) params.put("userDescription",userDescription);
			params.put("setPassword", "true");
			// Logs the text fields, including the auth value, before any image is added.
			Log.d(this.getClass().getSimpleName(), "sitripijo httpclient api/post/user: "
				    + params.toString());
			if(!imagePath.equals("")) {
				File myFile = new File(imagePath);
				String mimeType = "image/";
				// The type is picked by a substring match on the whole path, and the first match
				// wins. "/a/b.jpeg" gives image/jpeg because it does not contain "jpg".
				// "/png/x.gif" gives image/png. A path with none of the four gives just "image/".
				if(imagePath.contains("png")) mimeType += "png";
				else if(imagePath.contains("jpg")) mimeType += "jpg";
				else if(imagePath.contains("jpeg")) mimeType += "jpeg";
				else if(imagePath.contains("gif")) mimeType += "gif";
				// A missing file is reported to the handler with status 551 and no request is sent.
				FileInputStream fileStream = null;
				try{
					try {
						fileStream = new FileInputStream(myFile);
						// The 2097152-byte (2 MiB) buffer is allocated here, which is where the
						// OutOfMemoryError can arise. mark with the same limit lets up to that
						// many bytes read after it be re-read by reset.
						imageStream = new BufferedInputStream(fileStream,2097152);
						imageStream.mark(2097152);
					params.put("image",imageStream,imagePath,mimeType);
					}
					catch(OutOfMemoryError e){
						// Frees the image loader's memory cache and requests garbage collection
						// before closing the file and deciding whether to retry.
						com.nostra13.universalimageloader.core.ImageLoader.getInstance().clearMemoryCache();
						System.gc();
						if(fileStream != null) try { fileStream.close(); } catch (IOException ignored) {}
						// The flag is cleared before the recursive call, so a second
						// OutOfMemoryError inside that call takes the else branch and posts 551.
						// The recursive call also re-runs the user id check and the guard.
						if(retryAllowed) {
							retryAllowed = false;
							registerUser(userName.trim(),userEmail.trim(),userDescription,imagePath,context);
						}
						else { 
							Message message = new Message();
							message.arg2 = 551;
							handler.sendMessage(message);
						}
						// Returns whether or not it retried, so this call never reaches
						// createRequest after the error; any request comes from the recursive
						// call.
						return;
					}
					
					}
					catch (FileNotFoundException e) {
						sendStatus(551);
						return;
					}
			}
			// The returned request is kept in the request field.
			request = SecureHttpClient.createRequest("api/post/user/?appVer="+AppSettings.getVersionName()+"&",params,new UserUpdateHandler(ApiClient.this, userName, userEmail, userDescription, imagePath, context), context);
			}
	}
	
	/**
	 * Follows the same field, image and 551 rules as registerUser, but sends to the update
	 * endpoint with SignUpResponseHandler and does not keep the returned request. Description and
	 * image path come before name and email in this method's parameter order.
	 */
	public final void updateUser(final String userDescription, final String imagePath, final String userName, final String userEmail, final Context context){
		if (User.checkUserId(context) == -1L){
			registerDevice(context,new LoginRetryCallback2(ApiClient.this, userDescription, imagePath, userName, userEmail, context));
			waitingForInit = true;
		}		
		if(!waitingForInit){
			RequestParams params;
			params = new RequestParams();
			params.put("userId", Long.toString(User.checkUserId(context)));
			params.put(authParamName(context), DeviceIdHelper.getDeviceId(context));
			if(!userName.equals("")) params.put("userName",userName.trim());
			if(!userEmail.equals("")) params.put("userEmail",userEmail.trim());
			if(!userDescription.equals("")) params.put("userDescription",userDescription);
			params.put("setPassword", "true");
			if(!imagePath.equals("")) {
				File myFile = new File(imagePath);
				String mimeType = "image/";
				if(imagePath.contains("png")) mimeType += "png";
				else if(imagePath.contains("jpg")) mimeType += "jpg";
				else if(imagePath.contains("jpeg")) mimeType += "jpeg";
				else if(imagePath.contains("gif")) mimeType += "gif";
				FileInputStream fileStream = null;
				try{
					try {
						fileStream = new FileInputStream(myFile);
						imageStream = new BufferedInputStream(fileStream,2097152);
						imageStream.mark(2097152);
					params.put("image",imageStream,imagePath,mimeType);
					}
					catch(OutOfMemoryError e){
						com.nostra13.universalimageloader.core.ImageLoader.getInstance().clearMemoryCache();
						System.gc();
						if(fileStream != null) try { fileStream.close(); } catch (IOException ignored) {}
						// retryAllowed is shared with registerUser and postObject, so once either
						// has used the retry, this call has only the 551 path left.
						if(retryAllowed) {
							retryAllowed = false;
							updateUser(userDescription,imagePath,userName.trim(),userEmail.trim(),context);
						}
						else { 
							Message message = new Message();
							message.arg2 = 551;
							handler.sendMessage(message);
						}
						return;
					}
					
					}
					catch (FileNotFoundException e) {
						// A file that can't be opened posts 551, and nothing is sent.
						sendStatus(551);
						return;
					}
			}
			SecureHttpClient.createRequest("api/update/user/?appVer="+AppSettings.getVersionName()+"&",params,new SignUpResponseHandler(ApiClient.this, userName, userEmail, userDescription, imagePath, context), context);
			}
	}
	
	/**
	 * targetId and targetType go into the form unchanged, next to the user id and auth field.
	 */
	public final void likeTarget(final String targetId, final String targetType, final Context context) throws HttpException{
		if (User.checkUserId(context) == -1L){
			registerDevice(context,new SignUpRetryCallback(ApiClient.this, targetId, targetType, context));
			waitingForInit = true;
		}
		if(!waitingForInit){
		RequestParams params;
		params = new RequestParams();
		params.put("targetId",targetId);
		params.put("targetType",targetType);
		params.put("userId", Long.toString(User.checkUserId(context)));
		params.put(authParamName(context), DeviceIdHelper.getDeviceId(context));
		SecureHttpClient.createRequest("api/post/like/?appVer="+AppSettings.getVersionName()+"&",params,new SocialCommentsResponseHandler(ApiClient.this, targetId, targetType, context), context);
		}
	}
	
	/**
	 * An empty stored password selects "deviceId", anything else selects "userPassword". Every
	 * caller pairs the returned name with DeviceIdHelper.getDeviceId as the value.
	 */
	private static String authParamName(Context context){
		if(User.checkPswd(context).equals("")) return "deviceId";
		else return "userPassword";
	}
	
	/**
	 * Besides the comment, it always asks for results 15 at offset 0, whatever the caller's state.
	 */
	public final void postComment(final String targetId, final String targetType, final String body, final Context context) throws HttpException{
		if (User.checkUserId(context) == -1L){
			registerDevice(context,new SocialCommentsRetryCallback(ApiClient.this, targetId, targetType, body, context));
			waitingForInit = true;
		}
		if(!waitingForInit){
		RequestParams params;
		params = new RequestParams();
		params.put("targetId",targetId);
		params.put("targetType",targetType);
		params.put("userId", Long.toString(User.checkUserId(context)));
		params.put(authParamName(context), DeviceIdHelper.getDeviceId(context));
		params.put("body",body);
		params.put("results", Integer.toString(15));
		params.put("offset", "0");
		SecureHttpClient.createRequest("api/post/comment/?appVer="+AppSettings.getVersionName()+"&",params,new SocialResponseHandler(ApiClient.this, targetId, targetType, body, context), context);
		}
	}
	
	/**
	 * All three values go in as given, with no empty check, unlike updateObject.
	 */
	public final void updateComment(final String commentBody, final String commentId, final String commentTargetType, final Context context) throws HttpException{
		if (User.checkUserId(context) == -1L){
			registerDevice(context,new SocialRetryCallback(ApiClient.this, commentBody, commentId, commentTargetType, context));
			waitingForInit = true;
		}
		if(!waitingForInit){
		RequestParams params;
		params = new RequestParams();
		params.put("userId", Long.toString(User.checkUserId(context)));
		params.put(authParamName(context), DeviceIdHelper.getDeviceId(context));
		params.put("commentBody",commentBody);
		params.put("commentId",commentId);
		params.put("commentTargetType",commentTargetType);
		SecureHttpClient.createRequest("api/update/comment/?appVer="+AppSettings.getVersionName()+"&",params,new LikeResponseHandler(ApiClient.this, commentBody, commentId, commentTargetType, context), context);
		}
	}
	
	/**
	 * Sends commentId and commentTargetType as given, with FollowResponseHandler receiving the
	 * result.
	 */
	public final void deleteComment(final String commentId, final String commentTargetType, final Context context){
		if (User.checkUserId(context) == -1L){
			registerDevice(context,new LikeRetryCallback(ApiClient.this, commentId, commentTargetType, context));
			waitingForInit = true;
		}
		if(!waitingForInit){
		RequestParams params;
		params = new RequestParams();
		params.put("userId", Long.toString(User.checkUserId(context)));
		params.put(authParamName(context), DeviceIdHelper.getDeviceId(context));
		params.put("commentId",commentId);
		params.put("commentTargetType",commentTargetType);
		SecureHttpClient.createRequest("api/delete/comment/?appVer="+AppSettings.getVersionName()+"&",params,new FollowResponseHandler(ApiClient.this, commentId, commentTargetType, context), context);
		}
	}
	
	/**
	 * Carries the same target and body fields as postComment, but without the paging values.
	 */
	public final void postTicket(final String targetId, final String targetType, final String body, final Context context){
		if (User.checkUserId(context) == -1L){
			registerDevice(context,new PostRetryCallback(ApiClient.this, targetId, targetType, body, context));
			waitingForInit = true;
		}
		if(!waitingForInit){
		RequestParams params;
		params = new RequestParams();
		params.put("targetId",targetId);
		params.put("userId", Long.toString(User.checkUserId(context)));
		params.put(authParamName(context), DeviceIdHelper.getDeviceId(context));
		params.put("targetType",targetType);
		params.put("body", body);
		SecureHttpClient.createRequest("api/post/ticket/?appVer="+AppSettings.getVersionName()+"&", params, new PostResponseHandler(ApiClient.this, targetId, targetType, body, context), context);
		}
	}
	
	/**
	 * results only chooses between two fixed sizes: any value but -1 sends 15, and -1 sends 0. So
	 * results 40 still asks for 15, while the original value goes to the handler. objectId, sort,
	 * results and offset go in the URL query; userId and the auth field go in the form.
	 */
	public final void fetchSocial(final String socialId, final int results, final int offset, final Context context, final String action) throws HttpException{
		if (User.checkUserId(context) == -1L){
			registerDevice(context,new RequestRetryCallback(ApiClient.this, socialId, results, offset, context, action));
			waitingForInit = true;
		}
		if(!waitingForInit){
		RequestParams params,query;
		query = new RequestParams();
		query.put("objectId", socialId);
		query.put("sort", action);
		params = new RequestParams();
		params.put("userId", Long.toString(User.checkUserId(context)));
		params.put(authParamName(context), DeviceIdHelper.getDeviceId(context));
		if(results!=-1) query.put("results", Integer.toString(15));
		else query.put("results", Integer.toString(0));
		query.put("offset", Integer.toString(offset));
		// query.toString() is appended after the trailing '&' of the version parameter.
		SecureHttpClient.createRequest("api/get/social/?appVer="+AppSettings.getVersionName()+"&" + query.toString(),params,new RequestWithCommentsResponseHandler(ApiClient.this, socialId, results, offset, context, action), context);
		}
	}
	
	// sends a message carrying the given status code to the handler
	void sendStatus(int arg2){
		// A new Message is made each time with only arg2 set; arg1, what and obj keep their
		// defaults of 0, 0 and null.
		Message message = new Message();
		message.arg2 = arg2;
		handler.sendMessage(message);
	}
	
	// the status of a failed request goes to the handler
	void reportFailure(int arg2){
		// Has the same effect as sendStatus.
		sendStatus(arg2);
	}
	
	/**
	 * Also just posts arg2 through sendStatus.
	 */
	void handleError(int arg2){
		sendStatus(arg2);
	}
	
	/**
	 * Static form for code holding a client reference; it posts arg2 to that client's handler.
	 */
	static void handleError(ApiClient client, int arg2){
		client.sendStatus(arg2);
	}
	
	/**
	 * Static form with the same effect as handleError(ApiClient, int).
	 */
	static void handleFailure(ApiClient client, int arg2){
		client.sendStatus(arg2);
	}
	
	// the device is registered now: the retried request is sent again
	void prepareRetry(){
		// Clearing the flag lets the next call of a guarded method build and send its request;
		// this method sends nothing by itself.
		waitingForInit = false;
	}
	
	/**
	 * Has the same effect as prepareRetry.
	 */
	void resetBusy(){
		waitingForInit = false;
	}
	
	/**
	 * Static form that clears waitingForInit on the given client.
	 */
	static void resetBusy(ApiClient client){
		client.waitingForInit = false;
	}
	
	// registers the device again after the server dropped the connection
	static void retryLogin(ApiClient client, Context context, ActionCallback callback){
		// Delegates to the private registerDevice with the given callback and leaves
		// waitingForInit as it is.
		client.registerDevice(context, callback);
	}
	
	/**
	 * Asks the user endpoint for comments and profile: getComments and getUser are "true", and
	 * getObjects is empty. results is sent as given, unlike in fetchSocial.
	 */
	public final void fetchUserObjects(final int offset, int results, final String userId, final String action, final Context context) throws HttpException{
		if (User.checkUserId(context) == -1L){
			registerDevice(context,new CommentRetryCallback(ApiClient.this, offset, results, userId, action, context));
			waitingForInit = true;
		}
		if(!waitingForInit){
			RequestParams params,query;
			params = new RequestParams();
			params.put("userId", Long.toString(User.checkUserId(context)));
			params.put(authParamName(context), DeviceIdHelper.getDeviceId(context));
			query = new RequestParams();
			query.put("getObjects", "");
			query.put("getComments", "true");
			query.put("getUser", "true");
			query.put("requestedUserId", userId);
			query.put("offset", Integer.toString(offset));
			query.put("results", Integer.toString(results));
			query.put("screen",AppSettings.getDensityQualifier());
			query.put("sort", action);
			SecureHttpClient.createRequest("api/get/user/?appVer="+AppSettings.getVersionName()+"&" + query.toString(),params,new CommentsWithUserResponseHandler(ApiClient.this, offset, results, userId, action, context), context);
			}
	}
	
	/**
	 * Same endpoint as fetchUserObjects with the flags flipped: only getObjects is "true", and
	 * socialId is the requested user.
	 */
	public final void fetchUserFeed(final int offset, int results, final String action, final String socialId, final Context context) throws HttpException{
		if (User.checkUserId(context) == -1L){
			registerDevice(context,new ObjectCommentRetryCallback(ApiClient.this, offset, results, action, socialId, context));
			waitingForInit = true;
		}
		if(!waitingForInit){
			RequestParams params,query;
			params = new RequestParams();
			params.put("userId", Long.toString(User.checkUserId(context)));
			params.put(authParamName(context), DeviceIdHelper.getDeviceId(context));
			query = new RequestParams();
			query.put("getObjects", "true");
			query.put("getComments", "");
			query.put("getUser", "");
			query.put("requestedUserId", socialId);
			query.put("offset", Integer.toString(offset));
			query.put("results", Integer.toString(results));
			query.put("screen",AppSettings.getDensityQualifier());
			query.put("sort", action);
			SecureHttpClient.createRequest("api/get/user/?appVer="+AppSettings.getVersionName()+"&" + query.toString(),params,new ObjectParentResponseHandler(ApiClient.this, offset, results, action, socialId, context), context);
			}
	}
	
	/**
	 * Profile only: getUser is "true", and no offset, results, screen or sort is sent.
	 */
	public final void fetchUserProfile(final String socialId, final Context context) throws HttpException{
		if (User.checkUserId(context) == -1L){
			registerDevice(context,new ParentRetryCallback(ApiClient.this, socialId, context));
			waitingForInit = true;
		}
		if(!waitingForInit){
			RequestParams params,query;
			params = new RequestParams();
			params.put("userId", Long.toString(User.checkUserId(context)));
			params.put(authParamName(context), DeviceIdHelper.getDeviceId(context));
			query = new RequestParams();
			query.put("getObjects", "");
			query.put("getComments", "");
			query.put("getUser", "true");
			query.put("requestedUserId", socialId);
			SecureHttpClient.createRequest("api/get/user/?appVer="+AppSettings.getVersionName()+"&" + query.toString(),params,new UserResponseHandler(ApiClient.this, socialId, context), context);
			}
	}
	
	/**
	 * Sends the email to the password endpoint with the user id and auth field.
	 */
	public final void updatePassword(final String email, final Context context){
		if (User.checkUserId(context) == -1L){
			registerDevice(context,new TokenRetryCallback(ApiClient.this, email, context));
			waitingForInit = true;
		}
		if(!waitingForInit){
			RequestParams params;
			params = new RequestParams();
			params.put("userId", Long.toString(User.checkUserId(context)));
			params.put(authParamName(context), DeviceIdHelper.getDeviceId(context));
			params.put("userEmail", email);
			SecureHttpClient.createRequest("api/update/password/?appVer="+AppSettings.getVersionName()+"&",params,new TokenRetryHandler(ApiClient.this, email, context), context);
			}
	}

	/**
	 * comment becomes objectBody and tag becomes objectTitle, each left out when empty. tags is
	 * always sent, even when empty. The image follows the same buffering, type and 551 rules as
	 * registerUser.
	 */
	public final void postObject(final String comment, final String tag, final String tags, final String imagePath, final Context context){
		if (User.checkUserId(context) == -1L){
			registerDevice(context,new LoginRetryCallback(ApiClient.this, comment, tag, tags, imagePath, context));
			waitingForInit = true;
		}
		if(!waitingForInit){
			final RequestParams params;
			params = new RequestParams();
			if(!tag.equals("")) params.put("objectTitle",tag);
			if(!comment.equals("")) params.put("objectBody",comment);
			params.put("userId", Long.toString(User.checkUserId(context)));
			params.put(authParamName(context), DeviceIdHelper.getDeviceId(context));
			params.put("tags", tags);
			if(!imagePath.equals("")) {
				File myFile = new File(imagePath);
				String mimeType = "image/";
				if(imagePath.contains("png")) mimeType += "png";
				else if(imagePath.contains("jpg")) mimeType += "jpg";
				else if(imagePath.contains("jpeg")) mimeType += "jpeg";
				else if(imagePath.contains("gif")) mimeType += "gif";
				FileInputStream fileStream = null;
				try{
					try{
						fileStream = new FileInputStream(myFile);
						imageStream = new BufferedInputStream(fileStream,2097152);
						imageStream.mark(2097152);
					params.put("image",imageStream,imagePath,mimeType);
					}
					catch(OutOfMemoryError e){
						com.nostra13.universalimageloader.core.ImageLoader.getInstance().clearMemoryCache();
						System.gc();
						if(fileStream != null) try { fileStream.close(); } catch (IOException ignored) {}
						if(retryAllowed) {
							retryAllowed = false;
							// After abortUpload the retry is skipped, but the method still
							// returns, so nothing is sent and no 551 is posted.
							if(!aborted) postObject(comment,tag,tags,imagePath,context);
						}
						else { 
							Message message = new Message();
							message.arg2 = 551;
							handler.sendMessage(message);
						}
						return;
					}
					
					}
					catch (FileNotFoundException e) {
						sendStatus(551);
						return;
					}
			}
			// Stored in request; the AbortRequestTask started by abortUpload receives this client
			// and so can reach the field.
			request = SecureHttpClient.createRequest("api/post/object/?appVer="+AppSettings.getVersionName()+"&",params,new StringResponseHandler(ApiClient.this, comment, tag, tags, imagePath, context), context);
			}
	}
	
	/**
	 * Sets aborted before starting AbortRequestTask on a new thread with this client. Nothing in
	 * this class resets the flag afterwards.
	 */
	public final void abortUpload(){
		aborted=true;
		new Thread(new AbortRequestTask(ApiClient.this)).start();
	}
	
	/**
	 * tag goes in the query as tags, and timestamp as its decimal string; both reach the handler
	 * unchanged.
	 */
	public final void fetchNewObjectCount(final String tag, final long timestamp,final Context context){
		if (User.checkUserId(context) == -1L){
			registerDevice(context,new RetryWithTimestampCallback(ApiClient.this, tag, timestamp, context));
			waitingForInit = true;
		}
		if(!waitingForInit){
		RequestParams params,query;
		params = new RequestParams();
		params.put("userId", Long.toString(User.checkUserId(context)));
		params.put(authParamName(context), DeviceIdHelper.getDeviceId(context));
		query = new RequestParams();
		query.put("tags", tag);
		query.put("timestamp",Long.toString(timestamp));
		SecureHttpClient.createRequest("api/get/numberOfNewObjects/?appVer="+AppSettings.getVersionName()+"&"+ query.toString(),params,new ParentObjectResponseHandler(ApiClient.this, tag, timestamp, context), context);
		}
	}
	
	/**
	 * A tag of "-1" is sent as an empty tagId: tag "-1" gives tagId= in the query, while the
	 * handler still receives "-1".
	 */
	public final void fetchUpdates(final int offset, final int results, final String tag, final long lastTimestamp,final Context context){
		if (User.checkUserId(context) == -1L){
			registerDevice(context,new RetryWithIdsCallback(ApiClient.this, offset, results, tag, lastTimestamp, context));
			waitingForInit = true;
		}
		if(!waitingForInit){
		RequestParams params,query;
		params = new RequestParams();
		params.put("userId", Long.toString(User.checkUserId(context)));
		params.put(authParamName(context), DeviceIdHelper.getDeviceId(context));
		query = new RequestParams();
		String tagId = tag;
		if(tagId.equals(Integer.toString(-1))) tagId = "";
		query.put("offset", Integer.toString(offset));
		query.put("results", Integer.toString(results));
		query.put("screen",AppSettings.getDensityQualifier());
		query.put("tagId", tagId);
		query.put("timestamp",Long.toString(lastTimestamp));
		SecureHttpClient.createRequest("api/get/update/?appVer="+AppSettings.getVersionName()+"&" + query.toString(),params,new ObjectResponseHandler(ApiClient.this, tag, offset, results, lastTimestamp, context), context);
		}
	}

	
	/**
	 * Uses the same "-1" tag rule as fetchUpdates, plus sort and days in the query; days is sent
	 * as its decimal string.
	 */
	public final void fetchObjects(final int offset, final int results, final String action, final String tag, final int days, final Context context){
		if (User.checkUserId(context) == -1L){
			registerDevice(context,new RetryWithCategoryCallback(ApiClient.this, offset, results, action, tag, days, context));
			waitingForInit = true;
		}
		if(!waitingForInit){
		RequestParams params,query;
		params = new RequestParams();
		params.put("userId", Long.toString(User.checkUserId(context)));
		params.put(authParamName(context), DeviceIdHelper.getDeviceId(context));
		query = new RequestParams();
		String tagId = tag;
		if(tagId.equals(Integer.toString(-1))) tagId = "";
		query.put("offset", Integer.toString(offset));
		query.put("results", Integer.toString(results));
		query.put("screen",AppSettings.getDensityQualifier());
		query.put("sort", action);
		query.put("tagId", tagId);
		query.put("days", Integer.toString(days));
		SecureHttpClient.createRequest("api/get/objects/?appVer="+AppSettings.getVersionName()+"&" + query.toString(),params,new ObjectParentHandler(ApiClient.this, tag, offset, results, action, days, context), context);
		}
	}
	
	
	/**
	 * Same endpoint and tag rule as fetchObjects, but with no sort or days.
	 */
	public final void fetchObjectsByTag(final int offset, final int results, final String tag, final Context context){
		if (User.checkUserId(context) == -1L){
			registerDevice(context,new ObjectRetryCallback(ApiClient.this, offset, results, tag, context));
			waitingForInit = true;
		}
		if(!waitingForInit){
		RequestParams params,query;
		params = new RequestParams();
		params.put("userId", Long.toString(User.checkUserId(context)));
		params.put(authParamName(context), DeviceIdHelper.getDeviceId(context));
		query = new RequestParams();
		String tagId = tag;
		if(tagId.equals(Integer.toString(-1))) tagId = "";
		query.put("offset", Integer.toString(offset));
		query.put("results", Integer.toString(results));
		query.put("screen",AppSettings.getDensityQualifier());
		query.put("tagId", tagId);
		SecureHttpClient.createRequest("api/get/objects/?appVer="+AppSettings.getVersionName()+"&" + query.toString(),params,new ObjectTimestampHandler(ApiClient.this, tag, offset, results, context), context);
		}
	}
	
	/**
	 * objectId is sent as given, with the user id and auth field.
	 */
	public final void deleteObject(final String objectId, final Context context){
		if (User.checkUserId(context) == -1L){
			registerDevice(context,new StringRetryCallback(ApiClient.this, objectId, context));
			waitingForInit = true;
		}
		if(!waitingForInit){
		RequestParams params;
		params = new RequestParams();
		params.put("userId", Long.toString(User.checkUserId(context)));
		params.put(authParamName(context), DeviceIdHelper.getDeviceId(context));
		params.put("objectId",objectId);
		SecureHttpClient.createRequest("api/delete/object/?appVer="+AppSettings.getVersionName()+"&",params,new StringRetryHandler(ApiClient.this, objectId, context), context);
		}
	}
	
	/**
	 * An empty comment, tag or tags leaves out objectBody, objectTitle or tags respectively;
	 * objectId is always sent.
	 */
	public final void updateObject(final String comment, final String tag, final String tags, final String id, final Context context){
		if (User.checkUserId(context) == -1L){
			registerDevice(context,new FormRetryCallback(ApiClient.this, comment, tag, tags, id, context));
			waitingForInit = true;
		}
		if(!waitingForInit){
		RequestParams params;
		params = new RequestParams();
		params.put("userId", Long.toString(User.checkUserId(context)));
		params.put(authParamName(context), DeviceIdHelper.getDeviceId(context));
		if(!comment.equals("")) params.put("objectBody",comment);
		if(!tag.equals("")) params.put("objectTitle",tag);
		if(!tags.equals("")) params.put("tags", tags);
		params.put("objectId",id);
		SecureHttpClient.createRequest("api/update/object/?appVer="+AppSettings.getVersionName()+"&",params,new FormRetryHandler(ApiClient.this, comment, tag, tags, id, context), context);
		}
	}
					
	public final boolean isBusy(){
		return busy;
	}
}

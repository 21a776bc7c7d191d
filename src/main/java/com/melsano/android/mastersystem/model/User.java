/*
 * Represents a user in two forms: an ORMLite row in the users table, and a set of values kept in
 * Android SharedPreferences for the signed-in user. Static check and save pairs each read and
 * write one preference. saveUserObjectData copies a User into preferences, getUser builds a User
 * back from them, and resetUser overwrites them with blank or negative values. The user id sits in
 * a private file named sharedPrefsFile while the other values sit in the default preferences, so
 * both stores have to be updated together.
 */
package com.melsano.android.mastersystem.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonNull;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * user Model
 * 
 */
@DatabaseTable(tableName = User.USERS_TABLE_NAME)
public class User implements ICommentable, Serializable {

	/**
	 * Fixed so that serialized User objects stay readable as long as the field layout stays
	 * compatible.
	 */
	private static final long serialVersionUID = 913577339072046028L;

	public static final String USERS_TABLE_NAME = "users";
	public static final String USER_DATA = "user_data";

	public static final String ID_COLUMN_NAME = "user_id";
	public static final String ID_FROM_API_COLUMN_NAME = "user_id_api";

	/**
	 * Local row id assigned by the database; -1 until the row is saved.
	 */
	@DatabaseField(columnName = ID_COLUMN_NAME, generatedId = true, index = true, uniqueCombo = true)
	private long id = -1;

	/**
	 * Server id; getIdApi, getUserId and getUser_userId all return this same value.
	 */
	@DatabaseField(columnName = ID_FROM_API_COLUMN_NAME)
	private int User_id = -1;

	private String User_email = "";

	@DatabaseField
	private String User_description = "";

	@DatabaseField
	private String User_avatarUrl = "";

	private String User_password = "";

	@DatabaseField
	private int User_timestamp = 0;

	private int statusCode = 0;

	@DatabaseField
	private String User_name = "";

	/**
	 * -1 means no count yet; getUser always sets it to 2.
	 */
	@DatabaseField
	private int User_commentsAmount = -1;

	private String User_oauthProvider = "";

	private Context context;

	public User() {

	}

	public User(Context ctx) {
		context = ctx;
	}

	/**
	 * @return the id_api
	 */
	@Override
	public long getIdApi() {
		return User_id;
	}

	/**
	 * @param id_api
	 *            the id_api to set
	 */
	public void setUserId(int id_api) {
		this.User_id = id_api;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	/**
	 * Returns -1 when no id has been saved, which is also the value resetUser writes.
	 */
	public static long checkUserId(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(
				"sharedPrefsFile", context.MODE_PRIVATE);

		long ret = prefs.getLong("user_userId", -1);

		return ret;
	};

	public static void saveUserId(Context context, long userId) {
		SharedPreferences preferences = context.getSharedPreferences(
				"sharedPrefsFile", context.MODE_PRIVATE);

		SharedPreferences.Editor editor = preferences.edit();

		editor.putLong("user_userId", userId);

		// commit writes synchronously and returns a success flag that is not checked here; every
		// save method follows this same pattern.
		editor.commit();
	};

	/**
	 * An empty string is the default for every string lookup here, so empty means unset.
	 */
	public static String checkUserName(Context context) {
		SharedPreferences default_prefs = PreferenceManager
				.getDefaultSharedPreferences(context);

		String ret = default_prefs.getString("user_userName", "");

		return ret;
	};

	public static void saveUserName(Context context, String userName) {
		SharedPreferences default_prefs = PreferenceManager
				.getDefaultSharedPreferences(context);

		SharedPreferences.Editor editor = default_prefs.edit();

		editor.putString("user_userName", userName);

		editor.commit();
	};

	public static String checkEmail(Context context) {
		SharedPreferences default_prefs = PreferenceManager
				.getDefaultSharedPreferences(context);

		String ret = default_prefs.getString("user_email", "");

		return ret;
	};

	public static void saveEmail(Context context, String email) {
		SharedPreferences default_prefs = PreferenceManager
				.getDefaultSharedPreferences(context);

		SharedPreferences.Editor editor = default_prefs.edit();

		editor.putString("user_email", email);

		editor.commit();
	};

	public static String checkAvatarUrl(Context context) {
		SharedPreferences default_prefs = PreferenceManager
				.getDefaultSharedPreferences(context);

		String ret = default_prefs.getString("user_avatarUrl", "");

		return ret;
	};

	public static void saveAvatarUrl(Context context, String userName) {
		SharedPreferences default_prefs = PreferenceManager
				.getDefaultSharedPreferences(context);

		SharedPreferences.Editor editor = default_prefs.edit();

		editor.putString("user_avatarUrl", userName);

		editor.commit();
	};

	public static String checkDescription(Context context) {
		SharedPreferences default_prefs = PreferenceManager
				.getDefaultSharedPreferences(context);

		String ret = default_prefs.getString("user_description", "");

		return ret;
	};

	public static void saveDescription(Context context, String description) {
		SharedPreferences default_prefs = PreferenceManager
				.getDefaultSharedPreferences(context);

		SharedPreferences.Editor editor = default_prefs.edit();

		editor.putString("user_description", description);

		editor.commit();
	};

	public static String checkPswd(Context context) {
		SharedPreferences default_prefs = PreferenceManager
				.getDefaultSharedPreferences(context);

		String ret = default_prefs.getString("user_pswd", "");

		return ret;
	};

	public static void savePswd(Context context, String pswd) {
		SharedPreferences default_prefs = PreferenceManager
				.getDefaultSharedPreferences(context);

		SharedPreferences.Editor editor = default_prefs.edit();

		editor.putString("user_pswd", pswd);

		editor.commit();
	};

	public static int checkUserTimestamp(Context context) {
		SharedPreferences default_prefs = PreferenceManager
				.getDefaultSharedPreferences(context);

		int ret = default_prefs.getInt("user_timestamp", 0);

		return ret;
	};

	public static void saveUserTimestamp(Context context, int ts) {
		SharedPreferences default_prefs = PreferenceManager
				.getDefaultSharedPreferences(context);

		SharedPreferences.Editor editor = default_prefs.edit();

		editor.putInt("user_timestamp", ts);

		editor.commit();

	};

	/**
	 * Stays false until saveEULA(true) runs, which saveUserObjectData does whenever the user name
	 * is non-empty.
	 */
	public static boolean checkEULA(Context context) {
		SharedPreferences default_prefs = PreferenceManager
				.getDefaultSharedPreferences(context);

		boolean ret = default_prefs.getBoolean("user_eula", false);

		return ret;
	};

	public static void saveEULA(Context context, boolean eula) {
		SharedPreferences default_prefs = PreferenceManager
				.getDefaultSharedPreferences(context);

		SharedPreferences.Editor editor = default_prefs.edit();

		editor.putBoolean("user_eula", eula);

		editor.commit();
	};

	public static String checkOauthProvider(Context context) {
		SharedPreferences default_prefs = PreferenceManager
				.getDefaultSharedPreferences(context);

		String oauthProvider = default_prefs.getString("userOauthProvider", "");

		return oauthProvider;
	};

	public static void saveOauthProvider(Context context, String oauthProvider) {
		SharedPreferences default_prefs = PreferenceManager
				.getDefaultSharedPreferences(context);

		SharedPreferences.Editor editor = default_prefs.edit();

		editor.putString("userOauthProvider", oauthProvider);

		editor.commit();
	};

	/**
	 * Copies a User into preferences but skips some fields when they look unset, so earlier saved
	 * values survive. For example, a user with id 0, an empty email and an empty password keeps
	 * the stored id, email and password. Name, avatar, description and timestamp are always
	 * overwritten.
	 */
	public static void saveUserObjectData(Context context, User user) {
		
		// Only positive ids are saved, so 0 or -1 leaves the stored id as it is.
		if (user.getIdApi() > 0)
			saveUserId(context, user.getIdApi());
		if (user.getEmail() != null && !user.getEmail().equals(""))
			saveEmail(context, user.getEmail());
		saveUserName(context, user.getUserName());
		// A non-empty name marks the EULA as accepted, while an empty name leaves the stored flag
		// unchanged.
		if(!user.getUserName().equals(""))
			saveEULA(context, true);
		saveAvatarUrl(context, user.getUserAvatarUrl());
		saveDescription(context, user.getUserDescription());
		saveUserTimestamp(context, user.getUserTimestamp());
		// getUserPassword must not return null here or equals throws; an empty password keeps the
		// stored one.
		if (!user.getUserPassword().equals(""))
			savePswd(context, user.getUserPassword());
		if (!user.getOAuthProvider().equals(""))
			saveOauthProvider(context, user.getOAuthProvider());
		else
			saveOauthProvider(context, "");
	}

	public String getUserName() {
		return User_name;
	}

	public void setUserName(String User_name) {
		this.User_name = User_name;
	}

	public String getEmail() {
		return User_email;
	}

	public void setEmail(String User_email) {
		this.User_email = User_email;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public int getUser_userId() {
		return User_id;
	}

	/**
	 * @param id_api
	 *            the id_api to set
	 */
	public void setIdApi(int id_api) {
		this.User_id = id_api;
	}

	public String getUserDescription() {
		return User_description;
	}

	public void setUserDescription(String User_description) {
		this.User_description = User_description;
	}

	public String getUserAvatarUrl() {
		return User_avatarUrl;
	}

	public void setUserAvatarUrl(String User_avatarUrl) {
		this.User_avatarUrl = User_avatarUrl;
	}

	public int getUserTimestamp() {
		return User_timestamp;
	}

	public void setUserTimestamp(int timestamp) {
		this.User_timestamp = timestamp;
	}

	public String getUserPassword() {
		return User_password;
	}

	public void setUserPassword(String User_password) {
		this.User_password = User_password;
	}

	@Override
	public void setObjectCommentsAmount(int objectCommentsAmount) {
		this.User_commentsAmount = objectCommentsAmount;
	}

	@Override
	public void setObjectLikesAmount(int objectLikesAmount) {
	}

	@Override
	public int getObjectCommentsAmount() {
		return User_commentsAmount;
	}

	/**
	 * Satisfies ICommentable with the server id, not the local row id.
	 */
	@Override
	public long getUserId() {
		return User_id;
	}

	/**
	 * Rebuilds the signed-in user from preferences, casting the stored long id to int to fit
	 * User_id. The timestamp is not read back, so it keeps the field default of 0, and the comment
	 * count is fixed at 2.
	 */
	public static User getUser(Context context) {
		User user = new User();

		user.setEmail(checkEmail(context));
		user.setIdApi((int) checkUserId(context));
		user.setUserAvatarUrl(checkAvatarUrl(context));
		user.setUserDescription(checkDescription(context));
		user.setUserPassword(checkPswd(context));
		user.setObjectCommentsAmount(2);
		user.setUserName(checkUserName(context));
		user.setOAuthProvider(checkOauthProvider(context));

		return user;
	}

	/**
	 * Builds a new pretty-printing Gson on each call and serializes this object's fields by
	 * reflection.
	 */
	@Override
	public String toString() {
		String toRet = "";
		Gson gson = new GsonBuilder().setPrettyPrinting().create();

		Object source = this;

		if (source == null) {
			toRet = gson.toJson(JsonNull.INSTANCE);
		} else {
			toRet = gson.toJson(source, source.getClass());
		}

		return toRet.toString();
	}

	public String getOAuthProvider() {
		return User_oauthProvider;
	}

	public void setOAuthProvider(String oauthProvider) {
		this.User_oauthProvider = oauthProvider;
	}

	/**
	 * Writes blank values instead of removing keys: the id becomes -1, strings become empty, the
	 * EULA flag becomes false and the timestamp becomes -1. After a reset, checkUserTimestamp
	 * therefore returns -1 rather than its default of 0.
	 */
	public static void resetUser(Context ctx){
		saveAvatarUrl(ctx, "");
		saveDescription(ctx, "");
		saveEmail(ctx, "");
		saveEULA(ctx, false);
		saveOauthProvider(ctx, "");
		savePswd(ctx, "");
		saveUserId(ctx, -1);
		saveUserName(ctx, "");
		saveUserTimestamp(ctx, -1);
	}
}

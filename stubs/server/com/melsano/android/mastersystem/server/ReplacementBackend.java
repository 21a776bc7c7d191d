/*
 * Stand-in for the app's backend web API, which is not available: the in-memory state and the
 * answers of the replacement server (see ReplacementServer), for the start and the tests.
 */
package com.melsano.android.mastersystem.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;
import javax.imageio.stream.MemoryCacheImageInputStream;

/**
 * Answers each "api/<verb>/<name>" request the app sends, with a JSON envelope
 * {"request":{..., "timestamp": now}, "response": ...}. Errors use only the status codes the app
 * knows (400, 401, 403, 511-553). Body fields userId plus deviceId or userPassword authenticate a user.
 */
final class ReplacementBackend {
	/**
	 * Holds one file part: its name, content type and bytes. It serves for the pictures arriving
	 * with a request (the up map) and for the files kept in files and handed out by file(name).
	 */
	static final class Upload {
		final String fileName, contentType;
		final byte[] data;

		Upload(String fileName, String contentType, byte[] data) {
			this.fileName = fileName;
			this.contentType = contentType;
			this.data = data;
		}
	}

	/**
	 * The HTTP status and JSON text that call returns for one request.
	 */
	static final class Result {
		final int status;
		final String body;

		Result(int status, String body) {
			this.status = status;
			this.body = body;
		}
	}

	/**
	 * Any handler can throw this to abort the request with a status; call turns it into an
	 * envelope with "error": status and no "response". The four-argument super call turns off
	 * suppression and the stack trace, so the exception has no message and costs little to throw.
	 */
	private static final class Fail extends RuntimeException {
		private static final long serialVersionUID = 1L;
		final int status;

		Fail(int status) {
			super(null, null, false, false);
			this.status = status;
		}
	}

	/**
	 * Every string starts as "", so checks such as isEmpty and equalsIgnoreCase never meet null
	 * for users made by newUser. An empty password means the account cannot sign in by password
	 * (auth and login both test isEmpty). oauthKey has the form "provider:id".
	 */
	private static final class User {
		int id, timestamp;
		String deviceId = "", name = "", email = "", description = "", avatar = "", password = "",
				provider = "", oauthKey = "";
		boolean banned;
	}

	private static final class Tag {
		int id;
		String name, longName, body, avatar;
	}

	/**
	 * created, modified and deleted are second stamps. deleted is 0 while the object is live;
	 * otherwise it holds the stamp of the deletion, and the object stays in the map. tags holds
	 * tag ids.
	 */
	private static final class Obj {
		long id;
		int userId, width, height, created, modified, deleted;
		String title = "", body = "", linkUrl = "", photo = "";
		List<Integer> tags = new ArrayList<>();
	}

	/**
	 * targetType is "object" or "user", and targetId is the id of that object or user. Deletion
	 * only sets the flag; the comment stays in the map.
	 */
	private static final class Comment {
		int id, authorId, ts;
		long targetId;
		String targetType, body;
		boolean deleted;
	}

	// The config answered by api/get/init (the 15 fields of the app's InitConfigModel).
	private static final int MAX_IMAGE_SIZE = 2097152, MAX_COMMENT = 500, MIN_COMMENT = 2,
			MAX_OBJECT_BODY = 1000, MIN_OBJECT_BODY = 1, MAX_OBJECT_TITLE = 100, MIN_OBJECT_TITLE = 1,
			MAX_USER_NAME = 30, MIN_USER_NAME = 3, MAX_USER_DESCRIPTION = 300;
	/**
	 * checkLength reads these: a "mandatory" body must reach its minimum length even when empty,
	 * while an "optional" title may be left empty.
	 */
	private static final String BODY_LEVEL = "mandatory", TITLE_LEVEL = "optional";
	/**
	 * Only the "mandatory" value changes behaviour here: postObject then requires an "image" part.
	 */
	private String imageLevel = "optional";

	/**
	 * LinkedHashMaps keep insertion order (seed order, then creation order). That order decides
	 * the tag order in init, which user login finds first, and the order of objects before
	 * sorting.
	 */
	private final Map<Integer, User> users = new LinkedHashMap<>();
	private final Map<Integer, Tag> tags = new LinkedHashMap<>();
	private final Map<Long, Obj> objects = new LinkedHashMap<>();
	private final Map<Integer, Comment> comments = new LinkedHashMap<>();
	/**
	 * Maps "type:id" to the set of user ids who like it. For example "object:7" for an object, or
	 * "userComment:3" / "objectComment:3" for comments. likers creates entries on first read.
	 */
	private final Map<String, Set<Integer>> likes = new HashMap<>();
	/**
	 * Each ticket is one text line. A ticket's id is its 1-based position in this list.
	 */
	private final List<String> tickets = new ArrayList<>();
	/**
	 * Maps a file name (without the "files/" prefix) to its bytes: the seeded pictures plus
	 * accepted uploads.
	 */
	private final Map<String, Upload> files = new HashMap<>();
	/**
	 * uploads counts accepted uploads and gives the N in "upload-N.ext".
	 */
	private int nextUserId = 1, nextCommentId = 1, uploads;
	private long nextObjectId = 1;
	/**
	 * lastIssued is the highest timestamp reported in a reply envelope. lastStamp is the highest
	 * stamp given to stored data. issue and stamp play the two off each other.
	 */
	private int lastIssued, lastStamp;
	/**
	 * Put in front of relative file paths by url(); empty until setBaseUrl is called.
	 */
	private String baseUrl = "";
	/**
	 * When set, resetPassword prints the new password to standard output.
	 */
	boolean verbose;

	/**
	 * Reads the seed from the classpath; a missing resource throws IllegalStateException, so
	 * construction fails.
	 */
	ReplacementBackend() {
		loadSeed();
	}

	/**
	 * Every package-level entry point synchronizes on this object, so only one thread touches the
	 * maps and counters at a time.
	 */
	synchronized void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	/** The config's objectImageLevel ("disabled", "optional" or "mandatory"); "optional" unless set. */
	synchronized void setImageLevel(String level) {
		this.imageLevel = level;
	}

	/**
	 * The stored file with that name, or null when there is none.
	 */
	synchronized Upload file(String name) {
		return files.get(name);
	}

	/**
	 * A copy, so callers can't change the list.
	 */
	synchronized List<String> tickets() {
		return new ArrayList<>(tickets);
	}

	/** Bans the user: from then on the user's requests and e-mail logins are answered 403. */
	synchronized void ban(int userId) {
		// The id must belong to an existing user; otherwise users.get gives null.
		users.get(userId).banned = true;
	}

	// ---- time: every stamp given after a reply's timestamp T is > T, so "after T" misses nothing

	private static int now() {
		// Seconds since the epoch, as an int.
		return (int) (System.currentTimeMillis() / 1000L);
	}

	/**
	 * Gives the timestamp T of a reply. It is never below lastStamp, so T covers every stamp
	 * stored so far, even one that ran ahead of the clock. It records T so that stamp can stay
	 * above it.
	 */
	private int issue() {
		int ts = Math.max(now(), lastStamp);
		lastIssued = Math.max(lastIssued, ts);
		return ts;
	}

	/**
	 * Gives a stamp strictly above every T already sent. For example, a reply sent T=100 and a
	 * change comes in the same second: stamp returns max(100, 101)=101. A client asking for "after
	 * 100" then sees the change. The next reply's issue returns max(100, 101)=101.
	 */
	private int stamp() {
		int ts = Math.max(now(), lastIssued + 1);
		lastStamp = Math.max(lastStamp, ts);
		return ts;
	}

	// ---- dispatch

	synchronized Result call(String route, Map<String, String> p, Map<String, Upload> up, String path,
			String query, String remoteHost) {
		// The response is computed before issue is called, so every stamp made while handling this
		// request is at most the ts put in the envelope.
		JsonObject envelope = new JsonObject();
		int status = 200;
		try {
			JsonElement response = answer(route, p, up);
			envelope.add("response", response);
		} catch (Fail f) {
			status = f.status;
			envelope.addProperty("error", f.status);
		}
		int ts = issue();
		JsonObject request = new JsonObject();
		request.addProperty("remoteHost", remoteHost);
		request.addProperty("scriptUri", path);
		request.addProperty("queryString", query);
		// Formatted in the JVM's default time zone. ts * 1000L is a long product, so it cannot
		// overflow int.
		request.addProperty("date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ts * 1000L)));
		request.addProperty("timestamp", ts);
		envelope.add("request", request);
		return new Result(status, envelope.toString());
	}

	private JsonElement answer(String route, Map<String, String> p, Map<String, Upload> up) {
		// route is "verb/name" from the request path; an unknown route fails with 400.
		switch (route) {
		case "post/user":
			// With a userId, this is sign-up or a profile save, and it needs credentials. Without
			// one, it registers or finds the user for a deviceId.
			return p.containsKey("userId") ? saveProfile(p, up) : registerDevice(p);
		case "update/user":
			return saveProfile(p, up);
		case "get/auth":
			return login(p);
		case "post/oauth":
			return oauthLogin(p);
		case "update/password":
			return resetPassword(p);
		case "get/init":
			return init(p);
		case "get/objects":
			return objectList(p);
		case "get/update":
			return updates(p);
		case "get/numberOfNewObjects":
			return newObjectCount(p);
		case "post/object":
			return postObject(p, up);
		case "update/object":
			return updateObject(p);
		case "delete/object":
			return deleteObject(p);
		case "post/like":
			return like(p);
		case "get/social":
			return socialOfObject(p);
		case "post/comment":
			return postComment(p);
		case "update/comment":
			return updateComment(p);
		case "delete/comment":
			return deleteComment(p);
		case "get/user":
			return userPage(p);
		case "post/ticket":
			return ticket(p);
		default:
			throw new Fail(400);
		}
	}

	// ---- users

	private User auth(Map<String, String> p) {
		// A missing userId becomes -1, which matches no user and gives 401; a non-numeric one
		// gives 400 through parse. The device is tried before the password. An empty deviceId
		// never matches, and a password only matches when the account has one. The ban is checked
		// only after credentials match, so wrong credentials give 401 even for a banned user.
		User u = users.get((int) number(p, "userId", -1));
		if (u == null) throw new Fail(401);
		String device = p.get("deviceId"), password = p.get("userPassword");
		if (device != null && !device.isEmpty() && device.equals(u.deviceId)) return unlessBanned(u);
		if (password != null && !u.password.isEmpty() && password.equals(u.password)) return unlessBanned(u);
		throw new Fail(401);
	}

	private static User unlessBanned(User u) {
		if (u.banned) throw new Fail(403);
		return u;
	}

	/**
	 * The same deviceId returns the existing user (403 if banned). An unknown deviceId creates a
	 * user whose name, e-mail and password are empty.
	 */
	private JsonElement registerDevice(Map<String, String> p) {
		String device = text(p, "deviceId");
		if (device.isEmpty()) throw new Fail(400);
		for (User u : users.values()) if (device.equals(u.deviceId)) return ownUser(unlessBanned(u));
		User u = newUser();
		u.deviceId = device;
		return ownUser(u);
	}

	/**
	 * Ids continue from nextUserId, which loadSeed raised above every seeded id.
	 */
	private User newUser() {
		User u = new User();
		u.id = nextUserId++;
		u.timestamp = stamp();
		users.put(u.id, u);
		return u;
	}

	/** api/post/user with a userId (sign-up) and api/update/user: name, e-mail, description, avatar. */
	private JsonElement saveProfile(Map<String, String> p, Map<String, Upload> up) {
		// The requested values are checked and the upload is stored before any field is assigned.
		// So a Fail leaves the user as it was. Keys that are absent keep their old values.
		User u = auth(p);
		String name = p.containsKey("userName") ? p.get("userName").trim() : null;
		String email = p.containsKey("userEmail") ? p.get("userEmail").trim() : null;
		String description = p.get("userDescription");
		if (name != null) {
			if (name.length() < MIN_USER_NAME) throw new Fail(512);
			if (name.length() > MAX_USER_NAME) throw new Fail(513);
			// The name must be unique without regard to case, ignoring the user's own name. "anna"
			// is refused with 511 when another user is called "Anna".
			for (User o : users.values()) if (o != u && o.name.equalsIgnoreCase(name)) throw new Fail(511);
		}
		if (email != null) {
			if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Fail(516);
			for (User o : users.values()) if (o != u && o.email.equalsIgnoreCase(email)) throw new Fail(515);
		}
		// The description has only an upper bound (300). An empty one is accepted and clears it.
		if (description != null && description.length() > MAX_USER_DESCRIPTION) throw new Fail(519);
		int[] size = new int[2];
		// store checks the type (552), the size (551) and that the picture can be decoded (553).
		// size is filled but not used for avatars.
		String avatar = up.containsKey("image") ? store(up.get("image"), size) : null;
		if (name != null) u.name = name;
		if (email != null) u.email = email;
		if (description != null) u.description = description;
		if (avatar != null) u.avatar = avatar;
		// A password is only made when the account has none, so an existing password is never
		// replaced here. The new one comes back in User_password.
		if ("true".equals(p.get("setPassword")) && u.password.isEmpty()) u.password = newPassword();
		u.timestamp = stamp();
		return ownUser(u);
	}

	private JsonElement login(Map<String, String> p) {
		// Both values are trimmed. The first user in insertion order with the same e-mail
		// (ignoring case) and an equal, non-empty password wins. No match gives 401, and a banned
		// match gives 403.
		String email = text(p, "userEmail").trim(), password = text(p, "userPassword").trim();
		for (User u : users.values())
			if (!email.isEmpty() && u.email.equalsIgnoreCase(email) && !u.password.isEmpty() && u.password.equals(password))
				return ownUser(unlessBanned(u));
		throw new Fail(401);
	}

	/** Provider "google" is kept as "googleplus", anything else (the app may put a token there) as
	 * "facebook": the two values the app compares. Returns a password, the account's only credential. */
	private JsonElement oauthLogin(Map<String, String> p) {
		// A missing oAuthUserId gives 400. The key keeps the same id separate under the two
		// providers.
		String id = text(p, "oAuthUserId");
		if (id.isEmpty()) throw new Fail(400);
		String provider = "google".equals(p.get("oAuthProvider")) ? "googleplus" : "facebook";
		String key = provider + ":" + id;
		// An account already made for this provider and id is returned as it is, and the name,
		// e-mail and avatar sent now are ignored.
		for (User u : users.values()) if (key.equals(u.oauthKey)) return ownUser(u);
		User u = newUser();
		u.oauthKey = key;
		u.provider = provider;
		String name = text(p, "oAuthUserName").trim(), email = text(p, "oAuthUserEmail").trim();
		// A taken name gets the new id appended. For example, "Sam" for new user 9 becomes "Sam
		// 9", and later users in the loop are compared against the new name.
		for (User o : users.values()) if (o != u && o.name.equalsIgnoreCase(name)) name = name + " " + u.id;
		u.name = name;
		boolean emailFree = true;
		// A taken e-mail is left out, so the account keeps "" and e-mails stay unique.
		for (User o : users.values()) if (o != u && o.email.equalsIgnoreCase(email)) emailFree = false;
		if (emailFree) u.email = email;
		u.avatar = text(p, "oAuthUserAvatarUrl");
		// A random password is the account's only credential, because auth has no deviceId to
		// match.
		u.password = newPassword();
		return ownUser(u);
	}

	/** "Mails" a new password to the account with that e-mail (printed when verbose). */
	private JsonElement resetPassword(Map<String, String> p) {
		// The caller must pass auth. The account that gets the new password is the one found by
		// "userEmail", trimmed and matched without regard to case; when there is none, the answer
		// is 516.
		auth(p);
		String email = text(p, "userEmail").trim();
		for (User u : users.values()) {
			if (!email.isEmpty() && u.email.equalsIgnoreCase(email)) {
				u.password = newPassword();
				u.timestamp = stamp();
				if (verbose) System.out.println("mail to " + u.email + ": your new password is " + u.password);
				return new JsonObject();
			}
		}
		throw new Fail(516);
	}

	private static String newPassword() {
		// The first 12 hex digits of a random UUID, with the dashes removed.
		return UUID.randomUUID().toString().replace("-", "").substring(0, 12);
	}

	/**
	 * Fields any user may see; there is no e-mail, password or provider. User_commentsAmount
	 * counts the live comments written on this profile.
	 */
	private JsonObject publicUser(User u) {
		JsonObject j = new JsonObject();
		j.addProperty("User_id", u.id);
		j.addProperty("User_name", u.name);
		j.addProperty("User_description", u.description);
		j.addProperty("User_avatarUrl", url(u.avatar));
		j.addProperty("User_timestamp", u.timestamp);
		j.addProperty("User_commentsAmount", commentsOn("user", u.id).size());
		return j;
	}

	/**
	 * Adds the credentials. userFor hands these out only when the user is the viewer.
	 */
	private JsonObject ownUser(User u) {
		JsonObject j = publicUser(u);
		j.addProperty("User_email", u.email);
		j.addProperty("User_password", u.password);
		j.addProperty("User_oauthProvider", u.provider);
		return j;
	}

	/**
	 * This compares references, which works because viewer and u both come from the users map.
	 */
	private JsonObject userFor(User u, User viewer) {
		return u == viewer ? ownUser(u) : publicUser(u);
	}

	// ---- tags and objects

	private JsonElement init(Map<String, String> p) {
		// Tags come in insertion order, each with its live object count. The config values are the
		// constants above, plus the current imageLevel.
		auth(p);
		JsonArray list = new JsonArray();
		for (Tag t : tags.values()) list.add(tag(t));
		JsonObject config = new JsonObject();
		config.addProperty("intMaxImageSize", MAX_IMAGE_SIZE);
		config.addProperty("maxCommentBodyLength", MAX_COMMENT);
		config.addProperty("maxObjectBodyLength", MAX_OBJECT_BODY);
		config.addProperty("maxObjectTitleLength", MAX_OBJECT_TITLE);
		config.addProperty("maxUserDescriptionLength", MAX_USER_DESCRIPTION);
		config.addProperty("maxUserNameLength", MAX_USER_NAME);
		config.addProperty("minCommentBodyLength", MIN_COMMENT);
		config.addProperty("minObjectBodyLength", MIN_OBJECT_BODY);
		config.addProperty("minObjectTitleLength", MIN_OBJECT_TITLE);
		config.addProperty("minUserNameLength", MIN_USER_NAME);
		config.addProperty("objectsPostedByApiActiveByDefault", 1);
		config.addProperty("objectBodyLevel", BODY_LEVEL);
		config.addProperty("objectImageLevel", imageLevel);
		config.addProperty("objectTitleLevel", TITLE_LEVEL);
		config.addProperty("readObjectImagesFrom", "filesystem");
		JsonObject r = new JsonObject();
		r.add("tags", list);
		r.add("config", config);
		return r;
	}

	private JsonObject tag(Tag t) {
		int count = 0;
		// Counts the live objects that carry the tag, with a scan of all objects on each call.
		for (Obj o : objects.values()) if (o.deleted == 0 && o.tags.contains(t.id)) count++;
		JsonObject j = new JsonObject();
		j.addProperty("Tag_id", t.id);
		j.addProperty("Tag_name", t.name);
		j.addProperty("Tag_longName", t.longName);
		j.addProperty("Tag_body", t.body);
		j.addProperty("Tag_objectsAmount", count);
		j.addProperty("Tag_avatarUrl", url(t.avatar));
		return j;
	}

	/** Objects in the tag ("" or -1: every tag), the deleted ones too when asked. */
	private List<Obj> inTag(String tagId, boolean withDeleted) {
		List<Obj> list = new ArrayList<>();
		// A null or empty tagId, or "-1", means every tag; a non-numeric value gives 400.
		int tag = tagId == null || tagId.isEmpty() ? -1 : (int) parse(tagId);
		for (Obj o : objects.values())
			if ((withDeleted || o.deleted == 0) && (tag == -1 || o.tags.contains(tag))) list.add(o);
		return list;
	}

	/** sort "likes" or "comments": most first; anything else (date, ""): newest first. */
	private void sortObjects(List<Obj> list, String sort) {
		// The trailing reversed() turns the whole chain around, so later created comes first and
		// ties go to the higher id. Two objects created at 500 with ids 3 and 4 are listed 4, 3.
		Comparator<Obj> newest = Comparator.comparingInt((Obj o) -> o.created).thenComparingLong(o -> o.id).reversed();
		// The count comes through likers, which also stores an empty like set for each object it
		// looks at.
		if ("likes".equals(sort)) list.sort(Comparator.comparingInt((Obj o) -> likers("object", o.id).size()).reversed().thenComparing(newest));
		else if ("comments".equals(sort)) list.sort(Comparator.comparingInt((Obj o) -> commentsOn("object", o.id).size()).reversed().thenComparing(newest));
		else list.sort(newest);
	}

	private JsonArray pairs(List<Obj> list, User viewer) {
		JsonArray a = new JsonArray();
		for (Obj o : list) a.add(pair(o, viewer));
		return a;
	}

	/**
	 * totalResults is the size of the whole list before paging.
	 */
	private JsonObject objectPage(List<Obj> list, Map<String, String> p, User viewer) {
		JsonObject r = new JsonObject();
		r.add("objects", pairs(page(list, p), viewer));
		r.addProperty("totalResults", list.size());
		return r;
	}

	/** api/get/objects: newest first, or sorted by date/likes/comments within the last "days" days. */
	private JsonElement objectList(Map<String, String> p) {
		User viewer = auth(p);
		List<Obj> list = inTag(p.get("tagId"), false);
		long days = number(p, "days", 0);
		// Keeps the objects created within the last days * 86400 seconds. At now=100000 with
		// days=1, objects created before 13600 are removed; days 0 or absent keeps everything.
		if (days > 0) list.removeIf(o -> o.created < now() - days * 86400L);
		sortObjects(list, p.get("sort"));
		return objectPage(list, p, viewer);
	}

	/** api/get/update: objects created or changed, and objects deleted, after "timestamp". */
	private JsonElement updates(Map<String, String> p) {
		// The deleted objects are included in the list, so they can be reported. Likes and
		// comments also raise modified, so objects whose counts changed come back in "objects".
		User viewer = auth(p);
		long since = number(p, "timestamp", 0);
		List<Obj> changed = new ArrayList<>(), deleted = new ArrayList<>();
		for (Obj o : inTag(p.get("tagId"), true)) {
			if (o.deleted == 0 && o.modified > since) changed.add(o);
			// A deleted object never lands in changed, because that needs deleted == 0.
			if (o.deleted > since) deleted.add(o);
		}
		// Oldest first: the app puts each one at the top of the list in turn.
		changed.sort(Comparator.comparingInt((Obj o) -> o.created).thenComparingLong(o -> o.id));
		JsonArray gone = new JsonArray();
		// Both lists are paged with the same offset and results.
		for (Obj o : page(deleted, p)) {
			JsonObject d = new JsonObject();
			d.addProperty("objectId", o.id);
			gone.add(d);
		}
		JsonObject r = new JsonObject();
		r.addProperty("objectsFullUpdate", false);
		r.add("objects", pairs(page(changed, p), viewer));
		r.add("deletedObjects", gone);
		// The totals are counted before paging.
		r.addProperty("totalNewObjects", changed.size());
		r.addProperty("totalDeletedObjects", deleted.size());
		// The plain clock. It can be lower than the envelope's timestamp when stamps have run
		// ahead of it.
		r.addProperty("timestampFromServer", now());
		return r;
	}

	/** api/get/numberOfNewObjects: objects created after "timestamp" in the listed tags ("": all). */
	private JsonElement newObjectCount(Map<String, String> p) {
		auth(p);
		long since = number(p, "timestamp", 0);
		Set<Integer> wanted = new HashSet<>();
		// The comma-separated tag ids: blank parts are skipped, none at all means every tag, and a
		// non-numeric part gives 400. An object counts when any of its tags is listed.
		for (String s : text(p, "tags").split(",")) if (!s.trim().isEmpty()) wanted.add((int) parse(s.trim()));
		int count = 0;
		for (Obj o : objects.values()) {
			boolean inTags = wanted.isEmpty();
			for (int t : o.tags) inTags |= wanted.contains(t);
			if (o.deleted == 0 && o.created > since && inTags) count++;
		}
		return new JsonPrimitive(count);
	}

	private JsonElement postObject(Map<String, String> p, Map<String, Upload> up) {
		User u = auth(p);
		String title = text(p, "objectTitle"), body = text(p, "objectBody");
		// The title may be empty but not longer than 100 (531). The body needs 1 to 1000
		// characters (532 or 533).
		checkLength(title, TITLE_LEVEL, MIN_OBJECT_TITLE, MAX_OBJECT_TITLE, 530, 531);
		checkLength(body, BODY_LEVEL, MIN_OBJECT_BODY, MAX_OBJECT_BODY, 532, 533);
		// Must leave at least one known tag, or the answer is 400.
		List<Integer> tagIds = tagList(text(p, "tags"));
		// This check and the ones above come before store and before an id is taken. A refused
		// post therefore keeps no file and uses no object id.
		if ("mandatory".equals(imageLevel) && !up.containsKey("image")) throw new Fail(400);
		Obj o = new Obj();
		if (up.containsKey("image")) {
			int[] size = new int[2];
			o.photo = store(up.get("image"), size);
			o.width = size[0];
			o.height = size[1];
		}
		o.id = nextObjectId++;
		o.userId = u.id;
		o.title = title;
		o.body = body;
		o.tags = tagIds;
		// A new object has the same created and modified stamp.
		o.created = o.modified = stamp();
		objects.put(o.id, o);
		// The author is the viewer, so the "user" part carries the author's own fields.
		return pair(o, u);
	}

	private JsonElement updateObject(Map<String, String> p) {
		User u = auth(p);
		Obj o = ownObject(p, u);
		// Only the fields sent are changed. The picture can't be changed here.
		String title = p.get("objectTitle"), body = p.get("objectBody");
		if (title != null) checkLength(title, TITLE_LEVEL, MIN_OBJECT_TITLE, MAX_OBJECT_TITLE, 530, 531);
		if (body != null) checkLength(body, BODY_LEVEL, MIN_OBJECT_BODY, MAX_OBJECT_BODY, 532, 533);
		// A "tags" value that is sent but leaves no known tag gives 400; when it is absent, the
		// old list stays.
		List<Integer> tagIds = p.containsKey("tags") ? tagList(p.get("tags")) : o.tags;
		if (title != null) o.title = title;
		if (body != null) o.body = body;
		o.tags = tagIds;
		o.modified = stamp();
		return pair(o, u);
	}

	private JsonElement deleteObject(Map<String, String> p) {
		User u = auth(p);
		// A soft delete. The object stays in the map with its deletion stamp, so get/update can
		// report it, and liveObject refuses it from then on: a second delete gives 400.
		ownObject(p, u).deleted = stamp();
		return new JsonObject();
	}

	/**
	 * A missing or deleted object gives 400; an object owned by someone else gives 401.
	 */
	private Obj ownObject(Map<String, String> p, User u) {
		Obj o = liveObject(number(p, "objectId", -1));
		if (o.userId != u.id) throw new Fail(401);
		return o;
	}

	private Obj liveObject(long id) {
		Obj o = objects.get(id);
		if (o == null || o.deleted != 0) throw new Fail(400);
		return o;
	}

	private List<Integer> tagList(String csv) {
		List<Integer> ids = new ArrayList<>();
		// Blank parts are skipped, unknown tag ids and repeats are dropped, and a non-number gives
		// 400. With only tag 3 defined, "3,99,3" gives [3].
		for (String s : csv.split(",")) {
			if (s.trim().isEmpty()) continue;
			int id = (int) parse(s.trim());
			if (tags.containsKey(id) && !ids.contains(id)) ids.add(id);
		}
		if (ids.isEmpty()) throw new Fail(400);
		return ids;
	}

	/**
	 * Too long always fails. Too short fails only when the level is "mandatory" or the text is
	 * non-empty. An empty optional title passes; an empty mandatory body fails with tooShort.
	 */
	private static void checkLength(String s, String level, int min, int max, int tooShort, int tooLong) {
		if (s.length() > max) throw new Fail(tooLong);
		if (s.length() < min && ("mandatory".equals(level) || !s.isEmpty())) throw new Fail(tooShort);
	}

	private JsonObject pair(Obj o, User viewer) {
		// liked is false when there is no viewer. The same value is written both inside "object"
		// and beside it.
		boolean liked = viewer != null && likers("object", o.id).contains(viewer.id);
		JsonObject j = new JsonObject();
		j.addProperty("Object_id", o.id);
		j.addProperty("Object_title", o.title);
		j.addProperty("Object_body", o.body);
		j.addProperty("Object_createdTimestamp", o.created);
		j.addProperty("Object_likesAmount", likers("object", o.id).size());
		j.addProperty("Object_commentsAmount", commentsOn("object", o.id).size());
		j.addProperty("userLikesThis", liked);
		j.addProperty("Object_user_userId", o.userId);
		j.addProperty("Object_photoUrl", url(o.photo));
		// All three picture URLs point at the one stored file.
		j.addProperty("Object_photoThumbUrl", url(o.photo));
		j.addProperty("Object_photoMaxUrl", url(o.photo));
		j.addProperty("Object_photoWidth", o.width);
		j.addProperty("Object_photoHeight", o.height);
		j.addProperty("Object_linkUrl", o.linkUrl);
		JsonArray t = new JsonArray();
		// Each tag is written in full, with its live object count.
		for (int id : o.tags) t.add(tag(tags.get(id)));
		j.add("tags", t);
		JsonObject pair = new JsonObject();
		pair.add("object", j);
		pair.add("user", userFor(users.get(o.userId), viewer));
		pair.addProperty("userLikesThis", liked);
		return pair;
	}

	// ---- likes, comments, tickets

	private Set<Integer> likers(String type, long id) {
		// Creates and stores an empty set the first time a key is read. like and seedLikes rely on
		// this when they change the returned set in place.
		return likes.computeIfAbsent(type + ":" + id, k -> new HashSet<>());
	}

	/**
	 * The live comments on one target, in insertion order.
	 */
	private List<Comment> commentsOn(String targetType, long targetId) {
		List<Comment> list = new ArrayList<>();
		for (Comment c : comments.values())
			if (!c.deleted && c.targetType.equals(targetType) && c.targetId == targetId) list.add(c);
		return list;
	}

	private static String likeType(Comment c) {
		// Comment likes are keyed "userComment:id" or "objectComment:id", so they never clash with
		// object likes of the same number. Comment 5 on a profile is keyed "userComment:5".
		return "user".equals(c.targetType) ? "userComment" : "objectComment";
	}

	/** The like toggle: adds the user's like if absent, else removes it. */
	private JsonElement like(Map<String, String> p) {
		User u = auth(p);
		String type = text(p, "targetType");
		long id = number(p, "targetId", -1);
		int commentCount = 0;
		// An object must be live, and its modified is raised so get/update reports the new count.
		// Any other type must name a live comment of the matching kind, or the answer is 400.
		if ("object".equals(type)) {
			Obj o = liveObject(id);
			commentCount = commentsOn("object", id).size();
			o.modified = stamp();
		} else {
			Comment c = comments.get((int) id);
			if (c == null || c.deleted || !likeType(c).equals(type)) throw new Fail(400);
		}
		Set<Integer> who = likers(type, id);
		// remove is true when the like existed. With likers {2} and user 2, the set becomes {},
		// likesAmount 0 and userLikesThis false; a second call adds it back.
		if (!who.remove(u.id)) who.add(u.id);
		JsonObject r = new JsonObject();
		r.addProperty("likesAmount", who.size());
		// Both hold the object's live comment count, and 0 for a comment like.
		r.addProperty("commentsAmount", commentCount);
		r.addProperty("totalResults", commentCount);
		r.addProperty("userLikesThis", who.contains(u.id));
		return r;
	}

	/** Counts and one page of comments on an object ("object") or a profile ("user"). */
	private JsonObject social(String targetType, long targetId, User viewer, Map<String, String> p) {
		List<Comment> list = commentsOn(targetType, targetId);
		String sort = text(p, "sort");
		Comparator<Comment> newest = Comparator.comparingInt((Comment c) -> c.ts).thenComparingInt(c -> c.id).reversed();
		// "adate" lists oldest first, "likes" lists the most liked first with newest breaking
		// ties, and anything else lists newest first. The page then uses offset and results.
		if ("adate".equals(sort)) list.sort(newest.reversed());
		else if ("likes".equals(sort)) list.sort(Comparator.comparingInt((Comment c) -> likers(likeType(c), c.id).size()).reversed().thenComparing(newest));
		else list.sort(newest);
		JsonArray page = new JsonArray();
		for (Comment c : page(list, p)) {
			boolean liked = viewer != null && likers(likeType(c), c.id).contains(viewer.id);
			JsonObject j = new JsonObject();
			j.addProperty("Comment_id", c.id);
			j.addProperty("Comment_body", c.body);
			j.addProperty("Comment_targetId", c.targetId);
			j.addProperty("Comment_authorId", c.authorId);
			j.addProperty("Comment_likesAmount", likers(likeType(c), c.id).size());
			j.addProperty("Comment_timestamp", c.ts);
			j.addProperty("userLikesThis", liked);
			j.addProperty("objectType", likeType(c));
			JsonObject w = new JsonObject();
			w.add("comment", j);
			w.add("user", userFor(users.get(c.authorId), viewer));
			w.addProperty("userLikesThis", liked);
			page.add(w);
		}
		// Profiles take no likes here, so a "user" target always reports likesAmount 0 and liked
		// false.
		boolean liked = viewer != null && "object".equals(targetType) && likers("object", targetId).contains(viewer.id);
		JsonObject r = new JsonObject();
		r.addProperty("likesAmount", "object".equals(targetType) ? likers("object", targetId).size() : 0);
		r.addProperty("commentsAmount", list.size());
		r.addProperty("totalResults", list.size());
		r.addProperty("userLikesThis", liked);
		r.add("comments", page);
		return r;
	}

	private JsonElement socialOfObject(Map<String, String> p) {
		User u = auth(p);
		// A missing or deleted object gives 400.
		return social("object", liveObject(number(p, "objectId", -1)).id, u, p);
	}

	private JsonElement postComment(Map<String, String> p) {
		User u = auth(p);
		String type = text(p, "targetType");
		long id = number(p, "targetId", -1);
		String body = text(p, "body");
		// The length is counted in UTF-16 chars and must be 2 to 500 (520 or 521).
		if (body.length() < MIN_COMMENT) throw new Fail(520);
		if (body.length() > MAX_COMMENT) throw new Fail(521);
		Comment c = new Comment();
		c.ts = stamp();
		// Raises the target's modified or timestamp to the comment's stamp, so update checks see
		// the change. Only a live object or an existing user is accepted.
		if ("object".equals(type)) liveObject(id).modified = c.ts;
		else if ("user".equals(type) && users.containsKey((int) id)) users.get((int) id).timestamp = c.ts;
		else throw new Fail(400);
		// The id is taken only after the target has been accepted.
		c.id = nextCommentId++;
		c.targetType = type;
		c.targetId = id;
		c.authorId = u.id;
		c.body = body;
		comments.put(c.id, c);
		// The answer is the target's first page, and it already holds the new comment.
		return social(type, id, u, p);
	}

	private Comment liveComment(Map<String, String> p) {
		// A missing id, an unknown id or a deleted comment gives 400.
		Comment c = comments.get((int) number(p, "commentId", -1));
		if (c == null || c.deleted) throw new Fail(400);
		return c;
	}

	private JsonElement updateComment(Map<String, String> p) {
		User u = auth(p);
		Comment c = liveComment(p);
		// Only the author may edit; anyone else gets 401. Editing changes neither the comment's
		// stamp nor its target's.
		if (c.authorId != u.id) throw new Fail(401);
		String body = text(p, "commentBody");
		if (body.length() < MIN_COMMENT) throw new Fail(520);
		if (body.length() > MAX_COMMENT) throw new Fail(521);
		c.body = body;
		return new JsonObject();
	}

	/** The author may delete a comment, and so may the owner of the profile it was written on. */
	private JsonElement deleteComment(Map<String, String> p) {
		User u = auth(p);
		Comment c = liveComment(p);
		// Anyone else gets 401.
		if (c.authorId != u.id && !("user".equals(c.targetType) && c.targetId == u.id)) throw new Fail(401);
		c.deleted = true;
		int ts = stamp();
		// Raises the target's stamp so that update checks notice. A soft-deleted object target is
		// still in the map, so this works for it too.
		if ("object".equals(c.targetType)) objects.get(c.targetId).modified = ts;
		else users.get((int) c.targetId).timestamp = ts;
		return new JsonObject();
	}

	private JsonElement ticket(Map<String, String> p) {
		User u = auth(p);
		// Saved as "userId targetType targetId: body"; targetId is -1 when absent.
		tickets.add(u.id + " " + text(p, "targetType") + " " + number(p, "targetId", -1) + ": " + text(p, "body"));
		JsonObject r = new JsonObject();
		r.addProperty("ticketId", tickets.size());
		return r;
	}

	/** api/get/user: the parts asked for with getUser, getComments and getObjects ("true"). */
	private JsonElement userPage(Map<String, String> p) {
		User viewer = auth(p);
		// A missing or unknown requestedUserId gives 400. Each part is added only when its flag is
		// exactly "true".
		User u = users.get((int) number(p, "requestedUserId", -1));
		if (u == null) throw new Fail(400);
		JsonObject r = new JsonObject();
		if ("true".equals(p.get("getUser"))) r.add("user", userFor(u, viewer));
		// The comment page and the object page share "offset", "results" and "sort". Comments know
		// "adate" and "likes"; objects know "likes" and "comments".
		if ("true".equals(p.get("getComments"))) r.add("comments", social("user", u.id, viewer, p));
		if ("true".equals(p.get("getObjects"))) {
			List<Obj> list = new ArrayList<>();
			for (Obj o : objects.values()) if (o.deleted == 0 && o.userId == u.id) list.add(o);
			sortObjects(list, p.get("sort"));
			r.add("objects", objectPage(list, p, viewer));
		}
		return r;
	}

	// ---- helpers

	private static <T> List<T> page(List<T> list, Map<String, String> p) {
		// A negative offset counts as 0, and results defaults to 25. 30 items with offset 25 give
		// items 25 to 29; results ≤ 0 or an offset past the end give an empty list. The result is
		// a subList view of the list.
		int offset = (int) Math.max(0, number(p, "offset", 0)), results = (int) number(p, "results", 25);
		if (results <= 0 || offset >= list.size()) return new ArrayList<>();
		return list.subList(offset, Math.min(list.size(), offset + results));
	}

	private static String text(Map<String, String> p, String key) {
		// Absent gives "".
		String v = p.get(key);
		return v == null ? "" : v;
	}

	private static long number(Map<String, String> p, String key, long absent) {
		String v = p.get(key);
		// Absent or blank gives the default. Any other value must parse as a long, or the answer
		// is 400.
		return v == null || v.trim().isEmpty() ? absent : parse(v.trim());
	}

	private static long parse(String s) {
		try {
			return Long.parseLong(s);
		} catch (NumberFormatException e) {
			throw new Fail(400);
		}
	}

	/** Stored files are relative ("files/..."), served by this server; others are kept as given. */
	private String url(String file) {
		// "" stays "" (no picture), and values holding "://", such as an OAuth avatar, are kept.
		// Stored paths get the prefix: "files/upload-1.png" becomes baseUrl +
		// "files/upload-1.png".
		return file.isEmpty() || file.contains("://") ? file : baseUrl + file;
	}

	/** Keeps an uploaded picture (png, jpg/jpeg or gif, at most MAX_IMAGE_SIZE); size gets its width and height. */
	private String store(Upload up, int[] size) {
		String type = up.contentType == null ? "" : up.contentType.toLowerCase();
		// Only the end of the content type counts: "image/png" gives png, "image/jpg" or
		// "image/jpeg" gives jpg, "image/gif" gives gif, and anything else (or none) gives 552.
		String ext = type.endsWith("/png") ? "png" : type.endsWith("/jpg") || type.endsWith("/jpeg") ? "jpg"
				: type.endsWith("/gif") ? "gif" : null;
		if (ext == null) throw new Fail(552);
		// More than 2097152 bytes gives 551. The decode check comes after the cheaper type and
		// size checks.
		if (up.data.length > MAX_IMAGE_SIZE) throw new Fail(551);
		readSize(up.data, size);
		// The counter is raised only after every check has passed.
		String name = "upload-" + (++uploads) + "." + ext;
		// Stored under the bare name, with "jpg" turned into the content type "image/jpeg".
		files.put(name, new Upload(name, "image/" + ("jpg".equals(ext) ? "jpeg" : ext), up.data));
		return "files/" + name;
	}

	private static void readSize(byte[] data, int[] size) {
		BufferedImage image;
		try {
			// ImageIO returns null when no reader knows the format. That case and a read error
			// both end in 553.
			image = ImageIO.read(new MemoryCacheImageInputStream(new ByteArrayInputStream(data)));
		} catch (IOException e) {
			image = null;
		}
		if (image == null) throw new Fail(553);
		size[0] = image.getWidth();
		size[1] = image.getHeight();
	}

	// ---- seed: /seed/seed.json and its pictures, from the classpath

	private static byte[] resource(String name) {
		// Reads "/seed/" + name from the classpath; a missing resource or a read error becomes
		// IllegalStateException.
		try (InputStream in = ReplacementBackend.class.getResourceAsStream("/seed/" + name)) {
			if (in == null) throw new IllegalStateException("missing resource /seed/" + name);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			// read gives -1 at the end of the stream, which ends the loop.
			for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * An absent or empty key gives "". Otherwise the picture is kept under its own name with
	 * content type "image/png", whatever its extension.
	 */
	private String seedFile(JsonObject j, String key) {
		if (!j.has(key) || j.get(key).getAsString().isEmpty()) return "";
		String name = j.get(key).getAsString();
		files.put(name, new Upload(name, "image/png", resource(name)));
		return "files/" + name;
	}

	private static String str(JsonObject j, String key) {
		return j.has(key) ? j.get(key).getAsString() : "";
	}

	private void seedLikes(JsonObject j, String type, long id) {
		// The user ids are taken as given, without checking them against users.
		if (j.has("likedBy")) for (JsonElement e : j.getAsJsonArray("likedBy")) likers(type, id).add(e.getAsInt());
	}

	private void loadSeed() {
		JsonObject seed = new JsonParser().parse(new InputStreamReader(
				new ByteArrayInputStream(resource("seed.json")), StandardCharsets.UTF_8)).getAsJsonObject();
		// Every seeded time is relative to start. Users get start - 1, and an object or comment
		// with "hoursAgo": 2 gets start - 7200.
		int start = now();
		// Users come first, then tags, objects and comments. nextUserId, nextObjectId and
		// nextCommentId end one above the highest seeded id.
		for (JsonElement e : seed.getAsJsonArray("users")) {
			JsonObject j = e.getAsJsonObject();
			User u = new User();
			u.id = j.get("id").getAsInt();
			u.name = str(j, "name");
			u.email = str(j, "email");
			u.password = str(j, "password");
			u.description = str(j, "description");
			u.avatar = seedFile(j, "avatar");
			u.timestamp = start - 1;
			users.put(u.id, u);
			nextUserId = Math.max(nextUserId, u.id + 1);
		}
		for (JsonElement e : seed.getAsJsonArray("tags")) {
			JsonObject j = e.getAsJsonObject();
			Tag t = new Tag();
			t.id = j.get("id").getAsInt();
			t.name = str(j, "name");
			t.longName = str(j, "longName");
			t.body = str(j, "body");
			t.avatar = seedFile(j, "avatar");
			tags.put(t.id, t);
		}
		for (JsonElement e : seed.getAsJsonArray("objects")) {
			JsonObject j = e.getAsJsonObject();
			Obj o = new Obj();
			o.id = j.get("id").getAsLong();
			o.userId = j.get("user").getAsInt();
			o.title = str(j, "title");
			o.body = str(j, "body");
			o.linkUrl = str(j, "linkUrl");
			o.photo = seedFile(j, "picture");
			if (!o.photo.isEmpty()) {
				int[] size = new int[2];
				// Reads the size from the bytes seedFile just stored under the "picture" name.
				readSize(files.get(j.get("picture").getAsString()).data, size);
				o.width = size[0];
				o.height = size[1];
			}
			// The tag ids are taken as given, without tagList's checks.
			for (JsonElement t : j.getAsJsonArray("tags")) o.tags.add(t.getAsInt());
			o.created = o.modified = start - j.get("hoursAgo").getAsInt() * 3600;
			seedLikes(j, "object", o.id);
			objects.put(o.id, o);
			nextObjectId = Math.max(nextObjectId, o.id + 1);
		}
		for (JsonElement e : seed.getAsJsonArray("comments")) {
			JsonObject j = e.getAsJsonObject();
			Comment c = new Comment();
			c.id = j.get("id").getAsInt();
			c.targetType = str(j, "targetType");
			c.targetId = j.get("targetId").getAsLong();
			c.authorId = j.get("author").getAsInt();
			c.body = str(j, "body");
			c.ts = start - j.get("hoursAgo").getAsInt() * 3600;
			seedLikes(j, likeType(c), c.id);
			comments.put(c.id, c);
			nextCommentId = Math.max(nextCommentId, c.id + 1);
		}
		// Records the seeded users' stamp as the latest one, so issue never reports a T below it.
		lastStamp = start - 1;
	}
}

/*
 * Holds one content item (API id, title, body, counts, like state, tags, link, and three photo
 * addresses with a size) and maps it to the objects table through ORMLite annotations. It is also
 * Serializable, so instances can be written with Java serialization. Two ids coexist: idDb is the
 * database key generated on insert, while Object_id is the API id that getIdApi, setId and
 * getObjectToSetTicketId read or write. objectType and lastSocialCheckTimestamp carry no
 * annotation, so they live only in memory and in serialized copies. The class has no logic beyond
 * field access, so keeping counts and flags consistent is left to callers.
 */
package com.melsano.android.mastersystem.model;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;

@DatabaseTable(tableName = ObjectModel.OBJECT_TABLE_NAME)
public class ObjectModel implements ICommentable, IObjectModel, ITicketable, Serializable{
	/**
	 * A fixed value keeps serialized instances readable after compatible class changes. Changing
	 * it makes earlier serialized copies fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 3246074838581853791L;

	public static final String OBJECT_TABLE_NAME = "objects";
	public static final String ID_FROM_API_COLUMN_NAME = "object_id_api";
	public static final String ID_COLUMN_NAME = "object_id";
	public static final String FAVORITES_COLUMN_NAME = "favorite";
	
	/**
	 * These are the values stored in the favorite int column. setIsFavorite does not check its
	 * argument, so any other int is stored and read back as given.
	 */
	public static final int IS_FAVORITE = 1;
	public static final int IS_NOT_FAVORITE = 0;
	
	/**
	 * Database key: with generatedId, ORMLite fills it when a row is created, so it stays 0 on
	 * instances built from API data until they are inserted.
	 */
	@DatabaseField(columnName = ID_COLUMN_NAME, generatedId = true, uniqueCombo = true, index = true)
	private long idDb = 0L;
	
	/**
	 * Indexed so lookups by API id can use the index. Defaults to -1 until setId or the
	 * four-argument constructor sets it.
	 */
	@DatabaseField(columnName = ID_FROM_API_COLUMN_NAME, index = true)
	private long Object_id = -1L;
	
	@DatabaseField
	private int Object_likesAmount = 0;
	
	@DatabaseField
	private int Object_commentsAmount = 0;
	
	/**
	 * Per-user like state kept beside the shared like count; setting one never adjusts the other.
	 */
	@DatabaseField
	private boolean userLikesThis = false;
	
	@DatabaseField
	private String Object_title = "";
	
	@DatabaseField
	private String Object_body = "";

	/**
	 * Stored as an int, unlike the long lastSocialCheckTimestamp, so its range is limited to
	 * Integer.MAX_VALUE.
	 */
	@DatabaseField
	private int Object_createdTimestamp = 0;
	
	/**
	 * The whole tag list is stored in one column as Java-serialized bytes, so TagModel must be
	 * Serializable and SQL cannot query by tag. It is null until setAlTags is called, so getAlTags
	 * can return null.
	 */
	@DatabaseField(dataType = DataType.SERIALIZABLE)
	private ArrayList<TagModel> tags;
	
	@DatabaseField
	private String Object_linkUrl = "";
	
	/**
	 * Three alternative photo addresses are kept together. The width and height below travel with
	 * them and stay 0 when not supplied.
	 */
	@DatabaseField
	private String Object_photoUrl = "";
	
	@DatabaseField
	private String Object_photoThumbUrl = "";
	
	@DatabaseField
	private String Object_photoMaxUrl = "";
	
	@DatabaseField
	private int Object_photoWidth = 0;
	
	@DatabaseField
	private int Object_photoHeight = 0;
	
	@DatabaseField(columnName = FAVORITES_COLUMN_NAME)
	private int isFavorite = IS_NOT_FAVORITE;
	
	/**
	 * Held as an int even though getUserId returns long, and setUserId also takes an int, so ids
	 * beyond the int range cannot be stored.
	 */
	@DatabaseField
	private int Object_user_userId = 0;
	
	/**
	 * ORMLite uses this no-argument constructor to create instances when reading rows. Fields keep
	 * their declared defaults until the columns are filled in.
	 */
	public ObjectModel (){}
	
	@Override
	public String getObjectType() {
		return objectType;
	}

	// The object type is fixed; the setter ignores its argument.
	@Override
	public void setObjectType(String objectType) {
	}

	/**
	 * Not annotated, so not stored in the table. Every instance, including ones loaded from the
	 * database, reports "object".
	 */
	private String objectType = "object";

	/**
	 * Sets only the API id and the three photo addresses. idDb stays 0, so a later create assigns
	 * the database key, while counts, texts, tags and flags keep their defaults.
	 */
	public ObjectModel(long id, String photoUrl, String photoThumbUrl, String photoMaxUrl) {
		this.Object_id = id;
		this.Object_photoUrl = photoUrl;
		this.Object_photoThumbUrl = photoThumbUrl;
		this.Object_photoMaxUrl = photoMaxUrl;
	}
	
	/**
	 * Not a database column, so the value is lost when an instance is reloaded from the table,
	 * though it survives Java serialization. It starts at 0.
	 */
	private long lastSocialCheckTimestamp = 0L;
	
	@Override
	public long getIdApi() {
		return Object_id;
	}
	/**
	 * Writes the API id, not the database key; idDb is changed only through setIdDb.
	 */
	@Override
	public void setId(long id) {
		this.Object_id = id;
	}

	@Override
	public String getPhotoUrl() {
		return Object_photoUrl;
	}

	@Override
	public void setPhotoUrl(String photoUrl) {
		this.Object_photoUrl = photoUrl;
	}

	@Override
	public String getPhotoThumbUrl() {
		return Object_photoThumbUrl;
	}

	@Override
	public void setPhotoThumbUrl(String photoThumbUrl) {
		this.Object_photoThumbUrl = photoThumbUrl;
	}
	
	@Override
	public String getPhotoMaxUrl() {
		return Object_photoMaxUrl;
	}

	@Override
	public void setPhotoMaxUrl(String photoMaxUrl) {
		this.Object_photoMaxUrl = photoMaxUrl;
	}
	
	@Override
	public int getiWidth() {
		return Object_photoWidth;
	}

	@Override
	public void setiWidth(int photoWidth) {
		this.Object_photoWidth = photoWidth;
	}

	@Override
	public int getiHeight() {
		return Object_photoHeight;
	}

	@Override
	public void setiHeight(int photoHeight) {
		this.Object_photoHeight = photoHeight;
	}

	@Override
	public int getObjectLikesAmount() {
		return Object_likesAmount;
	}

	@Override
	public void setObjectLikesAmount(int likesAmount) {
		this.Object_likesAmount = likesAmount;
	}
	
	@Override
	public int getObjectCommentsAmount() {
		return Object_commentsAmount;
	}

	@Override
	public void setObjectCommentsAmount(int commentsAmount) {
		this.Object_commentsAmount = commentsAmount;
	}	

	@Override
	public boolean isUserLikesThisObject() {
		return this.userLikesThis;
	}

	@Override
	public void setUserLikesThisObject(boolean userLikesThis) {
		this.userLikesThis = userLikesThis;
	}

	/**
	 * Returns the same API id as getIdApi, so ticket handling keys objects by API id rather than
	 * by idDb.
	 */
	@Override
	public long getObjectToSetTicketId() {
		return Object_id;
	}

	@Override
	public long getLastSocialCheckTimestamp() {
		return lastSocialCheckTimestamp;
	}
	
	@Override
	public void setLastSocialCheckTimestamp(long lastSocialCheckTimestamp) {
		this.lastSocialCheckTimestamp = lastSocialCheckTimestamp;
	}

	@Override
	public int getIsFavorite() {
		return this.isFavorite;
	}

	@Override
	public void setIsFavorite(int isFavorite) {
		this.isFavorite = isFavorite;
	}

	public long getIdDb() {
		return idDb;
	}

	public void setIdDb(long idDb) {
		this.idDb = idDb;
	}

	public String getObjectBody() {
		return Object_body;
	}

	public void setObjectBody(String objectBody) {
		this.Object_body = objectBody;
	}
	
	/**
	 * Widens the stored int to long.
	 */
	@Override
	public long getUserId() {
		return Object_user_userId;
	}

	public void setUserId(int objectUserUserId) {
		this.Object_user_userId = objectUserUserId;
	}
	
	public String getObjectTitle() {
		return Object_title;
	}

	public void setObjectTitle(String Object_title) {
		this.Object_title = Object_title;
	}

	public int getObjectCreatedTimestamp() {
		return Object_createdTimestamp;
	}

	public void setObjectCreatedTimestamp(int Object_createdTimestamp) {
		this.Object_createdTimestamp = Object_createdTimestamp;
	}
	
	public ArrayList<TagModel> getAlTags() {
		return tags;
	}

	public void setAlTags(ArrayList<TagModel> tags) {
		this.tags = tags;
	}

	public String getObjectLinkUrl() {
		return Object_linkUrl;
	}

	public void setObjectLinkUrl(String Object_linkUrl) {
		this.Object_linkUrl = Object_linkUrl;
	}
	
}

/*
 * ORMLite entity for a tag, stored in the tags table. It holds a local id, the id from the API,
 * names, body text, an object count, an avatar URL and three paging fields. The column-name
 * constants let queries name columns without repeating the strings. It is Serializable so it can
 * travel inside TagResponseModel.
 */
package com.melsano.android.mastersystem.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = TagModel.TAG_TABLE_NAME)
public class TagModel implements Serializable {

	public static final String TAG_TABLE_NAME = "tags";
	public static final String TAG_COLUMN_NAME = "tag_name";
	public static final String ID_COLUMN_NAME = "tag_id";

	public static final String ID_API_COLUMN_NAME = "tag_id_api";

	private static final String LAST_POSITION_ID_COLUMN_NAME = "last_tag_position_id";

	/**
	 * generatedId means the database assigns this value when a row is inserted, and index speeds
	 * lookups by it.
	 */
	@DatabaseField(columnName = ID_COLUMN_NAME, generatedId = true, index = true, uniqueCombo = true)
	private long id = 0;

	/**
	 * The tag's id on the server, kept apart from the local id; 0 means it has not been set.
	 */
	@DatabaseField(columnName = ID_API_COLUMN_NAME)
	private int Tag_id = 0;

	@DatabaseField(columnName = TAG_COLUMN_NAME)
	private String Tag_name = "";

	@DatabaseField
	private String Tag_longName = "";

	@DatabaseField
	private String Tag_body = "";

	@DatabaseField
	private int Tag_objectsAmount = 0;

	@DatabaseField
	private String Tag_avatarUrl = "";

	/**
	 * lastTagPositionId, lastId and offset are stored and returned as they are, with no logic in
	 * this class.
	 */
	@DatabaseField(columnName = LAST_POSITION_ID_COLUMN_NAME)
	private int lastTagPositionId = 0;

	@DatabaseField
	private long lastId = 0;

	@DatabaseField
	private int offset = 0;

	public TagModel() {
	}

	/**
	 * creates new tag model
	 */
	public TagModel(int id, int api_id, String name, String longName,
			String body, int objAmount, String tagAvatarURL,
			String tagAvatarBitmapString) {
		// The int id widens into the long local id field.
		this.id = id;
		this.Tag_id = api_id;
		this.Tag_name = name;
		this.Tag_longName = longName;
		this.Tag_body = body;
		this.Tag_objectsAmount = objAmount;
		this.Tag_avatarUrl = tagAvatarURL;
	}

	/**
	 * Leaves Tag_id at 0 and Tag_longName empty; TagList builds its entries through this
	 * constructor.
	 */
	public TagModel(int lid, String name, String body, int objAmount,
			String tagAvatarURL, String tagAvatarBitmapString) {
		this.id = lid;
		this.Tag_name = name;
		this.Tag_body = body;
		this.Tag_objectsAmount = objAmount;

		this.Tag_avatarUrl = tagAvatarURL;
	}

	public long getTagId() {
		return id;
	}

	/**
	 * Takes an int although the field and getTagId are long, so ids above the int range can be
	 * read but not set through this method.
	 */
	public void setTagId(int id) {
		this.id = id;
	}

	public String getTagName() {
		return Tag_name;
	}

	public void setTagName(String Tag_name) {
		this.Tag_name = Tag_name;
	}

	public String getTagBody() {
		return Tag_body;
	}

	public void setTagBody(String Tag_body) {
		this.Tag_body = Tag_body;
	}

	public int getTagObjectsAmount() {
		return Tag_objectsAmount;
	}

	public void setTagObjectsAmount(int Tag_objectsAmount) {
		this.Tag_objectsAmount = Tag_objectsAmount;
	}

	public String getTagLongName() {
		return Tag_longName;
	}

	public void setTagLongName(String Tag_longName) {
		this.Tag_longName = Tag_longName;
	}

	public int getLastTagPositionId() {
		return lastTagPositionId;
	}

	public void setLastTagPositionId(int lastTagPositionId) {
		this.lastTagPositionId = lastTagPositionId;
	}

	/**
	 * @return the lastId
	 */
	public long getLastId() {
		return lastId;
	}

	/**
	 * @param lastId
	 *            the lastId to set
	 */
	public void setLastId(long lastId) {
		this.lastId = lastId;
	}

	/**
	 * Returns the server id Tag_id, whereas getTagId returns the local database id.
	 */
	public int getTagIdApi() {
		return Tag_id;
	}

	public void setTagIdApi(int id_api) {
		this.Tag_id = id_api;
	}

	public String getTagAvatarUrl() {
		return Tag_avatarUrl;
	}

	public void setTagAvatarUrl(String Tag_avatarUrl) {
		this.Tag_avatarUrl = Tag_avatarUrl;
	}

	/**
	 * @return the offset
	 */
	public int getOffset() {
		return offset;
	}

	/**
	 * @param offset
	 *            the offset to set
	 */
	public void setOffset(int offset) {
		this.offset = offset;
	}
}

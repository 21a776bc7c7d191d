/*
 * Holds configuration limits for text lengths and image size, three requirement levels, an int
 * setting for API-posted objects and an image source string. The constructor fills every value
 * except the image source, which only setReadImagesFrom sets. saveToPreferenceUtil copies every
 * value except intMaxImageSize into the private preferences file "sharedPrefsFile", one key per
 * value, so other code can read them without this object. The getters and setters only touch the
 * in-memory fields.
 */
package com.melsano.android.mastersystem.model;

import android.content.Context;
import android.content.SharedPreferences;

public class InitConfigModel {
	
	// fields
	
	public static final String LEVEL_DISABLED = "disabled";
	/**
	 * The three level fields start as LEVEL_OPTIONAL; nothing here checks that a value passed in
	 * equals one of these constants.
	 */
	public static final String LEVEL_OPTIONAL = "optional";
	public static final String LEVEL_MANDATORY = "mandatory";
	
	/**
	 * readObjectImagesFrom starts as an empty string, which matches neither constant, until
	 * setReadImagesFrom is called.
	 */
	public static final String IMAGES_SOURCE_DATABASE = "database";
	public static final String IMAGES_SOURCE_FILESYSTEM = "filesystem";
	
	// Max
	int intMaxImageSize = 0;
	/**
	 * These fields are package-private, so same-package code can change them without the setters;
	 * the constructor replaces the zero defaults.
	 */
	int maxCommentBodyLength = 0;
	int maxObjectBodyLength = 0;
	int maxObjectTitleLength = 0;
	int maxUserDescriptionLength = 0;
	int maxUserNameLength = 0;
	///Min
	int minCommentBodyLength = 0;
	int minObjectBodyLength = 0;
	int minObjectTitleLength = 0;	
	int objectsPostedByApiActiveByDefault = 0;	
	int minUserNameLength = 0;
	// Level 
	String objectBodyLevel = LEVEL_OPTIONAL;
	String objectImageLevel = LEVEL_OPTIONAL;
	String objectTitleLevel = LEVEL_OPTIONAL;	
	// image source from db/filesystem
	String readObjectImagesFrom = "";
	
	// constructor
	
	public InitConfigModel(int intMaxImageSize, int maxCommentBodyLength,
			int maxObjectBodyLength, int maxObjectTitleLength,
			int maxUserDescriptionLength, int maxUserNameLength,
			int minCommentBodyLength, int minObjectBodyLength,
			int minObjectTitleLength, int minUserNameLength,
			String objectBodyLevel, String objectImageLevel,
			String objectTitleLevel, int objectsPostedByApiActiveByDefault) {
		// Parameter order differs from field order: objectsPostedByApiActiveByDefault comes last,
		// after the three level strings. With ten int parameters in a row, a swapped argument
		// still compiles, so callers must follow this order exactly.
		this.intMaxImageSize = intMaxImageSize;
		this.maxCommentBodyLength = maxCommentBodyLength;
		this.maxObjectBodyLength = maxObjectBodyLength;
		this.maxObjectTitleLength = maxObjectTitleLength;
		this.maxUserDescriptionLength = maxUserDescriptionLength;
		this.maxUserNameLength = maxUserNameLength;
		this.minCommentBodyLength = minCommentBodyLength;
		this.minObjectBodyLength = minObjectBodyLength;
		this.minObjectTitleLength = minObjectTitleLength;
		this.minUserNameLength = minUserNameLength;
		this.objectBodyLevel = objectBodyLevel;
		this.objectImageLevel = objectImageLevel;
		this.objectTitleLevel = objectTitleLevel;
		// readObjectImagesFrom is not a parameter and keeps its empty default here.
		this.objectsPostedByApiActiveByDefault = objectsPostedByApiActiveByDefault;
	}

	// methods
	
	public void saveToPreferenceUtil(Context context) {
		
		// Each of the 14 values gets its own editor and a synchronous commit() whose boolean
		// result is ignored. If one write fails, the earlier keys stay written and the later ones
		// still run.
		int intValue = 0;
		SharedPreferences.Editor editor0;
		
		intValue = this.maxCommentBodyLength;
		// Readers must open the same file and use these exact, case-sensitive keys.
		editor0 = context.getSharedPreferences("sharedPrefsFile", Context.MODE_PRIVATE).edit();
		// Most keys are the field name with an initial capital, so maxCommentBodyLength is stored
		// as MaxCommentBodyLength.
		editor0.putInt("MaxCommentBodyLength", intValue);
		editor0.commit();

		intValue = this.maxObjectBodyLength;
		editor0 = context.getSharedPreferences("sharedPrefsFile", Context.MODE_PRIVATE).edit();
		editor0.putInt("MaxObjectBodyLength", intValue);
		editor0.commit();
		
		intValue = this.maxObjectTitleLength;
		editor0 = context.getSharedPreferences("sharedPrefsFile", Context.MODE_PRIVATE).edit();
		editor0.putInt("MaxObjectTitleLength", intValue);
		editor0.commit();
		
		intValue = this.maxUserDescriptionLength;
		editor0 = context.getSharedPreferences("sharedPrefsFile", Context.MODE_PRIVATE).edit();
		editor0.putInt("MaxUserDescriptionLength", intValue);
		editor0.commit();
		
		intValue = this.maxUserNameLength;
		editor0 = context.getSharedPreferences("sharedPrefsFile", Context.MODE_PRIVATE).edit();
		editor0.putInt("MaxUserNameLength", intValue);
		editor0.commit();
		
		intValue = this.minCommentBodyLength;
		editor0 = context.getSharedPreferences("sharedPrefsFile", Context.MODE_PRIVATE).edit();
		editor0.putInt("MinCommentBodyLength", intValue);
		editor0.commit();
		
		intValue = this.minObjectBodyLength;
		editor0 = context.getSharedPreferences("sharedPrefsFile", Context.MODE_PRIVATE).edit();
		editor0.putInt("MinObjectBodyLength", intValue);
		editor0.commit();
		
		intValue = this.minObjectTitleLength;
		editor0 = context.getSharedPreferences("sharedPrefsFile", Context.MODE_PRIVATE).edit();
		editor0.putInt("MinObjectTitleLength", intValue);
		editor0.commit();
		
		
		intValue = this.minUserNameLength;
		editor0 = context.getSharedPreferences("sharedPrefsFile", Context.MODE_PRIVATE).edit();
		editor0.putInt("MinUserNameLength", intValue);
		editor0.commit();
		
		// For these string values, putString with null removes the key instead of storing null, so
		// a null level leaves no entry after saving.
		String stringValue = "";
		SharedPreferences.Editor editor1;
		
		stringValue = this.objectBodyLevel;
		editor1 = context.getSharedPreferences("sharedPrefsFile", Context.MODE_PRIVATE).edit();
		editor1.putString("ObjectBodyLevel", stringValue);
		editor1.commit();
		
		stringValue = this.objectImageLevel;
		editor1 = context.getSharedPreferences("sharedPrefsFile", Context.MODE_PRIVATE).edit();
		editor1.putString("ObjectImageLevel", stringValue);
		editor1.commit();
		
		stringValue = this.objectTitleLevel;
		editor1 = context.getSharedPreferences("sharedPrefsFile", Context.MODE_PRIVATE).edit();
		editor1.putString("ObjectTitleLevel", stringValue);
		editor1.commit();
		
		// This key starts lowercase, unlike the other keys, and readers must match that case.
		intValue = this.objectsPostedByApiActiveByDefault;
		editor0 = context.getSharedPreferences("sharedPrefsFile", Context.MODE_PRIVATE).edit();
		editor0.putInt("objectsPostedByApiActiveByDefault", intValue);
		editor0.commit();		
		
		
		// The key is readImagesFrom, not the field name readObjectImagesFrom; saving before
		// setReadImagesFrom stores the empty default.
		stringValue = this.readObjectImagesFrom;
		SharedPreferences.Editor editor2;
		editor2 = context.getSharedPreferences("sharedPrefsFile", Context.MODE_PRIVATE).edit();
		editor2.putString("readImagesFrom", stringValue);
		editor2.commit();
	}
	
	// getters and setters
	
	public int getIntMaxImageSize() {
		return intMaxImageSize;
	}

	/**
	 * Changes only memory: saveToPreferenceUtil never writes intMaxImageSize, so this value is not
	 * persisted.
	 */
	public void setIntMaxImageSize(int intMaxImageSize) {
		this.intMaxImageSize = intMaxImageSize;
	}

	public int getMaxCommentBodyLength() {
		return maxCommentBodyLength;
	}

	/**
	 * Like the other setters, this updates only the field; the stored preference changes only when
	 * saveToPreferenceUtil runs again.
	 */
	public void setMaxCommentBodyLength(int maxCommentBodyLength) {
		this.maxCommentBodyLength = maxCommentBodyLength;
	}

	public int getMaxObjectBodyLength() {
		return maxObjectBodyLength;
	}

	public void setMaxObjectBodyLength(int maxObjectBodyLength) {
		this.maxObjectBodyLength = maxObjectBodyLength;
	}

	public int getMaxObjectTitleLength() {
		return maxObjectTitleLength;
	}

	public void setMaxObjectTitleLength(int maxObjectTitleLength) {
		this.maxObjectTitleLength = maxObjectTitleLength;
	}

	public int getMaxUserDescriptionLength() {
		return maxUserDescriptionLength;
	}

	public void setMaxUserDescriptionLength(int maxUserDescriptionLength) {
		this.maxUserDescriptionLength = maxUserDescriptionLength;
	}

	public int getMaxUserNameLength() {
		return maxUserNameLength;
	}

	public void setMaxUserNameLength(int maxUserNameLength) {
		this.maxUserNameLength = maxUserNameLength;
	}

	public int getMinCommentBodyLength() {
		return minCommentBodyLength;
	}

	public void setMinCommentBodyLength(int minCommentBodyLength) {
		this.minCommentBodyLength = minCommentBodyLength;
	}

	public int getMinObjectBodyLength() {
		return minObjectBodyLength;
	}

	public void setMinObjectBodyLength(int minObjectBodyLength) {
		this.minObjectBodyLength = minObjectBodyLength;
	}

	public int getMinObjectTitleLength() {
		return minObjectTitleLength;
	}

	public void setMinObjectTitleLength(int minObjectTitleLength) {
		this.minObjectTitleLength = minObjectTitleLength;
	}	

	public int getMinUserNameLength() {
		return minUserNameLength;
	}

	public void setMinUserNameLength(int minUserNameLength) {
		this.minUserNameLength = minUserNameLength;
	}

	public String getObjectBodyLevel() {
		return objectBodyLevel;
	}

	/**
	 * Accepts any string, null included; saveToPreferenceUtil then removes the key for a null
	 * level rather than storing it.
	 */
	public void setObjectBodyLevel(String objectBodyLevel) {
		this.objectBodyLevel = objectBodyLevel;
	}

	public String getObjectImageLevel() {
		return objectImageLevel;
	}

	public void setObjectImageLevel(String objectImageLevel) {
		this.objectImageLevel = objectImageLevel;
	}

	public String getObjectTitleLevel() {
		return objectTitleLevel;
	}

	public void setObjectTitleLevel(String objectTitleLevel) {
		this.objectTitleLevel = objectTitleLevel;
	}

	/**
	 * Returned as a raw int; no code here limits it to particular values.
	 */
	public int getObjectsPostedByApiActiveByDefault() {
		return objectsPostedByApiActiveByDefault;
	}

	public void setObjectsPostedByApiActiveByDefault(
			int objectsPostedByApiActiveByDefault) {
		this.objectsPostedByApiActiveByDefault = objectsPostedByApiActiveByDefault;
	}

	public String getReadImagesFrom() {
		return readObjectImagesFrom;
	}

	/**
	 * This is the only way to set the image source; the getter and setter use the name
	 * ReadImagesFrom, matching the saved key.
	 */
	public void setReadImagesFrom(String readObjectImagesFrom) {
		this.readObjectImagesFrom = readObjectImagesFrom;
	}	
}

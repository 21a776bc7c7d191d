/*
 * Holds only string constants naming like targets; each value equals a target constant in
 * CommentModel.
 */
package com.melsano.android.mastersystem.model;

public class LikeModel {

	public static final String TARGET_TYPE_OBJECT = "object";
	public static final String TARGET_TYPE_USER_COMMENT = "userComment";
	public static final String TARGET_TYPE_OBJECT_COMMENT = "objectComment";
	
}

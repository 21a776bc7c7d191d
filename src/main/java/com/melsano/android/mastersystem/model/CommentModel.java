/*
 * Serializable record of one comment, with its author User and a like state, usable as an
 * ITicketable. Its ticket id is the comment id, and its object type starts as
 * TICKET_TARGET_OBJECT_COMMENT until setObjectType changes it.
 */
package com.melsano.android.mastersystem.model;

import java.io.Serializable;

public class CommentModel implements ITicketable, Serializable {

	/**
	 * Changing this value makes previously serialized CommentModel instances fail to deserialize.
	 */
	private static final long serialVersionUID = 8528782434237097595L;
	
	public static final String TARGET_TYPE_OBJECT = "object";
	public static final String TARGET_TYPE_USER = "user";
	

	public static final String TICKET_TARGET_OBJECT_COMMENT = "objectComment";
	public static final String TICKET_TARGET_USER_COMMENT = "userComment";
	
	/**
	 * These package-private fields default to zero or empty; Comment_targetId has no accessor
	 * here, so only same-package code reads or sets it.
	 */
	int Comment_id = 0;
	String Comment_body = "";
	int Comment_targetId = 0;
	int Comment_authorId = 0;
	int Comment_likesAmount = 0;
	int Comment_timestamp = 0;
	
	private boolean userLikesThis = false;
	/**
	 * setObjectType accepts any string, including the TARGET_TYPE_ values, with no check.
	 */
	private String objectType = TICKET_TARGET_OBJECT_COMMENT;	
		
	User user;
	
	public int getCommentId() {
		return Comment_id;
	}

	public void setCommentId(int Comment_id) {
		this.Comment_id = Comment_id;
	}

	public String getCommentBody() {
		return Comment_body;
	}

	public void setCommentBody(String Comment_body) {
		this.Comment_body = Comment_body;
	}

	public int getCommentTimestamp() {
		return Comment_timestamp;
	}

	public void setCommentTimestamp(int Comment_timestamp) {
		this.Comment_timestamp = Comment_timestamp;
	}
	
	public int getAuthorId() {
		return Comment_authorId;
	}

	public void setAuthorId(int authorId) {
		this.Comment_authorId = authorId;
	}

	/**
	 * The int comment id widens to long, so ticket ids from this class always stay within int
	 * range.
	 */
	@Override
	public long getObjectToSetTicketId() {
		return this.Comment_id;
	}

	@Override
	public String getObjectType() {
		return this.objectType;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public int getComment_likesAmount() {
		return Comment_likesAmount;
	}

	public void setComment_likesAmount(int comment_likesAmount) {
		Comment_likesAmount = comment_likesAmount;
	}

	public boolean isUserLikesThis() {
		return userLikesThis;
	}

	public void setUserLikesThis(boolean userLikesThis) {
		this.userLikesThis = userLikesThis;
	}

	@Override
	public void setObjectType(String objectType) {
		this.objectType = objectType;
	}	
}

/*
 * Response holder for an object's social data: the user, the like and comment totals, a page of
 * comments, whether this user likes the object, and a status code.
 */
package com.melsano.android.mastersystem.model;

import java.util.List;

public class SocialResponseModel {

	User user;
	int likesAmount = 0;
	int totalResults = 0;
	/**
	 * The comment-count getter and setter read and write totalResults, not this field, so this
	 * public field keeps -1 unless it is assigned directly.
	 */
	public int commentsAmount = -1;
	List<CommentResponseModel> comments;
	boolean userLikesThis = false;
	int statusCode = 0;
	
	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	/**
	 * The like accessors use object-style names but read and write likesAmount.
	 */
	public int getObjectLikesAmount() {
		return likesAmount;
	}

	public void setObjectLikesAmount(int likesAmount) {
		this.likesAmount = likesAmount;
	}

	public int getObjectCommentsAmount() {
		return totalResults;
	}

	public void setObjectCommentsAmount(int objectCommentsAmount) {
		this.totalResults = objectCommentsAmount;
	}

	public List<CommentResponseModel> getComments() {
		return comments;
	}

	public void setComments(List<CommentResponseModel> comments) {
		this.comments = comments;
	}
	public boolean isUserLikesThisObject() {
		return userLikesThis;
	}

	public void setUserLikesThisObject(boolean userLikesThis) {
		this.userLikesThis = userLikesThis;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}
}

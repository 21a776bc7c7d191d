package com.melsano.android.mastersystem.model;

import java.io.Serializable;

/**
 * One comment of a reply together with its author and whether the requesting user likes it.
 */
public class CommentResponseModel implements Serializable {

	private static final long serialVersionUID = 1L;

	CommentModel comment;
	User user;
	boolean userLikesThis = false;

	public CommentModel getComment() {
		return comment;
	}

	public User getUser() {
		return user;
	}

	public boolean isUserLikesThis() {
		return userLikesThis;
	}
}

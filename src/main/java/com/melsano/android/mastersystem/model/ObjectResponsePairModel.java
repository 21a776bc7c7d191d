package com.melsano.android.mastersystem.model;

import java.io.Serializable;

/**
 * One object of a list reply together with its owner and whether the requesting user likes it.
 */
public class ObjectResponsePairModel implements Serializable {

	private static final long serialVersionUID = 1L;

	ObjectModel object;
	User user;
	boolean userLikesThis = false;

	public ObjectModel getObject() {
		return object;
	}

	public void setObject(ObjectModel object) {
		this.object = object;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public boolean isUserLikesThis() {
		return userLikesThis;
	}

	public void setUserLikesThis(boolean userLikesThis) {
		this.userLikesThis = userLikesThis;
	}
}

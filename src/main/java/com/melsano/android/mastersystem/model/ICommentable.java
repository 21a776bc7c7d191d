/*
 * Items exposing an API id and a user id, with settable comment and like counts.
 */
package com.melsano.android.mastersystem.model;

public interface ICommentable {
	public int getObjectCommentsAmount();
	public long getIdApi();
	public long getUserId();
	public void setObjectCommentsAmount(int comments);
	public void setObjectLikesAmount(int likesAmount);
}

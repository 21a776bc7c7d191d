/*
 * Contract for an item with photo URLs in three sizes, pixel dimensions and social state. That
 * state covers a favorite flag, comment and like counts, a like flag and the time of the last
 * social check.
 */
package com.melsano.android.mastersystem.model;

public interface IObjectModel {

	public long getIdApi();

	public String getPhotoUrl();

	public String getPhotoThumbUrl();

	public String getPhotoMaxUrl();

	public int getiHeight();

	public int getiWidth();

	public void setPhotoUrl(String photoUrl);

	public void setPhotoThumbUrl(String photoThumbUrl);

	public void setPhotoMaxUrl(String photoMaxUrl);

	public void setiHeight(int iHeight);

	public void setiWidth(int iWidth);

	public void setId(long id);

	/**
	 * The favorite state is an int, not a boolean, on both the setter and the getter.
	 */
	public void setIsFavorite(int favorite);

	public int getIsFavorite();

	public int getObjectCommentsAmount();

	public void setObjectCommentsAmount(int commentsAmount);

	public int getObjectLikesAmount();

	public void setObjectLikesAmount(int likesAmount);

	public boolean isUserLikesThisObject();

	public void setUserLikesThisObject(boolean likes);

	public void setLastSocialCheckTimestamp(long ts);

	public long getLastSocialCheckTimestamp();
}

/*
 * Holder for one drawer menu entry that pairs an id with an icon and a text label.
 */
package com.melsano.android.mastersystem.model;

import android.graphics.drawable.Drawable;

public class DrawerMenuItem {
	
	
	/**
	 * Six fixed ids, 0 through 5, that callers can use as an item's id.
	 */
	public static final int DRAWER_MENU_AGENDA = 0;
	public static final int DRAWER_MENU_PERSONAL_PLAN = 1;
	public static final int DRAWER_MENU_PRELEGENTS = 2;
	public static final int DRAWER_MENU_SPONSORS = 3;
	public static final int DRAWER_MENU_LOCALIZATION = 4;
	public static final int DRAWER_MENU_ABOUT_APP = 5;
	
	private int id = 0;
	private Drawable mThumbImage = null;
	private String mLabel = "";
	
	/**
	 * Leaves the id at 0, the image null and the label empty, so an unset item shares
	 * DRAWER_MENU_AGENDA's id.
	 */
	public DrawerMenuItem() {
		
	}
	
	public DrawerMenuItem(int id, Drawable dimage, String title) {
		super();
		this.id = id;
		this.mThumbImage = dimage;
		this.mLabel = title;
	}
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public Drawable getmThumbImage() {
		return mThumbImage;
	}
	public void setmThumbImage(Drawable mThumbImage) {
		this.mThumbImage = mThumbImage;
	}
	public String getmLabel() {
		return mLabel;
	}
	public void setmLabel(String mLabel) {
		this.mLabel = mLabel;
	}
	
	
}

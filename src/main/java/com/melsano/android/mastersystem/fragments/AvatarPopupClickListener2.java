/*
 * On a click, builds a popup menu anchored to the owner fragment's avatar view, tries to make it
 * show item icons, and hands item clicks to AvatarMenuItemListener2.
 */
package com.melsano.android.mastersystem.fragments;

import android.support.v7.widget.PopupMenu;
import android.view.View;

import com.melsano.android.mastersystem.fashion.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

final class AvatarPopupClickListener2 implements View.OnClickListener{
	
	AvatarPopupClickListener2(UserProfileEditFragment2 userProfileEditFragmentTwo) {
		super();
		this.owner = userProfileEditFragmentTwo;
	}
	final UserProfileEditFragment2 owner;
	public final void onClick(View v) {
		
	    PopupMenu popup = new PopupMenu(owner.getActivity(), owner.avatarView);
	    popup.inflate(R.menu.popup_avatar_upload_menu);
	    
	    // Force the popup to show the menu icons
	    try {
	        // Looks through PopupMenu's declared fields for the one named mPopup, makes it
	        // accessible and calls setForceShowIcon(true) on the helper it holds; any exception is
	        // discarded, so the menu still opens, possibly without icons.
	        Field[] fields = popup.getClass().getDeclaredFields();
	        for (Field field : fields) {
	            if ("mPopup".equals(field.getName())) {
	                field.setAccessible(true);
	                Object menuPopupHelper = field.get(popup);
	                Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
	                Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon", boolean.class);
	                setForceIcons.invoke(menuPopupHelper, true);
	                break;
	            }
	        }
	    } catch (Exception e) {}

	    
	    popup.setOnMenuItemClickListener(new AvatarMenuItemListener2(this));
	    popup.show();		
		
	}
}

/*
 * Opens the avatar popup menu anchored on the fragment's avatar view, then passes item clicks to
 * an AvatarMenuItemListener that holds this listener and reaches the fragment through it.
 */
package com.melsano.android.mastersystem.fragments;

import android.support.v7.widget.PopupMenu;
import android.view.View;

import com.melsano.android.mastersystem.fashion.R;

import java.lang.reflect.Field;

final class AvatarPopupClickListener implements View.OnClickListener {

	AvatarPopupClickListener(UserProfileEditFragment fragment) {
		this.fragment = fragment;
	}

	final UserProfileEditFragment fragment;

	@Override
	public final void onClick(View view) {
		PopupMenu menu = new PopupMenu(this.fragment.getActivity(),
				this.fragment.avatarView);
		menu.inflate(R.menu.popup_avatar_upload_menu);
		// force the popup to show item icons through its private helper
		try {
			// Scans PopupMenu's declared fields for the one named mPopup and calls
			// setForceShowIcon(true) on its value by reflection; if any step throws, the exception
			// is swallowed and the menu opens without forced icons.
			for (Field mPopups : menu.getClass().getDeclaredFields()) {
				if ("mPopup".equals(mPopups.getName())) {
					mPopups.setAccessible(true);
					Object menuPopupHelper = mPopups.get(menu);
					Class<?> classPopupHelper = Class.forName(menuPopupHelper
							.getClass().getName());
					classPopupHelper.getMethod("setForceShowIcon",
							new Class[] { boolean.class }).invoke(
							menuPopupHelper, new Object[] { true });
					break;
				}
			}
		} catch (Exception e) {
		}
		menu.setOnMenuItemClickListener(new AvatarMenuItemListener(this));
		menu.show();
	}

}

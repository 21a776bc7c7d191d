/*
 * Turns a choice in the avatar popup menu into a background task run against the fragment stored
 * on the popup's click listener: the gallery item starts a GalleryPickTask, the camera item a
 * CameraCaptureTask.
 */
package com.melsano.android.mastersystem.fragments;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

import com.melsano.android.mastersystem.fashion.R;

final class AvatarMenuItemListener implements PopupMenu.OnMenuItemClickListener {

	AvatarMenuItemListener(AvatarPopupClickListener avatarClickListener) {
		this.avatarClickListener = avatarClickListener;
	}

	final AvatarPopupClickListener avatarClickListener;

	@Override
	public final boolean onMenuItemClick(MenuItem menuItem) {
		switch (menuItem.getItemId()) {
		case R.id.m_avatar_from_gallery:
			GalleryPickTask pickTask = new GalleryPickTask(
					this.avatarClickListener.fragment, (byte) 0);
			pickTask.execute(new Void[0]);
			break;

		case R.id.m_avatar_from_camera:
			CameraCaptureTask captureTask = new CameraCaptureTask(
					this.avatarClickListener.fragment, (byte) 0);
			captureTask.execute(new Void[0]);
			break;
		}
		// Other item ids start nothing, and false marks the click as not consumed.
		return false;
	}
}

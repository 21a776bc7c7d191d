/*
 * Handles a choice in the avatar popup menu: the camera item starts CameraCaptureTask2 and the
 * gallery item starts GalleryPickTask2, each bound to the edit fragment held by the popup
 * listener's owner.
 */
package com.melsano.android.mastersystem.fragments;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

import com.melsano.android.mastersystem.fashion.R;

final class AvatarMenuItemListener2 implements PopupMenu.OnMenuItemClickListener {
	
	AvatarMenuItemListener2(AvatarPopupClickListener2 avatarPopupClickListenerTwo) {
		super();
		this.owner = avatarPopupClickListenerTwo;
	}
	final AvatarPopupClickListener2 owner;
	@Override
	public final boolean onMenuItemClick(MenuItem item)
    {
   	    switch (item.getItemId()) {
   	    	case R.id.m_avatar_from_camera:
   	    		new CameraCaptureTask2(owner.owner).execute();
			    break;    	    		
	        case R.id.m_avatar_from_gallery:
	        	new GalleryPickTask2(owner.owner).execute();	        		
    	    	break;	    	    	
	    	default:
	    	  	break;	    	
	    }
	    // Returns false for every item, so the click is reported as not consumed.
	    return false;
    }
}

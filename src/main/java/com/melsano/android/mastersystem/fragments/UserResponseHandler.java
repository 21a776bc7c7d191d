/*
 * Handles the server reply to a profile save: an error code shows a toast and stops; otherwise a
 * returned user replaces and stores the owner's user before the form is refreshed.
 */
package com.melsano.android.mastersystem.fragments;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.melsano.android.mastersystem.model.SocialResponseModel;
import com.melsano.android.mastersystem.model.User;
import com.melsano.android.mastersystem.network.ErrorMessages;

final class UserResponseHandler extends Handler
{  
	UserResponseHandler(UserProfileEditFragment2 userProfileEditFragmentTwo) {
		super();
		this.owner = userProfileEditFragmentTwo;
	}
	final UserProfileEditFragment2 owner;
	
    @Override
    public final void handleMessage(Message msg) 
    {    
    	// Replies arriving while the owner isn't marked resumed are dropped. msg.arg2 holds the
    	// error code, and only a non-empty message counts as an error.
    	if(owner.resumed) {
	    	// Update the stored user
	    	
	    	final String errorMsg = ErrorMessages.getErrorMessage(msg.arg2, owner.getActivity());
	    	if(!errorMsg.equals("")) {
	    		Toast.makeText(owner.getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
	    		return;
	      	}
	    	
	    	SocialResponseModel response = (SocialResponseModel) msg.obj;
    		
    		if(owner.user != null && response != null) {
    			if(response.getUser() != null) {
    				owner.user = response.getUser();
    				User.saveUserObjectData(owner.getActivity(), owner.user);
    			}
	    		    		
	    		// refreshUser runs whenever both the owner's user and the response exist, even
	    		// when the response carries no user.
	    		owner.refreshUser();
    		}
		}      
    }
}

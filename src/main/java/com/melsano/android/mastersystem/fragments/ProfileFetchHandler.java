/*
 * Receives the server's profile reply for an existing account on the main thread, stores the
 * returned user and refreshes the form through reloadUser; onViewCreated makes it the ApiClient's
 * handler.
 */
package com.melsano.android.mastersystem.fragments;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.melsano.android.mastersystem.model.SocialResponseModel;
import com.melsano.android.mastersystem.model.User;
import com.melsano.android.mastersystem.network.ErrorMessages;

final class ProfileFetchHandler extends Handler
{
  final UserProfileEditFragment owner;

  ProfileFetchHandler(UserProfileEditFragment paramUserProfileEditFragment)
  {
    this.owner = paramUserProfileEditFragment;
  }

  public final void handleMessage(Message message) {
    // Replies that arrive while the screen is not resumed are dropped, not kept.
    if (this.owner.resumed) {
    	String localErrorMessage = ErrorMessages.getErrorMessage(message.arg2, owner.getActivity());
      // A non-empty error text for the code in arg2 means failure; nothing is stored then.
      if (!localErrorMessage.equals("")) {
    	Toast.makeText(owner.getActivity(), localErrorMessage, Toast.LENGTH_SHORT).show();
      } else {
    	SocialResponseModel localSocialResponse = (SocialResponseModel)message.obj;
        // reloadUser runs even when the reply carries no user, rebinding the form from stored
        // data.
        if ((this.owner.user != null) && (localSocialResponse != null)) {
          if (localSocialResponse.getUser() != null) {
            this.owner.user = localSocialResponse.getUser();
            User.saveUserObjectData(this.owner.getActivity(), this.owner.user);
          }
          this.owner.reloadUser();
        }
      }
    }
  }
}

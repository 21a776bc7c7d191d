/*
 * Runs on a worker thread started by saveProfile and sends the form's name, email, description and
 * avatar file path to the server through the ApiClient; the reply goes to the client's
 * SaveResultHandler.
 */
package com.melsano.android.mastersystem.fragments;

import com.melsano.android.mastersystem.network.ApiClient;

final class SaveProfileRunnable
  implements Runnable
{
  private final ApiClient request;
  private final int action;
  final UserProfileEditFragment owner;

  SaveProfileRunnable(UserProfileEditFragment paramUserProfileEditFragment, int action, ApiClient paramApiClient)
  {
    this.owner = paramUserProfileEditFragment;

    this.action = action;
    this.request = paramApiClient;
  }

  public final void run() {
	String path = "";
    if ((this.owner.photoUri != null) && (!this.owner.photoUri.equals("")))
      path = this.owner.photoUri.toString();
    // When an avatar was picked, the path sent is the file path resolved from photoUri; otherwise
    // the path stays empty.
    if ((this.owner.photoUri != null) && (!this.owner.photoUri.equals("")))
      path = AddObjectFragment.getRealPathFromUri(this.owner.photoUri, this.owner.getActivity());
    
    // 351 registers a new user and 352 updates the existing one; onOptionsItemSelected picks 351
    // when no user name is stored. Any other code sends nothing.
    switch (this.action) {
      case 351:
        this.request.registerUser(this.owner.userNameInput.getText().toString(), this.owner.emailInput.getText().toString(), this.owner.descriptionInput.getText().toString(), path, this.owner.getActivity());
        break;
      case 352:
        this.request.updateUser(this.owner.descriptionInput.getText().toString(), path, this.owner.userNameInput.getText().toString(), this.owner.emailInput.getText().toString(), this.owner.getActivity()); break;
    default:
    	break;
    }
  }
}

/*
 * Finishes a profile save on the main thread: on an error code it shows a toast, otherwise it
 * stores the returned user, switches the form to edit mode and navigates by whereFrom. In both
 * cases it posts a runnable through the fragment's Handler to close the progress dialog that
 * saveProfile opened, while a cancel of that dialog goes to CancelSaveListener.
 */
package com.melsano.android.mastersystem.fragments;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.melsano.android.mastersystem.MainActivity;
import com.melsano.android.mastersystem.fashion.R;
import com.melsano.android.mastersystem.model.User;
import com.melsano.android.mastersystem.network.ErrorMessages;

/**
 * Applies the save result on the main thread while owner.resumed is set; otherwise the owner
 * keeps it until onResume.
 */
final class SaveResultHandler extends Handler
{
  private final ProgressDialog progressDialog;
  /**
   * Created by saveProfile on the main thread; it only queues the dialog-closing runnables.
   */
  private final Handler handler;
  final UserProfileEditFragment owner;

  SaveResultHandler(UserProfileEditFragment paramUserProfileEditFragment, Handler paramHandler, ProgressDialog paramProgressDialog)
  {
    this.owner = paramUserProfileEditFragment;

    this.handler = paramHandler;
    this.progressDialog = paramProgressDialog;
  }

  public final void handleMessage(Message message) {
    if (this.owner.resumed) {
      // A non-empty text for the result code in arg2 marks a failed save.
      String errorMessage = ErrorMessages.getErrorMessage(message.arg2, owner.getActivity());
      if (!errorMessage.equals("")) {
    	Toast.makeText(owner.getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
        this.handler.post(new DismissDialogOnErrorRunnable(this, this.progressDialog));
      } else {
    	User localUser = (User)message.obj;
        if (localUser != null) {
          this.owner.hideKeyboard();
          // The email typed in the form is written into the user before it is stored, so the
          // stored record carries the field's value.
          localUser.setEmail(this.owner.emailInput.getText().toString());
          ((MainActivity)owner.getActivity()).setPendingArg("");
          User.saveUserObjectData(owner.getActivity(), localUser);
          // The stored copy is saved before this step; when the reply has an empty password and
          // one is stored locally, only the in-memory user gets it back, so the password toggle
          // has a value to show.
          if ((localUser.getUserPassword().equals("")) && (!User.checkPswd(this.owner.getActivity()).equals(""))) {
            localUser.setUserPassword(User.checkPswd(this.owner.getActivity()));
          }
          this.owner.user = localUser;
          // The account now exists, so the EULA box is locked, as bindViews does when a user name
          // is stored.
          this.owner.eulaCheckBox.setEnabled(false);
          this.owner.showPasswordViews();
          Toast.makeText(owner.getActivity(), owner.getActivity().getResources().getString(R.string.s_username_setting_ok) + " " + this.owner.userNameInput.getText().toString(), Toast.LENGTH_SHORT).show();
          owner.showAvatar();
          
          // Codes 234 and 345 call popBackStack() and restore navigation. Code 123 also opens the add-object
          // screen. Any other code stays here.
          switch(this.owner.whereFrom){
	          case 234:
		    	  this.owner.getActivity().getSupportFragmentManager().popBackStack();
		    	  ((MainActivity)this.owner.getActivity()).restoreNavigation();
		    	  break;
		      case 123:
		    	  this.owner.getActivity().getSupportFragmentManager().popBackStack();
		    	  ((MainActivity)this.owner.getActivity()).restoreNavigation();
		    	  ((MainActivity)this.owner.getActivity()).openAddObject(null, 0, null);
		    	  break;
		      case 345:
		    	  
		    	  this.owner.getActivity().getSupportFragmentManager().popBackStack();
		    	  ((MainActivity)this.owner.getActivity()).restoreNavigation();
		    	  break;  
          }
        }
        // Runs for every non-error reply, so the dialog closes even when obj is null.
        handler.post(new DismissDialogOnSuccessRunnable(this, this.progressDialog));
      }
    } else {
      // A reply that arrives while the screen is away is applied when it resumes.
      this.owner.pendingSaveResult = Message.obtain(message);
    }
  }
}

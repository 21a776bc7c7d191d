/*
 * Applies the reply to a profile save: an error text derived from arg2 becomes a toast, while a
 * User in obj is stored, shown and followed by navigation chosen by the fragment's whereFrom. Both
 * branches end by posting a runnable on the handler from submitProfile to close the progress
 * dialog. submitProfile also hands this object to the ApiClient that sends the request.
 */
package com.melsano.android.mastersystem.fragments;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.melsano.android.mastersystem.AddObjectActivity;
import com.melsano.android.mastersystem.MainActivity;
import com.melsano.android.mastersystem.fashion.R;
import com.melsano.android.mastersystem.model.User;
import com.melsano.android.mastersystem.network.ErrorMessages;

/**
 * Handles the save result. Messages that arrive while the fragment is not resumed are kept by the
 * fragment and handled again in its onResume.
 */
final class SaveProfileHandler extends Handler {

	SaveProfileHandler(UserProfileEditFragment2 fragment,
			Handler handler, ProgressDialog dialog) {
		this.fragment = fragment;
		this.resultHandler = handler;
		this.progressDialog = dialog;
	}

	final UserProfileEditFragment2 fragment;
	private final Handler resultHandler;
	private final ProgressDialog progressDialog;

	@Override
	public final void handleMessage(Message msg) {
		if (this.fragment.resumed) {
			String errorMessage = ErrorMessages.getErrorMessage(msg.arg2
					, fragment.getActivity());
			// An empty error text counts as success, and only then is obj read as the saved User.
			if (!errorMessage.equals("")) {
				Toast.makeText(this.fragment.getActivity(), errorMessage,
						Toast.LENGTH_SHORT).show();
				this.resultHandler.post(new HandlerDismissRunnable(this,
						this.progressDialog));
			} else {
				User user = (User) msg.obj;
				// A null user skips the update, yet the dialog is still dismissed below.
				if (user != null) {
					this.fragment.hideKeyboard();
					user.setEmail(fragment.emailEdit.getText()
							.toString());
					User.saveUserObjectData(this.fragment
							.getActivity(), user);
					// A reply without a password takes the locally stored one, since fragment.user
					// is replaced next and ShowPasswordListener reveals its password.
					if ((user.getUserPassword().equals(""))
							&& (!User.checkPswd(this.fragment
									.getActivity()).equals(""))) {
						user.setUserPassword(User
								.checkPswd(this.fragment.getActivity()));
					}
					this.fragment.user = user;
					this.fragment.eulaCheckBox.setEnabled(false);
					this.fragment.showPasswordControls();
					Toast
							.makeText(
									this.fragment.getActivity(),
									this.fragment.getActivity().getResources()
											.getString(R.string.s_username_setting_ok)
											+ " " + fragment.nameEdit.getText().toString(),
									Toast.LENGTH_SHORT).show();
					this.fragment.refreshAvatar();
					// 234 and 345 both pop the back stack and refresh the main activity's drawer;
					// 1235 pops it and opens the add-object dialog with 0; any other value stays
					// on this screen.
					switch (this.fragment.whereFrom) {
					case 234:
						this.fragment.getActivity().getSupportFragmentManager()
								.popBackStack();
						((MainActivity) this.fragment
								.getActivity()).updateDrawerState();
						break;
					case 345:
						this.fragment.getActivity().getSupportFragmentManager()
								.popBackStack();
						((MainActivity) this.fragment
								.getActivity()).updateDrawerState();
						break;
					case 1235:
						this.fragment.getActivity().getSupportFragmentManager()
								.popBackStack();
						((AddObjectActivity) this.fragment
								.getActivity()).showAddObjectDialog(0);
					}

				}
				this.resultHandler.post(new ProgressDismissTask2(
						this, this.progressDialog));
			}
		} else {
			// A reply that arrives while the screen is away is applied when it resumes.
			this.fragment.pendingSaveResult = Message.obtain(msg);
		}
	}

}

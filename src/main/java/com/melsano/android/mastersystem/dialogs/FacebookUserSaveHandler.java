/*
 * Handles the login reply after a Facebook sign-in, but only while the login fragment is resumed.
 * It maps arg2 to an error text; a non-empty text is toasted and a dismiss runnable closes the
 * progress dialog. On success with a User in obj, it records EULA acceptance, the session's c()
 * value through User.saveEmail and the user data, then toasts a greeting. It routes by whereFrom,
 * closes the login dialog and clears the shared dialog-shown flag. The success branch always ends
 * by posting FacebookDismissTask.
 */
package com.melsano.android.mastersystem.dialogs;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.melsano.android.mastersystem.AddObjectActivity;
import com.melsano.android.mastersystem.BaseActivity;
import com.melsano.android.mastersystem.MainActivity;
import com.melsano.android.mastersystem.fashion.R;
import com.melsano.android.mastersystem.model.User;
import com.melsano.android.mastersystem.network.ErrorMessages;

final class FacebookUserSaveHandler extends Handler {
    FacebookUserSaveHandler(LoginDialogFragment loginFragment, Handler handler, com.a.a.a.a.a_2 session, ProgressDialog progress) {
        this.loginFragment = loginFragment;
        mainHandler = handler;
        facebookSession = session;
        progressDialog = progress;
    }

    public final void handleMessage(Message msg) {
        // When the fragment is not resumed, the message is dropped without touching the UI or the
        // progress dialog.
        if(loginFragment.resumed) {
            String message = ErrorMessages.getErrorMessage(msg.arg2, loginFragment.getActivity());
            if(!message.equals("")) {
                Toast.makeText(loginFragment.getActivity(), message, Toast.LENGTH_SHORT).show();
                mainHandler.post(new FacebookDismissRunnable(this, progressDialog));
            } else {
                User user = (User)msg.obj;
                // A null obj skips saving and routing; the progress dialog is still closed by the
                // post below.
                if(user != null) {
                    User.saveEULA(loginFragment.getActivity(), true);
                    User.saveEmail(loginFragment.getActivity(), facebookSession.c());
                    User.saveUserObjectData(loginFragment.getActivity().getApplicationContext(), user);
                    Toast.makeText(loginFragment.getActivity(), loginFragment.getActivity().getResources().getString(R.string.s_username_setting_ok) + " " + facebookSession.b().toString(), Toast.LENGTH_SHORT).show();
                    // whereFrom picks the follow-up: 123 opens add-object from MainActivity, 456
                    // opens profile edit, 567 pops the back stack and opens the user page, 1235
                    // shows the add-object dialog in AddObjectActivity, and 234, 345 or any other
                    // value only close.
                    switch(loginFragment.whereFrom) {
                        default: break;
                        case 123: // AddObject
                            loginFragment.dialog.dismiss();
                            ((MainActivity)loginFragment.getActivity()).openAddObject(null, 0, null);
                            break;
                        case 456: // Profile
                            // Profile edit is reached differently by host: MainActivity uses
                            // openProfileEdit, and any other host is cast to AddObjectActivity and
                            // uses showUserProfileEdit; both pop the back stack first.
                            if(loginFragment.getActivity() instanceof MainActivity) {
                                ((MainActivity)loginFragment.getActivity()).getSupportFragmentManager().popBackStackImmediate();
                                ((MainActivity)loginFragment.getActivity()).openProfileEdit(user, -1, false);
                                loginFragment.dialog.dismiss();
                            } else {
                                ((AddObjectActivity)loginFragment.getActivity()).getSupportFragmentManager().popBackStackImmediate();
                                ((AddObjectActivity)loginFragment.getActivity()).showUserProfileEdit(user, -1);
                                loginFragment.dialog.dismiss();
                            }

                            break;
                        // This case requires a MainActivity host because of the casts below.
                        case 567:
                            ((MainActivity)loginFragment.getActivity()).getSupportFragmentManager().popBackStackImmediate();
                            ((MainActivity)loginFragment.getActivity()).openUserShow(user, "open_profile");
                            loginFragment.dialog.dismiss();
                            break;
                        case 234:
                            loginFragment.dialog.dismiss();
                            break;
                        case 345:
                            loginFragment.dialog.dismiss();
                            break;
                        case 1235:
                            loginFragment.dialog.dismiss();
                            ((AddObjectActivity)loginFragment.getActivity()).showAddObjectDialog(0);
                            break;
                    }

                    // dismiss runs here for every whereFrom, including the default case, so no
                    // route leaves the login dialog open.
                    loginFragment.dialog.dismiss();
                    BaseActivity.getDialogShown().set(false);
                }

                mainHandler.post(new FacebookDismissTask(this, progressDialog));
            }
        }
    }

    final LoginDialogFragment loginFragment;
    private final Handler mainHandler;
    private final com.a.a.a.a.a_2 facebookSession;
    private final ProgressDialog progressDialog;
}

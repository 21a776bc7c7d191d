/*
 * Reacts to the result of posting a new object for AddObjectFragment. A success status shows
 * either an "added" or an "awaiting moderation" toast, chosen by a shared preference, then leaves
 * the screen. An error status shows its message. In both cases the progress dialog is dismissed
 * through the other Handler.
 */
package com.melsano.android.mastersystem.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.melsano.android.mastersystem.MainActivity;
import com.melsano.android.mastersystem.fashion.R;
import com.melsano.android.mastersystem.network.ErrorMessages;

final class PostResultHandler extends Handler {
    final AddObjectFragment owner;
    private final Handler handler;
    private final ProgressDialog dialog;

    PostResultHandler(AddObjectFragment addObjectFragment, Handler handler, ProgressDialog dialog) {
        owner = addObjectFragment;
        this.handler = handler;
        this.dialog = dialog;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Results that arrive while the fragment is not resumed are ignored, and the progress
        // dialog is not dismissed for them.
        if (owner.resumed) {
            String netError = ErrorMessages.getErrorMessage(msg.arg2, owner.getActivity());
            if (netError.equals("")) {
                if (owner.getActivity() != null) {
                    // 1 means new objects go live right away. Any other value, or a missing one
                    // (default 0), shows the moderation notice.
                    if (owner.getActivity().getSharedPreferences("sharedPrefsFile", Context.MODE_PRIVATE).getInt("objectsPostedByApiActiveByDefault", 0) == 1) {
                        Toast.makeText(owner.getActivity(), owner.getActivity().getResources().getString(R.string.s_object_added), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(owner.getActivity(), owner.getActivity().getResources().getString(R.string.s_object_waiting_for_moderation), Toast.LENGTH_LONG).show();
                    }
                }
                // Inside MainActivity the add screen is popped from the back stack at once; any
                // other host activity is finished.
                if (owner.getActivity() instanceof MainActivity) {
                    owner.getActivity().getSupportFragmentManager().popBackStackImmediate();
                } else {
                    owner.getActivity().finish();
                }
                // Dismissal is posted after navigation, so the dialog closes on a later pass of
                // the other handler's loop.
                handler.post(new DismissProgressOnSuccessRunnable(this, dialog));
                return;
            }
            Toast.makeText(owner.getActivity(), netError, Toast.LENGTH_SHORT).show();
            handler.post(new DismissProgressOnErrorRunnable(this, dialog));
        }
    }
}

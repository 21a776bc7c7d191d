/*
 * Main-thread handler for the reply to an object edit made in AddObjectFragment. An error code in
 * arg2 shows a toast and dismisses the progress dialog. On success, the title, body and tag
 * choices are copied into the fragment's object model, the keyboard is hidden and the edit screen
 * is left. The edited model then goes to whichever fragment opened the editor. If the fragment is
 * not resumed, only the dialog dismissal is posted.
 */
package com.melsano.android.mastersystem.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.melsano.android.mastersystem.fashion.R;
import com.melsano.android.mastersystem.network.ErrorMessages;

import java.util.Arrays;

final class EditResultHandler extends Handler {
    final AddObjectFragment fragment;
    private final ProgressDialog dialog;
    private final android.os.Handler handler;

    EditResultHandler(final AddObjectFragment fragment, final android.os.Handler handler, final ProgressDialog dialog) {
        super();
        this.fragment = fragment;
        this.handler = handler;
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        if (fragment.resumed) {
            final String errorMessage = ErrorMessages.getErrorMessage(msg.arg2, fragment.getActivity());
            // A non-empty message means the edit failed; returning here skips the success path and
            // the second dismissal posted at the end.
            if (!errorMessage.equals("")) {
                Toast.makeText(fragment.getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
                handler.post(new ProgressDismissTask(this, dialog));
                return;
            }

            if (fragment.bodyInput != null) {
                fragment.objectModel.setObjectBody(fragment.bodyInput.getText().toString());
                fragment.objectModel.setObjectTitle(fragment.titleInput.getText().toString());

                boolean[] newTags = fragment.tagSpinner.getSelections();
                // Tags are replaced only when the spinner's selections differ, element by element,
                // from those captured earlier.
                if (!Arrays.equals(newTags, fragment.selectedTags)) {
                    fragment.objectModel.setAlTags(fragment.getSelectedTags());
                }

                InputMethodManager inputManager = (InputMethodManager)
                        fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

                inputManager.hideSoftInputFromWindow(fragment.bodyInput.getWindowToken(), 0);
            }

            Toast.makeText(fragment.getActivity(), fragment.getActivity().getResources().getString(R.string.s_object_edited), Toast.LENGTH_SHORT).show();
            // The back stack is popped synchronously, so the edit screen is gone before the caller
            // receives the edited model.
            fragment.getActivity().getSupportFragmentManager().popBackStackImmediate();

            if (fragment.callerFragment instanceof BasePullFragment) {
                ((BasePullFragment) fragment.callerFragment).updateObjectAt(fragment.objectModel, fragment.position);
            } else if (fragment.callerFragment instanceof ObjectDetailFragment) {
                ((ObjectDetailFragment) fragment.callerFragment).applyEditedObject(fragment.objectModel);
            }

            // Afterwards the edit fragment holds no reference to its caller.
            fragment.setCallerFragment(null);
        }
        handler.post(new DismissProgressRunnable(this, dialog));
    }
}

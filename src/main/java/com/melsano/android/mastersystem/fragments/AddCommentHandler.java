/*
 * Takes the reply to a posted comment and applies it to the owning CommentFragment. On an error
 * code it shows a toast. On a response it raises the comment count, copies the likes count, saves
 * an object model through ObjectsDao, clears the input and reloads comments from the first page.
 * After handling a message it posts a runnable to the UI handler that closes the progress dialog
 * opened by sendComment.
 */
package com.melsano.android.mastersystem.fragments;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.melsano.android.mastersystem.dao.ObjectsDao;
import com.melsano.android.mastersystem.fashion.R;
import com.melsano.android.mastersystem.model.ObjectModel;
import com.melsano.android.mastersystem.model.SocialResponseModel;
import com.melsano.android.mastersystem.network.ErrorMessages;

final class AddCommentHandler extends Handler {
	private final Handler handler;
	private final ProgressDialog dialog;
	final CommentFragment owner;

	AddCommentHandler(CommentFragment owner, Handler handler, ProgressDialog dialog) {
		this.owner = owner;
		this.handler = handler;
		this.dialog = dialog;
	}

	@Override
	public final void handleMessage(Message msg) {
		// A result that arrives while the fragment is not resumed is dropped, but the dialog is
		// still closed.
		if (owner.resumed) {
			String errorMessage = ErrorMessages.getErrorMessage(msg.arg2,
					owner.getActivity());
			// An empty string from ErrorMessages for the code in msg.arg2 is taken as success.
			if (!errorMessage.equals("")) {
				Toast.makeText(owner.getActivity(), errorMessage,
						Toast.LENGTH_SHORT).show();
				handler.post(new AddCommentErrorDismissRunnable(this, dialog));
			} else {
				SocialResponseModel response = (SocialResponseModel) msg.obj;
				if (response != null) {
					// The comment count is raised by one locally, while the likes count is taken
					// from the server response.
					if (owner.commentable != null) {
						owner.commentable
								.setObjectCommentsAmount((owner.commentable
										.getObjectCommentsAmount() + 1));
						owner.commentable.setObjectLikesAmount(response
								.getObjectLikesAmount());
					}

					if (owner.commentable instanceof ObjectModel) {
						ObjectsDao.getInstance(owner.getActivity())
								.setNewOrUpdateObject(
										(ObjectModel) owner.commentable);
					}

					Toast.makeText(
							owner.getActivity(),
							owner.getActivity().getResources().getString(
									R.string.s_comment_added),
							Toast.LENGTH_SHORT).show();

					owner.commentInput.setText("");

					// The page is zeroed here as well as inside resetComments, which only does its
					// work while resumed, as it is on this path.
					owner.currentPage = 0;
					owner.resetComments();

					handler.post(new AddCommentSuccessDismissRunnable(this, dialog));
				} else {
					handler.post(new AddCommentErrorDismissRunnable(this, dialog));
				}
			}
		} else {
			handler.post(new AddCommentErrorDismissRunnable(this, dialog));
		}
	}
}

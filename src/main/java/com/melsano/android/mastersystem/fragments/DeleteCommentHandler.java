/*
 * Applies the server reply to a deletion started by CommentFragment.deleteComment. An error code
 * in msg.arg2 shows a toast. Otherwise the page index drops by one, the comment counts on the
 * commentable and, if set, the comment owner drop by one, the comment is removed from the adapter
 * and a success toast is shown. On either path a runnable posted to the UI handler closes the
 * progress dialog.
 */
package com.melsano.android.mastersystem.fragments;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.melsano.android.mastersystem.fashion.R;
import com.melsano.android.mastersystem.model.CommentResponseModel;
import com.melsano.android.mastersystem.model.ObjectModel;
import com.melsano.android.mastersystem.network.ErrorMessages;

/**
 * Takes the delete result. Like the add handler, it does not apply results that arrive while the
 * fragment is not resumed, but it still closes the progress dialog.
 */
final class DeleteCommentHandler extends Handler {
    private final Handler handler;
    private final CommentResponseModel comment;
    private final ProgressDialog dialog;
    final CommentFragment owner;

    DeleteCommentHandler(CommentFragment owner, Handler handler, CommentResponseModel comment,
            ProgressDialog dialog) {
        this.owner = owner;
        this.handler = handler;
        this.comment = comment;
        this.dialog = dialog;
    }

    @Override
	public final void handleMessage(Message msg) {
		if (owner.resumed) {
			String errorMessage = ErrorMessages.getErrorMessage(msg.arg2,
					owner.getActivity());

			if (!errorMessage.equals("")) {
				Toast.makeText(owner.getActivity(), errorMessage,
						Toast.LENGTH_SHORT).show();
				handler.post(new DismissDialogTask1(this, dialog));
			} else {
				if (owner.currentPage > 0) {
					owner.currentPage--;
				}

				owner.commentable.setObjectCommentsAmount(owner.commentable
						.getObjectCommentsAmount() - 1);

				if (owner.commentOwner != null) {
					owner.commentOwner.setObjectCommentsAmount(owner.commentOwner
							.getObjectCommentsAmount() - 1);
				}

				// When the count reaches zero the empty layout is shown; the list itself is hidden
				// only for an object model outside ObjectDetailFragment.
				if (owner.commentable.getObjectCommentsAmount() == 0) {
					if (owner.noCommentsLayout != null) {
						if (owner.commentable instanceof ObjectModel
								&& !(owner instanceof ObjectDetailFragment)) {
							owner.commentsList.setVisibility(View.GONE);
						}

						owner.noCommentsLayout.setVisibility(View.VISIBLE);
					}
				}

				// The comment is removed through the inner adapter, and then the endless wrapper
				// that the list uses is notified.
				owner.commentsAdapter.getAdapter().removeComment(comment);
				owner.commentsAdapter.notifyDataSetChanged();

				Toast.makeText(
						owner.getActivity(),
						owner.getActivity().getResources().getString(
								R.string.s_comment_delete_success),
						Toast.LENGTH_SHORT).show();

				handler.post(new DismissDialogTask2(this, dialog));
			}
		} else {
			handler.post(new DismissDialogTask1(this, dialog));
		}
	}
}

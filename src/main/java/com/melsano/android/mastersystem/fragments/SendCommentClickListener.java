/*
 * Handles the send button. When the network check passes, it checks the typed text's length
 * against the limits from AppPreferences and shows a toast for each limit broken. If the length is
 * within the limits, it passes the text to sendComment and hides the keyboard.
 */
package com.melsano.android.mastersystem.fragments;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.melsano.android.mastersystem.BaseActivity;
import com.melsano.android.mastersystem.fashion.R;
import com.melsano.android.mastersystem.utils.AppPreferences;

final class SendCommentClickListener implements View.OnClickListener {
	final CommentFragment owner;
	
	SendCommentClickListener(CommentFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		if (((BaseActivity) this.owner.getActivity()).checkNetworkWithSocialDialog()) {
			// Set to 1 when the body may be sent, and to 0 when either limit fails.
			int isCommentBodyOk = 1;

			// The text is too short when its length is below the minimum. It is too long only when
			// the maximum is positive and exceeded. For example, with minimum 2 and maximum 0, "a"
			// is rejected as too short and a text of any greater length passes.
			if (this.owner.commentInput.getText().toString().length() < AppPreferences
					.getMinCommentBodyLength(this.owner.getActivity())
					|| (AppPreferences.getMaxCommentBodyLength(this.owner.getActivity()) > 0
							&& this.owner.commentInput.getText().toString().length() > AppPreferences
							.getMaxCommentBodyLength(this.owner.getActivity()))) {
				isCommentBodyOk = 0;

				if (this.owner.commentInput.getText().toString().length() < AppPreferences
						.getMinCommentBodyLength(this.owner.getActivity())) {
					Toast.makeText(
							this.owner.getActivity(),
							this.owner.getActivity().getResources()
									.getString(R.string.sc_comment_too_short),
							Toast.LENGTH_SHORT).show();
				}

				if (AppPreferences.getMaxCommentBodyLength(this.owner.getActivity()) > 0
						&& this.owner.commentInput.getText().toString().length() > AppPreferences
						.getMaxCommentBodyLength(this.owner.getActivity())) {
					Toast.makeText(
							this.owner.getActivity(),
							this.owner.getActivity().getResources()
									.getString(R.string.sc_comment_too_long),
							Toast.LENGTH_SHORT).show();
				}
			}

			if (isCommentBodyOk == 1) {
				this.owner.sendComment(this.owner.commentInput.getText()
						.toString());

				// The keyboard is hidden only after a send is started; a rejected text keeps the
				// keyboard open for editing.
				InputMethodManager inputMngr = (InputMethodManager) this.owner.getActivity()
						.getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputMngr.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
		}
	}
}

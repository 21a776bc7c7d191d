/*
 * Changes the comment field's hint as it gains or loses focus, and forces the soft keyboard open
 * when it gains focus. CommentFragment.setupInput attaches it only when a user name is stored.
 */
package com.melsano.android.mastersystem.fragments;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.melsano.android.mastersystem.fashion.R;

final class CommentFocusChangeListener implements View.OnFocusChangeListener {
	final CommentFragment owner;
	
	CommentFocusChangeListener(CommentFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			InputMethodManager inputMngr = (InputMethodManager) this.owner.getActivity().getSystemService(
					Context.INPUT_METHOD_SERVICE);
			inputMngr.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

			this.owner.commentInput.setHint(R.string.hint_start_typing);
		} else {
			// commentInput is null once onDestroyView has run, so the hint is reset only while the
			// view still exists.
			if (this.owner.commentInput != null) {
				this.owner.commentInput.setHint(R.string.s_comment_edittext);
			}
		}
	}
}

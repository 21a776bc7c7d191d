/*
 * Sends clicks, such as those on the empty-comments layout, to CommentFragment.handleInputTouch,
 * which prompts for login or focuses the input.
 */
package com.melsano.android.mastersystem.fragments;

import android.view.View;

final class CommentClickListener implements View.OnClickListener {
	final CommentFragment owner;
	
	CommentClickListener(CommentFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View v) {
		this.owner.handleInputTouch();
	}
}

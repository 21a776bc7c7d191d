/*
 * Sends each touch on the comment field to handleInputTouch and consumes it by returning true, so
 * the field's own touch handling does not run.
 */
package com.melsano.android.mastersystem.fragments;

import android.view.MotionEvent;
import android.view.View;

final class CommentTouchListener implements View.OnTouchListener {
	final CommentFragment owner;
	
	CommentTouchListener(CommentFragment owner) {
		this.owner = owner;
	}
	
	public final boolean onTouch(View v, MotionEvent event) {
		this.owner.handleInputTouch();
		
		return true;
	}
}

/*
 * Delayed step that creates the comments adapter over a fresh empty list, resets paging state and
 * attaches the adapter to the list view.
 */
package com.melsano.android.mastersystem.fragments;

import java.util.ArrayList;

final class CommentAdapterRunnable implements Runnable {
	
	CommentAdapterRunnable(UserProfileFragment userProfileFragment) {
		super();
		this.owner = userProfileFragment;
	}
	final UserProfileFragment owner;
	@Override
	public final void run() {
		// Skipped when an adapter already exists or the fragment isn't marked resumed, so a late
		// run can't replace a live adapter.
		if(this.owner.commentsAdapter == null && this.owner.resumed) {
			this.owner.comments = new ArrayList<>();
			
	    	this.owner.commentsAdapter = null;	    		    	
	    	this.owner.isFetching = false;
	    	this.owner.currentPage = 0;	    		    			  		
	    	this.owner.commentsAdapter = new EndlessCommentsAdapter(this.owner, this.owner.comments);		    	
    		this.owner.commentsList.setAdapter(this.owner.commentsAdapter);
		}
	}
}

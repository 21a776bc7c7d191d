/*
 * Wraps a CommentsAdapter in an endless list that asks the owning CommentFragment for more
 * comments while fewer are shown than the commentable's total. Loading goes through fields shared
 * with the fragment. isFetching stops duplicate requests, and comments holds the batch the
 * fragment fetched. refreshComments moves that batch into the adapter, switches between the list
 * and the no-comments layout, and stops the pending row once the total is reached.
 */
package com.melsano.android.mastersystem.fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melsano.android.mastersystem.adapter.EndlessListAdapter;
import com.melsano.android.mastersystem.dao.ObjectsDao;
import com.melsano.android.mastersystem.fashion.R;
import com.melsano.android.mastersystem.model.CommentResponseModel;
import com.melsano.android.mastersystem.model.ObjectModel;
import com.melsano.android.mastersystem.model.User;

import java.util.ArrayList;

/**
 * Adapter class for displaying comments with pagination in the Item Detail.
 */
public final class EndlessCommentsAdapter extends EndlessListAdapter {
    private View rowView;

	/**
	 * Package-visible so that ScrollRunnable can reach the fragment's comments list.
	 */
	final CommentFragment fragment;

    /**
     * Instantiates a new comments adapter.
     * 
     * @param f the fragment
     * @param pNewItems the list with comments to load
     */
    EndlessCommentsAdapter(CommentFragment f, ArrayList pNewItems) {
    	super(new com.melsano.android.mastersystem.adapter.CommentsAdapter(pNewItems));
    	
    	fragment = f;
    	getAdapter().setContext(f.getActivity());
    	this.getAdapter().setFragment(f);
    	
    	// The row type follows the commentable: a User gives "user", and anything else gives
    	// "object".
    	if(fragment.commentable instanceof User) {
    		getAdapter().setType("user");
    	} else {
    		getAdapter().setType("object");
    	}
    	
    	// Resets the fragment's page counter and shows loading before restartLoading brings back
    	// the pending row, so comments are requested from the first page.
    	fragment.currentPage = 0;
    	fragment.showLoading();
        
        restartLoading();
    }

    /**
     * Empty: rows are added in refreshComments, not through this hook.
     */
    @Override
    final protected void appendLoadedData() {
    }
    
    @Override
    public final boolean hasMoreItems() {
    	
    	// Starts at most one load at a time. The page request is made only when none is in flight,
    	// and refreshComments clears the flag again.
    	if(!fragment.isFetching) {
    		fragment.loadPage(-1);	
    		fragment.isFetching = true;
    	}
		
		// More rows exist while the shown count is below the total, for example 10 shown of 12.
		return getWrappedAdapter().getCount() < fragment.commentable.getObjectCommentsAmount();
    }
    
    @Override
    final protected View getPendingView(final ViewGroup pParent) {
        final LayoutInflater mInflater = LayoutInflater.from(fragment.getActivity());

        // The inflated row is kept so refreshComments can hide it once a batch arrives or there
        // are no comments.
        rowView = mInflater.inflate(R.layout.comments_row, null);
        rowView.setVisibility(View.VISIBLE);
        return rowView;
    }
    
    public final com.melsano.android.mastersystem.adapter.CommentsAdapter getAdapter() {
    	return (com.melsano.android.mastersystem.adapter.CommentsAdapter) getWrappedAdapter();
    }

    /**
     * Runs before the adapter is attached to the list: no pending row (and so no page load) until
     * afterSetAdapter.
     */
    public final void prepare() {
    	stopLoading();
    }

    /**
     * Runs once the adapter is attached to the list: the pending row comes back and asks for the
     * next page when shown.
     */
    public final void afterSetAdapter() {
    	restartLoading();
    }
    
	public final void refreshComments() {
		final com.melsano.android.mastersystem.adapter.CommentsAdapter adapter = (com.melsano.android.mastersystem.adapter.CommentsAdapter) getWrappedAdapter();
		
		if (adapter != null) {

			// With a total of zero, the pending row is hidden and the no-comments layout is shown.
			// The list itself is hidden only for an object's comments outside
			// ObjectDetailFragment.
			if(fragment.commentable.getObjectCommentsAmount() == 0) {
				
				if(rowView != null)
					rowView.setVisibility(View.GONE);
				
				if (fragment.noCommentsLayout != null) {
					
					if (fragment.commentable instanceof ObjectModel &&  !(fragment instanceof ObjectDetailFragment)) 
						fragment.commentsList.setVisibility(View.GONE);
					
					fragment.noCommentsLayout.setVisibility(View.VISIBLE);
				} 
				
			} else {
				
				if (fragment.noCommentsLayout!=null) {
					
					if (fragment.commentable instanceof ObjectModel) 
						fragment.commentsList.setVisibility(View.VISIBLE);
					
					fragment.noCommentsLayout.setVisibility(View.GONE);
				}
				
			}
			
			if(fragment.commentOwner != null) {
				fragment.setFetching(false);
			}
			
			// A batch is appended only while the count is below the total. Users in the batch are
			// saved first when an activity is present. Clearing comments afterwards keeps the same
			// batch from being appended twice.
			if(adapter.getCount() < fragment.commentable.getObjectCommentsAmount()) {
				
				if(fragment.comments != null) {
					
					int cnt = 0;
					
					if (fragment.getActivity() != null )
						ObjectsDao.getInstance(fragment.getActivity()).updateUsersFromCommentsList(fragment.comments);
					
					for (final CommentResponseModel comment : fragment.comments) {
						cnt++;
						adapter.addComment(comment);
						
					}
					

					fragment.comments = null;

					if (rowView != null)
						rowView.setVisibility(View.GONE);
				}
			
			} 
			
		}
	
		// Clearing isFetching lets the next hasMoreItems call request another page.
		fragment.isFetching = false;
		onLoadFinished();
		
		notifyDataSetChanged();
		
		// Once every comment is shown, for example 10 plus a batch of 2 against a total of 12, the
		// pending row stops.
		if(getWrappedAdapter().getCount() == fragment.commentable.getObjectCommentsAmount()) {
			stopLoading();
		}
		
		
		// When the fragment is flagged as loaded, hiding the loading view is left to
		// ScrollRunnable, posted 100 ms later. That runnable also selects row 1.
		if (fragment.isLoaded) {
			
			fragment.isLoaded = false;
			
			
		
			fragment.commentsList.postDelayed(new ScrollRunnable(this), 100);
			
		} else {
			fragment.hideLoading();
		}
    }
}

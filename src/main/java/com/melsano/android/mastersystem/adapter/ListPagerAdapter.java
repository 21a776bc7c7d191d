/*
 * Supplies a three-page pager nested in a parent fragment. Page 0 lists online items by comments,
 * page 1 shows the objects for the current tag, and page 2 lists online items by likes. The tag
 * and filter id set here are passed into each page when it is created. They are also pushed to any
 * page implementing TagPositionListener whenever the pager re-queries item positions. Page
 * caching, state saving and fragment transactions come from StatePagerAdapter.
 */
package com.melsano.android.mastersystem.adapter;

import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.ViewGroup;

import com.melsano.android.mastersystem.fashion.R;
import com.melsano.android.mastersystem.fragments.ListOnlineFragment;
import com.melsano.android.mastersystem.fragments.TagObjectsFragment;
import com.melsano.android.mastersystem.listeners.TagPositionListener;
import com.melsano.android.mastersystem.model.TagModel;

/**
 * This is a pager adapter that manages several lists.
 *
 */
public final class ListPagerAdapter extends StatePagerAdapter {

	private TagModel tag = null;
	private int filterId = 0;
	private String sortKey = "date";
	
	public ListPagerAdapter(Fragment parentFragment) {
		
		// Uses the child fragment manager, so the pages are nested in the parent fragment and live
		// with it.
		super(parentFragment.getChildFragmentManager());
		
	}
	
	@Override
	public final Fragment getFragment(int position) {
		
		Log.d("ListPagerAdapter", "xx1 apaX getItem " + position);
		
		// Only positions 0 and 1 are matched explicitly; every other position, including 2, yields
		// the likes list.
		return position == 0 ? ListOnlineFragment.newInstance(this.filterId, "comments", tag) :
							   position == 1 ? TagObjectsFragment.newInstance(tag) : 
								   			   ListOnlineFragment.newInstance(this.filterId, "likes", tag);
		
	}

	@Override
	public final int getCount() {
		
		return 3;
		
	}
	
	 @Override
	 public final int getItemPosition(Object object) {
	  
	   // Lets pages that already exist pick up a changed tag or filter without being recreated,
	   // since the inherited position result leaves existing pages in place.
	   if (object instanceof TagPositionListener) {
	    
	    ((TagPositionListener)object).onTagAt(tag, this.filterId);
	    
	   }
	  
	   return super.getItemPosition(object);
	   
	 }

	@Override
	public final CharSequence getPageTitle(int position) {
		
		// Falls back to an empty title until setContext has supplied a context.
		return context != null ? position == 0 ?  
				   context.getResources().getString(R.string.s_sort_comments) : 
						   position == 1 ? context.getResources().getString(R.string.s_sort_new) :
								   		   context.getResources().getString(R.string.s_sort_likes) : "";
		
	}

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {

    	Log.d("ListPagerAdapter", "xx1 apaX AgendaPagerAdapter destroyItem");
    	
    	super.destroyItem(container, position, object);
    	
    }

	 
	 public final void setTag(TagModel tag) {
		 this.tag = tag;
	 }
	 
	 public final void setSortKey(String sortKey) {
		 this.sortKey = sortKey;
	 }
	 
	 public final void setFilterId(int filterId) {
		 this.filterId = filterId;
	 }

}

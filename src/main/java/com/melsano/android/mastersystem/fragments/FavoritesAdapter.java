/*
 * Presents the favorites list to FavoritesFragment's ListView by wrapping an ObjectsOfflineAdapter
 * in an EndlessListAdapter and forwarding most calls to it. The constructor gives the wrapped
 * adapter the fragment and its activity, and self() exposes it to the fragment and the scroll
 * listener. setObjects pushes one list into both the wrapped adapter and the fragment so the two
 * stay in step. hasMoreItems returns false, so no further pages are ever reported.
 */
package com.melsano.android.mastersystem.fragments;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;

import com.melsano.android.mastersystem.MainActivity;
import com.melsano.android.mastersystem.adapter.EndlessListAdapter;
import com.melsano.android.mastersystem.adapter.ObjectAdapterApi;
import com.melsano.android.mastersystem.adapter.ObjectsOfflineAdapter;
import com.melsano.android.mastersystem.fashion.R;
import com.melsano.android.mastersystem.model.ObjectResponsePairModel;

import java.util.ArrayList;

final class FavoritesAdapter extends EndlessListAdapter implements ObjectAdapterApi {
	private View rowView;
	final FavoritesFragment fragment;

	FavoritesAdapter(FavoritesFragment fragment, ArrayList<ObjectResponsePairModel> objects) {
		// fragment.getActivity() must be non-null here; the callers build this adapter from
		// onCreateView or after an isActive() check.
		super(new ObjectsOfflineAdapter(fragment.getActivity(), objects));
		
		this.fragment = fragment;
		
		((ObjectsOfflineAdapter)getWrappedAdapter()).setContext(fragment.getActivity());
		((ObjectsOfflineAdapter)getWrappedAdapter()).setFragment(fragment);
		
		restartLoading();
	}

  private RotateAnimation spinnerAnimation = null;
  private Integer pageNumber = 1;

	 @Override
	protected final View getPendingView(ViewGroup parent)
	{
	    // Each call inflates a new row without a parent, so its root layout params are not
	    // applied, and rowView keeps only the latest one.
	    rowView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.comments_row, null);
	    
	    // GONE rather than INVISIBLE, so a disabled loading row takes no space; the activity must
	    // be a MainActivity.
	    if(((MainActivity)fragment.getActivity()).isLoadingRowEnabled())
	    {
	    	rowView.setVisibility(View.VISIBLE);
	    }
	    else
	    {
	    	rowView.setVisibility(View.GONE);
	    }
	    
	    return rowView;
	}
	
	@Override
	public final boolean hasMoreItems()
	{
		return false;
	}

  /**
   * The wrapped adapter and the fragment get the same list, e.g. the favourites pager's on return.
   */
  @Override
  public final void setObjects(ArrayList<ObjectResponsePairModel> objects) {
    if (objects != null) {
      ((ObjectsOfflineAdapter)getWrappedAdapter()).setObjects(objects);
      fragment.setObjects(objects);
      ((ObjectsOfflineAdapter)getWrappedAdapter()).notifyDataSetChanged();
    }
  }

	@Override
	public final void setContext(Context context) {
	}
	
	@Override
	public final void setFragment(Fragment fragment) {
	}
	
	@Override
	public final void release() {
		super.clearPending();
	}
  
  @Override
  public final void setBusy(boolean busy) {
  }

  @Override
  public final ObjectAdapterApi self()
  {
    return (ObjectsOfflineAdapter)this.getWrappedAdapter();
  }
  
  @Override
  public final Object getItem(int position)
  {
    return super.getItem(position);
  }
  
  @Override
  public final ArrayList<ObjectResponsePairModel> getObjects()
  {
    // A new list is built by position, so callers can change it without touching the adapter's
    // data; each call copies the whole list.
    ArrayList<ObjectResponsePairModel> arrayList = new ArrayList<ObjectResponsePairModel>();
    for (int i = 0; i < this.getWrappedAdapter().getCount(); i++) {
      arrayList.add((ObjectResponsePairModel)this.getWrappedAdapter().getItem(i));
    }
    return arrayList;
  }
	
	@Override
	protected final void appendLoadedData() {
		
	}

	@Override
	public final void clearSelection() {
		fragment.setScrolling(false);
	}
	
	@Override
	public final void notifyDataSetChanged()
	{
	  // The fragment's current adapter can be a newer FavoritesAdapter than this one once
	  // onObjectsLoaded has replaced it.
	  super.notifyDataSetChanged();
	  ((EndlessListAdapter)this.fragment.adapter).clearPending();
	}

	@Override
	public final void refreshData() {
	}
}

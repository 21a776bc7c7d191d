/*
 * Shared base for fragments that show pages of objects. It holds the paging state that response
 * handlers and subclasses update directly (objects, offset, totalResults, pageIndex,
 * scrollOffset), the list adapter, and references to the loading and progress views. The adapter
 * is bound to the activity and this fragment in onAttach and unbound in onDetach. View references
 * are cleared in onDestroyView, and every show and hide method checks them for null. It also runs
 * the add-object menu action, the favourite update on a worker thread, and the save request with
 * its progress dialog.
 */
package com.melsano.android.mastersystem.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.melsano.android.mastersystem.BaseActivity;
import com.melsano.android.mastersystem.MainActivity;
import com.melsano.android.mastersystem.adapter.ObjectAdapterApi;
import com.melsano.android.mastersystem.adapter.ObjectListAdapter;
import com.melsano.android.mastersystem.dao.ObjectsDao;
import com.melsano.android.mastersystem.fashion.R;
import com.melsano.android.mastersystem.listeners.Marker;
import com.melsano.android.mastersystem.model.ObjectModel;
import com.melsano.android.mastersystem.model.ObjectResponsePairModel;
import com.melsano.android.mastersystem.model.TagModel;
import com.melsano.android.mastersystem.model.User;
import com.melsano.android.mastersystem.network.ApiClient;

import java.util.ArrayList;

import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;

public abstract class BasePullFragment extends BaseFragment implements uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener {
	/**
	 * Tag whose objects are shown. LoadTagTask, ResponseHandler and SaveObjectsTask all read it,
	 * so it must be set before a page is loaded.
	 */
	public TagModel currentTag;
			
	protected LinearLayout loadingView;
	private Handler uiHandler;
	protected PullToRefreshLayout pullLayout;
	protected uk.co.senab.actionbarpulltorefresh.library.PullToRefreshAttacher pullAttacher;
	protected ObjectAdapterApi adapter;
	protected ListView listView;
	protected Context context;
	/**
	 * Latest page of objects. ResponseHandler replaces it with each fetched page rather than
	 * appending to it.
	 */
	protected ArrayList<ObjectResponsePairModel> objects = null;
	protected Integer loadedCount = 0;
	protected MenuItem refreshItem = null;
	protected Handler handler;
	protected LinearLayout progressView;
	protected LinearLayout listContainer;
	/**
	 * Count of objects fetched so far for the tag. ResponseHandler advances it by 25 per page, or
	 * sets it to the total when the total is below 25.
	 */
	protected int offset = 0;
	protected boolean scrolling = false;
	public boolean firstLoad = false;
	/**
	 * Assumed total until the arguments or a server response replace it. The page arithmetic in
	 * ViewPagerFragment.scrollToPage also works from 300.
	 */
	protected int totalResults = 300;
	/**
	 * Set by scrollToPage to a multiple of 100, and added to the pager item when
	 * saveCurrentPosition stores a position.
	 */
	protected int scrollOffset = 0;
	public int pageIndex = 0;
	protected int currentPage  = 0;
	/**
	 * -1 means nothing is selected.
	 */
	protected int selectedPosition = -1;
	protected int backstackTag;

	private Marker listener;

	@Override 
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	
		firstLoad = true;
		
		// A list handed in through setObjects before creation is kept.
		if (objects == null) {
			objects = new ArrayList<ObjectResponsePairModel>();
		}
		
		// A nested fragment takes its context from its parent's activity.
		if (this.getParentFragment() != null) {
			context = this.getParentFragment().getActivity();
		} else {
			context = getActivity();	
		}
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v =  super.onCreateView(inflater, container, savedInstanceState);

		return v;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		
		
		// These references belong to the destroyed view, so they are dropped here; the show and
		// hide methods skip null references.
		refreshItem = null;
		
		listView = null;
		progressView = null;
		loadingView = null;
		listContainer = null;

	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		if (this.getParentFragment() != null) {
			// The hosting activity must implement Marker, or this cast throws ClassCastException.
			listener = (Marker) this.getParentFragment().getActivity();
		}
		  else {
			listener = (Marker) getActivity();
		}
	}



	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		
        // Without a user name, the user gets the login dialog (request code 123) when online, or
        // else the no-network dialog. A logged-in user opens the add-object screen only when
        // online. Either way the item is consumed.
        case R.id.m_add_object:
        	if (User.checkUserName(this.getActivity()).equals("")) {
        		if (((BaseActivity) this.getActivity()).isNetworkAvailable()) {
        			((BaseActivity) this.getActivity()).showLoginDialog(123);
        		} else {
        			((BaseActivity) this.getActivity()).showNoNetworkSocialDialog();
        		}
            } else {
            	
            	if (((BaseActivity) this.getActivity()).isNetworkAvailable()) {
            		((MainActivity) getActivity()).openAddObject(null, 0, null);
            	} else {
            		((BaseActivity)this.getActivity()).showNoNetworkSocialDialog();
            	}		                	
            }
            
            return true;
                 
		}

		return super.onOptionsItemSelected(item);
	}
    

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Asks the list adapter to lay out again after a configuration change. self() must be an
		// ObjectListAdapter here, or the cast fails.
		if (adapter != null && adapter.self() != null) {

			((ObjectListAdapter) adapter.self()).requestLayout();
			
		}
	
	}

	@Override 
	public void onAttach(Activity activity) {
		
		// Rebinds an existing adapter to the activity and this fragment before the framework's
		// attach runs.
		if (adapter != null && adapter.self() != null) {
			adapter.self().setContext(getActivity());
			adapter.self().setFragment(this);
		}
		
		context = getActivity();
 
		super.onAttach(activity);
		
		
	}
	
	
	 @Override
	 public void onDetach() {
	    super.onDetach();
	    
		// Unbinding the adapter and clearing context and listener keeps the detached activity from
		// being referenced through this fragment.
		if (adapter != null && adapter.self() != null) {
			adapter.self().setContext((Context) null);
			adapter.self().setFragment((Fragment) null);
		}

		context = null;
		listener = null;

	 }
	 
		@Override
	    public void onDestroy() {
	        super.onDestroy();

	    }

		public final void showLoading() {
				if (loadingView != null) {
					loadingView.setVisibility(View.VISIBLE);
				}
		}
		
		public final void hideLoading() {
			if (loadingView != null) {
				loadingView.setVisibility(View.GONE);
			}
		}
		
		public final void hideProgress() {
			if (progressView !=  null) {
				progressView.setVisibility(View.GONE); 
				progressView.invalidate();			
			}
		}
		
		public final void showProgress() {
			if (progressView !=  null) {
				progressView.setVisibility(View.VISIBLE);
				progressView.invalidate();
			}
		}
		
		public final void showProgressView() {
			if (progressView !=  null) {
				progressView.setVisibility(View.VISIBLE);
				progressView.invalidate();
			}
		}

		public final int getTotalResults() {
			return totalResults;
		}
		
		public final void setTotalResults(int totalResults) {
			this.totalResults = totalResults;
		}
		
		public final int getScrollOffset() {
			return scrollOffset;
		}
		
		public final void setScrollOffset(int scrollOffset) {
			this.scrollOffset = scrollOffset;
		}
		
		public final int getPageIndex() {
			return pageIndex;
		}
		
		public final void setPageIndex(int pageIndex) {
			this.pageIndex = pageIndex;
		}
		
		public final void setScrolling(boolean scrolling) {
			this.scrolling = scrolling;
		}

		public final TagModel getCurrentTag () {
			return currentTag;
		}
		
		public final void setCurrentTag(TagModel tag) {
			this.currentTag = tag;
		}

		/**
		 * Reads the adapter's list, not the objects field, and needs a non-null adapter.
		 */
		public final ArrayList<ObjectResponsePairModel> getObjectPairs() {
			return adapter.getObjects();
		}
		
		public final void stopRefreshing() {
			if (pullLayout != null) {
				pullLayout.setRefreshComplete();
			}
			// The refresh action view keeps spinning while MainActivity reports a download
			// running. This requires a MainActivity host.
			if (!((MainActivity) this.getActivity()).isDownloadRunning() && refreshItem != null) {
			
				MenuItemCompat.setActionView(refreshItem, (View) null);
			}
		}
		
		
		public final void startRefreshing() {
			if (refreshItem != null) {
				// Replaces the refresh item with an indeterminate progress layout until
				// stopRefreshing clears it.
				MenuItemCompat.setActionView(refreshItem, R.layout.actionbar_indeterminate_progress);	
			}
		}
		
		
		
		public final void setBackstackTag(int tag) {
			backstackTag = tag;
		}
	
		public final int getBackstackTag() {
			return backstackTag;
		}
		
		
		public final void setSelectedPosition(int pos) {
			this.selectedPosition = pos;
		}
		
		public final ObjectAdapterApi getAdapter() {
			return adapter;
		}
		
		public final ArrayList<ObjectResponsePairModel> getObjects() {
			return objects;
		}
		
		public final void setObjects(ArrayList<ObjectResponsePairModel> model) {
			objects = model;
		}
		
		
		
		/**
		 * FavoriteUpdater runs on a new thread and copies the flag to each adapter item with the
		 * same API id.
		 */
		public final void updateFavorite(ObjectResponsePairModel pair) {
			(new Thread(new FavoriteUpdater(this, pair))).start();
		}

		public final void saveObject(ObjectModel objectModel, int position) {
			
			// Handler() binds to the calling thread's Looper, so this method must be called from a
			// thread that has one, normally the UI thread.
			final Handler msgHandler = new Handler();
			
			// This indeterminate dialog shows the please-wait text. It is handed to
			// DeleteObjectHandler along with the model and position.
			final ProgressDialog progressDialog = ProgressDialog.show(getActivity(), "", this.getActivity().getResources().getString(R.string.s_please_wait), true);
			
			uiHandler = new DeleteObjectHandler(this, msgHandler, objectModel, position, progressDialog);
			final ApiClient fetcher = new ApiClient(uiHandler);
			
			// The request runs on a new thread, through a client built around uiHandler.
			new Thread(new ObjectDeleteRequestTask(this, fetcher, objectModel)).start();
		}

		
		/**
		 * Copies the body, title and tags of the edited object into the adapter's item at
		 * position. It then saves that one item under its first tag and redraws the list. position
		 * must lie inside the adapter's list.
		 */
		public final void updateObjectAt(ObjectModel edited, int position) {
			adapter.self().getObjects().get(position).getObject().setObjectBody(edited.getObjectBody());
			adapter.self().getObjects().get(position).getObject().setObjectTitle(edited.getObjectTitle());
			adapter.self().getObjects().get(position).getObject().setAlTags(edited.getAlTags());

			ArrayList<ObjectResponsePairModel> updatedList = new ArrayList<ObjectResponsePairModel>();
			updatedList.add(adapter.self().getObjects().get(position));
			
			// Nothing is saved to the database when the first tag is null.
			if (updatedList.get(0).getObject().getAlTags().get(0) != null) {
				ObjectsDao.getInstance(this.getActivity()).setNewObjectsListWithTag(updatedList, updatedList.get(0).getObject().getAlTags().get(0));
			}
			adapter.self().notifyDataSetChanged();
		}
		
		public static String getKeyString() {
			return "\u007fxE[nae|g";
		}
		
}

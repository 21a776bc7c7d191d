/*
 * Base for pagers over the objects of one tag. Sort options, tag and paging values come from the
 * arguments on first creation and from the saved state afterwards, and the instance is retained
 * across configuration changes. loadPage fetches a page of 25 on a worker thread through
 * LoadTagTask, and ResponseHandler applies the reply to the shared fields of BasePullFragment.
 * scrollToPage turns a page number and an action into a pager item. The save methods store the
 * shown object's id and position through ObjectsDao, and subclasses supply setCurrentItem.
 */
package com.melsano.android.mastersystem.fragments;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.melsano.android.mastersystem.BaseActivity;
import com.melsano.android.mastersystem.MainActivity;
import com.melsano.android.mastersystem.dao.ObjectsDao;
import com.melsano.android.mastersystem.fashion.R;
import com.melsano.android.mastersystem.listeners.TagPositionListener;
import com.melsano.android.mastersystem.listeners.TagSelectionListener;
import com.melsano.android.mastersystem.model.ObjectResponsePairModel;
import com.melsano.android.mastersystem.model.TagModel;
import com.melsano.android.mastersystem.network.ApiClient;
import com.melsano.android.mastersystem.utils.AppPreferences;
import com.melsano.android.mastersystem.view.HackyViewPager;

import java.util.ArrayList;

public 	abstract class ViewPagerFragment extends BasePullFragment implements TagSelectionListener, TagPositionListener {
	
	protected HackyViewPager viewPager;
	protected Bundle args;
	protected int backStack;
	protected ArrayList<ObjectResponsePairModel> objectPairs;
	protected Object lock;
	/**
	 * Saved and restored along with days_to_sort and current_tag.
	 */
	protected String sortType = "date";
	protected int daysToSort = 0;
	/**
	 * Pager item used by the tutorial check in onObjectsLoaded and set by saveTagPosition. It is
	 * -1 only until onCreate reads the arguments, which give 0 when the key is missing.
	 */
	public int pageToOpen = -1;
	/**
	 * pendingRefresh and pendingPage pick the mapping used by scrollToPage action 0. Every
	 * scrollToPage call that finds a pager and an adapter clears both.
	 */
	public boolean pendingRefresh = false;
	public boolean pendingPage = false;
	protected String adapterType = "adpt_offline";
	protected boolean loadingOffline = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores only the three keys written in onSaveInstanceState; the other argument values
		// are not read again.
		if (savedInstanceState != null) {
			if (savedInstanceState.containsKey("sort_type")) {
				sortType = savedInstanceState.getString("sort_type");
			}

			if (savedInstanceState.containsKey("days_to_sort")) {
				daysToSort = savedInstanceState.getInt("days_to_sort");
			}

			if (savedInstanceState.containsKey("current_tag")) {
				currentTag = (TagModel) savedInstanceState.getSerializable("current_tag");
			}
		} else {
			// Arguments are required on first creation. A missing page_to_open gives 0, and a
			// missing adpt_par_type gives null.
			args = getArguments();

			if (args.containsKey("sort_type")) {
				sortType = args.getString("sort_type");
			}

			if (args.containsKey("days_to_sort")) {
				daysToSort = args.getInt("days_to_sort");
			}
			
			if  (args.containsKey("total_results")) {
				totalResults = args.getInt("total_results");
			}
			
			if (args.containsKey("backstack")) {
				backStack = args.getInt("backstack");
			}
			
			if (args.containsKey("backstacK_tag")) {
				backstackTag = args.getInt("backstacK_tag");
			}
			

			currentTag = (TagModel) args.getSerializable("current_tag");
			
			pageToOpen = args.getInt("page_to_open");
			
			adapterType = args.getString("adpt_par_type");
		}
		
		// Retained, so these fields survive configuration changes together with the new activity.
		setRetainInstance(true);
		setHasOptionsMenu(true);
		lock = new Object();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		((MainActivity) getActivity()).setTitle(null);
			
	}

	@Override
	public void onDetach() {
		super.onDetach();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_fullscreen_viewpager, container, false);
		// Only progressView is bound from this layout; the pager and the other view fields keep
		// whatever value they already had.
		progressView = (LinearLayout) view.findViewById(R.id.progress_view);
		
		
		return view;
	}


	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		
		super.onCreateOptionsMenu(menu, inflater);
	
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Up pops the back stack, and then MainActivity updates its drawer.
		case android.R.id.home:
			this.getActivity().getSupportFragmentManager().popBackStack();
			((MainActivity) this.getActivity()).updateDrawerState();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {

		// These keys match the ones read back in onCreate.
		outState.putSerializable("current_tag", currentTag);
		outState.putInt("days_to_sort", daysToSort);
		outState.putString("sort_type", sortType);
		
		super.onSaveInstanceState(outState);
	}

	public ViewPager getViewPager() {
		return viewPager;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

	}

	@Override 
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
	}
	
	@Override
	public void onPause() {
		super.onPause();

	}


	protected abstract void setCurrentItem(int index);
	
	@Override
	public void onTagSelected(TagModel tag) {
		
	}

	// The pager fragments wire no pull-to-refresh layout, so this callback is never called.
	@Override
	public void onRefreshStarted(View view) {
		
	}

	public void	onPageReset() {
		
	}
	
	/**
	 * -1 requests nothing. Each other call stores a fresh ResponseHandler in handler. Without a
	 * network, no thread starts and the progress view is left as it is.
	 */
	protected void loadPage(int pageIndex) {
		
		if (pageIndex != -1) {
			handler = new ResponseHandler(this);
		    
		    if (((BaseActivity) this.getActivity()).isNetworkAvailable()) {
		    	final ApiClient fetcher = new ApiClient(handler);
		        
		        Thread fetchThread = new Thread(new LoadTagTask(this, fetcher, pageIndex));
		        fetchThread.start();
		    }
		}
	}
	
	public void scrollToPage(int pageIndex, int pageAction) {
		
		// Without both a pager and an adapter nothing happens, and the flags are not cleared
		// either.
		if (viewPager != null && adapter != null)  {
			
			switch (pageAction) {
				case 0:
					
					// Refresh maps to item (300 - pageIndex) - 1, or 199 when there is no index.
					// For example, pageIndex 40 gives item 259.
					if (pendingRefresh) {
						int page = 200;
						
						if (pageIndex != -1) {
							page = 300 - pageIndex;
						}
						
						viewPager.setCurrentItem(page - 1);
						
					} else if (pendingPage) {
						
						// For a pending page, indexes of 25 and above map to 300 - pageIndex,
						// indexes below 25 to 300 - (25 - pageIndex), and no index to 275; one is
						// then subtracted. For example, pageIndex 10 gives 285, which is item 284.
						int page = 275;
						
						if (pageIndex != -1) {
							if (pageIndex == 25) {
								page = 300-pageIndex;
							} else if (pageIndex < 25) {
								
								page = 300 - (25 - pageIndex);
								
							} else {
								page = 300-pageIndex;
							}
						}
						
						viewPager.setCurrentItem(page - 1);
					}
					
					break;
				case 1:
					
					// Action 1 uses the index as the item directly, and -1 means item 101.
					if (pageIndex == -1) {
						pageIndex = 101;
					}
					
					pendingPage = false;
					pendingRefresh = false;
					scrolling = false;
					viewPager.setCurrentItem(pageIndex);
				
					break;
				case 2:
					
					// Numbers above 300 are split into a block of 100 and a remainder. For
					// example, 457 sets scrollOffset and pageIndex to 400 and shows item 57.
					// saveCurrentPosition adds scrollOffset back, giving 457 again.
					if (pageIndex > 300) {
						scrollOffset = pageIndex - pageIndex%100;
						this.pageIndex = scrollOffset;
						pageIndex = pageIndex - scrollOffset;
						
						currentPage = pageIndex;
					} else {
						currentPage = pageIndex;
					}
					
					pendingPage = false;
					pendingRefresh = false;
					scrolling = false;
					viewPager.setCurrentItem(currentPage);
					
					break;
			}
			
			// Runs after every action, unknown ones included: it clears the flags and hides
			// progress.
			pendingPage = false;
			pendingRefresh = false;
			this.setScrolling(false);
			this.hideProgress();
		}
	
	}
	
	protected final void updateResultsCount() {
		
		if (this.getActivity() != null) {
			// With a non-zero tag count, the stored total is taken even when it is 0. With a zero
			// count, it is taken only when it is non-zero; otherwise totalResults keeps its value.
			// A current tag is required.
			if ( currentTag.getTagObjectsAmount() != 0) {
				totalResults = AppPreferences.getTotalResults(this.getActivity(), currentTag.getTagName());
			} else {
				
				if (AppPreferences.getTotalResults(this.getActivity(), currentTag.getTagName()) != 0) {
					totalResults = AppPreferences.getTotalResults(this.getActivity(), currentTag.getTagName());
				}
			}
		}

	}
	


	public void onObjectsLoaded(ArrayList<ObjectResponsePairModel> fetch, int responseMode) {
		if (AppPreferences.shouldShowFullscreenTutorial(getActivity())) {
			// Runs only when the tutorial preference says so. The pager adapter must return an
			// ObjectDetailFragment at pageToOpen, or the cast fails.
			ObjectDetailFragment detailFragment = (ObjectDetailFragment) (viewPager.getAdapter().instantiateItem(viewPager, pageToOpen));	
			
			if (detailFragment != null) {
				detailFragment.requestTutorial();
			}
		}	
	}
	

	
	public final void saveTagPosition(int pageCurrentPos) {
		// Records the position and stores it with the id of the item the pager currently shows.
		// The adapter's list must cover that item.
		pageToOpen = pageCurrentPos;
		ObjectResponsePairModel shownPair = null;
		
		if (viewPager != null && adapter != null) {
			shownPair = adapter.getObjects().get(viewPager.getCurrentItem());
		}
		
		if (shownPair != null && currentTag != null && viewPager != null) {
			ObjectsDao.getInstance(getActivity()).setLastTagPositionById(currentTag, shownPair.getObject().getIdApi(), pageCurrentPos);
		}
	}
	
	public final void saveCurrentPosition() {
		ObjectResponsePairModel shownPair = null;
		
		if (viewPager != null && adapter != null && adapter.getObjects() != null) {
			shownPair = adapter.getObjects().get(viewPager.getCurrentItem());
		}
		
		if (shownPair != null && currentTag != null && viewPager != null) {
			// Stores the absolute position: the current item plus scrollOffset.
			ObjectsDao.getInstance(getActivity()).setLastTagPositionById(currentTag, shownPair.getObject().getIdApi(), viewPager.getCurrentItem()+scrollOffset);
		}
	}
	
	
	@Override
	public void onTagAt(TagModel model, int position) {
		// Only shows the progress view.
		showProgress();
	}
	
	public Object getLock() {
		return lock;
	}
	
	public final int getBackStack()  {
		return backStack;
	}
	
	public final void setRefreshing(final boolean refreshing) {
		if (this.adapter != null) {
			// Forwards the busy state to the adapter; without an adapter the call does nothing.
			adapter.setBusy(refreshing);
			
		}
		
	}

}

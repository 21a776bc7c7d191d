/*
 * Shows the user's favorites in a ListView and restores the list's scroll position. onCreate
 * starts a FavoritesLoadTask, whose result lands in objects and reaches onObjectsLoaded, which
 * builds a fresh FavoritesAdapter, updates the empty view and asks scrollToPosition for
 * currentPage. onCreateView binds the views and attaches an adapter over whatever objects already
 * holds. scrollToPosition either selects at once and again 100 ms later (trigger 2), or waits for
 * the next layout through LayoutReadyListener and ScrollRestoreRunnable. The public loading and
 * restoringScroll flags and the visible-range fields are shared with those helpers and with
 * FavoritesScrollListener.
 */
package com.melsano.android.mastersystem.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.melsano.android.mastersystem.MainActivity;
import com.melsano.android.mastersystem.adapter.EndlessListAdapter;
import com.melsano.android.mastersystem.adapter.ObjectsOfflineAdapter;
import com.melsano.android.mastersystem.fashion.R;
import com.melsano.android.mastersystem.listeners.TagPositionListener;
import com.melsano.android.mastersystem.model.ObjectResponsePairModel;
import com.melsano.android.mastersystem.model.TagModel;

import java.util.ArrayList;

/** Lists the favorite objects. */
public final class FavoritesFragment extends BasePullFragment implements TagPositionListener {
	
	public static int requestCode = 3123;

	private View rootView;

	private FavoritesLoadTask loadTask;

	private LinearLayout emptyView;

	private int retryCount = 0;
	private int lastSelection = 0;

	/**
	 * Cleared by onObjectsLoaded, scrollToPosition and ScrollRestoreRunnable; while it is true,
	 * onViewCreated keeps the progress view up and ScrollRestoreRunnable type 0 uses its loading
	 * selection.
	 */
	public boolean loading = false;
	public boolean restoringScroll = false;
	private boolean hasScrolled = false;

	private boolean isRefreshing = false;

	protected int firstVisibleItem = 0;
	protected int visibleItemCount = 0;
	protected int totalItemCount = 0;

	public static FavoritesFragment newInstance() {
		FavoritesFragment fragment = new FavoritesFragment();
		return fragment;
	}

	public FavoritesFragment() {
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setHasOptionsMenu(true);

		if(savedInstanceState != null) {
			if(savedInstanceState.containsKey("current_tag")) {
				currentTag = (TagModel)savedInstanceState.getSerializable("current_tag");
			}
		}

		scrolling = true;
		loading = true;

		// A new task is created on each onCreate; it holds this fragment and returns nothing if
		// the activity is gone by the time it runs.
		loadTask = new FavoritesLoadTask(this);
		loadTask.execute();
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();

		emptyView = null;
		rootView = null;
	}

	@Override
	public final void onResume() {
		super.onResume();

		((MainActivity)getActivity()).setTitle(getString(R.string.s_favorites));
		((MainActivity)getActivity()).getSupportActionBar().setSubtitle((CharSequence)null);
		
		// Posted so the keyboard is hidden after pending UI work; rootView is set because
		// onCreateView runs before onResume.
		rootView.post(new MainActivityRefreshRunnable(this));
	}

	@Override
	public final void onPause() {
		super.onPause();
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		setHasOptionsMenu(true);

		if(savedInstanceState != null) {
			if(savedInstanceState.containsKey("current_tag")) {
				currentTag = (TagModel)savedInstanceState.getSerializable("current_tag");
			}
		}
	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if(savedInstanceState != null) {
			savedInstanceState.containsKey("current_tag");
		}

		setScrolling(false);

		// Unless firstLoad is set, any earlier list, adapter and offset are dropped, so the view
		// starts empty until the load delivers.
		if(!firstLoad) {
			objects = new ArrayList<ObjectResponsePairModel>();
			adapter = null;
			offset = 0;
		}

		rootView = inflater.inflate(R.layout.list_objects_fragment, container, false);

		progressView = (LinearLayout)rootView.findViewById(R.id.progress_view);
		if(firstLoad) {
			showProgress();
		}

		listView = (ListView) rootView.findViewById(R.id.lv_girls);

		emptyView = (LinearLayout)rootView.findViewById(R.id.no_objects_info_view);

		listView.setVerticalFadingEdgeEnabled(false);

		// With pauseOnScroll false and pauseOnFling true, image loads pause only during a fling,
		// and every scroll event is still forwarded to FavoritesScrollListener.
		listView.setOnScrollListener(new com.nostra13.universalimageloader.core.listener.PauseOnScrollListener(com.nostra13.universalimageloader.core.ImageLoader.getInstance(), false, true,
				new FavoritesScrollListener(this)));

		if(objects != null && objects.size() > 0) {
			totalResults = objects.size();
		}

		// When firstLoad is false the adapter was nulled above, so a new one is always built here;
		// with firstLoad true an existing adapter is reused.
		if(!firstLoad || adapter == null) {
			adapter = new FavoritesAdapter(this, objects);
		}

		((ObjectsOfflineAdapter)adapter.self()).setSortOrder("ListFavsFragment");

		listView.setAdapter((FavoritesAdapter)adapter);
		((EndlessListAdapter)adapter).restartLoading();

		// A value of -1 means no restore is pending; resetting it afterwards makes the restore run
		// once, and within onCreateView the empty view is refreshed only on this path.
		if(selectedPosition != -1) {
			scrollToPosition(selectedPosition, 2);

			selectedPosition = -1;

			updateEmptyView();
		}

		return rootView;
	}

	public final void updateEmptyView() {
		if(objects != null) {
			if(objects.size() > 0) {
				emptyView.setVisibility(View.GONE);
			} else {
				emptyView.setVisibility(View.VISIBLE);
			}
		} else {
			emptyView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public final void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
	}

	@Override
	public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
		super.onCreateOptionsMenu(menu, menuInflater);
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		boolean consumed = false;

		switch(item.getItemId()) {
		case android.R.id.home: {
			getActivity().getSupportFragmentManager().popBackStack();

			((MainActivity)getActivity()).updateDrawerState();

			consumed = true;
			break;
		}

		case R.id.m_refresh: {
			consumed = true;
			break;
		}

		default: {
			consumed = super.onOptionsItemSelected(item);
			break;
		}}

		return consumed;
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Progress stays up while onCreate's load is running; ScrollRestoreRunnable hides it once
		// a layout-based restore has run.
		if(!scrolling && !restoringScroll && !loading) {
			hideProgress();
		}
	}
	
	@Override
	public final void onRefreshStarted(View view) {
		
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
	}

	@Override
	public final void onTagAt(TagModel tag, int index) {
	}

	/**
	 * Called on the UI thread by FavoritesLoadTask with a non-null list, which matters because
	 * size() is read before any null check; an inactive fragment ignores the result.
	 */
	public final void onObjectsLoaded(ArrayList<ObjectResponsePairModel> objects) {
		if(isActive()) {
			adapter = null;

			setScrolling(false);
			restoringScroll = false;
			loading = false;
	
			totalResults = objects.size();
			
			updateEmptyView();

			adapter = new FavoritesAdapter(this, objects);

			((ObjectsOfflineAdapter)adapter.self()).setSortOrder("ListFavsFragment");

			if(adapter != null && listView != null) {
				listView.setAdapter((FavoritesAdapter)adapter);
	
				if(objects != null && objects.size() > 0) {
					scrollToPosition(currentPage, 3);
				}
			}
		}
	}

	public final void scrollToPosition(final int position, final int trigger) {
		if(listView != null) {
			listView.clearFocus();

			if(trigger == 2) {
				// split large positions into a page offset and the index within it
				if(position > 300) {
					// For position 457, 457 % 100 is 57, so newIndex is 400, currentPage becomes
					// 57 and pageIndex becomes 400; positions of 300 or less are used as they are.
					int newIndex = position - (position % 100);
					currentPage = position - newIndex;
					pageIndex = newIndex;

					setScrollOffset(pageIndex);
				} else {
					currentPage = position;
				}

				restoringScroll = false;
				loading = false;
				setScrolling(false);

				// setSelection gets currentPage now and the full position 100 ms later; for 457
				// these are 57 and 457.
				listView.postDelayed(new SelectionRestoreRunnable(this, position), 100L);
				
				listView.setSelection(currentPage);
			} else {
				listView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutReadyListener(this, trigger, position));
			}
		}
	}

	public final void decrementTotal() {
		totalResults--;
	}
}

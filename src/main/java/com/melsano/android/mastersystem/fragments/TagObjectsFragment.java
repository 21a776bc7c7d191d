/*
 * Shows the objects of one tag in a ListView and keeps a window of rows, in pages of 100, around
 * the last position the user saw. onCreate and tag changes call loadObjects, which turns the tag's
 * stored position into a start offset and runs LoadObjectsTask; onNewObjectsLoaded then installs
 * the rows and scrolls to the saved row. At the top of the list, TagObjectsScrollListener loads
 * earlier rows, which onPageLoaded splices in while trimming the bottom. scrollOffset and
 * pageIndex hold the absolute index of row 0, and the loading, loaded and scrolling flags decide
 * which load may start next. Server fetches pass through fetchObjects, ObjectsFetchTask and
 * ObjectsLoadHandler.
 */
package com.melsano.android.mastersystem.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.melsano.android.mastersystem.BaseActivity;
import com.melsano.android.mastersystem.MainActivity;
import com.melsano.android.mastersystem.adapter.ObjectsAdapter;
import com.melsano.android.mastersystem.dao.ObjectsDao;
import com.melsano.android.mastersystem.fashion.R;
import com.melsano.android.mastersystem.listeners.TagPositionListener;
import com.melsano.android.mastersystem.model.ObjectResponsePairModel;
import com.melsano.android.mastersystem.model.TagModel;
import com.melsano.android.mastersystem.network.ApiClient;
import com.melsano.android.mastersystem.utils.AppPreferences;
import com.melsano.android.mastersystem.utils.AppSettings;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;

/**
 * A fragment that lists all objects by a selected tag
 */
public final class TagObjectsFragment extends BasePullFragment implements TagPositionListener {

	private int pendingTagPosition = 0;

	/**
	 * Monitor shared by ObjectsLoadHandler and ObjectsSaveTask that holds back the list refresh
	 * until the database save ends. It is created in onCreate, so no fetch reply can be handled
	 * before that.
	 */
	protected Object loadLock;

	private int lastLoadedSize = 0;

	/**
	 * True while earlier rows are being loaded for the top of the list; onPageLoaded then splices
	 * them in as a page.
	 */
	public boolean loading = false;

	/**
	 * Set by ObjectsLoadHandler when server objects arrive; onPageLoaded then handles them as
	 * extra rows for the top.
	 */
	public boolean loaded = false;

	private boolean restored = false;

	private boolean refreshPending = false;

	public static int defaultLimit = 3123;

	/**
	 * Last values reported by onScroll, reused by the scroll listener when scrolling stops.
	 */
	protected int firstVisibleItem = 0;

	protected int visibleItemCount = 0;

	protected int totalItemCount = 0;

	/**
	 * Set when onResume has already started a download for a pending notification, so
	 * onNewObjectsLoaded does not start a second one.
	 */
	private boolean notifiedUpdate = false;

	public TagObjectsFragment(){}

	/**
	 * @return A new instance of fragment TagObjectsFragment.
	 */
	public static TagObjectsFragment newInstance(TagModel currentTag) {
		// The tag travels in the arguments bundle so it is still there when the system re-creates
		// the fragment.
		TagObjectsFragment fragment = new TagObjectsFragment();
		Bundle args = new Bundle();
		args.putSerializable("current_tag", currentTag);
		fragment.setArguments(args);
		return fragment;
	}


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // A tag from saved state, when present, replaces the one from the arguments.
        currentTag = (TagModel)getArguments().getSerializable("current_tag");
        /*Restore required fragment state if it still exists*/
        if (savedInstanceState != null){
        if (savedInstanceState.containsKey("current_tag"))
            currentTag = (TagModel)savedInstanceState.getSerializable("current_tag");
        }
        // The lock must exist before any load that can lead to a fetch reply.
        loadLock = new Object();
        refreshTotalCount();

        // The flags are raised before loading so the scroll listener does not start a second load
        // at the same time.
        scrolling = true;
        loading = true;
        loadObjects();
    }

    @Override
    public void onResume() {
        super.onResume();

        refreshTotalCount();

        if (getActivity() != null) {
            // The deferred update runs only with a network, the updateAfterNotify flag set, a list
            // present and the fragment attached, and only while no load or scroll is running. The
            // flag is cleared before the download starts.
            if (((BaseActivity) getActivity()).isNetworkAvailable() && getActivity().getSharedPreferences("sharedPrefsFile", Context.MODE_PRIVATE)
                    .getBoolean("updateAfterNotify", false) && listView != null && isAttachedAlive()) {
                /*Update after notify happened while fragment was not in view*/
                if (!AppSettings.getNotificationsEnabled() && !scrolling && !loaded && !loading) {
                    notifiedUpdate = true;
                    AppPreferences.setUpdateAfterNotify(getActivity(), false);
                        startRefreshing();
                        ((MainActivity) getActivity()).startDownload();
                    AppSettings.setNotificationsEnabled(false);
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saving here lets loadObjects reopen the tag at the same row.
        saveScrollPosition();
    }

    /**
     * Calls appropriate method for loading a portion of objects
     */
    private void loadObjects() {
		/*Refresh offset and index of currently selected tag*/
        currentPage = currentTag.getLastTagPositionId();

		showProgressView();

		  /*Start loading objects in async thread*/
		  if (currentPage != 0){
			  // Stored positions above 300 are split into whole hundreds, used as the load offset,
			  // page index and scroll offset, and a remainder kept as the row: 457 loads from 400
			  // and later selects row 57. Smaller positions load from 0 and keep the row as it is.
			  if (currentPage > 300){
				  int offsetPrepare = currentPage % 100;
				  offset = currentPage - offsetPrepare;
				  currentPage = currentPage - offset;
				  pageIndex = offset;

			      scrollOffset = pageIndex;

				  loading = true;
				  scrolling = true;
				  new LoadObjectsTask(this, offset, '\0').execute();
			  } else {
				  loading = true;
				  scrolling = true;
				  new LoadObjectsTask(this, 0, '\0').execute();
				  pageIndex = 0;
				  scrollOffset = pageIndex;
			  }
		  } else {
			  // With no stored position, loading starts from the first row.
			  loading = true;
			  scrolling = true;
			  new LoadObjectsTask(this, 0, '\0').execute();
			  pageIndex = 0;
			  scrollOffset = pageIndex;
		  }
	}

    private void refreshTotalCount(){
        // totalResults takes the stored preference value unless both the tag's own amount and the
        // stored value are 0, in which case it stays as it is. Nothing changes until the fragment
        // is resumed and has an activity.
        if (getActivity() != null && resumed) {
            if (currentTag.getTagObjectsAmount() != 0)
                totalResults = AppPreferences.getTotalResults(getActivity(), currentTag.getTagName());
            else if (AppPreferences.getTotalResults(getActivity(), currentTag.getTagName()) != 0)
                totalResults = AppPreferences.getTotalResults(getActivity(), currentTag.getTagName());
        }
    }

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setHasOptionsMenu(true);

        // A tag from saved state replaces the current one again at this stage.
        if (savedInstanceState != null){
		if (savedInstanceState.containsKey("current_tag"))
			currentTag = (TagModel)savedInstanceState.getSerializable("current_tag");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("current_tag", currentTag);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        /*Restore required fragment state if it still exists*/
		if (savedInstanceState != null) {
        if (savedInstanceState.containsKey("current_tag"))
            currentTag = (TagModel)savedInstanceState.getSerializable("current_tag");
        }
        // A selectedPosition below -1 asks for a full reload when the view is rebuilt; it is then
        // reset to -1.
        if (selectedPosition < -1) {
            showProgress();
            loading = true;
            scrolling = true;
            loadObjects();
            selectedPosition = -1;
        }
        setScrolling(false);

		// Unless this is the first load, the old rows, adapter and offset are thrown away before
		// the view is rebuilt.
		if (!firstLoad) {
			//Delete list data
			objects = new ArrayList<ObjectResponsePairModel>();
			adapter = null;
			offset = 0;
		}

		View rootView = inflater.inflate(R.layout.list_objects_fragment, container, false);

		progressView = (LinearLayout)rootView.findViewById(R.id.progress_view);

		if (firstLoad) {
			showProgress();
		}

        listView = (ListView)rootView.findViewById(R.id.lv_girls);
		listView.setVerticalFadingEdgeEnabled(false);

		// Universal Image Loader's PauseOnScrollListener pauses image loading during flings but
		// not during ordinary scrolls, and passes every event on to TagObjectsScrollListener.
		listView.setOnScrollListener(new com.nostra13.universalimageloader.core.listener.PauseOnScrollListener(
				com.nostra13.universalimageloader.core.ImageLoader.getInstance(), false, true,
				new TagObjectsScrollListener(this)));

        // A retained adapter is reused only on the first load.
        if (!firstLoad || adapter == null) {
            adapter =  new CommentsListAdapter(
                    this,
                    objects);
        }

        ((ObjectsAdapter) adapter.self()).setSortOrder("ListOfflineFragment");
        listView.setAdapter((CommentsListAdapter) adapter);

		return rootView;
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Inflate the appropriate global menu for activity
		inflater.inflate(R.menu.menu_list_offline_fragment, menu);

		refreshItem = menu.findItem(R.id.m_refresh);

		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {

			case R.id.m_refresh: //Objects list refresh
				// Refresh starts only if the network check passes; that check may show a dialog.
				if (((BaseActivity)getActivity()).checkNetworkWithSocialDialog())
					refreshObjects();
				break;
			default:
				result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	/**
	 * Sends request to refresh list data and updates list upon
	 * finishing refresh operation
	 */
	private void refreshObjects() {
		// The adapter is released before the download starts. refreshPending is set whenever the
		// network is available, even when the second check fails.
		if (((MainActivity)getActivity()).isNetworkAvailable()) {
			startRefreshing();

            adapter.release();

			if (((BaseActivity)getActivity()).checkNetworkWithSocialDialog()) {

                startRefreshing();

				((MainActivity)getActivity()).startDownload();
			}
			refreshPending = true;
		}
	}

	/**
	 * Add the specified list of objects pairs to the top of the
	 * listview shifting previous objects down
	 * @param preObjects A list of object pairs to be added
	 */
	public void prependObjects(ArrayList<ObjectResponsePairModel> preObjects) {

		if (preObjects != null) {

			if (listView != null) {

				/*Avoid duplicate objects in list*/
				ArrayList<ObjectResponsePairModel> dups = new ArrayList<ObjectResponsePairModel>();
				// An incoming object is dropped when its API id already appears in the adapter.
				// Every pair is compared, so the cost grows with both list sizes.
				for (ObjectResponsePairModel obj : preObjects) {
					for (ObjectResponsePairModel res : adapter.self().getObjects()) {
						if (obj.getObject().getIdApi() == res.getObject().getIdApi())
							dups.add(obj);
					}
				}
				totalResults = AppPreferences.getTotalResults(getActivity(), currentTag.getTagName());
				preObjects.removeAll(dups);

				/*Save position in the list relative to the new items*/
				int firstVisible = listView.getFirstVisiblePosition() + preObjects.size();
				/*Find how far down was it scrolled from the top of the screen */
				View firstChild = listView.getChildAt(0);
				// The row index is shifted by the number of new items and the first child's top is
				// kept as a pixel offset, so the same row stays at the same place: first visible
				// row 3 with 5 new items becomes 8.
				int size = firstChild == null ? 0 : firstChild.getTop();
				/*Prepend all new objects*/
				for (ObjectResponsePairModel object : preObjects) {
					// Each item is inserted at index 0, so the new items appear in reverse of
					// their order in preObjects.
					adapter.self().getObjects().add(0, object);
				}
				adapter.self().notifyDataSetChanged();
				listView.setSelectionFromTop(firstVisible, size);
			}
		}
	}

    public void reloadTag(boolean forceReload){
        // A forced reload goes through onTagAt with -2, which resets the stored position.
        // Otherwise only the total is re-read and the list jumps to row 0 through mode 2.
        if (forceReload) {
            onTagAt(null, -2);
        } else {
            /*Reset position to top*/
            totalResults = AppPreferences.getTotalResults(getActivity(), currentTag.getTagName());

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            scrollToPosition(0, 2);
        }
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		super.onViewCreated(view, savedInstanceState);

		// The progress view is hidden only when nothing is loading or scrolling.
		if (!scrolling && !loaded && !loading)
			hideProgress();

        /*Set up pull to refresh if sdk version 14 or newer*/
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // Pull-to-refresh is set up only on API 14 and later, with this fragment as the
            // listener, so onRefreshStarted runs on a pull.
            pullLayout = (PullToRefreshLayout) view.findViewById(R.id.ptr_layout);
            uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh.from(getActivity())
                    .allChildrenArePullable()
                    .listener(this)
                    .options(AppSettings.getPullToRefreshAttacher())
                .setup(pullLayout);
        }
	}

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private boolean isAttachedAlive(){
        return isAdded() && !isDetached() && !isRemoving();
    }

    /**
     * Fetch a portion of objects of the specified size starting from defined position
     * @param position position to start fetching from
     */
    protected final void fetchObjects(int position) {
        // -1 means no fetch. Otherwise a new ObjectsLoadHandler bound to the position replaces the
        // previous one, even when there is no network and nothing is fetched.
        if (position != -1) {
            handler =
                    new ObjectsLoadHandler(this, position);
            if (((BaseActivity) getActivity()).isNetworkAvailable()) {
                ApiClient loader = new ApiClient(handler);
                new Thread(new ObjectsFetchTask(this, loader, position)).start();
            }
        }
    }



	/**
	 * Filter out the objects with id == 0 and return the rest as a result
	 * @param nks List of objects to be checked
	 * @return List of objects without non synced
	 */
	public static ArrayList<ObjectResponsePairModel> keepSyncedObjects(List<ObjectResponsePairModel> nks) {
		// Objects with database id 0 are removed from the passed list itself, which is then
		// returned; the cast means the caller must pass an ArrayList.
		ArrayList<ObjectResponsePairModel> toBeRemoved = new ArrayList<ObjectResponsePairModel>();

		for (ObjectResponsePairModel nk : nks) {
			if (nk.getObject().getIdDb() == 0) {
				toBeRemoved.add(nk);
			}
		}

		nks.removeAll(toBeRemoved);

		return (ArrayList<ObjectResponsePairModel>)nks;
	}

	@Override
	public void onTagAt(TagModel currentTag, int position) {
		showProgress();

        // With a new tag, the old tag's position is saved before the switch. With no tag and -2,
        // the current tag's stored position is reset to 0 on a background thread. Either way the
        // tag is then loaded again.
        if (currentTag != null) {
            /*Save offset of the current tag*/
            saveScrollPosition();

            this.currentTag = currentTag;
        } else if (position == -2) {
            /*Save 0 position to the current tag*/
            new Thread(new PositionResetTask(this)).start();
        }
        loadObjects();
	}

	/**
	 * Update the {@link #adapter} to reflect the given objects
	 */
	public void onNewObjectsLoaded(ArrayList<ObjectResponsePairModel> objects) {
        // Results that arrive while the fragment is not resumed are ignored.
        if (resumed) {
            // The adapter is rebuilt from scratch on each load, and the list scrolls to
            // currentPage through mode 3 only when rows arrived.
            adapter = null;
            setScrolling(false);
            loaded = false;
            loading = false;
            refreshTotalCount();
            //Configure list adapter and notify UI thread if needed
            adapter = new CommentsListAdapter(this, objects);
            ((ObjectsAdapter) adapter.self()).setSortOrder("ListOfflineFragment");

            if (adapter != null && listView != null) {
                listView.setAdapter((CommentsListAdapter) adapter);
                if (objects != null && objects.size() > 0) {
                    scrollToPosition(currentPage, 3);
                }
            }

            if (getActivity() != null) {
                // A notification-driven update starts here only if onResume did not already start
                // one; notifiedUpdate is then cleared.
                if (((BaseActivity) getActivity()).isNetworkAvailable() && AppSettings.getNotificationsEnabled() && isAttachedAlive() && !notifiedUpdate) { //Update after notify happened while fragment was in view
                    AppPreferences.setUpdateAfterNotify(getActivity(), false);
                    startRefreshing();

                    ((MainActivity) getActivity()).startDownload();
                    AppSettings.setNotificationsEnabled(false);
                }
                // The notification onResume handled is spent; later ones start their own download.
                notifiedUpdate = false;
            }
        }
    }

	private void saveScrollPosition(){
        /*Save offset of the currently viewed object*/
        ObjectResponsePairModel pm = null;
        // The stored position is absolute, the first visible row plus scrollOffset, so row 12 with
        // offset 400 gives 412; that row's object API id is stored with it.
        if (listView != null && adapter != null) {
            pm = (ObjectResponsePairModel) adapter.getItem(listView.getFirstVisiblePosition());
        }
        if (pm != null && currentTag != null && listView != null)
            ObjectsDao.getInstance(getActivity()).setLastTagPositionById(currentTag, pm.getObject().getIdApi(), listView.getFirstVisiblePosition() + scrollOffset);
    }

    public void saveScrollPositionAt(int pos){
        /*Save offset of the currently viewed object*/
        ObjectResponsePairModel pm = null;
        // Unlike saveScrollPosition, this stores the given position as it is instead of first
        // visible row plus scrollOffset.
        if (listView != null && adapter != null) {
            pm = (ObjectResponsePairModel) adapter.getItem(listView.getFirstVisiblePosition());
        }
        if (pm != null && currentTag != null && listView != null)
            ObjectsDao.getInstance(getActivity()).setLastTagPositionById(currentTag, pm.getObject().getIdApi(), pos);
    }

	/**
	 * Do necessary transformations after load is finished
	 */
	public final void onPageLoaded(int targetPos){
        // A page is 100 rows. The list stays under three pages by dropping rows from the bottom
        // when earlier ones are added at the top.
        int pageSize = 100;
		ObjectsAdapter adpt = (ObjectsAdapter) this.adapter.self();
		if (this.objects != null) {
			if (loading) {
                int pos, remPos;
                boolean pageAdded;
				ArrayList<ObjectResponsePairModel> toRemove = new ArrayList<ObjectResponsePairModel>();
				// When the offset is below 100, as many bottom rows as the offset are dropped, and
				// the list later selects the row equal to that offset. Under 300 rows, the page is
				// only added, and offset and page index move back by its size; the selection goes
				// to row 100 once the list passes a page, else to 0. Otherwise 100 bottom rows are
				// dropped, and -1 makes DelayedSelectionRunnable select row 101.
				if (getScrollOffset() < pageSize) {
					remPos = pos = getScrollOffset();
					pageAdded = false;
				} else if (adpt.getCount() < pageSize * 3) { //Still can add page and not delete it
					if (adpt.getCount() + objects.size() > pageSize) {
						pos = pageSize;
					} else {
                        pos = 0;
                    }
                    setScrollOffset(getScrollOffset() - objects.size());
                    pageIndex = pageIndex - objects.size();

					remPos = 0;
					pageAdded = true;
				} else { //Need to remove some items from list
					pos = -1;
					remPos = pageSize;
					pageAdded = false;
				}
				// The loop runs from the count down to count minus remPos and skips the
				// out-of-range first index, so it takes remPos rows: count 200 and remPos 40 take
				// rows 199 to 160.
				if (remPos != 0) {
					/*Collect the items to be removed from the bottom of the list*/
					for (int i = adpt.getCount(); i >= (adpt.getCount() - remPos); i--) {
						if (i < adpt.getCount() && i >= 0 && adpt.getPair(i) != null){
							toRemove.add(adpt.getPair(i));
						}
					}
				}
				if (toRemove.size() > 0) {

                    // Dropped rows move the absolute index of row 0 back; a targetPos of 0 sets
                    // both values to 0 instead.
                    setScrollOffset(getScrollOffset() - toRemove.size());

                    pageIndex = pageIndex - toRemove.size();

					if (targetPos == 0){
						pageIndex = 0;
                        setScrollOffset(pageIndex);
					}
				} else {
					if (targetPos == 0){
						pageIndex = 0;
                        setScrollOffset(pageIndex);
					}
				}
				for (ObjectResponsePairModel pm : toRemove) {
					adpt.removeItem(pm);
				}
				int index = 0;
				// New rows go in at the top in their original order.
				for (ObjectResponsePairModel pm : objects) {
					adpt.insert(pm, index);
					index++;
				}
				// objects is cleared so a later call falls through to the final idle steps.
				objects = null;
                adapter.release();
                adapter.self().notifyDataSetChanged();

				/*Add delay to allow for ListView to calculate it's positions,
				and only then proceed with scrolling position*/
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {}

				// When rows were dropped or a page was added, the selection goes through mode 1,
				// which also clears the flags; otherwise they are cleared here.
				if (remPos > 0 || pageAdded) {
                    scrollToPosition(pos, 1);
				} else {
					hideProgress();
					setScrolling(false);
					loaded = false;
					loading = false;
				}
				return;

			} else if (loaded) { //Loaded more items
					// For server-delivered rows, 25 rows are dropped from the bottom and the new
					// rows put on top. The list then selects the row whose index equals the number
					// dropped, through mode 1.
					ArrayList<ObjectResponsePairModel> toRemove = new ArrayList<ObjectResponsePairModel>();
					int tmpOffset = 25;
					for (int i = adpt.getCount(); i >= (adpt.getCount() - tmpOffset); i--) {
						if (i < adpt.getCount() && i >= 0 && adpt.getPair(i) != null){
							toRemove.add(adpt.getPair(i));
						}
					}

					if (toRemove.size() > 0) {
                        setScrollOffset(getScrollOffset() - toRemove.size());

                        pageIndex = pageIndex - toRemove.size();

						if (targetPos == 0){
							pageIndex = 0;
                            setScrollOffset(pageIndex);
						}
					} else {
						if (targetPos == 0){
							pageIndex = 0;
                            setScrollOffset(pageIndex);
						}
					}

					for (ObjectResponsePairModel pm : toRemove) {
						adpt.removeItem(pm);
					}
					int manipCount = toRemove.size();
					int index = 0;
					for (ObjectResponsePairModel pm : objects) {
						adpt.insert(pm, index);
						index++;
					}
                    adapter.release();
                    adapter.self().notifyDataSetChanged();
					objects = null;

					/*Add delay to allow for ListView to calculate it's positions,
					and only then proceed with scrolling position*/
					try {
						Thread.sleep(200);
					} catch (InterruptedException e) {}

					if (manipCount > 0){
						scrollToPosition(manipCount, 1);
                    } else {
						hideProgress();
						setScrolling(false);
						loaded = false;
						loading = false;
					}
					return;
			}
		}
		// Reached when there are no pending objects or neither flag is set.
		setScrolling(false);
		stopRefreshing();
	}

    public final void scrollToPosition(int position, int auxParam){

        if (listView != null) {
            listView.clearFocus();
            // Mode 2 selects directly through SelectionRunnable. Large positions first update
            // currentPage, the page index and the scroll offset as loadObjects does, but the
            // selection itself uses the given position.
            if (auxParam == 2) {
                if (position > 300){
                    int offsetPrepare = position % 100;
                    int newOffset = position - offsetPrepare;
                    currentPage = position - newOffset;
                    pageIndex = newOffset;
                    setScrollOffset(pageIndex);
                } else {
                    currentPage = position;
                }

                loaded = false;
                loading = false;
                setScrolling(false);
                /*Little delay on early Api levels so the selection
                can happen smoothly*/
                int seldelay = 100;
                // API levels up to Ice Cream Sandwich wait 500 ms instead of 100 ms when jumping
                // to row 0.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH && position == 0) {
                    seldelay = 500;
                }
                listView.postDelayed(new SelectionRunnable(this, position),seldelay);
            } else {
                // Other modes wait for the next layout through SelectionLayoutListener.
                listView.getViewTreeObserver().addOnGlobalLayoutListener(
                        new SelectionLayoutListener(this, auxParam, position));
            }
        }
    }

	@Override
	public void onRefreshStarted(View view) {
		// Pull-to-refresh callback; when the network check fails, the indicator stops at once.
		if (((BaseActivity)getActivity()).checkNetworkWithSocialDialog())
			refreshObjects();
		else
			stopRefreshing();
	}

    public static void saveTagOffset(TagModel currentTag, Context ctx){
        // Stores the tag's offset in preferences under its name; nothing is saved without a
        // context.
        if (ctx != null)
            AppPreferences.setOffset(ctx, currentTag.getOffset(), currentTag.getTagName());
    }
}

/*
 * Shows the online object list for one tag, with sorting by time range and a refresh action in the
 * options menu. onCreate reads back the arguments set by newInstance, and onAttach looks up the
 * ListViewPagerFragment, which receives each sort change through ResultCallback. loadObjects runs
 * FetchObjectsRunnable2 on a new thread with an ApiClient. The ApiClient's ObjectsLoadHandler2
 * writes totalResults, offset and objects back to this fragment and calls the adapter's
 * refreshData. onTagAt and refreshList install a fresh PendingItemsAdapter for the current tag and
 * sort days.
 */
package com.melsano.android.mastersystem.fragments;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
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
import com.melsano.android.mastersystem.adapter.OnlineObjectsAdapter;
import com.melsano.android.mastersystem.fashion.R;
import com.melsano.android.mastersystem.listeners.ResultCallback;
import com.melsano.android.mastersystem.listeners.TagPositionListener;
import com.melsano.android.mastersystem.model.ObjectResponsePairModel;
import com.melsano.android.mastersystem.model.TagModel;
import com.melsano.android.mastersystem.network.ApiClient;
import com.melsano.android.mastersystem.utils.AppSettings;

import java.util.ArrayList;

import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;

public final class ListOnlineFragment extends BasePullFragment implements TagPositionListener {
    /**
     * Days covered by sorting: 0 is all time, and 1, 7 and 30 match the day, week and month menu
     * items.
     */
    public int sortDays = 0; //default
    /**
     * Sort type sent with each request and to the sort listener; onCreate replaces this default
     * with the argument value.
     */
    public String sortType = "date"; //default

    /**
     * Set in onAttach when the ListViewPagerFragment is present.
     */
    private ResultCallback sortListener;
    /**
     * The menu whose sort items updateSortChecks ticks; on older Android it is switched to the
     * sort popup's menu.
     */
    private Menu menu;

    /**
     * Creates a new instance with the given sort settings and tag.
     */
    public static ListOnlineFragment newInstance(int days, String sortType, TagModel currentTag) {
        ListOnlineFragment f = new ListOnlineFragment();

        // These keys must match the ones onCreate reads back.
        final Bundle args = new Bundle();
        args.putString("sort_type", sortType);
        args.putInt("days_to_sort", days);
        args.putSerializable("current_tag", currentTag);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        Bundle args = getArguments();

        this.sortDays = args.getInt("days_to_sort");
        this.sortType = args.getString("sort_type");
        this.currentTag = (TagModel) args.getSerializable("current_tag");
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        try {
            // Looked up by tag; a fragment that does not implement ResultCallback surfaces as a
            // ClassCastException with a new message.
            Fragment fragment = getActivity().getSupportFragmentManager().findFragmentByTag("ListViewPagerFragment");
            if (fragment != null) {
                sortListener = (ResultCallback) fragment;
            }
        } catch (ClassCastException e) {
            throw new ClassCastException(" must implement OnSortChangedListener");
        }
        Log.d("ListOnlineFragment", "ListOnlineFragment onAttach activity");
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onPrepareOptionsMenu(final Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Before Ice Cream Sandwich the older menu is used, and the sort checks are set only when
        // the sort popup opens.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            inflater.inflate(R.menu.menu_list_online_fragment_old, menu);
            this.menu = menu;
        } else {
            inflater.inflate(R.menu.menu_list_online_fragment, menu);
            this.menu = menu;
            updateSortChecks();
        }
        refreshItem = menu.findItem(R.id.m_refresh);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean result = false;

        // Sort items are tried first, so the action bar menu and the popup reach the same handler.
        if (handleSortItem(item)) {
            return true;
        }

        switch (item.getItemId()) {
            case R.id.m_sort:
                // Older Android versions show the sort menu as a popup
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    // The popup is anchored to the view carrying the sort item's id. menu switches
                    // to the popup's menu so updateSortChecks ticks items inside it. On newer
                    // versions this case returns false.
                    final android.support.v7.widget.PopupMenu popupMenu = new android.support.v7.widget.PopupMenu(getActivity(),
                            getActivity().findViewById(item.getItemId()));
                    popupMenu.inflate(R.menu.menu_sort_online_old_android);
                    popupMenu.setOnMenuItemClickListener(new SortMenuListener2(this));
                    popupMenu.show();
                    menu = popupMenu.getMenu();
                    updateSortChecks();
                    result = true;
                }
                break;
            case R.id.m_refresh:
                // The refresh runs only when the network check passes, but the click counts as
                // handled either way.
                if (((BaseActivity) getActivity()).checkNetworkWithSocialDialog()) {
                    refreshList();
                }
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    private void updateSortChecks() {
        // All four sort items are unchecked first, then the one matching sortDays is checked. A
        // value other than 0, 1, 7 or 30 leaves none checked; for example, sortDays 7 checks the
        // week item.
        if (menu != null) {
            menu.findItem(R.id.menuSortDay).setChecked(false);
            menu.findItem(R.id.menuSortWeek).setChecked(false);
            menu.findItem(R.id.menuSortMonth).setChecked(false);
            menu.findItem(R.id.menuSortAll).setChecked(false);
            if (sortDays == 0) {
                menu.findItem(R.id.menuSortAll).setChecked(true);
            } else if (sortDays == 1) {
                menu.findItem(R.id.menuSortDay).setChecked(true);
            } else if (sortDays == 7) {
                menu.findItem(R.id.menuSortWeek).setChecked(true);
            } else if (sortDays == 30) {
                menu.findItem(R.id.menuSortMonth).setChecked(true);
            }
        }
    }

    /**
     * Handles the four time-range items for both the options menu and SortMenuListener2. With a
     * network connection it stores the new day count, updates the checks, reports days and sort
     * type to the sort listener and shows progress. The item counts as handled even without a
     * connection, and any other item returns false.
     */
    boolean handleSortItem(final MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case R.id.menuSortDay:
                if (((BaseActivity) getActivity()).checkNetworkWithSocialDialog()) {
                    this.sortDays = 1;
                    updateSortChecks();
                    sortListener.onResult(this.sortDays, sortType);
                    showProgress();
                }
                result = true;
                break;
            case R.id.menuSortWeek:
                if (((BaseActivity) getActivity()).checkNetworkWithSocialDialog()) {
                    this.sortDays = 7;
                    updateSortChecks();
                    sortListener.onResult(this.sortDays, sortType);
                    showProgress();
                }
                result = true;
                break;
            case R.id.menuSortMonth:
                if (((BaseActivity) getActivity()).checkNetworkWithSocialDialog()) {
                    this.sortDays = 30;
                    updateSortChecks();
                    sortListener.onResult(this.sortDays, sortType);
                    showProgress();
                }
                result = true;
                break;
            case R.id.menuSortAll:
                if (((BaseActivity) getActivity()).checkNetworkWithSocialDialog()) {
                    this.sortDays = 0;
                    updateSortChecks();
                    sortListener.onResult(this.sortDays, sortType);
                    showProgress();
                }
                result = true;
                break;
            default:
                result = false;
                break;
        }
        return result;
    }

    private void refreshList() {
        // Runs only with a network connection: shows progress and the refresh indicator, then
        // rebuilds the list through onTagAt for the same tag and day range.
        if (((MainActivity) getActivity()).isNetworkAvailable()) {
            showProgress();
            startRefreshing();
            onTagAt(currentTag, sortDays);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A saved tag overrides the one taken from the arguments.
        if (savedInstanceState != null && savedInstanceState.containsKey("current_tag")) {
            currentTag = (TagModel) savedInstanceState.getSerializable("current_tag");
        }

        View view = inflater.inflate(R.layout.list_objects_fragment, container, false);

        progressView = (LinearLayout) view.findViewById(R.id.progress_view);
        loadingView = (LinearLayout) view.findViewById(R.id.offline_info_view);
        listView = (ListView) view.findViewById(R.id.lv_girls);
        pullAttacher = ((MainActivity) getActivity()).getPullToRefreshAttacher();

        // Pull-to-refresh is set up only from Ice Cream Sandwich on, with this fragment as the
        // listener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            pullLayout = (PullToRefreshLayout) view.findViewById(R.id.ptr_layout);

            // Now setup the PullToRefreshLayout
            uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh.from(getActivity())
                    .allChildrenArePullable()
                    .listener(this)
                    .options(AppSettings.getPullToRefreshAttacher())
                    .setup(pullLayout);
        }

        listView.setVerticalFadingEdgeEnabled(false);

        // The rows and adapter are rebuilt when firstLoad is false, when there is no adapter yet
        // or when the list is empty; otherwise the existing adapter and rows are reused.
        // totalResults starts at 301 until ObjectsLoadHandler2 replaces it with the server total.
        if (!firstLoad || adapter == null || (objects != null && objects.size() == 0)) {
            objects = new ArrayList<ObjectResponsePairModel>();
            adapter = null;
            scrolling = false;
            offset = 0;
            totalResults = 301;

            adapter = new PendingItemsAdapter(this, objects);
        }

        ((OnlineObjectsAdapter) adapter.self()).setSortOrder("ListOnlineFragment");

        listView.setAdapter((PendingItemsAdapter) adapter);

        // A pending selection is applied once and then reset to -1.
        if (selectedPosition != -1) {
            scrollToPosition(selectedPosition);
            selectedPosition = -1;
        }

        // When offline with no rows, the offline info view is shown instead.
        if (((BaseActivity) getActivity()).isNetworkAvailable()) {
            hideLoading();
        } else {
            if (objects != null && objects.size() == 0) {
                showLoading();
            }
        }

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    protected void loadObjects() {
        // Each call creates a new handler; without a network connection no request is made.
        handler = new ObjectsLoadHandler2(this);

        if (((BaseActivity) getActivity()).isNetworkAvailable()) {
            ApiClient objectsService = new ApiClient(handler);

            // The request runs on its own thread, and ObjectsLoadHandler2 receives the reply.
            Thread fetchObjects = new Thread(new FetchObjectsRunnable2(this, objectsService));
            fetchObjects.start();
        }
    }

    @Override
    public void onTagAt(final TagModel item, int sortDays) {
        // Switches to a new tag or day range: rows, scroll state, page and offset are reset and a
        // fresh PendingItemsAdapter is created, while totalResults keeps its old value. If the
        // list view does not exist yet, onCreateView installs an adapter later.
        objects = new ArrayList<ObjectResponsePairModel>();
        currentTag = item;
        this.sortDays = sortDays;

        adapter = null;
        scrolling = false;
        this.currentPage = 0;
        offset = 0;
        adapter = new PendingItemsAdapter(this, objects);
        ((OnlineObjectsAdapter) adapter.self()).setSortOrder("ListOnlineFragment");
        if (listView != null) {
            listView.setAdapter((PendingItemsAdapter) adapter);
        }
    }

    /**
     * Shows progress and scrolls after 100 ms through ScrollRunnable2, which hides the progress
     * again; this does nothing before the list view exists.
     */
    public void scrollToPosition(final int position) {
        if (listView != null) {
            listView.clearFocus();
            showProgress();
            listView.postDelayed(new ScrollRunnable2(this, position), 100);
        }
    }

    @Override
    public void onRefreshStarted(View view) {
        // Triggered by the pull gesture; without a network connection the refresh indicator is
        // stopped at once.
        if (((BaseActivity) getActivity()).checkNetworkWithSocialDialog()) {
            refreshList();
        } else {
            stopRefreshing();
        }
    }
}

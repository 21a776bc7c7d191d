/*
 * Shows one user's objects in an endlessly loading list, sorted by likes, comments or newest, with
 * pull-to-refresh on ICS and later. Inherited paging fields (offset, totalResults, objects,
 * scrolling, adapter) are shared with the helper classes. ObjectsEndlessAdapter asks for more
 * rows, loadObjects runs FetchObjectsRunnable3 on a worker thread, ObjectsResultHandler stores
 * each page in objects and advances offset, and the adapter then appends it. Sort changes, refresh
 * and tag changes all go through onTagAt, which resets that state and installs a new adapter.
 */
package com.melsano.android.mastersystem.fragments;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.PopupMenu;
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
import com.melsano.android.mastersystem.adapter.EndlessListAdapter;
import com.melsano.android.mastersystem.adapter.OnlineObjectsAdapter;
import com.melsano.android.mastersystem.fashion.R;
import com.melsano.android.mastersystem.listeners.ResultCallback;
import com.melsano.android.mastersystem.listeners.TagPositionListener;
import com.melsano.android.mastersystem.model.ObjectResponsePairModel;
import com.melsano.android.mastersystem.model.TagModel;
import com.melsano.android.mastersystem.model.User;
import com.melsano.android.mastersystem.network.ApiClient;
import com.melsano.android.mastersystem.utils.AppSettings;

import java.util.ArrayList;

import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;

/**
 * Lists the objects of one user.
 * 
 */
public final class UserObjectsFragment2 extends BasePullFragment implements
		ResultCallback, TagPositionListener {

	private Menu optionsMenu;
	/**
	 * Set from the arguments in onCreate. Its API id selects the feed to fetch and decides whether
	 * the add item is shown.
	 */
	User user = null;

	/**
	 * "likes", "comments" and "" each match a sort item; any other value, such as "date", checks
	 * none. FetchObjectsRunnable3 reads this field for each request.
	 */
	public String sortType = "date";

	/**
	 * Stores the sort key and the user in the arguments, which the framework restores when the
	 * fragment is re-created.
	 */
	public static UserObjectsFragment2 newInstance(String sort, User user) {
		UserObjectsFragment2 f = new UserObjectsFragment2();
		Bundle b = new Bundle();
		b.putString("sort_type", sort);
		b.putSerializable("user", user);
		f.setArguments(b);
		return f;
	}

	public UserObjectsFragment2() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		// Expects the bundle built by newInstance. Without arguments, b is null and reading it
		// throws.
		Bundle b = getArguments();
		sortType = b.getString("sort_type");
		user = (User) b.getSerializable("user");
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Log.d("ListUserShowFragment", "alf onAttach");
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		// The add item is visible only when the shown user's id equals the logged-in id from
		// User.checkUserId.
		if (user.getIdApi() == User.checkUserId(getActivity())) {
			menu.findItem(R.id.m_add_object).setVisible(true);
		} else {
			menu.findItem(R.id.m_add_object).setVisible(false);
		}
		super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Pre-ICS devices get the older menu and skip the sort checks; their sort options come
		// from a popup instead.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			inflater.inflate(R.menu.menu_list_user_show_fragment_old, menu);
			optionsMenu = menu;
		} else {
			inflater.inflate(R.menu.menu_list_user_show_fragment, menu);
			optionsMenu = menu;
			updateSortChecks();

		}
		refreshItem = menu.findItem(R.id.m_refresh);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean result = true;

		// Sort items are handled first and consumed here, through the same method the popup
		// listener calls.
		if (handleSortMenuItem(item))
			return result;

		switch (item.getItemId()) {
		case R.id.m_sort:
			// Before ICS the sort options are shown in a popup menu.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				PopupMenu popup = new PopupMenu(getActivity(),
						getActivity().findViewById(R.id.m_sort));
				popup.inflate(R.menu.menu_sort_usershow_old_android);
				popup.setOnMenuItemClickListener(new SortMenuListener3(this));

				popup.show();
				optionsMenu = popup.getMenu();
				updateSortChecks();
			} else {
				// On ICS and later, m_sort is reported as not consumed.
				result = false;
			}
			break;
		case R.id.m_refresh:
			if (((BaseActivity) getActivity()).checkNetworkWithSocialDialog()) {
				reloadObjects();
			}
			break;
		case R.id.m_add_focus_comment:
			// An empty user name counts as logged out. If online, the login dialog opens with
			// request code 123; otherwise the no-network dialog appears.
			if (User.checkUserName(getActivity()).equals("")) {
				if (((BaseActivity) getActivity()).isNetworkAvailable()) {
					((BaseActivity) getActivity()).showLoginDialog(123);
				} else {
					((BaseActivity) getActivity()).showNoNetworkSocialDialog();
				}
			} else {
				if (((BaseActivity) getActivity()).isNetworkAvailable()) {
					((MainActivity) getActivity()).openAddObject(null, 0, null);
				} else {
					((BaseActivity) getActivity()).showNoNetworkSocialDialog();
				}
			}

			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}

		return result;

	}

	/**
	 * Clears all three checks, then checks the one matching sortType. An unmatched value leaves
	 * all three unchecked.
	 */
	private void updateSortChecks() {
		if (optionsMenu != null) {
			optionsMenu.findItem(R.id.menuSortTopCommented).setChecked(false);
			optionsMenu.findItem(R.id.menuSortTopLiked).setChecked(false);
			optionsMenu.findItem(R.id.menuSortNew).setChecked(false);
			if ("comments".equals(sortType))
				optionsMenu.findItem(R.id.menuSortTopCommented).setChecked(true);
			else if ("likes".equals(sortType))
				optionsMenu.findItem(R.id.menuSortTopLiked).setChecked(true);
			else if ("".equals(sortType))
				optionsMenu.findItem(R.id.menuSortNew).setChecked(true);
		}
	}

	/**
	 * Returns true for any of the three sort items even when the network check fails and nothing
	 * changes, and false for any other item.
	 */
	boolean handleSortMenuItem(MenuItem item) {
		boolean result = true;

		switch (item.getItemId()) {
		case R.id.menuSortTopLiked:
			if (((BaseActivity) getActivity()).checkNetworkWithSocialDialog()) {
				sortType = "likes";
				updateSortChecks();
				// onResult rebuilds the list through onTagAt, so the next fetch uses the new
				// sortType from offset zero.
				onResult(-1, sortType);
				showProgress();
			}
			break;
		case R.id.menuSortTopCommented:
			if (((BaseActivity) getActivity()).checkNetworkWithSocialDialog()) {
				sortType = "comments";
				updateSortChecks();
				onResult(-1, sortType);
				showProgress();
			}
			break;
		case R.id.menuSortNew:
			if (((BaseActivity) getActivity()).checkNetworkWithSocialDialog()) {
				sortType = "";
				updateSortChecks();
				onResult(-1, sortType);
				showProgress();
			}

			break;
		default:

			result = false;
		}

		return result;
	}

	private void reloadObjects() {
		if (((MainActivity) getActivity()).isNetworkAvailable()) {
			showProgress();
			startRefreshing();
			onTagAt(currentTag, -1);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.list_objects_fragment, container,
				false);

		progressView = (LinearLayout) view.findViewById(R.id.progress_view);
		loadingView = (LinearLayout) view.findViewById(R.id.offline_info_view);
		listContainer = (LinearLayout) view
				.findViewById(R.id.no_objects_info_view);

		listView = (ListView) view.findViewById(R.id.lv_girls);
		listView.setVerticalFadingEdgeEnabled(false);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			pullLayout = (PullToRefreshLayout) view
					.findViewById(R.id.ptr_layout);
			ActionBarPullToRefresh.from(getActivity()).allChildrenArePullable()
					.listener(UserObjectsFragment2.this)
					.options(AppSettings.getPullToRefreshAttacher())
					.setup(pullLayout);
		}

		// An existing adapter is reused when firstLoad is set. Otherwise ReloadListRunnable builds
		// a new one after the platform's medium animation duration.
		if (firstLoad && adapter != null) {
			((OnlineObjectsAdapter) adapter.self()).setSortOrder("ListUserShowFragment");
			listView.setAdapter((ObjectsEndlessAdapter) adapter);
		} else {
			new Handler().postDelayed(
					new ReloadListRunnable(UserObjectsFragment2.this), getActivity()
							.getResources().getInteger(
									android.R.integer.config_mediumAnimTime));
		}

		// A saved position is used once and then reset to -1.
		if (selectedPosition != -1) {
			scrollToPosition(selectedPosition);
			selectedPosition = -1;
		}

		// While offline, the loading view is shown only if the object list exists and is empty.
		if (((BaseActivity) getActivity()).isNetworkAvailable()) {
			hideLoading();
		} else if (objects != null && objects.size() == 0) {
			showLoading();
		}

		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	protected void loadObjects() {

		// A new handler is created on the calling thread, so ObjectsResultHandler runs on that
		// thread's looper.
		handler = new ObjectsResultHandler(UserObjectsFragment2.this);

		if (((BaseActivity) getActivity()).isNetworkAvailable()) {
			ApiClient loader = new ApiClient(handler);

			new Thread(
					new FetchObjectsRunnable3(UserObjectsFragment2.this, loader)).start();
		}
	}

	@Override
	public void onTagAt(TagModel tag, int position) {
		// Resets paging to a new empty list at offset 0, with totalResults at 301 so that the
		// first count check (0 < 301) reports more rows.
		objects = new ArrayList<ObjectResponsePairModel>();
		currentTag = tag;
		adapter = null;
		scrolling = false;
		currentPage = 0;
		offset = 0;
		totalResults = 301;

		adapter = new ObjectsEndlessAdapter(UserObjectsFragment2.this, objects);
		((EndlessListAdapter) adapter).restartLoading();

		((EndlessListAdapter) adapter).clearPending();

		// Starts the first page fetch right away instead of waiting for the list to ask; any
		// exception thrown is discarded.
		try {
			((EndlessListAdapter) adapter).hasMoreItems();
		} catch (Exception ex) {
		}
		
		((OnlineObjectsAdapter) adapter.self()).setSortOrder("ListUserShowFragment");
		listView.setAdapter((ObjectsEndlessAdapter) adapter);
	}

	/**
	 * The progress view shown here is hidden by ScrollToPositionRunnable once the delayed
	 * selection has run.
	 */
	public void scrollToPosition(int position) {
		if (listView != null) {
			listView.clearFocus();
			showProgress();
			listView.postDelayed(new ScrollToPositionRunnable(UserObjectsFragment2.this,
					position), 100);
		}
	}

	/**
	 * Reloads from offset zero using the fragment's own sortType field; when offline, nothing
	 * happens.
	 */
	@Override
	public void onResult(int filterId, String sortBy) {
		if (((MainActivity) getActivity()).isNetworkAvailable()) {
			showProgress();
			onTagAt(currentTag, -1);
		}
	}

	@Override
	public void onRefreshStarted(View view) {
		// If the network check fails, the pull indicator is stopped so it does not keep spinning.
		if (((BaseActivity) getActivity()).checkNetworkWithSocialDialog()) {
			reloadObjects();
		} else {
			stopRefreshing();
		}
	}

	public User getUser() {
		return user;
	}

}

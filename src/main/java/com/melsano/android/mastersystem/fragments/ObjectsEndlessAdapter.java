/*
 * Wraps an OnlineObjectsAdapter in an endless list so that UserObjectsFragment2's list loads
 * further pages as the user scrolls. When the list calls hasMoreItems, the adapter starts a fetch
 * through the fragment unless one is already marked as running by the fragment's shared scrolling
 * flag. Each fetched page is left in the fragment's objects field. refreshData appends that page
 * to the wrapped adapter, clears the field and the flag, and hides the pending row. The fragment's
 * totalResults decides whether more rows are still expected.
 */
package com.melsano.android.mastersystem.fragments;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;

import com.melsano.android.mastersystem.BaseActivity;
import com.melsano.android.mastersystem.adapter.EndlessListAdapter;
import com.melsano.android.mastersystem.adapter.ObjectAdapterApi;
import com.melsano.android.mastersystem.adapter.OnlineObjectsAdapter;
import com.melsano.android.mastersystem.fashion.R;
import com.melsano.android.mastersystem.model.ObjectResponsePairModel;

import java.util.ArrayList;

final class ObjectsEndlessAdapter extends EndlessListAdapter
		implements
			ObjectAdapterApi {

	final UserObjectsFragment2 ownerFragment;
	private View rowView;
	private RotateAnimation spinnerAnimation = null;
	private Integer pageNumber = 1;

	ObjectsEndlessAdapter(UserObjectsFragment2 outer, ArrayList<ObjectResponsePairModel> cp) {
		super(new OnlineObjectsAdapter(outer.getActivity(), cp));
		ownerFragment = outer;
		((OnlineObjectsAdapter) getWrappedAdapter()).setContext(outer.getActivity());
		((OnlineObjectsAdapter) getWrappedAdapter()).setFragment(outer);
		// Called here so that the new adapter begins in the loading state and asks for its first
		// page.
		restartLoading();
	}

	@Override
	public void setBusy(boolean busy) {
	}

	@Override
	public Object getItem(int position) {
		return super.getItem(position);
	}

	@Override
	protected View getPendingView(ViewGroup parentView) {

		// The pending row is kept in rowView so that refreshData can hide it once the page has
		// arrived.
		rowView = LayoutInflater.from(ownerFragment.getActivity()).inflate(
				R.layout.comments_row, null);
		rowView.setVisibility(View.VISIBLE);

		return rowView;
	}

	@Override
	public boolean hasMoreItems() {
		boolean hasMoreItems = false;

		// When offline, the loading view is shown and false is returned, so no further page is
		// requested.
		if (((BaseActivity) ownerFragment.context).isNetworkAvailable()) {
			if (!ownerFragment.scrolling) {
				// The flag is set before loadObjects so that repeated calls while a request is in
				// flight start no duplicate fetch. refreshData or setObjects clears it again.
				ownerFragment.scrolling = true;
				ownerFragment.hideLoading();
				ownerFragment.loadObjects();
			}

			// For example, 25 rows loaded with totalResults 301 reports more rows. Once the count
			// reaches totalResults, it reports none.
			if (getWrappedAdapter().getCount() < ownerFragment.totalResults) {
				hasMoreItems = true;
			}
		} else {
			ownerFragment.showLoading();
		}

		return hasMoreItems;
	}

	@Override
	protected void appendLoadedData() {
	}

	@Override
	public ObjectAdapterApi self() {
		return (OnlineObjectsAdapter) getWrappedAdapter();
	}

	@Override
	public void refreshData() {
		OnlineObjectsAdapter adapter = (OnlineObjectsAdapter) getWrappedAdapter();
		if (ownerFragment.objects != null) {
			int i = 0;
			for (ObjectResponsePairModel cpr : ownerFragment.objects) {
				i++;
				adapter.addItem(cpr);
			}
			// Clearing the buffer stops a later refreshData from appending the same page a second
			// time.
			ownerFragment.objects = null;
			ownerFragment.scrolling = false;
		}
		if (rowView != null) {
			rowView.setVisibility(View.GONE);
		}
		((OnlineObjectsAdapter) getWrappedAdapter()).notifyDataSetChanged();
		super.refreshData();
	}

	@Override
	public void setObjects(ArrayList<ObjectResponsePairModel> cp) {
		if (cp != null) {
			((OnlineObjectsAdapter) getWrappedAdapter()).setObjects(cp);
			ownerFragment.scrolling = false;
			((OnlineObjectsAdapter) getWrappedAdapter()).notifyDataSetChanged();
		}
	}

	@Override
	public ArrayList<ObjectResponsePairModel> getObjects() {
		// Copies the wrapped adapter's current rows, in display order, into a new list.
		ArrayList<ObjectResponsePairModel> result = new ArrayList<ObjectResponsePairModel>();
		for (int i = 0; i < getWrappedAdapter().getCount(); i++) {
			ObjectResponsePairModel resp = (ObjectResponsePairModel) getWrappedAdapter().getItem(i);
			result.add(resp);
		}
		return result;
	}

	@Override
	public void clearSelection() {
	}

	@Override
	public void release() {
		// Drops any pending endless-load state held by the base adapter.
		clearPending();
	}

	@Override
	public void setContext(Context context) {
	}

	@Override
	public void setFragment(Fragment fragment) {

	}
}

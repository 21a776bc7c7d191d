/*
 * Wraps an OnlineObjectsAdapter in an endless list for ListOnlineFragment, using that fragment's
 * context, scrolling flag, objects buffer and totalResults as shared state. hasMoreItems starts a
 * load through the fragment whenever scrolling is false, and it reports more rows until the
 * wrapped adapter holds totalResults items. Loaded pages wait in the fragment's objects field.
 * refreshData appends them, clears the buffer and the flag, and hides the pending row.
 */
package com.melsano.android.mastersystem.fragments;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melsano.android.mastersystem.BaseActivity;
import com.melsano.android.mastersystem.adapter.EndlessListAdapter;
import com.melsano.android.mastersystem.adapter.ObjectAdapterApi;
import com.melsano.android.mastersystem.adapter.OnlineObjectsAdapter;
import com.melsano.android.mastersystem.fashion.R;
import com.melsano.android.mastersystem.model.ObjectResponsePairModel;

import java.util.ArrayList;

/**
 * Endless adapter that feeds the online objects list of
 * {@link ListOnlineFragment}.
 */
final class PendingItemsAdapter extends EndlessListAdapter implements
		ObjectAdapterApi {

	/**
	 * Holds the last inflated pending row so that refreshData can hide it after data arrives.
	 */
	private View rowView;
	
	final ListOnlineFragment ownerFragment;

	/**
	 * cp is a raw list handed straight to the wrapped adapter as its initial rows.
	 */
	PendingItemsAdapter(ListOnlineFragment ownerFragment, ArrayList cp) {
		super(new OnlineObjectsAdapter(ownerFragment.getActivity(), cp));
		this.ownerFragment = ownerFragment;
		((OnlineObjectsAdapter) getWrappedAdapter()).setContext(ownerFragment.getActivity());
		((OnlineObjectsAdapter) getWrappedAdapter()).setFragment(ownerFragment);

		// Puts the adapter into the loading state so that the list asks for the first page.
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
		rowView = LayoutInflater.from(ownerFragment.getActivity()).inflate(
				R.layout.comments_row, null);
		rowView.setVisibility(View.VISIBLE);

		return rowView;
	}

	@Override
	public boolean hasMoreItems() {
		boolean hasMoreItems = false;

		// When offline, only the loading view is shown and false is returned, so the list requests
		// nothing more.
		if (((BaseActivity) ownerFragment.context).isNetworkAvailable()) {
			// This method does not set the scrolling flag itself. It calls loadObjects on every
			// call while the flag is false.
			if (!ownerFragment.scrolling) {
				ownerFragment.hideLoading();
				ownerFragment.loadObjects();
			}
			// The count is compared with the server total. For example, 50 of 120 rows reports
			// more, and 120 of 120 reports none.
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
			// Clearing the buffer keeps the same page from being appended twice, and resetting the
			// flag lets the next page load.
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
		// A null list is ignored, leaving the current rows and the scrolling flag unchanged.
		if (cp != null) {
			((OnlineObjectsAdapter) getWrappedAdapter()).setObjects(cp);
			ownerFragment.scrolling = false;
			((OnlineObjectsAdapter) getWrappedAdapter()).notifyDataSetChanged();
		}
	}

	@Override
	public ArrayList<ObjectResponsePairModel> getObjects() {
		// Builds a new list holding every row of the wrapped adapter, in display order.
		ArrayList<ObjectResponsePairModel> result = new ArrayList<ObjectResponsePairModel>();
		for (int i = 0; i < getWrappedAdapter().getCount(); i++) {
			ObjectResponsePairModel resp = (ObjectResponsePairModel) getWrappedAdapter()
					.getItem(i);
			result.add(resp);
		}
		return result;
	}

	@Override
	public void clearSelection() {
	}

	@Override
	public void release() {
	}

	@Override
	public void setContext(Context context) {
	}

	@Override
	public void setFragment(Fragment fragment) {
	}
}

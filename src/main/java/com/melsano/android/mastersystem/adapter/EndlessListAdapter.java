package com.melsano.android.mastersystem.adapter;

import android.database.DataSetObserver;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps a list adapter and shows one pending row after its rows while more items may come. When
 * the pending row is first shown, hasMoreItems() is asked (on the main thread) whether to keep
 * appending; it starts the subclass's load. The subclass calls refreshData() once the load has
 * arrived, which drops the pending row so the next one asks again.
 */
public abstract class EndlessListAdapter extends BaseAdapter {

	private final ListAdapter wrapped;
	private final AtomicBoolean keepAppending = new AtomicBoolean(true);
	View pendingView = null;

	public EndlessListAdapter(ListAdapter wrapped) {
		this.wrapped = wrapped;
		wrapped.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}

			@Override
			public void onInvalidated() {
				notifyDataSetInvalidated();
			}
		});
	}

	/** The row shown while more items are awaited. */
	protected abstract View getPendingView(ViewGroup parent);

	/** Starts loading more items if needed; true while more items may come. */
	public abstract boolean hasMoreItems();

	/** Adds what the last load fetched to the wrapped adapter. */
	protected abstract void appendLoadedData();

	public ListAdapter getWrappedAdapter() {
		return wrapped;
	}

	static boolean handleException(Exception e) {
		Log.e("EndlessListAdapter", "Exception while loading more items", e);
		return false;
	}

	void setKeepAppending(boolean newValue) {
		boolean old = keepAppending.getAndSet(newValue);
		if (old != newValue) {
			notifyDataSetChanged();
		}
	}

	public void stopLoading() {
		setKeepAppending(false);
	}

	public void restartLoading() {
		setKeepAppending(true);
	}

	public void clearPending() {
		pendingView = null;
	}

	protected boolean isFirstPage() {
		return wrapped.getCount() == 0;
	}

	protected void onLoadFinished() {
		pendingView = null;
		notifyDataSetChanged();
	}

	public void refreshData() {
		onLoadFinished();
	}

	@Override
	public int getCount() {
		if (keepAppending.get()) {
			return wrapped.getCount() + 1;
		}
		return wrapped.getCount();
	}

	@Override
	public Object getItem(int position) {
		if (position >= wrapped.getCount()) {
			return null;
		}
		return wrapped.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		if (position >= wrapped.getCount()) {
			return -1;
		}
		return wrapped.getItemId(position);
	}

	@Override
	public boolean hasStableIds() {
		return wrapped.hasStableIds();
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		if (position >= wrapped.getCount()) {
			return false;
		}
		return wrapped.isEnabled(position);
	}

	@Override
	public int getItemViewType(int position) {
		if (position == wrapped.getCount()) {
			return IGNORE_ITEM_VIEW_TYPE;
		}
		return wrapped.getItemViewType(position);
	}

	@Override
	public int getViewTypeCount() {
		return wrapped.getViewTypeCount() + 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position == wrapped.getCount() && keepAppending.get()) {
			View row = pendingView;
			if (row == null) {
				row = getPendingView(parent);
				pendingView = row;
				boolean more;
				try {
					more = hasMoreItems();
				} catch (Exception e) {
					more = handleException(e);
				}
				setKeepAppending(more);
			}
			return row;
		}
		return wrapped.getView(position, convertView, parent);
	}
}

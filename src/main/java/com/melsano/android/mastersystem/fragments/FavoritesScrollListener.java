/*
 * Records the ListView's visible range into FavoritesFragment and tells the wrapped
 * ObjectsOfflineAdapter whether the list is moving. Any state other than idle sets that adapter's
 * scrolling flag; idle clears it and refreshes the social counts of each visible row from its
 * model. onScroll supplies firstVisibleItem and visibleItemCount, which the idle branch reads
 * back.
 */
package com.melsano.android.mastersystem.fragments;

import android.view.View;
import android.widget.AbsListView;

import com.melsano.android.mastersystem.adapter.ObjectsOfflineAdapter;
import com.melsano.android.mastersystem.model.ObjectResponsePairModel;

final class FavoritesScrollListener implements AbsListView.OnScrollListener {
	final FavoritesFragment fragment;

	FavoritesScrollListener(FavoritesFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		if(fragment.adapter != null) {
			if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				((ObjectsOfflineAdapter)fragment.adapter.self()).scrolling = false;

				// Child views count from 0 at the first visible row while models use list
				// positions, so both indexes advance together; rows past the data are skipped, and
				// getObjects copies the list on each call.
				Integer currentListIndex = 0;

				// refresh the rows that are visible once scrolling stops
				for(int listIndex = fragment.firstVisibleItem; listIndex < fragment.firstVisibleItem + fragment.visibleItemCount; listIndex++) {
					if(fragment.adapter.self().getObjects().size() > listIndex) {
						ObjectResponsePairModel model = (ObjectResponsePairModel)fragment.adapter.self().getObjects().get(listIndex);

						final View listItem = view.getChildAt(currentListIndex);

						currentListIndex++;

						if(model != null && listItem != null) {
							((ObjectsOfflineAdapter)fragment.adapter.self()).refreshSocialCounts(model, listItem);
						}
					}
				}

				return;
			}

			((ObjectsOfflineAdapter)fragment.adapter.self()).scrolling = true;
		}
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		fragment.firstVisibleItem = firstVisibleItem;
		fragment.visibleItemCount = visibleItemCount;
		fragment.totalItemCount = totalItemCount;

		if(fragment.adapter != null) {
			boolean enabled = ((ObjectsOfflineAdapter)fragment.adapter.self()).scrolling;
		}
	}
}

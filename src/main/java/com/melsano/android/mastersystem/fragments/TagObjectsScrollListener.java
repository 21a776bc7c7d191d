/*
 * Drives list paging and row refreshes from scroll events. While the list moves, it only sets the
 * adapter's showImages flag. When the list stops, it clears the flag, runs onScroll again with the
 * last cached positions so a load can start from the top, and refreshes social counts on the
 * visible rows. onScroll stores the positions in the fragment and, at the top of the list with
 * rows above it, starts LoadObjectsTask for the previous page.
 */
package com.melsano.android.mastersystem.fragments;

import android.view.View;
import android.widget.AbsListView;

import com.melsano.android.mastersystem.adapter.ObjectsAdapter;
import com.melsano.android.mastersystem.model.ObjectResponsePairModel;

final class TagObjectsScrollListener implements AbsListView.OnScrollListener {
		final TagObjectsFragment fragment;

		TagObjectsScrollListener(TagObjectsFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

			/*Move through every item on screen and update whichever is visible*/
			final int first = view.getFirstVisiblePosition();
			final int last = first + view.getChildCount() - 1;
			if (fragment.adapter != null){
			final ObjectsAdapter adpt = (ObjectsAdapter)fragment.adapter.self();

			if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				adpt.showImages = true;
				return;
			}

			// onScroll runs again here with the positions cached from the last scroll event,
			// because a load only starts once the list is idle.
			adpt.showImages = false;
			onScroll(fragment.listView, fragment.firstVisibleItem, fragment.visibleItemCount, fragment.totalItemCount);
			Integer index = 0;
			// Child views are indexed from 0 while list rows start at firstVisibleItem, so the two
			// counters move together; rows past the end of the data are skipped.
			for (int i = fragment.firstVisibleItem; i < fragment.firstVisibleItem + fragment.visibleItemCount; i++) {
				if (fragment.adapter.self().getObjects().size() > i) {
					ObjectResponsePairModel pair = fragment.adapter.self().getObjects().get(i);
					View child = view.getChildAt(index);
					index++;
					if (pair != null && child != null) {
						adpt.refreshSocialCounts(pair, child);
					}
				}
			}
             }
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {

            fragment.firstVisibleItem = firstVisibleItem;
            fragment.visibleItemCount = visibleItemCount;
            fragment.totalItemCount = totalItemCount;

            if (fragment.adapter != null) {
                if (!((ObjectsAdapter) fragment.adapter.self()).showImages && !fragment.scrolling) {
                    // A load starts only when showImages is off, nothing is scrolling, the top row
                    // is showing and scrollOffset is above 0.
                    if (firstVisibleItem == 0 || firstVisibleItem == -1){
                        int posDifference = 100;
                        // diff is the start of the previous page, or 0 when fewer than 100 rows
                        // lie above. Page index 400 loads from 300; scroll offset 40 loads from 0
                        // with 40 as the last argument. A page index below 100 with an offset of
                        // 100 or more loads from 0.
                        int diff = fragment.pageIndex - posDifference;
                        if (fragment.getScrollOffset() < posDifference) {
                            diff = 0;
                        }
                        if (fragment.getScrollOffset() > 0) {
                            if (diff >= 0){
                                fragment.loading = true;
                                fragment.setScrolling(true);
                                fragment.showProgress();
                                if (fragment.getScrollOffset() < posDifference) {
                                    int toRem = fragment.getScrollOffset();
                                    new LoadObjectsTask(fragment, diff, toRem).execute();
                                } else {
                                    new LoadObjectsTask(fragment, diff, (byte) 0).execute();
                                }
                            }
                            else if (diff < 0) {
                                fragment.loading = true;
                                fragment.setScrolling(true);
                                fragment.showProgress();
                                new LoadObjectsTask(fragment, 0, (byte) 0).execute();
                            }
                        }
                    }
                }
            }

            // A pending selectedPosition above 0 is applied once through mode 2, then reset to -1.
            if (fragment.selectedPosition > 0) {
                fragment.showProgress();
                fragment.scrollToPosition(fragment.selectedPosition, 2);
                fragment.selectedPosition = -1;
            }
        }
    }

/*
 * Drives paging through a tag's objects from the pager's callbacks. Selecting page 0 loads the
 * block before pageIndex. Selecting the last page loads later objects through ObjectLoadTask when
 * the DAO holds more than the adapter covers, or otherwise from the network through loadPage at
 * the tag's saved offset. Before most loads the shown list is copied into objectPairs and objects
 * starts empty, and the scrolling flag keeps a second load from starting until it is cleared.
 * Scroll-state changes toggle loadingOffline and wake waiters on fragment.lock.
 */
package com.melsano.android.mastersystem.fragments;

import android.support.v4.view.ViewPager;

import com.melsano.android.mastersystem.BaseActivity;
import com.melsano.android.mastersystem.dao.ObjectsDao;
import com.melsano.android.mastersystem.model.ObjectResponsePairModel;

import java.util.ArrayList;

final class PagerPageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {
    final SortedObjectsFragment fragment;

    PagerPageChangeListener(SortedObjectsFragment sortedFragment) {
        this.fragment = sortedFragment;
    }

    /**
     * Records the selected page in pageToOpen first, so the posted pager runnables reopen it
     * later.
     */
    @Override
    public final void onPageSelected(int pos) {
        // adding objects on both ends of the collection
        fragment.pageToOpen = pos;
        if (fragment.getChildFragmentManager().getFragments() != null
                && fragment.getChildFragmentManager().getFragments().size() > 0) {
        }
        if (fragment.objects != null) {
            // A one-item list goes to the last-page branch below instead, since its page 0 is also
            // its last page.
            if (pos == 0 && fragment.objects.size() != 1) {
                // load more objects if available
                int offsetLoad = fragment.pageIndex - 100;
                if (fragment.scrollOffset < 100) {
                    offsetLoad = 0;
                }
                // A scrollOffset of 0 means nothing was dropped from the top, so there is nothing
                // earlier to load.
                if (fragment.scrollOffset > 0 && !fragment.scrolling) {
                    if (offsetLoad >= 0) {
                        // load previous items
                        fragment.pendingRefresh = true;
                        fragment.setScrolling(true);
                        fragment.showProgress();
                        // The shown list is kept in objectPairs and objects starts empty;
                        // mergeCachedObjects later combines objectPairs with the newly loaded
                        // objects.
                        fragment.objectPairs = new ArrayList<ObjectResponsePairModel>();
                        for (ObjectResponsePairModel o : fragment.objects) {
                            fragment.objectPairs.add(o);
                        }
                        fragment.objects = null;
                        fragment.objects = new ArrayList<ObjectResponsePairModel>();
                        // Under 100, the number of dropped objects (for example 60) is passed
                        // along; otherwise a zero byte is passed.
                        if (fragment.scrollOffset < 100) {
                            new ObjectLoadTask(fragment, offsetLoad, fragment.scrollOffset)
                                    .execute();
                        } else {
                            new ObjectLoadTask(fragment, offsetLoad, (byte) 0).execute();
                        }
                    } else if (offsetLoad < 0) {
                        fragment.pendingRefresh = true;
                        fragment.setScrolling(true);
                        fragment.showProgress();
                        new ObjectLoadTask(fragment, 0, (byte) 0).execute();
                    }
                }
            } else if (pos == fragment.objects.size() - 1
                    || (pos == 0 && fragment.objects.size() == 1)) {
                // load more objects if available
                if (pos + 1 < fragment.totalResults) {
                    // This only runs when more results exist past this page; the DAO count of
                    // stored objects for the tag decides where the next block comes from.
                    int refreshedResults = ObjectsDao.getInstance(
                            fragment.getActivity()).getObjectCountFromDao(
                            fragment.currentTag);
                    // The next block loads from offset adapterCount + scrollOffset when the DAO
                    // holds more than that; for example, 300 shown, 100 dropped and 500 stored
                    // loads from 400.
                    if (refreshedResults <= fragment.totalResults
                            && fragment.adapter.getCount() > 0
                            && fragment.adapter.getCount() + fragment.scrollOffset < refreshedResults
                            && fragment.adapter.getCount() != refreshedResults) {
                        if (!fragment.scrolling) {
                            fragment.showProgress();
                            fragment.setScrolling(true);
                            fragment.objectPairs = new ArrayList<ObjectResponsePairModel>();
                            for (ObjectResponsePairModel o : fragment.objects) {
                                fragment.objectPairs.add(o);
                            }
                            fragment.objects = null;
                            fragment.objects = new ArrayList<ObjectResponsePairModel>();
                            int refreshOffset = fragment.adapter.getCount()
                                    + fragment.scrollOffset;
                            new ObjectLoadTask(fragment, refreshOffset).execute();
                            fragment.pendingRefresh = true;
                            fragment.pendingPage = false;

                        }

                    } else {
                        // Otherwise the page comes from the network, but only when the network
                        // check passes and no dialog is showing; compareAndSet(false, false)
                        // succeeds only while the flag is false and leaves it unchanged.
                        if (((BaseActivity) fragment.getActivity())
                                .checkNetworkWithExitDialog()) {
                            if (BaseActivity.getDialogShown()
                                    .compareAndSet(false, false) && !fragment.scrolling) {
                                fragment.objectPairs = new ArrayList<ObjectResponsePairModel>();
                                for (ObjectResponsePairModel o : fragment.objects) {
                                    fragment.objectPairs.add(o);
                                }
                                fragment.objects = null;
                                fragment.objects = new ArrayList<ObjectResponsePairModel>();
                                fragment.setScrolling(true);
                                // Progress shows only when the adapter holds exactly 300 objects.
                                if (fragment.adapter.getCount() == 300) {
                                    fragment.showProgress();
                                }
                                fragment.offset = fragment.currentTag
                                        .getOffset();
                                // Loading resumes at the tag's saved offset, which
                                // ObjectsResponseHandler advances after each stored page.
                                fragment.loadPage(fragment.offset);
                                fragment.pendingRefresh = false;
                                fragment.pendingPage = true;
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        // Dragging and settling set loadingOffline. Any other state clears it and wakes threads
        // waiting on fragment.lock.
        if (state == ViewPager.SCROLL_STATE_DRAGGING
                || state == ViewPager.SCROLL_STATE_SETTLING) {
            fragment.loadingOffline = true;
        } else {
            fragment.loadingOffline = false;
            // notifyAll needs the monitor to be held, so the lock is taken first.
            synchronized (fragment.lock) {
                fragment.lock.notifyAll();
            }
        }
    }
}

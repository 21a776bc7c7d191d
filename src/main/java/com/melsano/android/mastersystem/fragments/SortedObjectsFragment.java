/*
 * Shows a tag's objects one per page in a ViewPager, keeping a window of loaded objects and
 * counters of how many were dropped from its top. The pager is built after a delay by
 * PagerSetupRunnable2. Loads come from ObjectLoadTask, or from the network through loadPage and
 * ObjectsResponseHandler. onObjectsLoaded, mergeCachedObjects and scrollToPage take the results
 * and clear the pending and scrolling flags. Posted runnables then move the pager to pageToOpen or
 * currentPage, and leaving, pausing or switching tags saves the current position.
 */
package com.melsano.android.mastersystem.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.melsano.android.mastersystem.BaseActivity;
import com.melsano.android.mastersystem.MainActivity;
import com.melsano.android.mastersystem.fashion.R;
import com.melsano.android.mastersystem.helper.PageTransformer;
import com.melsano.android.mastersystem.listeners.TagPositionListener;
import com.melsano.android.mastersystem.listeners.TagSelectionListener;
import com.melsano.android.mastersystem.model.ObjectResponsePairModel;
import com.melsano.android.mastersystem.model.TagModel;
import com.melsano.android.mastersystem.network.ApiClient;

import java.util.ArrayList;

/**
 * pageIndex and scrollOffset count the objects dropped from the top of the window. An adapter
 * holding 300 objects is treated as full, and positions above 300 are rounded down to a block of
 * 100.
 */
public final class SortedObjectsFragment extends ViewPagerFragment implements TagSelectionListener, TagPositionListener {

    /**
     * Set in setupPager; posted runnables call its onPageSelected directly to rerun the page-0
     * check.
     */
    android.support.v4.view.ViewPager.OnPageChangeListener pageChangeListener;

    /**
     * This is the monitor on which ObjectsResponseHandler waits for TagObjectsSaveRunnable to
     * finish storing a response; it is created in onCreate, before any load.
     */
    Object loadLock;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The objects and the count already dropped from the top come from the arguments, and both
        // counters start equal.
        objects = (ArrayList<ObjectResponsePairModel>) this.getArguments().get("arg_al_objects");
        this.pageIndex = getArguments().getInt("totalObjectsRemovedFromTop");
        this.scrollOffset = this.pageIndex;
        this.loadLock = new Object();
    }

    /**
     * Restores the tag's last position. Above 300 it loads from that position rounded down to 100
     * and opens the remainder; for example, 457 loads from 400 and opens page 57. Otherwise it
     * loads from 0 with both counters zeroed.
     */
    final void loadObjects() {
        this.currentPage = this.currentTag.getLastTagPositionId();
        if (this.currentPage != 0) {
            if (this.currentPage > 300) {
                this.offset = this.currentPage - (this.currentPage % 100);
                this.currentPage -= this.offset;
                this.pageIndex = this.offset;
                this.pageToOpen = this.currentPage;
                this.scrollOffset = this.pageIndex;
                new ObjectLoadTask(this, this.offset, '\0').execute(new String[0]);
            } else {
                new ObjectLoadTask(this, 0, '\0').execute(new String[0]);
                this.pageIndex = 0;
                this.scrollOffset = 0;
            }
        } else {
            new ObjectLoadTask(this, 0, '\0').execute(new String[0]);
            this.pageIndex = 0;
            this.scrollOffset = 0;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onResume() {
        super.onResume();
        ((MainActivity) this.getActivity()).setTitle(null);
        ((MainActivity) this.getActivity()).getActionBarHelper().setSubtitle(getActivity().getResources().getString(R.string.s_sort_new));
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_fullscreen_viewpager, container, false);
        this.progressView = (LinearLayout) rootView.findViewById(R.id.progress_view);
        // Pager setup is delayed by the platform's medium animation duration, and the runnable
        // gets the inflated view to find the pager in.
        new Handler().postDelayed(new PagerSetupRunnable2(this, rootView),
                getActivity().getResources().getInteger(android.R.integer.config_mediumAnimTime));
        return rootView;
    }

    /**
     * Called after viewPager is assigned, here and from setCurrentItem; each call installs a new
     * PagerPageChangeListener and keeps one page alive on each side.
     */
    final void setupPager() {
        viewPager.setOffscreenPageLimit(1);
        viewPager.setPageTransformer(true, new PageTransformer());
        pageChangeListener = new PagerPageChangeListener(this);
        viewPager.setOnPageChangeListener(pageChangeListener);
    }

    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:

                // Saves the position before popping, then hands the current page, counters, total
                // and objects back to the list fragment registered under BaseFragment plus
                // backstackTag.
                this.saveCurrentPosition();
                getActivity().getSupportFragmentManager().popBackStack();
                ((MainActivity) this.getActivity()).updateDrawerState();
                TagPagerFragment pagerFragment = (TagPagerFragment) getActivity().getSupportFragmentManager().findFragmentByTag("ListViewPagerFragment");
                if (pagerFragment != null) {
                    TagObjectsFragment listFragment = null;
                    // The child under this tag may be another fragment type; a failed cast leaves
                    // listFragment null and skips the copy.
                    try {
                        listFragment = (TagObjectsFragment) pagerFragment.getChildFragmentManager().findFragmentByTag("BaseFragment" + backstackTag);
                    } catch (ClassCastException ignored) {
                    }
                    if (pagerFragment != null && viewPager != null && adapter != null && listFragment != null) {
                        try {
                            listFragment.setSelectedPosition(viewPager.getCurrentItem());
                        } catch (Exception e) {
                            // Falls back to position 1 if reading the current item fails.
                            listFragment.setSelectedPosition(1);
                        }
                        listFragment.pageIndex = this.pageIndex;
                        listFragment.setScrollOffset(this.scrollOffset);
                        listFragment.setTotalResults(this.totalResults);
                        if (adapter != null && listFragment.getAdapter() != null) {
                            listFragment.getAdapter().setObjects(adapter.getObjects());
                        }
                    }
                }

                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle savedInstanceState) {
        // Only the tag and sort settings go into the state bundle; the object list is read from
        // the arguments in onCreate.
        savedInstanceState.putSerializable("current_tag", this.currentTag);
        savedInstanceState.putInt("days_to_sort", this.daysToSort);
        savedInstanceState.putString("sort_type", this.sortType);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public final ViewPager getViewPager() {
        return this.viewPager;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Persists the pager position whenever the fragment leaves the foreground.
        saveCurrentPosition();
    }

    @Override
    public final void onTagSelected(TagModel tag) {
        ((ObjectPagerAdapter) adapter).setTag(tag);
        ((ObjectPagerAdapter) adapter).notifyDataSetChanged();
    }

    @Override
    public final void onPageReset() {
    }

    /**
     * Fetches one page of 25 from the network at offset page, where -1 means nothing to load. The
     * handler is created on the calling thread, so that thread needs a Looper. It replaces the
     * previous handler even when no network is available and nothing is fetched.
     */
    @Override
    protected final void loadPage(int page) {
        if (page == -1) {
            return;
        }
        handler = new ObjectsResponseHandler(this, page);
        if (((BaseActivity) getActivity()).isNetworkAvailable()) {
            final ApiClient getObjects = new ApiClient(handler);
            final Thread t = new Thread(new ObjectsFetchRunnable(this, page, getObjects));
            t.start();
        }
    }

    /**
     * For destination, 0 restores the position after a load, 1 jumps to page (101 when page is
     * -1), and 2 reopens page within its block of 100. Every case then clears pendingPage,
     * pendingRefresh and scrolling and hides progress.
     */
    @Override
    public final void scrollToPage(int page, int destination) {
        if (this.viewPager == null || adapter == null) {
            return;
        }

        switch (destination) {
            case 0:
                // After a refresh the target counts back from 300; for example, page 50 opens item
                // 249, and page -1 opens 199. After a network page it opens page - 1.
                if (pendingRefresh) {
                    int num = 200;
                    if (page != -1) {
                        num = 300 - page;
                    }
                    this.viewPager.setCurrentItem((num - 1));
                } else if (pendingPage) {
                    this.viewPager.setCurrentItem((page - 1));
                }
                break;

            case 1:
                if (page == -1) {
                    page = 101;
                }
                pendingPage = false;
                pendingRefresh = false;
                scrolling = false;
                this.viewPager.setCurrentItem(page);
                break;

            case 2:
                // Above 300 the page splits into a block start and a remainder; for example, 457
                // gives pageIndex 400 and currentPage 57, and PagerRestoreRunnable then opens
                // currentPage.
                if (page > 300) {
                    int offset = page - (page % 100);
                    this.currentPage = page - offset;
                    this.pageIndex = offset;
                    this.scrollOffset = pageIndex;
                } else {
                    this.currentPage = page;
                }
                pendingPage = false;
                pendingRefresh = false;
                scrolling = false;
                this.viewPager.post(new PagerRestoreRunnable(this));
                break;

            default:
                break;

        }
        pendingPage = false;
        pendingRefresh = false;
        this.setScrolling(false);
        this.hideProgress();
    }

    /**
     * Clears the load flags, updates the count and the adapter, then posts PagerReloadRunnable
     * when the pager is not on pageToOpen. Otherwise it posts the page-0 check or a keyboard hide
     * and hides progress at once.
     */
    @Override
    public final void onObjectsLoaded(ArrayList<ObjectResponsePairModel> objects, int tagId) {
        setScrolling(false);
        pendingPage = false;
        pendingRefresh = false;
        updateResultsCount();
        adapter.setObjects(objects);
        adapter.notifyDataSetChanged();
        super.onObjectsLoaded(objects, tagId);
        if (viewPager.getCurrentItem() != pageToOpen) {
            viewPager.post(new PagerReloadRunnable(this));
        } else {
            if (pageToOpen == 0) {
                viewPager.post(new PagerResetRunnable(this));
            } else {
                viewPager.post(new ActivityRefreshRunnable(this));
            }
            hideProgress();
        }
    }

    /**
     * Combines a previous-block load with the cached window, where objects holds the newly loaded
     * items and objectPairs holds the window saved before the load. It acts only while
     * pendingRefresh is set. It drops items from the window's end, puts the new items in front,
     * hands the result to the adapter, and then scrolls or ends the load.
     */
    protected final void mergeCachedObjects(int page) {
        if (objects != null) {
            if (pendingRefresh) {
                ObjectPagerAdapter adapter = (ObjectPagerAdapter) this.adapter;
                ArrayList<ObjectResponsePairModel> itemsToRemove = new ArrayList<ObjectResponsePairModel>(); //items dropped from the end of the cached list
                int upButtons = -1;
                int removeSize = 0;
                boolean removedFromTop = false;
                //within the first 100 objects: drop as many cached items as the scroll offset
                if (scrollOffset < 100) {
                    // upButtons is the page to open afterwards and removeSize is how many cached
                    // items drop from the end; with scrollOffset 60, both are 60.
                    upButtons = scrollOffset;
                    removeSize = scrollOffset;
                }
                else {
                    //list is not full after the addition of the objects
                    if (adapter.getCount() < 300) {
                        removedFromTop = true;
                        // When the adapter holds fewer than 300, nothing is dropped and the
                        // counters shrink by the loaded count. The target becomes page 100 once
                        // the combined count passes 100, and 0 otherwise.
                        upButtons = adapter.getCount() + objects.size() > 100 ? 100 : 0;
                        scrollOffset -= objects.size();
                        pageIndex -= objects.size();

                    } else {
                        //list is full: drop 100 cached items
                        removeSize = 100;
                    }
                }
                //collect the cached objects to be dropped
                if (removeSize != 0) {
                    // The walk starts one past the last index, and the bounds check skips that
                    // first step, so removeSize items are taken when the window is large enough;
                    // for example, size 300 with 100 removed takes indices 299 down to 200.
                    for (int i = objectPairs.size(); i >= objectPairs.size() - removeSize; i--) {
                        if (i < objectPairs.size() && i >= 0) {
                            if (objectPairs.get(i) != null) {
                                itemsToRemove.add(objectPairs.get(i));
                            }
                        }
                    }
                }

                //offset scroll location by however many we are removing
                if (itemsToRemove.size() > 0) {
                    // The counters drop by the removed count, but a load for page 0 resets both to
                    // 0.
                    scrollOffset -= itemsToRemove.size();
                    pageIndex -= itemsToRemove.size();
                    if (page == 0) {
                        this.pageIndex = 0;
                        this.scrollOffset = 0;
                    }
                } else {
                    //or just clear out offsets, there are no objects to remove
                    if (page == 0) {
                        this.pageIndex = 0;
                        this.scrollOffset = 0;
                    }
                }

                //remove the offending objects from the object list, but don't notify yet
                for (ObjectResponsePairModel obj : itemsToRemove) {
                    objectPairs.remove(obj);
                }
                //insert the new objects at the top of the list
                Integer i = 0;
                // Inserting at increasing indexes keeps the loaded order; for example, [a, b] in
                // front of [x, y] gives [a, b, x, y].
                for (ObjectResponsePairModel obj : objects) {
                    objectPairs.add(i, obj);
                    i++;
                }
                //refresh list
                objects.clear();
                for (ObjectResponsePairModel obj : objectPairs) {
                    objects.add(obj);
                }
                this.adapter.setObjects(this.objects);
                // Clearing objects makes later calls return at once until a new list is assigned.
                objects = null;
                this.adapter.notifyDataSetChanged();

                // Pauses the calling thread for 200 ms before scrolling; an interrupt just ends
                // the pause early.
                try {
                    Thread.sleep(200);
                } catch (InterruptedException ignored) {
                }

                // When items were removed or the list grew from the top, scrollToPage case 1 opens
                // upButtons (101 when it stayed -1 for a full window), but only while the fragment
                // is resumed.
                if (removeSize > 0 || removedFromTop) {
                    if (resumed) {
                        scrollToPage(upButtons, 1);
                    }
                    return;
                } else {
                    //nothing was removed: stop loading
                    this.hideProgress();
                    this.setScrolling(false);
                    pendingPage = false;
                    pendingRefresh = false;
                    return;
                }
            }
        }
    }

    @Override
    public final void onTagAt(TagModel tag, int position) {
        showProgress();
        // Saves the old tag's position before switching; with a null tag, the current tag is
        // reloaded.
        if (tag != null) {
            saveCurrentPosition();
            currentTag = tag;
        }
        loadObjects();
    }

    @Override
    public final Object getLock() {
        // Returns the monitor that the page change listener notifies when scrolling settles; this
        // is not loadLock.
        return lock;
    }

    @Override
    protected final void setCurrentItem(int item) {
        // Without objects there is nothing to page through, so the fragment pops itself off the
        // back stack.
        if (objects == null || objects.size() <= 0) {
            getActivity().getSupportFragmentManager().popBackStack();
            return;
        } else {
            showProgress();
        }
        pageToOpen = item;
        setScrolling(false);
        pendingPage = false;
        pendingRefresh = false;
        // The total becomes the size of the given list, and a new adapter replaces the old one.
        // PagerRefreshRunnable attaches it and opens pageToOpen later, after hideProgress has
        // already run.
        totalResults = objects.size();

        adapter = null;
        adapter = new ObjectPagerAdapter(this, this, adapterType);
        adapter.setContext(getActivity());
        adapter.setObjects(objects);
        setupPager();
        viewPager.post(new PagerRefreshRunnable(this));
        hideProgress();
    }
}

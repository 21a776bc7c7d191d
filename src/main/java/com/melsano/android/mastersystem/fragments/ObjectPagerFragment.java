/*
 * Shows a list of objects, passed in the arg_al_objects argument, as a ViewPager with one
 * ListPagerAdapter page per object, and fetches further pages from the API once the last page is
 * shown. onCreateView delays pager building through PagerSetupRunnable3 and PagerAttachRunnable.
 * PageChangeListener2 calls loadPage at the last page, FetchObjectsRunnable requests it on a
 * worker thread, and LoadResultHandler passes the result to the adapter's refreshData. The lists
 * objects and objectPairs, offset, totalResults and the pendingPage, pendingRefresh and scrolling
 * flags are shared with those helpers. Home navigation hands the position and list back to the
 * list fragment before popping the back stack.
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

import com.melsano.android.mastersystem.BaseActivity;
import com.melsano.android.mastersystem.MainActivity;
import com.melsano.android.mastersystem.network.ApiClient;
import com.melsano.android.mastersystem.fashion.R;
import com.melsano.android.mastersystem.helper.PageTransformer;
import com.melsano.android.mastersystem.listeners.TagPositionListener;
import com.melsano.android.mastersystem.listeners.TagSelectionListener;
import com.melsano.android.mastersystem.model.ObjectResponsePairModel;
import com.melsano.android.mastersystem.model.TagModel;

import java.util.ArrayList;

public class ObjectPagerFragment extends ViewPagerFragment implements TagSelectionListener, TagPositionListener
{
    protected android.support.v4.view.ViewPager.OnPageChangeListener pageChangeListener;


    public ObjectPagerFragment()
    {

    }

    @Override
    public void onCreate(Bundle icicle)
    {
        super.onCreate(icicle);

        // The argument bundle must carry the object list; offset starts at its size.
        objects = (ArrayList<ObjectResponsePairModel>)getArguments().get("arg_al_objects");
        offset = objects.size();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        if(sortType == "likes") {
            ((MainActivity) getActivity()).getSupportActionBar().setSubtitle(getActivity().getResources().getString(R.string.s_sort_likes));
        }
        else if(sortType == "comments") {
            ((MainActivity) getActivity()).getSupportActionBar().setSubtitle(getActivity().getResources().getString(R.string.s_sort_comments));
        }

    }




    @Override
    public void onDetach()
    {
        super.onDetach();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);


        // When the view is recreated while an adapter is still held, its list replaces objects and
        // its size becomes the total.
        if(adapter != null) {
            objects = adapter.getObjects();
            totalResults = adapter.getObjects().size();
        }
        Handler setupHandler = new Handler();
        // Pager setup waits the platform's medium animation time, so it runs after the fragment
        // transition.
        setupHandler.postDelayed(new PagerSetupRunnable3(this, rootView), getActivity().getResources()
                .getInteger(android.R.integer.config_mediumAnimTime));

        return rootView;
    }

    final void setUpPager()
    {
        // One offscreen page on each side bounds how many detail fragments stay alive.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setPageTransformer(true, new PageTransformer());

        // Kept in a field so RefreshPagerRunnable and ShowPagerRunnable can call onPageSelected(0)
        // directly.
        pageChangeListener = new PageChangeListener2(this);
        viewPager.setOnPageChangeListener(pageChangeListener);


    }

    @Override
    public void onPrepareOptionsMenu(final Menu menu)
    {
        super.onPrepareOptionsMenu(menu);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {

        super.onCreateOptionsMenu(menu, inflater);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {

            case android.R.id.home:
            {
                /*
                 * Retrieve back to parent
                 */

                TagPagerFragment parentFragment = (TagPagerFragment) getActivity().getSupportFragmentManager().findFragmentByTag("ListViewPagerFragment");
                // If the parent or the list fragment is not found, the list is not handed back,
                // but the back stack is still popped.
                if(parentFragment!=null) {
                    BasePullFragment listFragment = (BasePullFragment) parentFragment.getChildFragmentManager()
                            .findFragmentByTag("BaseFragment"+backstackTag);
                    if(listFragment!=null && viewPager != null && adapter != null) {
                        // The list fragment gets the current position and this pager's list,
                        // including pages fetched here.
                        listFragment.setSelectedPosition(viewPager.getCurrentItem());

                        if(adapter != null && listFragment.getAdapter() != null) {

                            listFragment.getAdapter().setObjects(adapter.getObjects());
                        }
                    }
                }

                getActivity().getSupportFragmentManager().popBackStack();
                ((MainActivity) getActivity()).updateDrawerState();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);

    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
    }

    @Override
    public final ViewPager getViewPager()
    {
        return this.viewPager;
    }



    @Override
    public void onViewCreated(View v, Bundle savedInstanceState)
    {
        super.onViewCreated(v, savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
    }

    @Override
    public void onPause()
    {
        super.onPause();

    }

    @Override
    public final void onTagSelected(TagModel tag)
    {

    }

    @Override
    public final void onPageReset()
    {

    }


    @Override
    protected void loadPage(int page)
    {

        // A page of -1 requests nothing.
        if(page != -1) {

            // A fresh handler per load, bound to the calling thread's looper, receives the API
            // result.
            handler = new LoadResultHandler(this);

            Thread t;
            // Without a network no request starts, so no result arrives to clear the loading state
            // the caller sets.
            if(((BaseActivity)getActivity()).isNetworkAvailable() )
            {

                ApiClient fetcher = new ApiClient(handler);

                t = new Thread(new FetchObjectsRunnable(this, fetcher, page));
                t.start();
            }

        }
    }

    /**
     * Scroll to paged position
     * @param page
     */
    @Override
    public void scrollToPage(int page, int direction) {

        if(viewPager!= null && adapter!=null) {

            switch(direction) {
                case 0:

                    // Example: page 40 gives position 300-40 = 260 and item 259; page -1 gives
                    // item 199.
                    if (pendingRefresh) {
                        int newPos = 200;
                        newPos = (page != -1) ? (300 - page) : 200;
                        viewPager.setCurrentItem(newPos - 1);
                    }
                    else if (pendingPage) {
                        int newPos = 275;
                        if (page != -1) {
                            // Page 10 gives 300-(25-10) = 285, item 284; page 25 or more gives
                            // 300-page, so 25 gives item 274; page -1 keeps 275, item 274.
                            if (page != 25 && page < 25) {
                                newPos = 300 - (25 - page);
                            } else
                                {
                                newPos = 300 - page;
                            }
                        }

                        viewPager.setCurrentItem(newPos - 1);
                    }
                    break;
                case 1:
                    // A page of -1 falls back to item 101; the flags are cleared before moving.
                    page = (page==-1) ? 101 : page;
                    pendingPage = false;
                    pendingRefresh = false;
                    scrolling = false;
                    viewPager.setCurrentItem(page);
                    break;
                case 2:

                    // Above 300 the page splits at the hundreds: 345 gives real = 300, currentPage
                    // 45, and pageIndex and scrollOffset both 300.
                    if(page > 300) {
                        int real = page%100;
                        real=page-real;
                        currentPage = (page - real);
                        pageIndex=real;
                        scrollOffset = pageIndex;
                    }
                    else {
                        currentPage=page;
                    }
                    pendingPage=false;
                    pendingRefresh=false;
                    scrolling=false;
                    viewPager.setCurrentItem(currentPage);

                    break;

            }
            // Each direction ends with cleared flags and hidden progress; an unmatched direction
            // does only this.
            pendingPage=false;
            pendingRefresh=false;

            setScrolling(false);
            hideProgress();

        }


    }


    @Override
    public void onObjectsLoaded(ArrayList<ObjectResponsePairModel> objects, int extra)
    {

        setScrolling(false);
        pendingPage=false;
        pendingRefresh=false;

        // The adapter switches to the new list and redraws before the base class handles it.
        adapter.setObjects(objects);
        adapter.notifyDataSetChanged();
        super.onObjectsLoaded(objects, extra);

        // Posted runnables run after the current work on the UI thread. A pager away from
        // pageToOpen is moved there; otherwise page 0 reruns the page-selected check and any other
        // page only hides the keyboard.
        if(viewPager.getCurrentItem() != pageToOpen)
        {


            viewPager.post(new RefreshPagerRunnable(this));
        }
        else
        {
            if(pageToOpen != 0)
            {
                viewPager.post(new ShowMainRunnable(this));
            }
            else
            {

                viewPager.post(new ShowPagerRunnable(this));
            }
            hideProgress();
        }

    }

    @Override
    public void onTagAt(TagModel tag, int index)
    {
        showProgress();
    }

    @Override
    final protected void setCurrentItem(int page)
    {
        // An empty or null list leaves through popBackStack() instead of building a pager.
        if(objects!=null && objects.size() > 0) {
            showProgress();
            pageToOpen = page;
            setScrolling(false);
            pendingPage = false;
            pendingRefresh = false;
            // With totalResults set to the list size, reaching the last page starts no fetch until
            // a response updates totalResults.
            totalResults = objects.size();
            // Every call builds a new ListPagerAdapter around objects, replacing any earlier one,
            // and reinstalls the page listener.
            adapter=null;
            adapter = new ListPagerAdapter(this, this, adapterType);

            adapter.setContext(getActivity());
            adapter.setObjects(objects);
            setUpPager();
            viewPager.setAdapter((ListPagerAdapter)adapter);

            if (viewPager.getCurrentItem() != pageToOpen) {
                viewPager.setCurrentItem(pageToOpen);
            }

            hideProgress();
        }
        else {
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

}

/*
 * Pages through the objects posted by one user, read from the "user" argument, in the pager
 * inherited from ObjectPagerFragment. loadPage starts a FetchObjectsTask thread whose ApiClient
 * reports to an ObjectsHandler, and onObjectsLoaded then hands the list to the adapter and posts a
 * runnable that settles the pager on pageToOpen. scrollToPage maps a requested page and direction
 * to a pager item. The home item copies the pager position and objects back to the profile
 * screen's fragment before popping the back stack.
 */
package com.melsano.android.mastersystem.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.melsano.android.mastersystem.BaseActivity;
import com.melsano.android.mastersystem.MainActivity;
import com.melsano.android.mastersystem.fashion.R;
import com.melsano.android.mastersystem.helper.StringHelper;
import com.melsano.android.mastersystem.listeners.TagPositionListener;
import com.melsano.android.mastersystem.listeners.TagSelectionListener;
import com.melsano.android.mastersystem.model.ObjectResponsePairModel;
import com.melsano.android.mastersystem.model.TagModel;
import com.melsano.android.mastersystem.model.User;
import com.melsano.android.mastersystem.network.ApiClient;

import java.util.ArrayList;

public final class UserObjectsFragment extends ObjectPagerFragment
    implements TagSelectionListener, TagPositionListener
{
    /**
     * Set in onCreate; onResume uses its name as the subtitle and FetchObjectsTask uses its id.
     */
    User user;

    @Override
    public final void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        user = (User)getArguments().getSerializable("user");
    }

    @Override
    public final void onResume()
    {
        super.onResume();
        ((MainActivity)getActivity()).getSupportActionBar().setTitle(getActivity().getResources().getString(R.string.sent_by));
        ((MainActivity)getActivity()).getSupportActionBar().setSubtitle(StringHelper.toDisplayText(user.getUserName()));
    }

    @Override
    public final View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        return super.onCreateView(layoutinflater, viewgroup, bundle);
    }

    @Override
    protected final void loadPage(int page)
    {
        // A page of -1 loads nothing.
        if(page != -1)
        {
            // Each load gets a new handler, and nothing is requested without a network.
            handler = new ObjectsHandler(this);
            if(((BaseActivity)getActivity()).isNetworkAvailable())
            {
                ApiClient apiclient = new ApiClient(handler);
                (new Thread(new FetchObjectsTask(this, apiclient, page))).start();
            }
        }
    }

    @Override
    public final void scrollToPage(int page, int direction)
    {
        // Nothing happens before the pager and adapter exist, not even the flag reset at the end.
        if(viewPager == null || adapter == null)
            return;
        switch(direction)
        {
        case 0:
            if(pendingRefresh)
            {
                // For a refresh with no position the pager goes to item 199. Otherwise it goes to
                // 299 - page, e.g. page = 10 selects item 289.
                int newPos = 200;
                if(page != -1)
                    newPos = 300 - page;
                viewPager.setCurrentItem(newPos - 1);
            } else
            if(pendingPage)
            {
                // With no position this goes to item 274. For a page of 25 or more it goes to
                // 299 - page. Below 25 it goes to 274 + page, e.g. page = 5 selects item 279.
                int newPos = 275;
                if(page != -1)
                    if(page == 25)
                        newPos = 300 - page;
                    else
                    if(page < 25)
                        newPos = 300 - (25 - page);
                    else
                        newPos = 300 - page;
                viewPager.setCurrentItem(newPos - 1);
            }
            break;

        case 1:
            // Direction 1 selects the given page, or item 101 when page is -1.
            int item = 101;
            if(page != -1)
                item = page;
            pendingPage = false;
            pendingRefresh = false;
            scrolling = false;
            viewPager.setCurrentItem(item);
            break;

        case 2:
            // Above 300 the page is split into whole hundreds and a remainder; for example, 457
            // gives scrollOffset and pageIndex 400 and selects item 57.
            if(page > 300)
            {
                int hundreds = page - page % 100;
                currentPage = page - hundreds;
                scrollOffset = pageIndex = hundreds;
            } else
            {
                currentPage = page;
            }
            pendingPage = false;
            pendingRefresh = false;
            scrolling = false;
            viewPager.setCurrentItem(currentPage);
            break;

        default:
            break;
        }
        // Every direction, including unknown ones, ends with the flags cleared and progress
        // hidden.
        pendingPage = false;
        pendingRefresh = false;
        setScrolling(false);
        hideProgress();
    }

    @Override
    public final void onObjectsLoaded(ArrayList<ObjectResponsePairModel> arraylist, int extra)
    {
        setScrolling(false);
        pendingPage = false;
        pendingRefresh = false;
        adapter.setObjects(arraylist);
        adapter.notifyDataSetChanged();
        super.onObjectsLoaded(arraylist, extra);
        // When the pager is not yet at pageToOpen, ReloadPageRunnable moves it there and hides
        // progress itself, so this returns early.
        if(viewPager.getCurrentItem() != pageToOpen)
        {
            viewPager.post(new ReloadPageRunnable(this));
            return;
        }
        // Otherwise page 0 gets its listener call and keyboard hide from ResetPagerRunnable, and
        // any other page gets just the keyboard hide.
        if(pageToOpen == 0)
            viewPager.post(new ResetPagerRunnable(this));
        else
            viewPager.post(new RefreshMainRunnable(this));
        hideProgress();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuitem)
    {
        boolean handled;
        switch(menuitem.getItemId())
        {
        default:
            handled = super.onOptionsItemSelected(menuitem);
            break;

        case android.R.id.home:
            // The profile fragment and its inner fragment are found by tags built from backStack
            // and backstackTag; when both exist along with a pager and adapter, the inner fragment
            // receives the current item and the object list.
            ProfileFragment profilefragment = (ProfileFragment)getActivity().getSupportFragmentManager().findFragmentByTag("UserShowPagerFragment" + backStack);
            if(profilefragment != null)
            {
                BasePullFragment basepullfragment = (BasePullFragment)profilefragment.getChildFragmentManager().findFragmentByTag("BaseFragment" + backstackTag);
                if(basepullfragment != null && viewPager != null && adapter != null)
                {
                    basepullfragment.setSelectedPosition(viewPager.getCurrentItem());
                    if(adapter != null && basepullfragment.getAdapter() != null)
                        basepullfragment.getAdapter().setObjects(adapter.getObjects());
                }
            }
            // The pop and the busy and user-fragment counter decrements run even when no profile
            // fragment was found.
            getActivity().getSupportFragmentManager().popBackStack();
            ((MainActivity)getActivity()).updateDrawerState();
            ((MainActivity)getActivity()).decrementBusy();
            ((MainActivity)getActivity()).decrementUserFragments();
            handled = true;
            break;
        }
        return handled;
    }

    @Override
    public final void onTagAt(TagModel tagmodel, int index)
    {
        // Only shows progress; the tag and index are not used here.
        showProgress();
    }
}

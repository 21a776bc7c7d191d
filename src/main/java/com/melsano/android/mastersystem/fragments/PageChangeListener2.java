package com.melsano.android.mastersystem.fragments;

import android.support.v4.view.ViewPager;

import com.melsano.android.mastersystem.model.ObjectResponsePairModel;

import java.util.ArrayList;

final class PageChangeListener2 implements ViewPager.OnPageChangeListener
{
    final ObjectPagerFragment owner;

    PageChangeListener2(ObjectPagerFragment objectPagerFragment)
    {
        owner=objectPagerFragment;
    }

    /**
     * Loads the next set of objects once the last page is reached
     */
    @Override
    public final void onPageSelected(int position)
    {

        // Every selected page is kept as pageToOpen, so the pager can be moved back to it later.
        owner.pageToOpen = position;

        if(owner.getChildFragmentManager().getFragments() != null) {
            int sz = owner.getChildFragmentManager().getFragments().size();
        }

		/*
		 * Check if we're on the last or first page
		 */
        if(owner.objects!=null && (position == owner.objects.size()-1  || (position==0&&owner.objects.size()==1))) {
            // Loads only while more results exist past this position and no load is running.
            if(((position + 1) < owner.totalResults) && !owner.scrolling) { // allow for forward scrolling

                // The current list moves to objectPairs and owner.objects starts empty; the
                // adapter's refreshData appends the fetched objects to objectPairs.
                owner.objectPairs = new ArrayList<ObjectResponsePairModel>();


                for (ObjectResponsePairModel item : owner.objects)
                {
                    owner.objectPairs.add(item);
                }

                owner.objects=null;
                owner.objects = new ArrayList<ObjectResponsePairModel>();


                owner.setScrolling(true);
                if (owner.adapter.getCount() == 300) {
                    owner.showProgress();
                }

                // Pages dropped by trimming count toward the offset; e.g. 300 pages with
                // scrollOffset 100 gives 400.
                owner.offset=owner.adapter.getCount() + owner.scrollOffset;

                owner.loadPage(owner.offset);
                // Setting these after loadPage works because the result arrives through a handler
                // on this thread, after this method returns.
                owner.pendingRefresh=false;
                owner.pendingPage=true;

            }
        }

    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {

    }

    @Override
    public final void onPageScrollStateChanged(int state)
    {
        if (state == ViewPager.SCROLL_STATE_DRAGGING
                || state == ViewPager.SCROLL_STATE_SETTLING) {
            // Hold back loading while the user drags or flings
            owner.loadingOffline = true;
        } else {
            // Make sure to kickstart any loading when
            // the user is done scrolling

            owner.loadingOffline = false;
            // Threads waiting on owner.lock are woken once scrolling stops.
            synchronized (owner.lock) {
                owner.lock.notifyAll();
            }

        }
    }
}

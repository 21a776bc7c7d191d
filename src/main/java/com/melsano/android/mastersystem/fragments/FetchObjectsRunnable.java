/*
 * Worker-thread task that asks the API client for one page of objects, reading the owner's sort
 * type, tag id, day range and activity when it runs.
 */
package com.melsano.android.mastersystem.fragments;

import com.melsano.android.mastersystem.network.ApiClient;

final class FetchObjectsRunnable implements Runnable
{
    final ObjectPagerFragment owner;
    private final ApiClient fetcher;
    private final int page;


    FetchObjectsRunnable(ObjectPagerFragment objectPagerFragment, ApiClient fetcher, int page)
    {

        owner = objectPagerFragment;
        this.fetcher = fetcher;
        this.page=page;
    }

    @Override
    public final void run()
    {
        // The page size of 25 matches the step LoadResultHandler adds to the owner's offset.
        fetcher.fetchObjects(page, 25, owner.sortType, Integer.toString(owner.currentTag.getTagIdApi()), owner.daysToSort, owner.getActivity());
    }
}

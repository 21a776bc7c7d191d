/*
 * Runs on the thread started by UserObjectsFragment.loadPage and asks the ApiClient for one page
 * of 25 of the user's objects, sorted by the fragment's sortType; that ApiClient was built around
 * an ObjectsHandler.
 */
package com.melsano.android.mastersystem.fragments;

import com.melsano.android.mastersystem.network.ApiClient;

import org.apache.http.HttpException;

final class FetchObjectsTask
    implements Runnable
{

    final UserObjectsFragment fragment;
    private final ApiClient loader;
    private final int page;

    FetchObjectsTask(UserObjectsFragment userobjectsfragment, ApiClient apiclient, int page)
    {
        fragment = userobjectsfragment;
        loader = apiclient;
        this.page = page;
    }


    @Override
    public final void run()
    {
        try
        {
            loader.fetchUserFeed(page, 25, fragment.sortType, Integer.toString((int)fragment.user.getIdApi()), fragment.getActivity());
            return;
        }
        catch(HttpException httpexception)
        {
            return;
        }
    }
}

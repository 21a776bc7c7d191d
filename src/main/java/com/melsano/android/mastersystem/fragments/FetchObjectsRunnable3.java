/*
 * Runs on a worker thread to have the ApiClient request one page of 25 items for the fragment's
 * user, starting at the fragment's offset and using its sort type; an HttpException ends the run
 * quietly.
 */
package com.melsano.android.mastersystem.fragments;

import com.melsano.android.mastersystem.network.ApiClient;

import org.apache.http.HttpException;

final class FetchObjectsRunnable3
implements Runnable
{

	final UserObjectsFragment2 owner;
	private final ApiClient loader;

	@Override
	public void run()
	{
		try
		{
			loader.fetchUserFeed(owner.offset, 25, owner.sortType, Long.toString(owner.user.getIdApi()), owner.getActivity());
		}
		catch (HttpException e)
		{
			return;
		}
		return;
	}

	FetchObjectsRunnable3(UserObjectsFragment2 fragment, ApiClient loader)
	{
		owner = fragment;
		this.loader = loader;
	}
}

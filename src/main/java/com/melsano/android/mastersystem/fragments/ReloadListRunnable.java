/*
 * Resets UserObjectsFragment2's paging state and installs a new ObjectsEndlessAdapter on its list.
 * onCreateView posts it after a delay when no existing adapter is reused.
 */
package com.melsano.android.mastersystem.fragments;

import com.melsano.android.mastersystem.adapter.OnlineObjectsAdapter;
import com.melsano.android.mastersystem.model.ObjectResponsePairModel;

import java.util.ArrayList;

final class ReloadListRunnable
implements Runnable
{

	final UserObjectsFragment2 owner;

	@Override
	public void run()
	{
		owner.objects = new ArrayList<ObjectResponsePairModel>();
		owner.adapter = null;

		owner.scrolling = false;
		owner.offset = 0;
		// totalResults starts above zero so that the adapter's first count check (0 < 301) reports
		// more items until a response sets the real total.
		owner.totalResults = 301;
		// The adapter is built only while the fragment has an activity, because its constructor
		// reads getActivity.
		if (owner.objects != null && owner.getActivity() != null)
			owner.adapter = new ObjectsEndlessAdapter(owner, owner.objects);
		if (owner.adapter != null && owner.adapter.self() != null)
			((OnlineObjectsAdapter)owner.adapter.self()).setSortOrder("ListUserShowFragment");
		if (owner.listView != null && owner.adapter != null)
			owner.listView.setAdapter((ObjectsEndlessAdapter)owner.adapter);
	}

	ReloadListRunnable(UserObjectsFragment2 fragment)
	{
		owner = fragment;
	}
}

/*
 * Runs on a background thread started by ObjectsResultHandler and passes a fetched page's objects
 * to ObjectsDao to update stored users. This keeps that storage work off the handler's thread.
 */
package com.melsano.android.mastersystem.fragments;

import com.melsano.android.mastersystem.dao.ObjectsDao;
import com.melsano.android.mastersystem.model.ObjectParentResponseModel;

import java.util.ArrayList;

final class SaveObjectsRunnable2
implements Runnable
{

	final ObjectsResultHandler owner;
	private final ObjectParentResponseModel result;

	@Override
	public void run()
	{
		// Skipped once the fragment is detached, since getActivity then returns null and no
		// application context can be obtained.
		if (owner.owner.getActivity() != null)
		{
			ObjectsDao.getInstance(owner.owner.getActivity().getApplicationContext())
			.updateUsersFromObjectsList((ArrayList)result.getObjects());
		}
	}

	SaveObjectsRunnable2(ObjectsResultHandler objectsresulthandler, ObjectParentResponseModel objectsResultResponse)
	{
		owner = objectsresulthandler;
		result = objectsResultResponse;
	}
}

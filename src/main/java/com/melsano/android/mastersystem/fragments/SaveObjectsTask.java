/*
 * Stores one page of fetched objects in the local database under the fragment's current tag, off
 * the UI thread. Nothing is written once the fragment has no activity, since the DAO is obtained
 * from that activity.
 */
package com.melsano.android.mastersystem.fragments;

import com.melsano.android.mastersystem.dao.ObjectsDao;
import com.melsano.android.mastersystem.model.ObjectParentResponseModel;
import com.melsano.android.mastersystem.model.ObjectResponsePairModel;

import java.util.ArrayList;

final class SaveObjectsTask implements Runnable {
	final ResponseHandler handler;
	private final ObjectParentResponseModel response;

	SaveObjectsTask(final ResponseHandler pResponseHandler, final ObjectParentResponseModel pFetch) {
		handler = pResponseHandler;
		response = pFetch;
		
	}

	@Override
	public final void run() {
		if (handler.fragment.getActivity() != null) {		
				ObjectsDao.getInstance(handler.fragment.getActivity()).setNewObjectsListWithTag((ArrayList<ObjectResponsePairModel>)response.getObjects(), handler.fragment.currentTag);	
		}
	}
}

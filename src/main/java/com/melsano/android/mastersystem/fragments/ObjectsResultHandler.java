/*
 * Receives fetch results on the thread that created it and applies them to UserObjectsFragment2,
 * but only while the fragment's resumed flag is set. When ErrorMessages maps msg.arg2 to non-empty
 * text, that text is shown as a toast. Otherwise msg.obj is read as the response page. A non-empty
 * page is stored on a background thread by SaveObjectsRunnable2, advances the fragment's offset
 * and is handed to the adapter through the fragment's objects field.
 */
package com.melsano.android.mastersystem.fragments;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.melsano.android.mastersystem.adapter.EndlessListAdapter;
import com.melsano.android.mastersystem.model.ObjectParentResponseModel;
import com.melsano.android.mastersystem.model.ObjectResponsePairModel;
import com.melsano.android.mastersystem.network.ErrorMessages;

import java.util.ArrayList;

final class ObjectsResultHandler extends Handler {
	
	final UserObjectsFragment2 owner;
	
	ObjectsResultHandler(UserObjectsFragment2 outer) {
		super();
		owner = outer;
	}

	@Override
	public void handleMessage(Message msg) {
		if(owner.resumed){
			String message = ErrorMessages.getErrorMessage(msg.arg2, owner.getActivity());
			if (!message.equals("")) {
				Toast.makeText(owner.getActivity(), message, Toast.LENGTH_SHORT).show();
			} else {
				ObjectParentResponseModel result = (ObjectParentResponseModel) msg.obj;
				if (result != null) {
					if (result.getObjects() != null && result.getObjects().size() > 0) {
						Thread saveQuotesThread = new Thread(new SaveObjectsRunnable2(this, result));
						saveQuotesThread.start();
					}
	
					owner.totalResults = result.getTotalResults();
					if (result.getObjects() != null) {
						if (result.getObjects().size() > 0) {
							owner.listContainer.setVisibility(View.GONE);
							owner.listView.setVisibility(View.VISIBLE);
							// With fewer than 25 results, offset jumps straight to the total (12
							// results gives offset 12). Otherwise it grows by one page of 25,
							// matching the page size that FetchObjectsRunnable3 requests.
							if (owner.totalResults < 25)
								owner.offset = owner.totalResults;
							else
								owner.offset += 25;
							owner.objects = (ArrayList<ObjectResponsePairModel>) result.getObjects();
						}
						// Runs for an empty list as well, so the pending row is hidden and the
						// progress and refresh indicators stop.
						owner.adapter.refreshData();
						owner.hideProgress();
						owner.stopRefreshing();
					} else {
						((EndlessListAdapter) owner.adapter).stopLoading();
						if(owner.totalResults == 0){
							owner.listContainer.setVisibility(View.VISIBLE);
							owner.listView.setVisibility(View.GONE);
							owner.stopRefreshing();
						}
					}
				}
			}
		}
	}

}

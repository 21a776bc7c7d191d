/*
 * Main-thread receiver for ApiClient replies in ListOnlineFragment; an error code in arg2 only
 * shows a toast. A reply with objects saves their users on a background thread and updates
 * totalResults, the next request offset and the pending batch. The adapter then merges the batch,
 * and the progress and refresh indicators are hidden. A reply without an object list stops the
 * adapter's pending row, and a null reply does nothing.
 */
package com.melsano.android.mastersystem.fragments;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.melsano.android.mastersystem.adapter.EndlessListAdapter;
import com.melsano.android.mastersystem.model.ObjectParentResponseModel;
import com.melsano.android.mastersystem.model.ObjectResponsePairModel;
import com.melsano.android.mastersystem.network.ErrorMessages;

import java.util.ArrayList;

final class ObjectsLoadHandler2 extends Handler {
    final ListOnlineFragment fragment;

    ObjectsLoadHandler2(final ListOnlineFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (fragment.resumed) {
            String errorMessage = ErrorMessages.getErrorMessage(msg.arg2, fragment.getActivity());
            if (!errorMessage.equals("")) {
                Toast.makeText(fragment.getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
            } else {
                ObjectParentResponseModel output = (ObjectParentResponseModel) msg.obj;

                if (output != null) {
                    // save public profiles to cache

                    if (output.getObjects() != null && output.getObjects().size() > 0) {
                        Thread saveUsers = new Thread(new SaveUsersRunnable(this, output));
                        saveUsers.start();
                    }

                    if (output.getObjects() != null) {

                        if (output.getObjects().size() > 0) {
                            fragment.totalResults = output.getTotalResults();
                            // The offset advances by the page size of 25 used in
                            // FetchObjectsRunnable2, but a total under 25 sets it to the total.
                            // For example, total 80 with offset 25 gives 50, and total 12 gives
                            // 12.
                            if (fragment.totalResults < 25) {
                                fragment.offset = fragment.totalResults;
                            } else {
                                fragment.offset += 25;
                            }

                            fragment.objects = (ArrayList<ObjectResponsePairModel>) output.getObjects();
                        }

                        // An empty list still calls refreshData, with fragment.objects left as it
                        // was.
                        fragment.adapter.refreshData();

                        fragment.hideProgress();
                        fragment.stopRefreshing();
                    } else {
                        ((EndlessListAdapter) fragment.adapter).stopLoading();
                    }
                }
            }
        }
    }
}

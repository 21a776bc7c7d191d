/*
 * Applies a user-feed response to a UserObjectsFragment. An error ends in a toast; otherwise a
 * non-empty object list is saved on a background thread, the timestamps and paging offset are
 * updated, the adapter is refreshed, and the fragment's progress, refresh and paging flags are
 * cleared.
 */
package com.melsano.android.mastersystem.fragments;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.melsano.android.mastersystem.helper.TimestampPrefs;
import com.melsano.android.mastersystem.model.ObjectParentResponseModel;
import com.melsano.android.mastersystem.network.ErrorMessages;

import java.util.ArrayList;

final class ObjectsHandler extends Handler
{
    final UserObjectsFragment fragment;

    ObjectsHandler(UserObjectsFragment userobjectsfragment)
    {
        fragment = userobjectsfragment;
    }

    @Override
    public final void handleMessage(Message message)
    {
        // Nothing is done while the fragment is not resumed.
        if(!fragment.resumed)
            return;
        String errorMessage = ErrorMessages.getErrorMessage(message.arg2, fragment.getActivity());
        // A non-empty error text means the request failed. The text is shown, progress and refresh
        // stop, and the response is not read.
        if(!errorMessage.equals("")) {
            Toast.makeText(fragment.getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
            fragment.hideProgress();
            fragment.stopRefreshing();
            return;
        }
        ObjectParentResponseModel objectparentresponsemodel = (ObjectParentResponseModel)message.obj;
        // Saving runs on its own thread, and SaveObjectsTask2 reads the objects from the response
        // itself.
        if(objectparentresponsemodel.getObjects() != null && objectparentresponsemodel.getObjects().size() > 0)
            (new Thread(new SaveObjectsTask2(this, objectparentresponsemodel))).start();
        // A null object list skips everything below, leaving progress and flags as they were.
        if(objectparentresponsemodel.getObjects() != null)
        {
            if(objectparentresponsemodel.getObjects().size() > 0)
            {
                // -1 means no timestamp is stored for the current tag, so only the first non-empty
                // response stores arg1, both for the tag and as the general timestamp.
                if(TimestampPrefs.getTimestampFor(fragment.currentTag.getTagName(), fragment.getActivity()) == -1)
                {
                    TimestampPrefs.setTimestampFor(message.arg1, fragment.currentTag.getTagName(), fragment.getActivity());
                    TimestampPrefs.setTimestamp(message.arg1, fragment.getActivity());
                }
                fragment.totalResults = objectparentresponsemodel.getTotalResults();
                // With fewer than 25 results the offset becomes the total, for example 12;
                // otherwise it grows by 25, for example from 25 to 50.
                if(fragment.totalResults < 25)
                    fragment.offset = fragment.totalResults;
                else
                    fragment.offset = fragment.offset + 25;
                fragment.objects = (ArrayList)objectparentresponsemodel.getObjects();
            }
            if(fragment.adapter != null)
                fragment.adapter.refreshData();
            fragment.hideProgress();
            fragment.stopRefreshing();
            fragment.scrolling = false;
            fragment.pendingPage = false;
            fragment.pendingRefresh = false;
        }
    }
}

/*
 * Applies API responses to ObjectPagerFragment on the thread of the looper the handler was created
 * with. A non-empty error message shows a toast. Otherwise a non-empty page is saved to the local
 * store on a new thread, stored in the owner's objects and offset, and appended through the
 * adapter's refreshData. Progress and refresh indicators are stopped after an error, after null
 * data and after any non-null object list.
 */
package com.melsano.android.mastersystem.fragments;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.melsano.android.mastersystem.helper.TimestampPrefs;
import com.melsano.android.mastersystem.model.ObjectParentResponseModel;
import com.melsano.android.mastersystem.model.ObjectResponsePairModel;
import com.melsano.android.mastersystem.network.ErrorMessages;

import java.util.ArrayList;

final class LoadResultHandler extends Handler
{
    final ObjectPagerFragment owner;

    LoadResultHandler(ObjectPagerFragment objectPagerFragment)
    {

        owner = objectPagerFragment;
    }

    @Override
    public final void handleMessage(Message inputMessage)
    {
        if(owner.resumed) { // since any request may come back along the way

            // arg2 carries the response status; an empty message from getErrorMessage is treated
            // as success.
            String message = ErrorMessages.getErrorMessage(inputMessage.arg2, owner.getActivity());
            // On an error the toast shows and progress and refresh are stopped.
            if(!message.equals("")) {
                Toast.makeText(owner.getActivity(), message, Toast.LENGTH_SHORT).show();
                owner.hideProgress();
                owner.stopRefreshing();
            }
            else {

                ObjectParentResponseModel data = (ObjectParentResponseModel) inputMessage.obj;
                if (data == null) {

                    owner.hideProgress();
                    owner.stopRefreshing();
                } else {

                    if (data.getObjects() != null && data.getObjects().size() > 0) {
                        // The database write runs on its own thread so this thread is not held up.
                        Thread t = new Thread(new SaveObjectsRunnable(this, data));
                        t.start();
                    }


                    if (data.getObjects() != null) {

                        if (data.getObjects().size() > 0) {

                            // The tag's timestamp is written only while it still reads -1, so only
                            // the first successful load sets it.
                            if (TimestampPrefs.getTimestampFor(owner.currentTag.getTagName(), owner.getActivity()) == -1) {
                                TimestampPrefs.setTimestampFor(inputMessage.arg2, owner.currentTag.getTagName(), owner.getActivity());
                                TimestampPrefs.setTimestamp(inputMessage.arg2, owner.getActivity());
                            }

                            owner.totalResults = data.getTotalResults();
                            // Fewer than 25 results in total set the offset to that total;
                            // otherwise it moves one page of 25 ahead, e.g. 50 becomes 75.
                            owner.offset = owner.totalResults < 25 ? owner.totalResults : owner.offset + 25;
                            owner.objects = (ArrayList<ObjectResponsePairModel>) data.getObjects();
                        }

                        if (owner.adapter != null) {
                            // refreshData reads the new page from owner.objects, so that field
                            // must be set above first.
                            owner.adapter.refreshData();
                        }

                        owner.hideProgress();
                        owner.stopRefreshing();
                    }
                }
            }
        }
    }
}

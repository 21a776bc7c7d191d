/*
 * Writes a fetched page to the ObjectsDao store under the owner's current tag; LoadResultHandler
 * runs it on its own thread.
 */
package com.melsano.android.mastersystem.fragments;

import com.melsano.android.mastersystem.dao.ObjectsDao;
import com.melsano.android.mastersystem.model.ObjectParentResponseModel;
import com.melsano.android.mastersystem.model.ObjectResponsePairModel;

import java.util.ArrayList;

final class SaveObjectsRunnable implements Runnable
{
    private final ObjectParentResponseModel result;
    final LoadResultHandler handler;

    SaveObjectsRunnable(LoadResultHandler resultHandler, ObjectParentResponseModel data)
    {

        handler=resultHandler;
        result=data;
    }

    @Override
    public final void run()
    {
        // The owner may detach before this runs; without an activity the store cannot be opened
        // and the save is skipped.
        if(handler.owner.getActivity() != null) {
            ObjectsDao.getInstance(handler.owner.getActivity()).setNewObjectsListWithTag((ArrayList<ObjectResponsePairModel>) this.result.getObjects(), handler.owner.currentTag);
        }
    }
}

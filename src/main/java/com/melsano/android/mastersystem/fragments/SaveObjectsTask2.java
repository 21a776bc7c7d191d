/*
 * Runs on a background thread and stores a response's objects in ObjectsDao under the fragment's
 * current tag.
 */
package com.melsano.android.mastersystem.fragments;

import com.melsano.android.mastersystem.dao.ObjectsDao;
import com.melsano.android.mastersystem.model.ObjectParentResponseModel;

import java.util.ArrayList;

final class SaveObjectsTask2
    implements Runnable
{
    final ObjectsHandler handler;
    private final ObjectParentResponseModel response;

    SaveObjectsTask2(ObjectsHandler objectshandler, ObjectParentResponseModel objectparentresponsemodel)
    {
        handler = objectshandler;
        response = objectparentresponsemodel;
    }

    @Override
    public final void run()
    {
        // currentTag is read when the task runs, not when the response arrived; a detached
        // fragment has no activity, and then nothing is saved.
        if(handler.fragment.getActivity() != null)
            ObjectsDao.getInstance(handler.fragment.getActivity()).setNewObjectsListWithTag((ArrayList)response.getObjects(), handler.fragment.currentTag);
    }
}

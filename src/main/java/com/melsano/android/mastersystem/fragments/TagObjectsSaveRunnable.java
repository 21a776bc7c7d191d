/*
 * Stores a fetched response's objects in the DAO under the fragment's current tag, on its own
 * thread, then wakes the ObjectsResponseHandler blocked on loadLock. Both steps happen only while
 * the fragment still has an activity.
 */
package com.melsano.android.mastersystem.fragments;

import com.melsano.android.mastersystem.dao.ObjectsDao;
import com.melsano.android.mastersystem.model.ObjectParentResponseModel;

import java.util.ArrayList;

final class TagObjectsSaveRunnable implements Runnable {
   final ObjectsResponseHandler responseHandler;
   private final ObjectParentResponseModel modelParent;

   TagObjectsSaveRunnable(ObjectsResponseHandler responsehandler, ObjectParentResponseModel modelparent) {
      this.responseHandler = responsehandler;
      this.modelParent = modelparent;
   }

   @Override
   public final void run() {
      if(responseHandler.fragment.getActivity() != null) {
         ObjectsDao.getInstance(responseHandler.fragment.getActivity()).setNewObjectsListWithTag((ArrayList)this.modelParent.getObjects(), responseHandler.fragment.currentTag);

         // notifyAll may only be called while holding loadLock.
         synchronized(responseHandler.fragment.loadLock) {
            responseHandler.fragment.loadLock.notifyAll();
         }
      }
   }
}

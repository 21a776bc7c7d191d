/*
 * Writes the objects of one fetch reply to the database under the fragment's current tag, then
 * wakes the ObjectsLoadHandler waiting on the fragment's loadLock. notifyAll sits in a block
 * synchronized on the same lock because Java requires the monitor to be held to notify.
 */
package com.melsano.android.mastersystem.fragments;

import com.melsano.android.mastersystem.dao.ObjectsDao;
import com.melsano.android.mastersystem.model.ObjectParentResponseModel;
import com.melsano.android.mastersystem.model.ObjectResponsePairModel;

import java.util.ArrayList;

final class ObjectsSaveTask implements Runnable {
		final ObjectsLoadHandler handler;
		private final ObjectParentResponseModel parCont;

		ObjectsSaveTask(ObjectsLoadHandler handler, ObjectParentResponseModel parCont){
			this.handler = handler;
			this.parCont = parCont;
		}

		@Override
		public void run() {
			if (handler.fragment.getActivity() != null) {
				ObjectsDao
						.getInstance(handler.fragment.getActivity())
                        .setNewObjectsListWithTag((ArrayList<ObjectResponsePairModel>) parCont.getObjects(), handler.fragment.currentTag);

				synchronized (handler.fragment.loadLock) {
					handler.fragment.loadLock.notifyAll();
				}
			}
		}
	}

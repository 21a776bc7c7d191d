/*
 * Receives the reply to a tag-objects fetch and folds it into the fragment. A non-empty error text
 * for the code in arg2 is shown as a toast; otherwise the payload in obj is saved to the database,
 * the tag's total, offset and timestamp are updated, and the adapter is refreshed. The database
 * write runs in ObjectsSaveTask while this handler's thread waits on the fragment's loadLock, so
 * the list is refreshed only after the save. Messages that arrive while the fragment is not
 * resumed are dropped.
 */
package com.melsano.android.mastersystem.fragments;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.melsano.android.mastersystem.model.ObjectParentResponseModel;
import com.melsano.android.mastersystem.helper.TimestampPrefs;
import com.melsano.android.mastersystem.network.ErrorMessages;
import com.melsano.android.mastersystem.utils.AppPreferences;

final class ObjectsLoadHandler extends Handler {
		final TagObjectsFragment fragment;
		/**
		 * Position the fetch started from; the tag's stored offset is derived from it.
		 */
		private final int position;

		ObjectsLoadHandler(TagObjectsFragment fragment, int offset){
			this.fragment = fragment;
			this.position = offset;
		}

		@Override
		public void handleMessage(Message msg) {

            if (fragment.resumed) {
                String message = ErrorMessages.getErrorMessage(msg.arg2, fragment.getActivity());
                // ErrorMessages returns an empty string when arg2 carries no error, which is the
                // only path that reads the payload.
                if (!message.equals("")) {
                    Toast.makeText(fragment.getActivity(), message, Toast.LENGTH_SHORT).show();
                    fragment.adapter.clearSelection();
                }
                else {
                    ObjectParentResponseModel parCont = (ObjectParentResponseModel) msg.obj;
                        // A null payload only stops the refresh indicator; the progress view is
                        // left as it is.
                        if (parCont == null) {
                            fragment.stopRefreshing();
                        } else {

					/*Add all objects from server to db*/
                            if (parCont.getObjects() != null) {
                                if (parCont.getObjects().size() > 0) {
                                    // Objects must be in the database before the list is updated
                                    // below. The loop runs once, exiting on either wake-up or
                                    // interrupt. The save thread is started inside the synchronized
                                    // block, so its notifyAll cannot run before wait releases loadLock.

                        /*Wait for the db loading task to finish*/
                                    while (true) {
                                        try {
                                            synchronized (fragment.loadLock) {
                                                new Thread(new ObjectsSaveTask(this, parCont)).start();
                                                fragment.loadLock.wait();
                                            }
                                        } catch (InterruptedException e) {
                                        }
                                        break;
                                    }
                                }
                            }

                            if (parCont.getObjects() != null) {
                                if (parCont.getObjects().size() > 0) {

                                    /*Set current timestamp if it wasn't set before*/
                                    if (TimestampPrefs.getTimestampFor(fragment.currentTag.getTagName(), fragment.getActivity()) == -1) {
                                        // -1 means no timestamp is stored for this tag yet. The
                                        // value in arg1 then becomes both the per-tag and the
                                        // global timestamp, and later replies leave it unchanged.
                                        TimestampPrefs.setTimestampFor(msg.arg1, fragment.currentTag.getTagName(), fragment.getActivity());
                                        TimestampPrefs.setTimestamp(msg.arg1, fragment.getActivity());
                                    }

                                    fragment.totalResults = parCont.getTotalResults();
                                    fragment.currentTag.setTagObjectsAmount(fragment.totalResults);
                                    AppPreferences.setTotalResults(fragment.getActivity(), parCont.getTotalResults(), fragment.currentTag.getTagName());

                                    // With fewer than 25 results in total, the offset becomes the
                                    // total and the tag keeps the start position. Otherwise both
                                    // advance by 25, so a fetch from 50 stores tag offset 75.
                                    if (fragment.totalResults < 25) {
                                        fragment.offset = fragment.totalResults;
                                        fragment.currentTag.setOffset(position);
                                        TagObjectsFragment.saveTagOffset(fragment.currentTag, fragment.getActivity());
                                    } else {
                                        fragment.offset = fragment.offset + 25;
                                        fragment.currentTag.setOffset(position + 25);
                                        TagObjectsFragment.saveTagOffset(fragment.currentTag, fragment.getActivity());
                                    }

                                    // Rows whose object has database id 0 are dropped before the
                                    // fragment keeps them.
                                    fragment.objects = TagObjectsFragment.keepSyncedObjects(parCont.getObjects());
                                }
                                // loaded is set even when the reply held no objects, so the
                                // refresh treats the data as delivered from the server.
                                if (fragment.adapter != null) {
                                    fragment.loaded = true;
                                    fragment.adapter.refreshData();
                                }
                                // Progress and refresh indicators are cleared only on this path,
                                // where the payload had an object list.
                                fragment.hideProgress();
                                fragment.stopRefreshing();
                            }
                        }
                }
            }
		}
	}

/*
 * Handles the result message of one tag fetch, and only while the fragment is resumed. An error
 * code in arg2 becomes a toast. A response that has objects is first stored by a
 * TagObjectsSaveRunnable thread while this thread waits on loadLock. After that, the tag's
 * first-sync timestamp, total count and saved offset are updated and the fragment's list is
 * replaced. For any non-null list the adapter is then refreshed and the progress and refresh
 * indicators are cleared.
 */
package com.melsano.android.mastersystem.fragments;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.melsano.android.mastersystem.helper.TimestampPrefs;
import com.melsano.android.mastersystem.model.ObjectParentResponseModel;
import com.melsano.android.mastersystem.network.ErrorMessages;
import com.melsano.android.mastersystem.utils.AppPreferences;

final class ObjectsResponseHandler extends Handler {

    /**
     * This is the offset this fetch asked for; the tag's saved offset is derived from it rather
     * than from fragment.offset.
     */
    private final int requestedOffset;

    final SortedObjectsFragment fragment;

    ObjectsResponseHandler(SortedObjectsFragment fragment, int getRequestedOffset) {
        this.fragment = fragment;
        requestedOffset = getRequestedOffset;
    }

    // processes messages, as returned from fetchObjectsByTag()
    @Override
    public final void handleMessage(Message msg) {
        if (fragment.resumed) {
            String errorMessage = ErrorMessages.getErrorMessage(msg.arg2,
                    fragment.getActivity());
            // An empty string from ErrorMessages means arg2 carried no error.
            if (!errorMessage.equals("")) {
                Toast.makeText(fragment.getActivity(), errorMessage,
                        Toast.LENGTH_SHORT).show();
            } else {
                final ObjectParentResponseModel oParent = (ObjectParentResponseModel) msg.obj;
                // A null payload only clears the progress and refresh indicators.
                if (oParent == null) {
                    fragment.hideProgress();
                    fragment.stopRefreshing();
                } else {
                    // wait for the objects to be stored before using them
                    if (oParent.getObjects() != null
                            && oParent.getObjects().size() > 0) {
                        try {
                            // The monitor is taken before the save thread starts, and wait
                            // releases it, so that thread's notifyAll cannot arrive before this
                            // wait begins; this thread stays blocked until the objects are in the
                            // DAO.
                            synchronized (fragment.loadLock) {
                                new Thread(new TagObjectsSaveRunnable(this,
                                        oParent)).start();
                                fragment.loadLock.wait();
                            }
                        } catch (InterruptedException ignored) {
                        }
                    }
                    if (oParent.getObjects() != null) {
                        if (oParent.getObjects().size() > 0) {
                            long tagLastUpdate = TimestampPrefs
                                    .getTimestampFor(fragment.currentTag.getTagName(),
                                            fragment.getActivity());
                            // A value of -1 means no timestamp is stored for this tag yet, so arg1
                            // is written as both the tag's and the global timestamp on the first
                            // successful fetch only.
                            if (tagLastUpdate == -1) {
                                TimestampPrefs.setTimestampFor(msg.arg1,
                                        fragment.currentTag.getTagName(),
                                        fragment.getActivity());
                                TimestampPrefs.setTimestamp(
                                        msg.arg1,
                                        fragment.getActivity());
                            }
                            fragment.totalResults = oParent
                                    .getTotalResults();
                            AppPreferences.setTotalResults(fragment.getActivity(),
                                    oParent.getTotalResults(),
                                    fragment.currentTag.getTagName());
                            // With fewer than 25 results in total, the offset stops at the total
                            // and the tag keeps the requested offset. Otherwise both advance by
                            // one page of 25; for example, requestedOffset 50 saves 75.
                            if (fragment.totalResults < 25) {
                                fragment.offset = fragment.totalResults;
                                fragment.currentTag
                                        .setOffset(requestedOffset);
                                TagObjectsFragment.saveTagOffset(
                                        fragment.currentTag,
                                        fragment.getActivity());
                            } else {
                                fragment.offset += 25;
                                fragment.currentTag
                                        .setOffset(requestedOffset + 25);
                                TagObjectsFragment.saveTagOffset(
                                        fragment.currentTag,
                                        fragment.getActivity());
                            }
                            // The list is replaced by what keepSyncedObjects returns for the
                            // response's objects.
                            fragment.objects = (TagObjectsFragment
                                    .keepSyncedObjects(oParent.getObjects()));
                        }
                        // This runs for any non-null list, including an empty one, so the
                        // indicators clear even when nothing new arrived.
                        if (fragment.adapter != null) {
                            fragment.adapter.refreshData();
                        }
                        fragment.hideProgress();
                        fragment.stopRefreshing();
                    }
                }
            }
        }
    }

}

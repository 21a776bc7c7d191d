/*
 * Handles the reply to an object delete started from a BasePullFragment list. An error from arg2
 * is toasted and DeleteObjectErrorDismiss is posted. On success the result count drops and the
 * empty state is shown when it reaches zero. The DAO copy is removed, the current tag's offset and
 * stored count each drop by one, and the entry leaves the adapter. Success and not-resumed both
 * end by posting DeleteObjectDismiss, so the progress dialog always closes.
 */
package com.melsano.android.mastersystem.fragments;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.melsano.android.mastersystem.dao.ObjectsDao;
import com.melsano.android.mastersystem.fashion.R;
import com.melsano.android.mastersystem.model.ObjectModel;
import com.melsano.android.mastersystem.network.ErrorMessages;
import com.melsano.android.mastersystem.utils.AppPreferences;

final class DeleteObjectHandler extends Handler {
    private final Handler handler;
    private final ObjectModel objectModel;
    private final int position;
    private final ProgressDialog progressDialog;
    final BasePullFragment owner;

    DeleteObjectHandler(BasePullFragment basePullFragment, Handler handler, ObjectModel objectModel, int position, ProgressDialog progressDialog) {
        this.owner = basePullFragment;
        this.handler = handler;
        this.objectModel = objectModel;
        this.position = position;
        this.progressDialog = progressDialog;
    }

    public final void handleMessage(Message paramMessage) {
        if (this.owner.resumed) {
            String err = ErrorMessages.getErrorMessage(paramMessage.arg2, this.owner.getActivity());
            // A non-empty message means the delete failed. It returns before any count, list or
            // DAO change.
            if (!err.equals("")) {
                Toast.makeText(this.owner.getActivity(), err, Toast.LENGTH_SHORT).show();
                this.handler.post(new DeleteObjectErrorDismiss(this, this.progressDialog));
                return;
            }
            this.owner.totalResults--;
            // The list is swapped for the empty-state container only when the count hits exactly
            // zero and that container exists. For example, deleting the only result takes 1 to 0
            // and the empty state appears.
            if (this.owner.totalResults == 0 && this.owner.listContainer != null) {
                this.owner.listView.setVisibility(View.GONE);
                this.owner.listContainer.setVisibility(View.VISIBLE);
            }
            ObjectsDao.getInstance(this.owner.getActivity()).removeObjectById(this.objectModel);
            // Without a current tag, no offset or stored count is changed; only the in-memory list
            // and the DAO are updated.
            if (this.owner.currentTag != null) {
                // The tag's stored offset and count drop by one to match the one fewer object, and
                // are saved so they persist.
                this.owner.currentTag.setOffset(this.owner.currentTag.getOffset() - 1);
                // Example: an offset of 20 becomes 19 and is saved. A stored count of 20 for the
                // tag name likewise becomes 19.
                TagObjectsFragment.saveTagOffset(this.owner.currentTag, this.owner.getActivity());
                String tagName = this.owner.currentTag.getTagName();
                AppPreferences.setTotalResults(this.owner.getActivity(), AppPreferences.getTotalResults(this.owner.getActivity(), tagName) - 1, tagName);
            }
            // The position captured when the delete started must still index this object in the
            // adapter's list, because removal goes by index and not by identity.
            this.owner.adapter.self().getObjects().remove(this.position);
            this.owner.adapter.self().notifyDataSetChanged();
            Toast.makeText(this.owner.getActivity(), this.owner.getActivity().getResources().getString(R.string.s_object_delete_success), Toast.LENGTH_SHORT).show();
        }
        this.handler.post(new DeleteObjectDismiss(this, this.progressDialog));
    }
}

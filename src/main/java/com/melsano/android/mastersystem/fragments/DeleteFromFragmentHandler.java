/*
 * Handles the reply to a delete started from a detail page whose parent is a ViewPagerFragment. An
 * error message from arg2 is toasted and DeleteFragmentErrorDismiss is posted. On success the
 * parent's count, object list and adapter are updated, the local DAO copy and the tag's stored
 * count are lowered, and a success toast is shown. Success and not-resumed both end by posting
 * DeleteFragmentDismiss on the given Handler, so the progress dialog closes in every case.
 */
package com.melsano.android.mastersystem.fragments;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.melsano.android.mastersystem.dao.ObjectsDao;
import com.melsano.android.mastersystem.fashion.R;
import com.melsano.android.mastersystem.model.ObjectModel;
import com.melsano.android.mastersystem.network.ErrorMessages;
import com.melsano.android.mastersystem.utils.AppPreferences;

final class DeleteFromFragmentHandler extends Handler {
    private final Handler handler;
    private final int position;
    private final ObjectModel objectModel;
    private final ProgressDialog progressDialog;
    final ObjectDetailFragment owner;

    DeleteFromFragmentHandler(ObjectDetailFragment objectDetailFragment, Handler handler, int position, ObjectModel objectModel, ProgressDialog progressDialog) {
        this.owner = objectDetailFragment;
        this.handler = handler;
        this.position = position;
        this.objectModel = objectModel;
        this.progressDialog = progressDialog;
    }

    public final void handleMessage(Message paramMessage) {
        // When the owner is not resumed, no list, DAO or preference change is made and no toast is
        // shown; only the final dismiss runs.
        if (this.owner.resumed) {
            String err = ErrorMessages.getErrorMessage(paramMessage.arg2, this.owner.getActivity());
            // An empty string means arg2 maps to no error. Any other text is toasted and handling
            // returns early, leaving the pager list and every count unchanged.
            if (!err.equals("")) {
                Toast.makeText(this.owner.getActivity(), err, Toast.LENGTH_SHORT).show();
                this.handler.post(new DeleteFragmentErrorDismiss(this, this.progressDialog));
                return;
            }
            ((ViewPagerFragment) this.owner.getParentFragment()).totalResults--;
            ((ViewPagerFragment) this.owner.getParentFragment()).getObjects().remove(this.position);
            ((ViewPagerFragment) this.owner.getParentFragment()).getAdapter().notifyDataSetChanged();
            ((ViewPagerFragment) this.owner.getParentFragment()).setCurrentItem(this.owner.position);
            // By this point the parent pager has already dropped its totalResults, removed the
            // entry at the position captured when the delete began, notified its adapter and moved
            // to the owner's position. The local DAO row is then removed using the same model.
            ObjectsDao.getInstance(this.owner.getActivity()).removeObjectById(this.objectModel);
            // The tag's stored count drops by one too, so a pager opened later counts what is left.
            String tagName = ((ViewPagerFragment) this.owner.getParentFragment()).currentTag.getTagName();
            AppPreferences.setTotalResults(this.owner.getActivity(), AppPreferences.getTotalResults(this.owner.getActivity(), tagName) - 1, tagName);
            Toast.makeText(this.owner.getParentFragment().getActivity(), this.owner.getParentFragment().getActivity().getResources().getString(R.string.s_object_delete_success), Toast.LENGTH_SHORT).show();
        }
        // Reached both after a success and when the owner is not resumed, but not after the error
        // return.
        this.handler.post(new DeleteFragmentDismiss(this, this.progressDialog));
    }
}

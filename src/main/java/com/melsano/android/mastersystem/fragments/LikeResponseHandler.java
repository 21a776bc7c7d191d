/*
 * Applies a like reply to the detail page reached through owner.owner. This only happens while
 * that page is resumed, the reply carries no error, and the message object is not null. The new
 * like count is shown, both counts and the like flag are copied onto the object and the pair, the
 * object is saved through the DAO, and the like icon is redrawn.
 */
package com.melsano.android.mastersystem.fragments;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.melsano.android.mastersystem.adapter.ObjectListAdapter;
import com.melsano.android.mastersystem.dao.ObjectsDao;
import com.melsano.android.mastersystem.model.SocialResponseModel;
import com.melsano.android.mastersystem.network.ErrorMessages;

final class LikeResponseHandler extends Handler {
    final LikeClickListener owner;

    LikeResponseHandler(LikeClickListener likeClickListener) {
        this.owner = likeClickListener;
    }

    public final void handleMessage(Message paramMessage) {
        if (this.owner.owner.resumed) {
            String err = ErrorMessages.getErrorMessage(paramMessage.arg2, this.owner.owner.getActivity());
            // A non-empty message is toasted and nothing else changes, so the shown count and icon
            // keep their previous state.
            if (!err.equals("")) {
                Toast.makeText(this.owner.owner.getActivity(), err, Toast.LENGTH_SHORT).show();
                return;
            }
            SocialResponseModel likeResponse = (SocialResponseModel) paramMessage.obj;
            // A missing reply body leaves the page and the stored object as they were.
            if (likeResponse != null) {
                this.owner.owner.likesAmountView.setText(Integer.toString(likeResponse.getObjectLikesAmount()));
                this.owner.owner.responsePair.getObject().setObjectCommentsAmount(likeResponse.getObjectCommentsAmount());
                this.owner.owner.responsePair.getObject().setObjectLikesAmount(likeResponse.getObjectLikesAmount());
                this.owner.owner.responsePair.getObject().setUserLikesThisObject(likeResponse.isUserLikesThisObject());
                // The pair's flag must be set before setLikeIcon below, which reads it from the
                // pair.
                this.owner.owner.responsePair.setUserLikesThis(likeResponse.isUserLikesThisObject());
                ObjectsDao.getInstance(this.owner.owner.getActivity()).setNewOrUpdateObject(this.owner.owner.responsePair.getObject());
                ObjectListAdapter.setLikeIcon(this.owner.owner.responsePair.isUserLikesThis(), this.owner.owner.likeIcon, this.owner.owner.getActivity());
            }
        }
    }
}

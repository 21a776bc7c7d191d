/*
 * Receives the result of a like and comment status request and brings one row in sync. It
 * refreshes the two count labels, copies the server values onto the model and, only when something
 * differed, swaps the like icon and saves the model locally.
 */
package com.melsano.android.mastersystem.adapter;

import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melsano.android.mastersystem.dao.ObjectsDao;
import com.melsano.android.mastersystem.model.ObjectModel;
import com.melsano.android.mastersystem.model.SocialResponseModel;
import com.melsano.android.mastersystem.network.ErrorMessages;

final class LikeResponseHandler2 extends Handler {

    final ObjectListAdapter owner;
    private final ObjectModel model;
    private final TextView likesView;
    private final TextView commentsView;
    private final ImageView favoriteIcon;

    LikeResponseHandler2(ObjectListAdapter owner, ObjectModel model, TextView likes, TextView comments, ImageView favIcon) {
        this.owner = owner;
        this.model = model;
        this.likesView = likes;
        this.commentsView = comments;
        this.favoriteIcon = favIcon;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Results arriving after the parent fragment is gone or inactive are dropped, so no views
        // or storage are touched.
        if (owner.parentFragment == null || !owner.parentFragment.isActive()) {
            // fragment has been left, no need for callback
            return;
        }
        // arg2 carries the HTTP status; a non-empty text from ErrorMessages means failure and is
        // shown as a toast instead of applying any data.
        String errorMessage = ErrorMessages.getErrorMessage(msg.arg2, owner.context);
        if (!errorMessage.equals("")) {
            Toast.makeText(owner.context, errorMessage, Toast.LENGTH_SHORT).show();
        } else {
            boolean userHasChanged = false;
            // obj may be null, in which case nothing on the row or model changes.
            SocialResponseModel responseModel = (SocialResponseModel) msg.obj;
            if (responseModel != null) {
                // The comparison must run before the setters below overwrite the model, otherwise
                // no difference could ever be found.
                if (model.getObjectLikesAmount() != responseModel.getObjectLikesAmount() || model.getObjectCommentsAmount() != responseModel.getObjectCommentsAmount() || model.isUserLikesThisObject() != responseModel.isUserLikesThisObject()) {
                    userHasChanged = true;
                }
                // Count labels are rewritten on every valid response, even when the values are
                // unchanged.
                likesView.setText(Integer.toString(responseModel.getObjectLikesAmount()));
                commentsView.setText(Integer.toString(responseModel.getObjectCommentsAmount()));
                model.setObjectLikesAmount(responseModel.getObjectLikesAmount());
                model.setObjectCommentsAmount(responseModel.getObjectCommentsAmount());
                model.setUserLikesThisObject(responseModel.isUserLikesThisObject());
                if (userHasChanged) {
                    // The view passed in as favIcon is the one used to show the like state,
                    // through the adapter's static helper.
                    ObjectListAdapter.setLikeIcon(model.isUserLikesThisObject(), favoriteIcon, owner.context);

                    // A null context skips only the database write; the icon and labels were
                    // already updated.
                    if (owner.context != null) {
                        // update local data
                        ObjectsDao.getInstance(owner.context).setNewOrUpdateObject(model);
                    }
                }
            }
        }
    }
}

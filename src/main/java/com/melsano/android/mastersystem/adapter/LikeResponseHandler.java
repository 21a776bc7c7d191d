/*
 * Applies the server's reply to a like request on the UI thread. The reply is ignored when the
 * list's fragment is gone or inactive, and an error code is toasted. Otherwise, the row's like and
 * comment counts, the object and pair, the stored database row and the like icon are all updated
 * from the SocialResponseModel.
 */
package com.melsano.android.mastersystem.adapter;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.melsano.android.mastersystem.dao.ObjectsDao;
import com.melsano.android.mastersystem.model.ObjectResponsePairModel;
import com.melsano.android.mastersystem.model.SocialResponseModel;
import com.melsano.android.mastersystem.network.ErrorMessages;

final class LikeResponseHandler extends Handler {

    LikeResponseHandler(final LikeClickListener aParent, final ObjectViewHolder holder,
            final ObjectResponsePairModel pair) {
          this.parent = aParent;
          this.holder = holder;
          this.pair = pair;
        }

        @Override
        public final void handleMessage(final Message message) {
          // A reply arriving after the fragment became inactive is dropped without touching the
          // views.
          if (parent.owner.parentFragment == null || !parent.owner.parentFragment.isActive()) {
            return;
          }
          final String error =
              ErrorMessages.getErrorMessage(message.arg2, parent.owner.context);
          if (!error.equals("")) {
            Toast.makeText(parent.owner.context, error, Toast.LENGTH_SHORT).show();
          } else {
            final SocialResponseModel response = (SocialResponseModel) message.obj;
            // A success without a payload changes nothing.
            if (response != null) {
              holder.likesAmount.setText(Integer.toString(response.getObjectLikesAmount()));
              holder.commentsAmount.setText(Integer.toString(response.getObjectCommentsAmount()));
              // update the pair
              pair.getObject().setObjectCommentsAmount(response.getObjectCommentsAmount());
              pair.getObject().setObjectLikesAmount(response.getObjectLikesAmount());
              pair.getObject().setUserLikesThisObject(response.isUserLikesThisObject());
              pair.setUserLikesThis(response.isUserLikesThisObject());
              // Saving keeps the stored copy in line with what the row now shows.
              ObjectsDao.getInstance(parent.owner.context).setNewOrUpdateObject(pair.getObject());

              // set the right like icon
              ObjectListAdapter.setLikeIcon(pair.isUserLikesThis(), holder.likeIcon,
                  parent.owner.context);
            }
          }
        }

      private final ObjectViewHolder holder;
      private final ObjectResponsePairModel pair;
      final LikeClickListener parent;
}

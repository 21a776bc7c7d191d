/*
 * Applies the server's reply to a comment like on the thread that created this handler. It either
 * shows an error toast, or writes the new like count and like state into both the views and the
 * comment model. The fragment and context are read through the listener's adapter. A message that
 * arrives when that fragment is null or inactive is dropped, so a late reply changes nothing.
 */
package com.melsano.android.mastersystem.adapter;

import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melsano.android.mastersystem.fragments.BaseFragment;
import com.melsano.android.mastersystem.model.CommentResponseModel;
import com.melsano.android.mastersystem.model.SocialResponseModel;
import com.melsano.android.mastersystem.network.ErrorMessages;

final class CommentLikeHandler extends Handler
{
    private final CommentResponseModel comment;
    final CommentLikeClickListener listener;
    private final TextView likesView;
    private final ImageView likeIcon;
    
    CommentLikeHandler(final CommentLikeClickListener listener, final TextView likesView, final CommentResponseModel comment, final ImageView likeIcon) {
        this.listener = listener;
        this.likesView = likesView;
        this.comment = comment;
        this.likeIcon = likeIcon;
    }
    
    @Override
    public void handleMessage(final Message message) {
        // The isActive guard keeps replies from touching the views of a screen that is no longer
        // active.
        if (this.listener.adapter.fragment != null && ((BaseFragment)this.listener.adapter.fragment).isActive()) {
            // arg2 carries the error code; an empty message means success.
            final String errorMessage = ErrorMessages.getErrorMessage(message.arg2, this.listener.adapter.fragment.getActivity());
            if (!errorMessage.equals("")) {
                Toast.makeText(this.listener.adapter.fragment.getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
            }
            else {
                // On success, obj is expected to hold a SocialResponseModel; a null object leaves
                // both views and model unchanged.
                final SocialResponseModel socialResponseModel = (SocialResponseModel)message.obj;
                if (socialResponseModel != null) {
                    this.likesView.setText(Integer.toString(socialResponseModel.getObjectLikesAmount()));
                    // Writing the count and state back into the model keeps them when the row is
                    // rebuilt from the same comment.
                    this.comment.getComment().setComment_likesAmount(socialResponseModel.getObjectLikesAmount());
                    this.comment.getComment().setUserLikesThis(socialResponseModel.isUserLikesThisObject());
                    // The icon follows the model value just stored, so the view and the model stay
                    // in step.
                    ObjectListAdapter.setLikeIcon(this.comment.getComment().isUserLikesThis(), this.likeIcon, this.listener.adapter.context);
                }
            }
        }
    }
}

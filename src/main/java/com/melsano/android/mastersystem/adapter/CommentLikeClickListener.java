/*
 * Sends a like request for a comment when its like control is tapped, but only after the
 * activity's network check passes. The reply goes to a CommentLikeHandler built with the same
 * comment and the views to update, so the shown count changes only when that handler runs.
 */
package com.melsano.android.mastersystem.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsano.android.mastersystem.BaseActivity;
import com.melsano.android.mastersystem.model.CommentResponseModel;
import com.melsano.android.mastersystem.network.ApiClient;

import org.apache.http.HttpException;

final class CommentLikeClickListener implements View.OnClickListener
{
    private final TextView likesView;
    private final CommentResponseModel comment;
    private final ImageView likeIcon;
    final CommentsAdapter adapter;
    
    CommentLikeClickListener(final CommentsAdapter adapter, final CommentResponseModel comment, final TextView likesView, final ImageView likeIcon) {
        this.adapter = adapter;
        this.comment = comment;
        this.likesView = likesView;
        this.likeIcon = likeIcon;
    }
    
    @Override
    public void onClick(final View view) {
        // If the check returns false, no request is made.
        if (((BaseActivity)this.adapter.context).checkNetworkWithSocialDialog()) {
            final ApiClient apiClient = new ApiClient(new CommentLikeHandler(this, this.likesView, this.comment, this.likeIcon));
            try {
                String targetType;
                // An adapter type of "user" maps to the userComment target, and every other value
                // maps to objectComment.
                if (this.adapter.type.equals("user")) {
                    targetType = "userComment";
                }
                else {
                    targetType = "objectComment";
                }
                // The comment id is sent as a decimal string.
                apiClient.likeTarget(Long.toString(this.comment.getComment().getCommentId()), targetType, this.adapter.context);
            }
            catch (HttpException ex) {}
        }
    }
}

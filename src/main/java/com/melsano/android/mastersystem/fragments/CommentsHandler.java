/*
 * Applies a fetchSocial response to a CommentsFragment: it updates the commentable's counters,
 * stores the page of comments, advances the paging offset and switches between the list and the
 * empty view. It then refreshes the adapter and ends the fetch and refresh indicators.
 */
package com.melsano.android.mastersystem.fragments;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.melsano.android.mastersystem.model.SocialResponseModel;
import com.melsano.android.mastersystem.network.ErrorMessages;

import java.util.ArrayList;

final class CommentsHandler extends Handler
{
    final CommentsFragment fragment;

    CommentsHandler(CommentsFragment commentsfragment)
    {
        fragment = commentsfragment;
    }

    @Override
    public final void handleMessage(Message message)
    {
        // Messages arriving while the fragment is not resumed are dropped.
        if(!fragment.resumed)
            return;
        // arg2 carries an error code; a non-empty text is shown as a toast and the rest of the
        // message is ignored.
        String errorMessage = ErrorMessages.getErrorMessage(message.arg2, fragment.getActivity());
        if(!errorMessage.equals("")) {
            Toast.makeText(fragment.getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
            return;
        }

        SocialResponseModel socialresponsemodel = (SocialResponseModel)message.obj;
        // arg1 is passed to the adapter as its reference time.
        int offset = message.arg1;

        if (fragment.commentable == null || socialresponsemodel == null) {
            return;
        }
        else {
            fragment.commentable.setObjectCommentsAmount(socialresponsemodel.getObjectCommentsAmount());

            if (socialresponsemodel.getUser() != null) {
                // When the response carries a user, that user replaces the commentable for the
                // counter updates that follow.
                fragment.commentable = socialresponsemodel.getUser();
            }

            fragment.comments = (ArrayList) socialresponsemodel.getComments();
            if (fragment.commentsAdapter != null) {
                if (socialresponsemodel.getComments() != null) {

                    fragment.commentsAdapter.getAdapter().setReferenceTime(offset);
                    // The empty view shows only when the adapter holds nothing and this page is
                    // empty too; for example, an empty page after 15 loaded comments keeps the
                    // list visible.
                    if (fragment.commentsAdapter.getAdapter().getCount() <= 0 && socialresponsemodel.getComments().size() <= 0) {
                        fragment.commentsList.setVisibility(View.GONE);
                        fragment.noCommentsLayout.setVisibility(View.VISIBLE);
                    }
                    else {
                        fragment.commentable.setObjectCommentsAmount(socialresponsemodel.getObjectCommentsAmount());
                        fragment.commentable.setObjectLikesAmount(socialresponsemodel.getObjectLikesAmount());
                        fragment.currentPage = fragment.currentPage + 15; /* 15 is the page size requested by loadPage */
                        fragment.noCommentsLayout.setVisibility(View.GONE);
                        fragment.commentsList.setVisibility(View.VISIBLE);
                    }
                }
                else if (fragment.commentable.getObjectCommentsAmount() == 0) {
                    fragment.commentsList.setVisibility(View.GONE);
                    fragment.noCommentsLayout.setVisibility(View.VISIBLE);
                }
            }
            else if (fragment.commentsList != null) {
                fragment.commentsList.setVisibility(View.VISIBLE);
                fragment.noCommentsLayout.setVisibility(View.GONE);
            }

            if (fragment.commentsAdapter != null) {
                fragment.commentsAdapter.refreshComments();
            }
            fragment.isFetching = false;
            fragment.stopRefreshing();
        }
    }
}

/*
 * Applies a comments response, delivered as a Message, to the state and views of the owning
 * UserProfileFragment. msg.arg2 carries a network status that ErrorMessages turns into text,
 * msg.arg1 an offset used as the adapter's reference time, and msg.obj the SocialResponseModel.
 * When the response's comment count differs from the current owner's and the menu item has an
 * action view, the comment list and adapter are rebuilt from scratch; otherwise the existing
 * adapter is updated and refreshed in place. The error path, and every path taken with a non-null
 * response and commentOwner, ends by clearing isFetching and calling stopRefreshing.
 */
package com.melsano.android.mastersystem.fragments;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.melsano.android.mastersystem.model.SocialResponseModel;
import com.melsano.android.mastersystem.network.ErrorMessages;

import java.util.ArrayList;

final class CommentsResultHandler extends Handler {
    final UserProfileFragment owner;

    CommentsResultHandler(UserProfileFragment userProfileFragment) {
        owner = userProfileFragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Messages that arrive while the fragment is not resumed are dropped without touching any
        // state.
        if (owner.resumed) {
            String netError = ErrorMessages.getErrorMessage(msg.arg2, owner.getActivity());
            // An empty message means the status was not an error; any other text is shown as a
            // toast further down.
            if (netError.equals("")) {
                SocialResponseModel dataModel = (SocialResponseModel) msg.obj;
                int offset = msg.arg1;
                // With no current comment owner or no response object, nothing is updated, so
                // isFetching and the refresh indicator stay as they were.
                if (owner.commentOwner != null && dataModel != null) {
                    // The comment count is unchanged, so nothing is rebuilt: only the user is
                    // swapped and fetching is stopped. If the action view check fails, control falls
                    // through to the update after the else branch.
                    if (dataModel.getObjectCommentsAmount() == owner.commentOwner.getObjectCommentsAmount()) {
                        if (owner.menuItem != null && android.support.v4.view.MenuItemCompat.getActionView(owner.menuItem) != null) {
                            owner.isFetching = false;
                            if (dataModel.getUser() != null) {
                                owner.currentUser = owner.commentOwner;
                                owner.commentOwner = dataModel.getUser();
                            }
                            owner.setFetching(false);
                            owner.stopRefreshing();
                            return;
                        }
                    } else if (owner.menuItem != null && android.support.v4.view.MenuItemCompat.getActionView(owner.menuItem) != null) {
                        owner.comments = (ArrayList) dataModel.getComments();
                        owner.commentsAdapter = null;
                        // Paging restarts at 0 for the new adapter; when the response holds
                        // comments it is raised by 15 below, so currentPage ends at 15.
                        owner.currentPage = 0;
                        owner.commentsAdapter = new EndlessCommentsAdapter(owner, owner.comments);
                        owner.commentsAdapter.prepare();
                        owner.commentsAdapter.getAdapter().setContext(owner.getActivity());
                        owner.commentsAdapter.getAdapter().setFragment(owner);
                        owner.commentsList.setAdapter(owner.commentsAdapter);
                        owner.commentsAdapter.afterSetAdapter();
                        // The new count is written to the old commentable before the response's
                        // user may replace it on the next lines.
                        owner.commentable.setObjectCommentsAmount(dataModel.getObjectCommentsAmount());
                        if (dataModel.getUser() != null) {
                            owner.commentable = dataModel.getUser();
                        }
                        if (owner.commentsAdapter != null) {
                            if (dataModel.getComments() != null) {
                                owner.commentsAdapter.getAdapter().setReferenceTime(offset);
                                // Counts are copied and the list is shown instead of the
                                // placeholder when either the adapter already holds items or the
                                // response brought some.
                                if (owner.commentsAdapter.getAdapter().getCount() > 0 || dataModel.getComments().size() > 0) {
                                    owner.commentable.setObjectCommentsAmount(dataModel.getObjectCommentsAmount());
                                    owner.commentable.setObjectLikesAmount(dataModel.getObjectLikesAmount());
                                    owner.currentPage = owner.currentPage + 15;
                                    owner.noCommentsLayout.setVisibility(View.GONE);
                                    owner.commentsList.setVisibility(View.VISIBLE);
                                } else {
                                    owner.commentsList.setVisibility(View.VISIBLE);
                                    owner.noCommentsLayout.setVisibility(View.GONE);
                                }
                            } else if (owner.commentable.getObjectCommentsAmount() == 0) {
                                owner.commentsList.setVisibility(View.VISIBLE);
                                owner.noCommentsLayout.setVisibility(View.VISIBLE);
                            }
                        } else if (owner.commentsList != null) {
                            owner.commentsList.setVisibility(View.VISIBLE);
                            owner.noCommentsLayout.setVisibility(View.GONE);
                        }
                        owner.isFetching = false;
                        owner.stopRefreshing();
                        return;
                    }
                    // Reached only when the rebuild branch did not return. The count is written
                    // before owner.commentOwner is replaced, so currentUser also carries the new count.
                    owner.commentOwner.setObjectCommentsAmount(dataModel.getObjectCommentsAmount());
                    owner.commentable.setObjectCommentsAmount(dataModel.getObjectCommentsAmount());
                    if (dataModel.getUser() != null) {
                        owner.currentUser = owner.commentOwner;
                        owner.commentOwner = dataModel.getUser();
                    }
                    owner.setFetching(false);
                    // The comments field takes the response list, but the existing adapter is kept
                    // and refreshed at the end rather than rebuilt.
                    owner.comments = (ArrayList) dataModel.getComments();
                    if (owner.commentsAdapter != null) {
                        if (dataModel.getComments() != null) {
                            owner.commentsAdapter.getAdapter().setReferenceTime(offset);
                            if (owner.commentsAdapter.getAdapter().getCount() > 0 || dataModel.getComments().size() > 0) {
                                owner.commentOwner.setObjectCommentsAmount(dataModel.getObjectCommentsAmount());
                                owner.commentOwner.setObjectLikesAmount(dataModel.getObjectLikesAmount());
                                // Each non-empty response advances the page counter by 15; for
                                // example, 30 becomes 45.
                                owner.currentPage = owner.currentPage + 15;
                                owner.noCommentsLayout.setVisibility(View.GONE);
                                owner.commentsList.setVisibility(View.VISIBLE);
                            } else {
                                owner.noCommentsLayout.setVisibility(View.GONE);
                                owner.commentsList.setVisibility(View.VISIBLE);
                            }
                        } else if (owner.commentOwner.getObjectCommentsAmount() == 0) {
                            owner.commentsList.setVisibility(View.VISIBLE);
                            owner.noCommentsLayout.setVisibility(View.VISIBLE);
                        }
                    } else if (owner.commentsList != null) {
                        owner.commentsList.setVisibility(View.VISIBLE);
                    }
                    // The refresh runs after the counters and visibility have been set.
                    if (owner.commentsAdapter != null) {
                        owner.commentsAdapter.refreshComments();
                    }
                    owner.isFetching = false;
                    owner.stopRefreshing();
                }
            } else {
                // A network error is reported to the user, and fetching stops without any data
                // change.
                Toast.makeText(owner.getActivity(), netError, Toast.LENGTH_SHORT).show();
                owner.isFetching = false;
                owner.stopRefreshing();
            }
        }
    }
}

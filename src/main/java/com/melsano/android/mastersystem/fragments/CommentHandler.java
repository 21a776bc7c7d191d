/*
 * Applies the result of a likes-and-comments fetch to an ObjectDetailFragment on the thread this
 * Handler was created on. handleMessage turns message.arg2 into error text and, if there is any,
 * shows a toast and ends the fetch. While the parent ViewPagerFragment has loadingOffline set, the
 * response is copied into fragment.pendingMessage and a ReloadWaiter thread waits for the pager to
 * go idle, after which ReloadRunnable calls handleResponse on the UI thread. In every other case
 * handleResponse runs at once. Every path that applies data, and the error path, ends by clearing
 * isFetching and calling stopRefreshing.
 */
package com.melsano.android.mastersystem.fragments;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.melsano.android.mastersystem.adapter.ObjectListAdapter;
import com.melsano.android.mastersystem.dao.ObjectsDao;
import com.melsano.android.mastersystem.model.SocialResponseModel;
import com.melsano.android.mastersystem.network.ErrorMessages;

import java.util.ArrayList;

final class CommentHandler extends Handler {
    /**
     * The handler reads and writes this fragment's fields directly: views, comments, the adapter,
     * paging and fetch flags.
     */
    final ObjectDetailFragment fragment;

    CommentHandler(ObjectDetailFragment objectdetailfragment) {
        super();
        fragment = objectdetailfragment;
    }

    @Override
    public final void handleMessage(Message message) {
        // Messages that arrive while the fragment is not resumed are dropped, including errors, so
        // isFetching keeps whatever value it had.
        if (fragment.resumed) {

            String errorMessage = "";
            // An empty string from ErrorMessages means arg2 carries no error. The assignment
            // inside the condition keeps the text for the toast.
            if (!(errorMessage = ErrorMessages.getErrorMessage(message.arg2, fragment.getActivity())).equals("")) {

                Toast.makeText(fragment.getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
                fragment.isFetching = false;
                fragment.stopRefreshing();
            } else if (((ViewPagerFragment) fragment.getParentFragment()).loadingOffline) {

                // the pager is scrolling: keep the response and apply it once the pager is idle
                fragment.pendingMessage = new Message();
                // A new Message is filled in because the Looper recycles the incoming one once
                // handleMessage returns.
                fragment.pendingMessage.obj = message.obj;
                fragment.pendingMessage.arg1 = message.arg1;
                fragment.pendingMessage.arg2 = message.arg2;
                (new Thread(new ReloadWaiter(this))).start();
            } else {

                // The pager is idle, so the response is applied straight away.
                handleResponse(message);
            }
        }
        return;
    }

    /**
     * Called from handleMessage and later from ReloadRunnable with pendingMessage. resumed is
     * checked again because the replay can arrive after the fragment has paused.
     */
    public final void handleResponse(Message message) {
        if (fragment.resumed) {

            // obj carries the model, and arg1 is used further down as the reference time for
            // comment timestamps.
            SocialResponseModel socialresponsemodel = (SocialResponseModel) message.obj;
            // With no commentable or no model, nothing is updated and the fetch flags are left
            // untouched.
            if (fragment.commentable != null && socialresponsemodel != null) {

                // If the comment count is unchanged, only the like count and like flag are copied
                // into responsePair, saved through ObjectsDao and shown on the icon, and the
                // comment list is kept. If the action view check below fails, control falls
                // through to the in-place update after this if/else.
                if (socialresponsemodel.getObjectCommentsAmount() == fragment.responsePair.getObject().getObjectCommentsAmount()) {

                    // Without likesAmountView, this branch skips the like update entirely.
                    if (fragment.likesAmountView != null) {

                        fragment.likesAmountView.setText(Integer.toString(socialresponsemodel.getObjectLikesAmount()));
                        fragment.likesAmountView.invalidate();
                        fragment.responsePair.getObject().setObjectLikesAmount(socialresponsemodel.getObjectLikesAmount());
                        fragment.responsePair.getObject().setUserLikesThisObject(socialresponsemodel.isUserLikesThisObject());
                        fragment.responsePair.setUserLikesThis(socialresponsemodel.isUserLikesThisObject());
                        // The updated object is stored through ObjectsDao, so other screens
                        // reading it get the new like state.
                        ObjectsDao objectsDao = ObjectsDao.getInstance(fragment.getActivity());
                        objectsDao.setNewOrUpdateObject(fragment.responsePair.getObject());
                        ObjectListAdapter.setLikeIcon(fragment.responsePair.isUserLikesThis(), fragment.likeIcon, fragment.getActivity());
                    }
                    if (fragment.menuItem != null && android.support.v4.view.MenuItemCompat.getActionView(fragment.menuItem) != null) {

                        fragment.isFetching = false;
                        fragment.stopRefreshing();
                        return;
                    }
                } else if (fragment.menuItem != null && android.support.v4.view.MenuItemCompat.getActionView(fragment.menuItem) != null) {

                    // The comment count changed, so the adapter is rebuilt from the response
                    // instead of being refreshed. currentPage restarts at 0.
                    fragment.comments = (ArrayList) socialresponsemodel.getComments();
                    fragment.commentsAdapter = null;
                    fragment.currentPage = 0;
                    fragment.commentsAdapter = new EndlessCommentsAdapter(fragment, fragment.comments);
                    // prepare runs before getAdapter is used, and afterSetAdapter runs only once
                    // the list holds the adapter.
                    fragment.commentsAdapter.prepare();
                    fragment.commentsAdapter.getAdapter().setContext(fragment.getActivity());
                    fragment.commentsAdapter.getAdapter().setFragment(fragment);
                    fragment.commentsList.setAdapter(fragment.commentsAdapter);
                    fragment.commentsAdapter.afterSetAdapter();
                    // This count goes to the old commentable. If the response carries a user,
                    // commentable is then replaced and gets its count again only inside the
                    // non-empty case below.
                    fragment.commentable.setObjectCommentsAmount(socialresponsemodel.getObjectCommentsAmount());
                    if (socialresponsemodel.getUser() != null) {

                        fragment.commentable = socialresponsemodel.getUser();
                    }
                    if (fragment.likesAmountView != null) {

                        fragment.likesAmountView.setText(Integer.toString(socialresponsemodel.getObjectLikesAmount()));
                        fragment.likesAmountView.invalidate();
                        fragment.responsePair.getObject().setObjectLikesAmount(socialresponsemodel.getObjectLikesAmount());
                        fragment.responsePair.getObject().setUserLikesThisObject(socialresponsemodel.isUserLikesThisObject());
                        fragment.responsePair.setUserLikesThis(socialresponsemodel.isUserLikesThisObject());
                        ObjectsDao objectsDao = ObjectsDao.getInstance(fragment.getActivity());
                        objectsDao.setNewOrUpdateObject(fragment.responsePair.getObject());
                        ObjectListAdapter.setLikeIcon(fragment.responsePair.isUserLikesThis(), fragment.likeIcon, fragment.getActivity());
                    }
                    if (fragment.commentsAdapter != null) {

                        if (socialresponsemodel.getComments() != null) {

                            // arg1 from the message becomes the adapter's reference time.
                            fragment.commentsAdapter.getAdapter().setReferenceTime(message.arg1);
                            // With an empty adapter and an empty response list, for example 0 and
                            // 0, the else branch still shows the list and hides the placeholder.
                            if (fragment.commentsAdapter.getAdapter().getCount() > 0 || socialresponsemodel.getComments().size() > 0) {

                                fragment.commentable.setObjectCommentsAmount(socialresponsemodel.getObjectCommentsAmount());
                                fragment.commentable.setObjectLikesAmount(socialresponsemodel.getObjectLikesAmount());
                                // Starting from the reset to 0, this leaves currentPage at 15.
                                fragment.currentPage += 15;
                                fragment.noCommentsLayout.setVisibility(View.GONE);
                                fragment.commentsList.setVisibility(View.VISIBLE);
                            } else {

                                fragment.commentsList.setVisibility(View.VISIBLE);
                                fragment.noCommentsLayout.setVisibility(View.GONE);
                            }
                        } else if (fragment.commentable.getObjectCommentsAmount() == 0) {

                            fragment.commentsList.setVisibility(View.VISIBLE);
                            fragment.noCommentsLayout.setVisibility(View.VISIBLE);
                        }
                    } else if (fragment.commentsList != null) {

                        fragment.commentsList.setVisibility(View.VISIBLE);
                        fragment.noCommentsLayout.setVisibility(View.GONE);
                    }
                    fragment.isFetching = false;
                    fragment.stopRefreshing();
                    return;
                }

                // This fallback is reached when the action view check fails in either branch
                // above. It updates commentable and the like icon in place, keeps the existing
                // adapter and then asks it to refresh.
                fragment.commentable.setObjectCommentsAmount(socialresponsemodel.getObjectCommentsAmount());
                if (socialresponsemodel.getUser() != null) {

                    fragment.commentable = socialresponsemodel.getUser();
                }
                // The icon uses the response flag directly. responsePair is not updated on this
                // path.
                ObjectListAdapter.setLikeIcon(socialresponsemodel.isUserLikesThisObject(), fragment.likeIcon, fragment.getActivity());
                fragment.comments = (ArrayList) socialresponsemodel.getComments();
                if (fragment.commentsAdapter != null) {

                    if (socialresponsemodel.getComments() != null) {

                        fragment.commentsAdapter.getAdapter().setReferenceTime(message.arg1);
                        if (fragment.commentsAdapter.getAdapter().getCount() > 0 || socialresponsemodel.getComments().size() > 0) {

                            fragment.commentable.setObjectCommentsAmount(socialresponsemodel.getObjectCommentsAmount());
                            fragment.commentable.setObjectLikesAmount(socialresponsemodel.getObjectLikesAmount());
                            fragment.currentPage += 15;
                            fragment.noCommentsLayout.setVisibility(View.GONE);
                            fragment.commentsList.setVisibility(View.VISIBLE);
                        } else {

                            fragment.commentsList.setVisibility(View.VISIBLE);
                            fragment.noCommentsLayout.setVisibility(View.GONE);
                        }
                    } else if (fragment.commentable.getObjectCommentsAmount() == 0) {

                        fragment.commentsList.setVisibility(View.VISIBLE);
                        fragment.noCommentsLayout.setVisibility(View.VISIBLE);
                    }
                } else if (fragment.commentsList != null) {

                    fragment.commentsList.setVisibility(View.VISIBLE);
                    fragment.noCommentsLayout.setVisibility(View.GONE);
                }
                if (fragment.commentsAdapter != null) {

                    // The existing adapter is refreshed after comments has been replaced with the
                    // response list.
                    fragment.commentsAdapter.refreshComments();
                }
                fragment.isFetching = false;
                fragment.stopRefreshing();
            }
        }
        return;
    }
}

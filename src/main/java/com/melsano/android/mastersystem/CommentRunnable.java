/*
 * Runnable that holds one commentable item and, when run, passes it to MainActivity.openComments,
 * so that call can be posted and performed later.
 */
package com.melsano.android.mastersystem;

import com.melsano.android.mastersystem.model.ICommentable;

final class CommentRunnable implements Runnable {
    final MainActivity activity;
    private final ICommentable commentable;

    CommentRunnable(MainActivity activity, ICommentable commentable) {
        this.activity = activity;
        this.commentable = commentable;
    }

    @Override
    public final void run() {
        activity.openComments(commentable);
    }
}

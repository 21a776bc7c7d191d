/*
 * Holds the views of one comment row so they can be refilled without searching the view tree
 * again; its package-private fields can only be set from within this package.
 */
package com.melsano.android.mastersystem.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class CommentViewHolder
{
    TextView userName;
    TextView date;
    ImageView likeIcon;
    TextView likesAmount;
    RelativeLayout likeContainer;
    ImageView avatar;
    TextView commentsAmount;
    RelativeLayout tagContainer;
    TextView tagText;
    RelativeLayout counterContainer;
}

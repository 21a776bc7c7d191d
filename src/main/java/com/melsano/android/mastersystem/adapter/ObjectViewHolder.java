/*
 * Finds every view of one object row once, in the constructor, and keeps it, so code that fills
 * the row reads fields instead of searching the view tree each time. All fields are final and
 * assigned only there. The list adapters in this package get this holder back through the row
 * view's tag and write counts, counters and listeners into its views.
 */
package com.melsano.android.mastersystem.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melsano.android.mastersystem.fashion.R;
import com.melsano.android.mastersystem.view.MyImageView;

public final class ObjectViewHolder
{
    /**
     * Back reference to the adapter that built this holder.
     */
    final ObjectListAdapter adapter;
    protected final ImageView shareImage;
    protected final LinearLayout shareImageLayout;
    protected final LinearLayout favoritesLayout;
    protected final LinearLayout optionsDivider;
    protected final TextView body;
    protected final TextView user;
    protected final TextView tag;
    protected final ImageView hdIcon;
    protected final ImageView likeIcon;
    protected final LinearLayout optionsLayout;
    protected final TextView date;
    protected final RelativeLayout dataContainer;
    protected final RelativeLayout tagContainer;
    /**
     * This is null when the row layout has no counter view, which is why the adapters check it
     * before writing text.
     */
    protected final TextView counter;
    protected final RelativeLayout counterContainer;
    protected final TextView likesAmount;
    protected final TextView commentsAmount;
    protected final ImageView favoritesIcon;
    protected final MyImageView girlImage;
    protected final RelativeLayout likeLayout;
    protected final RelativeLayout commentLayout;
    protected final RelativeLayout userInfoContainer;
    protected final TextView title;
    protected final ImageView userAvatar;
    
    /**
     * The view must be an inflated row containing these ids. findViewById returns null for any id
     * it lacks, and a cast fails if a view has another type, so the layout and this holder must
     * change together.
     */
    public ObjectViewHolder(final ObjectListAdapter adapter, final View view) {
        this.adapter = adapter;
        this.girlImage = (MyImageView)view.findViewById(R.id.girl_image);
        this.shareImageLayout = (LinearLayout)view.findViewById(R.id.ll_share_image);
        this.shareImage = (ImageView)view.findViewById(R.id.share_image);
        this.optionsDivider = (LinearLayout)view.findViewById(R.id.divider_hor_options);
        this.optionsLayout = (LinearLayout)view.findViewById(R.id.ll_image_options);
        // The favourites layout is the view that ObjectsOfflineAdapter attaches its
        // remove-from-favourites listener to.
        this.favoritesLayout = (LinearLayout)view.findViewById(R.id.ll_add_to_favorites);
        this.favoritesIcon = (ImageView)view.findViewById(R.id.add_to_favorites);
        this.likesAmount = (TextView)view.findViewById(R.id.tv_likes_amount);
        this.likeLayout = (RelativeLayout)view.findViewById(R.id.rl_like);
        this.likeIcon = (ImageView)view.findViewById(R.id.iv_like);
        this.commentsAmount = (TextView)view.findViewById(R.id.tv_comments_amount);
        this.commentLayout = (RelativeLayout)view.findViewById(R.id.rl_comment);
        this.hdIcon = (ImageView)view.findViewById(R.id.icon_hd);
        this.body = (TextView)view.findViewById(R.id.object_body);
        this.user = (TextView)view.findViewById(R.id.object_user);
        this.title = (TextView)view.findViewById(R.id.object_title);
        this.date = (TextView)view.findViewById(R.id.object_date);
        this.tag = (TextView)view.findViewById(R.id.object_tag);
        this.tagContainer = (RelativeLayout)view.findViewById(R.id.object_tag_container);
        this.counter = (TextView)view.findViewById(R.id.object_counter);
        // ObjectsOfflineAdapter attaches its popup-menu listener to this container on every bind.
        this.counterContainer = (RelativeLayout)view.findViewById(R.id.object_counter_container);
        this.dataContainer = (RelativeLayout)view.findViewById(R.id.object_data_container);
        this.userInfoContainer = (RelativeLayout)view.findViewById(R.id.user_info_container_clickable);
        this.userAvatar = (ImageView)view.findViewById(R.id.user_avatar);
    }
}

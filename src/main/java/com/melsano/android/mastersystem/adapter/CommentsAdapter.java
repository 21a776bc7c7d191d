/*
 * Supplies comment rows to a list, binding each CommentResponseModel to a recycled row: user name,
 * comment text, relative time, avatar, like count and icon, and a position counter. setContext
 * must be called before any row is built, because it creates the inflater and getView uses the
 * context for typefaces, drawables and the like icon. hide and show switch the adapter between
 * zero rows and the full list without touching the data. Row listeners get this adapter and the
 * comment so they can act on it.
 */
package com.melsano.android.mastersystem.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melsano.android.mastersystem.fashion.R;
import com.melsano.android.mastersystem.fragments.CommentsFragment;
import com.melsano.android.mastersystem.fragments.ObjectDetailFragment;
import com.melsano.android.mastersystem.fragments.UserProfileFragment;
import com.melsano.android.mastersystem.helper.StringHelper;
import com.melsano.android.mastersystem.model.CommentResponseModel;
import com.melsano.android.mastersystem.utils.AppSettings;
import com.melsano.android.mastersystem.utils.ImageLoadFailureHandler;
import com.melsano.android.mastersystem.utils.TypefaceUtils;

import java.util.ArrayList;
import java.util.List;

public final class CommentsAdapter extends BaseAdapter {
  /**
   * Adding does not notify observers; callers must call notifyDataSetChanged themselves. A null
   * list ignores the call.
   */
  public final void addComment(final CommentResponseModel comment) {
    if (comments != null) {
      comments.add(comment);
    }
  }

  public final void setContext(final Context context) {
    this.context = context;
    if (this.context != null) {
      inflater = LayoutInflater.from(this.context);
    }
  }

  public final void setFragment(final Fragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final int getCount() {
    // While hidden, the list reports no rows even though the data is kept.
    if (hidden) {
      return 0;
    }

    return this.comments.size();
  }

  @Override
  public final Object getItem(final int position) {
    return this.getCommentAt(position); 
  }

  private CommentResponseModel getCommentAt(final int position) {
    // A position equal to the size maps to the last comment instead of going out of range; with 3
    // comments, position 3 returns index 2.
    if (comments.size() != position) {
      return this.comments.get(position);
    }
    return this.comments.get(position - 1);
  }

  @Override
  public final long getItemId(final int position) {
    return position;
  }

  @Override
  public final View getView(final int position, View convertView, final ViewGroup parent) {
    final CommentResponseModel comment =
        this.getCommentAt(position);
    CommentViewHolder holder = null;
    // Rows are inflated once and their views are cached in a CommentViewHolder kept as the view's
    // tag; recycled rows reuse it.
    if (convertView == null) {
      convertView = inflater.inflate(layoutId, null);
      holder = new CommentViewHolder();

      // The bindings below go by these ids: the view from tv_comment gets the comment text,
      // object_user the user name, and object_date the relative time.
      holder.userName = (TextView) convertView.findViewById(R.id.tv_comment);
      holder.date = (TextView) convertView.findViewById(R.id.object_user);
      holder.avatar = (ImageView) convertView.findViewById(R.id.user_avatar);
      holder.likesAmount = (TextView) convertView.findViewById(R.id.object_date);
      holder.likeIcon = (ImageView) convertView.findViewById(R.id.iv_like);
      holder.likeContainer = (RelativeLayout) convertView.findViewById(R.id.rl_like);
      holder.commentsAmount = (TextView) convertView.findViewById(R.id.tv_likes_amount);
      holder.tagText = (TextView) convertView.findViewById(R.id.object_counter);
      holder.tagContainer = (RelativeLayout) convertView.findViewById(R.id.object_counter_container);
      holder.counterContainer =
          (RelativeLayout) convertView.findViewById(R.id.user_info_container_clickable);

      // The custom typeface is applied only below API 14 and only on first inflation; the context
      // must then be an Activity.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
        TypefaceUtils.applyTypeface((Activity) context, holder.userName);
        TypefaceUtils.applyTypeface((Activity) context, holder.date);
        TypefaceUtils.applyTypeface((Activity) context, holder.likesAmount);
      }

      convertView.setTag(holder);
    } else {

      holder = (CommentViewHolder) convertView.getTag();
    }

    final TextView fTvComment = holder.userName;
    final TextView fTvUserName = holder.date;
    final TextView fTvLikeCount = holder.likesAmount;
    final ImageView fTvUserAvatar = holder.avatar;
    final ImageView fIvLike = holder.likeIcon;
    final RelativeLayout fLike = holder.likeContainer;
    final TextView fTvLikeAmount = holder.commentsAmount;
    final RelativeLayout fCounterContainer = holder.tagContainer;
    final TextView fTvCounter = holder.tagText;
    final RelativeLayout fMoreButton = holder.counterContainer;

    fTvUserName.setText(StringHelper.toDisplayText(comment.getUser().getUserName()));
    final long now = System.currentTimeMillis();
    // Timestamps are in seconds and are scaled to milliseconds. Any referenceTime other than -1,
    // also in seconds, replaces the clock as the base; comment 1000 with reference 1060 shows one
    // minute ago. The field starts at 0, which also counts as set.
    if (referenceTime != -1){
        fTvLikeCount.setText(DateUtils.getRelativeTimeSpanString(comment.getComment().getCommentTimestamp() * 1000L,
                referenceTime * 1000L, 0, DateUtils.FORMAT_ABBREV_RELATIVE));
    } else {
        fTvLikeCount.setText(DateUtils.getRelativeTimeSpanString(comment.getComment().getCommentTimestamp() * 1000L,
                now, 0, DateUtils.FORMAT_ABBREV_RELATIVE));
    }
    fTvComment.setText((StringHelper.toDisplayText(comment.getComment().getCommentBody())));
    // An empty avatar URL shows the launcher icon; otherwise the image loader fetches it with the
    // shared loading options and failure handler.
    if (!comment.getUser().getUserAvatarUrl().equals("")) {
      com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(comment.getUser().getUserAvatarUrl(), fTvUserAvatar,
          AppSettings.getLoadingImageOptions(), new ImageLoadFailureHandler());
    } else {
      fTvUserAvatar.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_launcher));
    }

    fTvLikeAmount.setText(Integer.toString(comment.getComment().getComment_likesAmount()));
    ObjectListAdapter.setLikeIcon(comment.isUserLikesThis(), fIvLike, context);

    // New listeners are set on every bind, so a recycled row always acts on its current comment.
    fMoreButton.setOnClickListener(new CommentMenuClickListener(this, comment));
    fLike.setOnClickListener(new CommentLikeClickListener(this, comment, fTvLikeAmount, fIvLike));

    if (fTvCounter != null) {
      // The counter reads "position+1 / total", with the total taken from the hosting fragment's
      // object; the third row of 12 comments shows "3 / 12". Other fragment types leave the text
      // as it was.
      if (fragment instanceof CommentsFragment) {
        fTvCounter.setText(new StringBuilder(Integer.toString(position + 1)).append(" / ")
            .append(((CommentsFragment) fragment).getObject().getObjectCommentsAmount())
            .toString());
      } else if  (fragment instanceof UserProfileFragment) {
        fTvCounter.setText(new StringBuilder(Integer.toString(position + 1)).append(" / ")
            .append(((UserProfileFragment) fragment).getCommentable().getObjectCommentsAmount())
            .toString());
      } else if (fragment instanceof ObjectDetailFragment) {
        fTvCounter.setText(new StringBuilder(Integer.toString(position + 1))
            .append(" / ")
            .append(
                ((ObjectDetailFragment) fragment).getResponsePair().getObject()
                    .getObjectCommentsAmount()).toString());
      }
    }
    
    fCounterContainer.setOnClickListener(new CommentCounterClickListener(this, comment, position));

    // Per-row visibility follows the hidden flag, matching getCount returning 0 while hidden.
    if (hidden) {
      convertView.setVisibility(View.GONE);
    } else {
      convertView.setVisibility(View.VISIBLE);
    }
    
    return convertView;
  }

  public final void hide() {
    hidden = true;
  }

  public final void removeComment(final CommentResponseModel comment) {
    if (comments != null) {
      comments.remove(comment);
    }
  }

  /**
   * Seconds since the epoch; -1 makes rows measure from the current time.
   */
  public final void setReferenceTime(int refTime) {
      referenceTime = refTime;
  }
  public final void setType(final String typeCurrent) {
    this.type = typeCurrent;
  }

  public final void show() {
    hidden = false;
  }

  public CommentsAdapter(final ArrayList<CommentResponseModel> al) {
    this.comments = al;
  }

  public final List<CommentResponseModel> getComments() {
    return comments;
  }

  /**
   * Stays null until setContext, which also builds the inflater.
   */
  Context context;
  private boolean hidden = false;
  /**
   * The row layout can be swapped before rows are built. Every id looked up in getView except
   * object_counter must exist in it, since only that view is null-checked.
   */
  int layoutId = R.layout.comments_adapter;
  private LayoutInflater inflater;
  /**
   * Held by reference, so the constructor's caller and getComments share the same list.
   */
  private List<CommentResponseModel> comments;

  String type = "object";
  Fragment fragment;
  
  public int referenceTime;
}

/*
 * Sends a like request for a list object when the network check passes. The like image is animated
 * only when the user has not yet liked the object. The reply is handled by LikeResponseHandler
 * with the same row holder and pair.
 */
package com.melsano.android.mastersystem.adapter;

import android.view.View;

import com.melsano.android.mastersystem.BaseActivity;
import com.melsano.android.mastersystem.model.ObjectResponsePairModel;
import com.melsano.android.mastersystem.network.ApiClient;

import org.apache.http.HttpException;

final class LikeClickListener implements View.OnClickListener {
  LikeClickListener(final ObjectListAdapter adapter, final ObjectResponsePairModel rpm,
      final ObjectViewHolder holder) {
    this.owner = adapter;
    pair = rpm;
    this.holder =
        holder;
  }

  @Override
  public final void onClick(final View v) {
    // When the check returns false, nothing is sent and no animation runs.
    if (((BaseActivity) owner.context).checkNetworkWithSocialDialog()) {
      if (!pair.isUserLikesThis()) {
        ObjectListAdapter.zoomIn(holder.shareImage, owner.context);
      }

      final LikeResponseHandler responseHandler =
          new LikeResponseHandler(this, holder, pair);
      final ApiClient req = new ApiClient(responseHandler);
      try {
        // The target type is "object" and the id is the object's API id as text. A failed send is
        // swallowed, so counts change only when a reply arrives.
        req.likeTarget(Long.toString(pair.getObject().getIdApi()), "object", owner.context);
      } catch (final HttpException hExc) {
        // do nothing
      }
    }
  }

  private final ObjectResponsePairModel pair;
  final ObjectListAdapter owner;
  private final ObjectViewHolder holder;
}

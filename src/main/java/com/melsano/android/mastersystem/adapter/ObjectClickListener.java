/*
 * Opens comment posting for a list object through MainActivity.postComment when the network is up,
 * otherwise shows the no-network dialog.
 */
package com.melsano.android.mastersystem.adapter;

import android.view.View;

import com.melsano.android.mastersystem.BaseActivity;
import com.melsano.android.mastersystem.MainActivity;
import com.melsano.android.mastersystem.model.ObjectResponsePairModel;

final class ObjectClickListener implements View.OnClickListener {
  ObjectClickListener(final ObjectListAdapter adapter, final ObjectResponsePairModel rpm) {
    this.owner = adapter;
    pair = rpm;
  }

  @Override
  public final void onClick(final View v) {
    // The adapter context is cast to BaseActivity and the fragment's activity to MainActivity, so
    // the list must live in a MainActivity; here the activity is taken directly from the list
    // fragment.
    if (((BaseActivity) owner.context).isNetworkAvailable()) {
      ((MainActivity) owner.parentFragment.getActivity()).postComment(pair.getObject());
    } else {
      ((BaseActivity) owner.context).showNoNetworkSocialDialog();
    }
  }

  private final ObjectResponsePairModel pair;
  final ObjectListAdapter owner;
}

/*
 * Runs after the link chooser dialog finishes. It calls the owning adapter's setLayoutColumns for
 * the row whose body was tapped, as a tap on a body with no links or URL does.
 */
package com.melsano.android.mastersystem.adapter;

import com.melsano.android.mastersystem.listeners.DoneCallback;
import com.melsano.android.mastersystem.model.ObjectResponsePairModel;

final class LinkSelectionCallback implements DoneCallback {
  LinkSelectionCallback(final BodyClickListener parent, final int position,
      final ObjectResponsePairModel pair) {
    this.parent = parent;
    this.position = position;
    this.pair = pair;
  }

  @Override
  public final void onDone() {
    parent.owner.setLayoutColumns(position);

  }

  final BodyClickListener parent;
  private final int position;
  private final ObjectResponsePairModel pair;
}

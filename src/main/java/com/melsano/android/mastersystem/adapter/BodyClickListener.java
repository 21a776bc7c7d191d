/*
 * Handles a tap on an object's body text in the list. When the body contains links, a chooser
 * dialog opens. With no links and no link URL, setLayoutColumns is called for the row. With a link
 * URL, a link warning is shown when online, and setLayoutColumns is used as the fallback offline.
 */
package com.melsano.android.mastersystem.adapter;

import android.view.View;

import com.melsano.android.mastersystem.BaseActivity;
import com.melsano.android.mastersystem.MainActivity;
import com.melsano.android.mastersystem.dialogs.LinkChooserDialog;
import com.melsano.android.mastersystem.model.ObjectResponsePairModel;
import com.melsano.android.mastersystem.utils.LinkUtils;

import java.util.List;

final class BodyClickListener implements View.OnClickListener {
  BodyClickListener(final ObjectListAdapter adapter,
      final ObjectResponsePairModel rpm, final int position) {
    this.pair = rpm;
    this.owner = adapter;
    this.position = position;
  }

  @Override
  public final void onClick(final View v) {
    final List<String> aLinks =
        LinkUtils.extractLinks(pair.getObject().getObjectBody());
    if (aLinks != null && aLinks.size() > 0) {
      MainActivity act;
      // For the favourites sort order the list fragment's own activity is used; otherwise it is
      // the parent fragment's activity, one hop further up.
      if (owner.getSortOrder().equals("ListFavsFragment")) {
        act =
            (MainActivity) owner.parentFragment.getActivity();
      } else {
        act =
            (MainActivity) owner.parentFragment.getParentFragment().getActivity();
      }
      
     
      // getActivity returns null once the fragment is detached, and no dialog is shown then.
      if(act!=null){
      final LinkChooserDialog dialog =
          new LinkChooserDialog(act, aLinks, new LinkSelectionCallback(this, position, pair));
      dialog.show();
      }
    } else if (pair.getObject().getObjectLinkUrl().equals("")) {
      owner.setLayoutColumns(position);        
    } else {
      // Without a context the tap does nothing.
      if (owner.context != null) {
        if (((BaseActivity) owner.context).isNetworkAvailable()) {
          owner.showLinkWarning(pair.getObject());
        } else {
          owner.setLayoutColumns(position);
        }
      }
    }
  }

  private final ObjectResponsePairModel pair;
  final ObjectListAdapter owner;
  private final int position;
}

/*
 * Opens the counter popup menu for an offline list row. It passes on the row's object, its
 * position, the adapter's sort order at click time and the parent fragment. Position and pair are
 * fixed when getView creates the listener.
 */
package com.melsano.android.mastersystem.adapter;

import android.view.View;

import com.melsano.android.mastersystem.fashion.R;
import com.melsano.android.mastersystem.helper.ItemPopupMenu;
import com.melsano.android.mastersystem.model.ObjectResponsePairModel;

final class OnCounterClickListener implements View.OnClickListener
{
    private final ObjectResponsePairModel model;
    private final int position;
    final ObjectsOfflineAdapter adapter;
    
    OnCounterClickListener(final ObjectsOfflineAdapter adapter, final int position, final ObjectResponsePairModel model) {
        this.adapter = adapter;
        this.position = position;
        this.model = model;
    }
    
    @Override
    public void onClick(final View view) {
        new ItemPopupMenu(this.adapter.context, view, R.menu.popup_counter_list_menu, this.model.getObject(), this.position, this.adapter.getSortOrder(), this.adapter.parentFragment);
    }
}

package com.melsano.android.mastersystem;

import android.view.View;
import android.widget.AdapterView;

import com.melsano.android.mastersystem.fashion.R;
import com.melsano.android.mastersystem.model.TagModel;

/**
 * The tag is read from the view tag under drawer_adapter_parent, not from position. refreshPending
 * makes DrawerToggleListener.onDrawerClosed() call changeTag later.
 */
final class TagItemClickListener implements AdapterView.OnItemClickListener {
    final MainActivity activity;

    TagItemClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        activity.selectedTag = (TagModel) v.getTag(R.id.drawer_adapter_parent);
        activity.refreshPending = true;
        activity.selectTag(activity.selectedTag, position);
    }
}

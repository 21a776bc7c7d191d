/*
 * Removes an object from favourites when its favourite control is tapped. It clears the flag,
 * saves the object, drops it from the adapter's list and the favourites total, and redraws. It
 * then looks up the tag pager fragment and its child pages by tag and tells each page it finds to
 * update the same object. The adapter's parent fragment must be a FavoritesFragment for the casts
 * to succeed.
 */
package com.melsano.android.mastersystem.adapter;

import android.view.View;

import com.melsano.android.mastersystem.dao.ObjectsDao;
import com.melsano.android.mastersystem.fragments.BasePullFragment;
import com.melsano.android.mastersystem.fragments.FavoritesFragment;
import com.melsano.android.mastersystem.fragments.ListOnlineFragment;
import com.melsano.android.mastersystem.fragments.TagObjectsFragment;
import com.melsano.android.mastersystem.fragments.TagPagerFragment;
import com.melsano.android.mastersystem.model.ObjectResponsePairModel;

final class OnFavoriteClickListener implements View.OnClickListener
{
    private final ObjectResponsePairModel model;
    final ObjectsOfflineAdapter adapter;
    
    OnFavoriteClickListener(final ObjectsOfflineAdapter adapter, final ObjectResponsePairModel model) {
        this.adapter = adapter;
        this.model = model;
    }
    
    @Override
    public void onClick(final View view) {
        this.model.getObject().setIsFavorite(0);
        // The object is saved with the flag cleared before it leaves the list, so the stored
        // record matches what is shown.
        ObjectsDao.getInstance(this.adapter.context).setNewOrUpdateObject(this.model.getObject());
        this.adapter.objects.remove(this.model);
        ((FavoritesFragment)this.adapter.parentFragment).decrementTotal();
        // decrementTotal runs before this redraw, so notifyDataSetChanged copies the fragment's
        // total after that call into columnCount.
        this.adapter.notifyDataSetChanged();
        // When the removal leaves the list empty, the fragment is asked to update its empty view.
        if (this.adapter.objects.size() == 0) {
            ((FavoritesFragment)this.adapter.parentFragment).updateEmptyView();
        }
        // Pages that were never created are not found and are skipped. The page tagged
        // BaseFragment1 is cast to TagObjectsFragment, and the pages tagged BaseFragment0 and
        // BaseFragment2 to ListOnlineFragment.
        final TagPagerFragment tagPagerFragment = (TagPagerFragment)this.adapter.parentFragment.getActivity().getSupportFragmentManager().findFragmentByTag("ListViewPagerFragment");
        if (tagPagerFragment != null) {
            final BasePullFragment tagObjectsPage = (BasePullFragment)tagPagerFragment.getChildFragmentManager().findFragmentByTag("BaseFragment1");
            if (tagObjectsPage != null) {
                ((TagObjectsFragment)tagObjectsPage).updateFavorite(this.model);
            }
            final BasePullFragment listPage0 = (BasePullFragment)tagPagerFragment.getChildFragmentManager().findFragmentByTag("BaseFragment0");
            if (listPage0 != null) {
                ((ListOnlineFragment)listPage0).updateFavorite(this.model);
            }
            final BasePullFragment listPage2 = (BasePullFragment)tagPagerFragment.getChildFragmentManager().findFragmentByTag("BaseFragment2");
            if (listPage2 != null) {
                ((ListOnlineFragment)listPage2).updateFavorite(this.model);
            }
        }
    }
}

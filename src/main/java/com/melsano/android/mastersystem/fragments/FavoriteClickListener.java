/*
 * Toggles the favorite state of the detail page's object. It swaps the button icon, saves the
 * object through the DAO and toasts the result. Adding sets the flag to 1 and records the user id.
 * Removing sets it to 0. When the page sits in a FavsPagerFragment, removing also forwards the
 * object to any live list fragments of the tag pager, then drops the page from the favorites list.
 */
package com.melsano.android.mastersystem.fragments;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.melsano.android.mastersystem.dao.ObjectsDao;
import com.melsano.android.mastersystem.fashion.R;

final class FavoriteClickListener implements View.OnClickListener {
    final ObjectDetailFragment owner;

    FavoriteClickListener(ObjectDetailFragment objectDetailFragment) {
        this.owner = objectDetailFragment;
    }

    public final void onClick(View view) {
        // Only 0 counts as not favorite. Any other value takes the removal path below.
        if (this.owner.responsePair.getObject().getIsFavorite() == 0) {
            this.owner.favoritesButton.setImageDrawable(this.owner.getActivity().getResources().getDrawable(R.drawable.ic_favourite_remove));
            this.owner.responsePair.getObject().setIsFavorite(1);
            // The user id is narrowed to int before it is stored on the object.
            this.owner.responsePair.getObject().setUserId((int) this.owner.responsePair.getUser().getUserId());
            ObjectsDao.getInstance(this.owner.getActivity()).setNewOrUpdateObject(this.owner.responsePair.getObject());
            Toast.makeText(this.owner.getActivity(), this.owner.getActivity().getResources().getString(R.string.s_added_to_favorites), Toast.LENGTH_SHORT).show();
            return;
        }
        this.owner.favoritesButton.setImageDrawable(this.owner.getActivity().getResources().getDrawable(R.drawable.ic_favourite_add));
        this.owner.responsePair.getObject().setIsFavorite(0);
        ObjectsDao.getInstance(this.owner.getActivity()).setNewOrUpdateObject(this.owner.responsePair.getObject());
        Toast.makeText(this.owner.getActivity(), this.owner.getActivity().getResources().getString(R.string.s_removed_from_favorites), Toast.LENGTH_SHORT).show();
        // Outside the favorites pager, removal only updates the icon, the DAO record and the
        // toast.
        if (this.owner.getParentFragment() instanceof FavsPagerFragment) {
            // The current pager index is read before the list changes, so it still names the
            // object being unfavorited.
            int currentItem = ((FavsPagerFragment) this.owner.getParentFragment()).getViewPager().getCurrentItem();
            // The tag pager is found by its fragment tag. Each present child ("BaseFragment1" as
            // TagObjectsFragment, "BaseFragment0" and "BaseFragment2" as ListOnlineFragment) gets
            // the same favorites-list object so its own list can reflect the change.
            TagPagerFragment tagPagerFragment = (TagPagerFragment) this.owner.getActivity().getSupportFragmentManager().findFragmentByTag("ListViewPagerFragment");
            if (tagPagerFragment != null) {
                BasePullFragment basePullFragment = (BasePullFragment) tagPagerFragment.getChildFragmentManager().findFragmentByTag("BaseFragment1");
                if (basePullFragment != null) {
                    ((TagObjectsFragment) basePullFragment).updateFavorite(((FavsPagerFragment) this.owner.getParentFragment()).getObjects().get(currentItem));
                }
                basePullFragment = (BasePullFragment) tagPagerFragment.getChildFragmentManager().findFragmentByTag("BaseFragment0");
                if (basePullFragment != null) {
                    ((ListOnlineFragment) basePullFragment).updateFavorite(((FavsPagerFragment) this.owner.getParentFragment()).getObjects().get(currentItem));
                }
                basePullFragment = (BasePullFragment) tagPagerFragment.getChildFragmentManager().findFragmentByTag("BaseFragment2");
                if (basePullFragment != null) {
                    ((ListOnlineFragment) basePullFragment).updateFavorite(((FavsPagerFragment) this.owner.getParentFragment()).getObjects().get(currentItem));
                }
            }
            ((FavsPagerFragment) this.owner.getParentFragment()).getObjects().remove(currentItem);
            ((FavsPagerFragment) this.owner.getParentFragment()).setCurrentItem(this.owner.position);
            // Logs the position of the page whose object was just removed from the favorites list.
            Log.d("FullScreenFragment", "fvs1 apaX FullScreenFavsAdapter CALL destroyItem " + this.owner.position);
        }
    }
}

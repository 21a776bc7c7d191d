/*
 * Pager adapter that creates an ObjectDetailFragment for each favorite pair, through the child
 * fragment manager of the fragment passed in. The list comes from setObjects or refreshData, and
 * getCount is 0 until it is set. setBusy shows or hides details on the pages either side of the
 * current one. destroyItem releases the page's photo view attacher and clears its image before the
 * state adapter removes the fragment.
 */
package com.melsano.android.mastersystem.fragments;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melsano.android.mastersystem.adapter.ObjectAdapterApi;
import com.melsano.android.mastersystem.model.ObjectResponsePairModel;

import java.util.ArrayList;

final class FullScreenFavsAdapter extends android.support.v4.app.FragmentStatePagerAdapter implements ObjectAdapterApi {

    private ArrayList<ObjectResponsePairModel> objects = null;
    /**
     * The constructor always replaces this default with the tag it is given.
     */
    private String adapterTag = "adpt_online";
    private Context context;
    final FavsPagerFragment owner;


    public FullScreenFavsAdapter(FavsPagerFragment favspagerfragment, Fragment fragment, String arg_adapterTag) {
        // Pages belong to the given fragment's child fragment manager. Both callers pass the owner
        // itself.
        super(fragment.getChildFragmentManager());
        owner = favspagerfragment;
        adapterTag = arg_adapterTag;
    }

    @Override
    public final void setContext(Context ctx) {
        this.context = ctx;
    }

    @Override
    public final Fragment getItem(int position) {
        // A new fragment is created on every call, and the position is passed along with the pair.
        return ObjectDetailFragment.newInstance(objects.get(position), adapterTag, position);
    }

    @Override
    public final int getCount() {
        return objects != null ? objects.size() : 0;
    }


    @Override
    public final int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public final void setObjects(ArrayList<ObjectResponsePairModel> objects) {
        this.objects = objects;
    }

    @Override
    public final ArrayList<ObjectResponsePairModel> getObjects() {
        return objects;
    }

    @Override
    public final void setBusy(boolean visible) {
        if (owner.viewPager != null) {

            // There must be at least two children and a next item. instantiateItem returns the
            // fragment already held for that position, or creates one.
            if ((owner.viewPager.getChildCount() >= 3 || owner.viewPager.getChildCount() == 2) && owner.viewPager.getCurrentItem() + 1 < getCount()) {

                ObjectDetailFragment nextPage = (ObjectDetailFragment) instantiateItem(owner.viewPager, owner.viewPager.getCurrentItem() + 1);
                if (nextPage != null) {

                    nextPage.setDetailsVisible(visible);
                }
            }
            // The previous page only needs an index of 0 or more.
            if (owner.viewPager.getCurrentItem() - 1 >= 0) {

                ObjectDetailFragment previousPage = (ObjectDetailFragment) instantiateItem(owner.viewPager, owner.viewPager.getCurrentItem() - 1);
                if (previousPage != null) {
                    previousPage.setDetailsVisible(visible);
                }
            }
        }
    }

    @Override
    public final void release() {
    }

    @Override
    public final void refreshData() {
        if (owner.objects != null) {
            // The adapter takes the owner's list, drops the owner's objectPairs and writes the
            // same list back to owner.objects before resetting the owner's flags.
            objects = owner.objects;
            notifyDataSetChanged();
            owner.objectPairs=null;
            owner.objects=objects;
            owner.hideProgress();
            owner.pendingPage = false;
            owner.pendingRefresh  = false;
            owner.setScrolling(false);
        }
    }

    @Override
    public final ObjectAdapterApi self() {
        return null;
    }

    @Override
    public final void clearSelection() {

    }
    @Override
    public final void setFragment(Fragment fragment) {

    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        uk.co.senab.photoview.PhotoViewAttacher attacher = ((ObjectDetailFragment) object).getPhotoViewAttacher();
        if (attacher != null) {

            attacher.cleanup();
        }
        ImageView imageview = ((ObjectDetailFragment) object).getImageView();
        if (imageview != null) {

            Drawable drawable = imageview.getDrawable();
            if (drawable instanceof BitmapDrawable) {

                ((BitmapDrawable) drawable).getBitmap();
            }

            // The image is cleared before super.destroyItem saves the fragment's state and removes
            // it.
            imageview.setImageBitmap(null);
            imageview.setImageDrawable(null);

        }

        Log.d("FullScreenPagerAdapter", "fvs1 apaX FullScreenFavsAdapter destroyItem " + position);
        super.destroyItem(container, position, object);
    }
}

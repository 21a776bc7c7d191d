/*
 * Supplies one ObjectDetailFragment per object to ObjectPagerFragment's ViewPager, building pages
 * on demand from the items list. refreshData appends the owner's newly fetched page to the staged
 * list in owner.objectPairs. It then adopts that combined list as both items and owner.objects and
 * clears the owner's loading flags, so the next page can be requested. destroyItem releases each
 * page's photo view and image before the base class removes it, and setBusy passes a flag to the
 * pages beside the current one.
 */
package com.melsano.android.mastersystem.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melsano.android.mastersystem.adapter.ObjectAdapterApi;
import com.melsano.android.mastersystem.model.ObjectResponsePairModel;
import com.melsano.android.mastersystem.model.TagModel;

import java.util.ArrayList;

/**
 * Pager adapter showing one object per page
 *
 */
final class ListPagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter implements ObjectAdapterApi
{

    private Context context;

    private TagModel tag = null;

    private int offset = 0;

    private String sortOrder = "date";

    /**
     * Null means zero pages; after refreshData it is the same list object as owner.objects.
     */
    private ArrayList<ObjectResponsePairModel> items = null;

    private String cacheName = "adpt_offline";

    final ObjectPagerFragment owner;


    public ListPagerAdapter(ObjectPagerFragment objectPagerFragment, Fragment f, String cacheName)
    {
        // Pages are kept by the child fragment manager of the given fragment, not by the
        // activity's manager.
        super(f.getChildFragmentManager());

        owner = objectPagerFragment;
        this.cacheName=cacheName;
    }

    @Override
    public void setContext(Context context)
    {
        this.context = context;
    }

    @Override
    public Fragment getItem(int position)
    {
        // The pager asks only for positions below getCount(), so items is non-null whenever this
        // runs.
        return ObjectDetailFragment.newInstance(items.get(position), cacheName, position);
    }

    @Override
    public int getCount()
    {
        return items != null ? items.size() : 0;
    }


    @Override
    public int getItemPosition(Object object)
    {
       return super.getItemPosition(object);
    }



    /**
     * Appends the newly fetched objects of the owner to the pager
     */
    @Override
    public void refreshData()
    {
        // owner.objects holds only the newly fetched page at this point; PageChangeListener2 has
        // already copied the earlier list into owner.objectPairs before requesting it.
        if (owner.objects != null)
        {

            for (ObjectResponsePairModel pair : owner.objects)
            {
                owner.objectPairs.add(pair);
            }

            items = null;
            // The combined list is adopted and the pager notified before objectPairs is released;
            // owner.objects then shares this list, so the next copy made by PageChangeListener2
            // starts from every page loaded so far.
            items = owner.objectPairs;
            notifyDataSetChanged();
            owner.objectPairs = null;

            owner.objects = items;

            owner.hideProgress();
            owner.pendingPage = false;
            owner.pendingRefresh = false;
            owner.setScrolling(false);


        }
    }

    @Override
    public ObjectAdapterApi self()
    {
        return null;
    }

    @Override
    public void release()
    {
    }

    @Override
    public void setFragment(Fragment activity)
    {
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {

        // getItem only creates ObjectDetailFragment pages, so these casts hold.
        uk.co.senab.photoview.PhotoViewAttacher attacher = ((ObjectDetailFragment) object).getPhotoViewAttacher();
        if(attacher!=null) attacher.cleanup();

        ImageView activityImageView = ((ObjectDetailFragment) object).getImageView();
        if(activityImageView != null) {

            Drawable d = activityImageView.getDrawable();

            if (d instanceof BitmapDrawable) {
                Bitmap bmp = ((BitmapDrawable) d).getBitmap();
            }

            Bitmap bm = null;
            // Clearing the drawable drops the view's hold on the page bitmap once the page leaves
            // the pager.
            activityImageView.setImageBitmap(bm);
            activityImageView.setImageDrawable(null);
        }

        super.destroyItem(container, position, object);
    }

    public void setTag(TagModel tag)
    {
        this.tag = tag;

    }

    public void setSortOrder(String sortOrder)
    {
        this.sortOrder = sortOrder;
    }

    public void setOffset(int offset)
    {
        this.offset = offset;
    }

    @Override
    public ArrayList<ObjectResponsePairModel> getObjects()
    {
        return items;
    }


    @Override
    public void setObjects(ArrayList<ObjectResponsePairModel> items)
    {
        this.items = items;
    }

    @Override
    public void setBusy(boolean loading)
    {
        if(owner.viewPager != null) {
            // The two tests together cover two or more children.
            if(owner.viewPager.getChildCount() >= 3 || owner.viewPager.getChildCount() == 2) {
                // Each neighbour of getCurrentItem() gets the loading flag only when its index lies within 0 to
                // getCount()-1.
                if(owner.viewPager.getCurrentItem()+1 < getCount()) {
                    // instantiateItem returns the fragment already created for that position, or
                    // creates it.
                    ObjectDetailFragment f = (ObjectDetailFragment)instantiateItem(owner.viewPager, owner.viewPager.getCurrentItem()+1);
                    if(f != null) f.setDetailsVisible(loading);
                }
            }
            if(owner.viewPager.getCurrentItem()-1 >= 0) {
                ObjectDetailFragment f = (ObjectDetailFragment)instantiateItem(owner.viewPager, owner.viewPager.getCurrentItem()-1);
                if(f!=null) f.setDetailsVisible(loading);
            }
        }
    }

    @Override
    public void clearSelection()
    {
    }

}

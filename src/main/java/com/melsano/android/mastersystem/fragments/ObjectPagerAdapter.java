/*
 * Pages ObjectDetailFragments for SortedObjectsFragment's ViewPager while keeping the loaded
 * window near 300 objects. refreshData merges owner.objects, the page just fetched, into the shown
 * list. It takes the refresh path when owner.pendingRefresh is set and the page path when
 * owner.pendingPage is set. When the merge would pass the limit it drops the oldest items, adds
 * their count to the owner's offsets and calls the owner's scrollToPage to reposition the pager.
 * Otherwise it adopts the list and clears the loading flags. The owner must fill objects,
 * objectPairs and the flags before calling refreshData.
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
final class ObjectPagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter implements ObjectAdapterApi
{

    private Context context;

    private TagModel tag = null;

    private int offset = 0;

    private String sortOrder = "date";

    /**
     * refreshData sets it to owner.objects; after the trimming page path the owner gets a clone
     * instead, so the two lists diverge.
     */
    private ArrayList<ObjectResponsePairModel> items = null;

    private String cacheName = "adpt_offline";

    final SortedObjectsFragment owner;


    public ObjectPagerAdapter(SortedObjectsFragment sortedObjectsFragment, Fragment f, String cacheName)
    {
        super(f.getChildFragmentManager());
        owner = sortedObjectsFragment;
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
        // Called for positions below getCount(); refreshData also calls it while choosing items to
        // drop.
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

    @Override
    public void setObjects(ArrayList<ObjectResponsePairModel> items)
    {
        this.items = items;
    }


    /**
     * Merges the newly fetched objects of the owner into the pager,
     * dropping old pages once the pager grows to 300 items
     */
    @Override
    public void refreshData()
    {
        // owner.objects holds only the new page; the earlier list is in owner.objectPairs, except
        // on the trimming page path, which edits items directly.
        if (owner.objects != null)
        {

            // Stays -1 unless items are dropped, then holds their count for scrollToPage.
            int index = -1;
            if(owner.pendingRefresh) {

                ArrayList<ObjectResponsePairModel> toDelete = new ArrayList<ObjectResponsePairModel>();

                if((getCount()+owner.objects.size()) >= 300) {
                    // Example: 280 shown plus 40 fetched is 320, so up to 40 of the oldest are
                    // dropped; an empty page, or one of 100 or more, drops up to 100.
                    int maxRemove = owner.objects.size() > 0 && owner.objects.size()<100 ? owner.objects.size() : 100;

                    for (int i = 0; i < maxRemove; i++) {
                        // Indices are taken from objectPairs, which must hold at least getCount()
                        // items, and only below getCount().
                        if (i < getCount() && getItem(i) != null) {
                            toDelete.add(owner.objectPairs.get(i));
                        }
                    }

                    if(toDelete.size() > 0) {
                        // scrollOffset keeps a running count of items dropped from the front.
                        owner.scrollOffset+=toDelete.size();
                    }

                    for (ObjectResponsePairModel tag : toDelete) {
                        // remove(Object) drops the first element equal to each entry.
                        owner.objectPairs.remove(tag);
                    }

                    index=toDelete.size();
                }

                Integer ctr = 0;
                for (ObjectResponsePairModel item : owner.objects)
                {
                        ctr++;
                        owner.objectPairs.add(item);
                }

                owner.pageIndex+=owner.objects.size();
                // The shallow clone gives owner.objects and items a list separate from
                // objectPairs, which is then released.
                owner.objects = (ArrayList<ObjectResponsePairModel>)owner.objectPairs.clone();
                owner.objectPairs = null;
                items = owner.objects;
                notifyDataSetChanged();
                // Flags are cleared here only when nothing was dropped; after a drop they stay set
                // and scrollToPage runs only if the owner is resumed.
                if(index > 0)  {
                    if(owner.resumed) {
                        owner.scrollToPage(index,0);
                    }
                }
                else {
                    owner.pendingPage = false;
                    owner.pendingRefresh = false;
                    owner.setScrolling(false);
                }
                return;
            }

            if(owner.pendingPage) { // just got objects, check size with existing objects

                // This path tests strictly above 300, unlike the refresh path. Example: 290 shown
                // plus 25 fetched is 315, so the first 265 are dropped and the last 25 are kept
                // ahead of the new page.
                if(getCount() + owner.objects.size() > 300) {

                    ArrayList<ObjectResponsePairModel> toDelete = new ArrayList<ObjectResponsePairModel>();

                    for (int k = 0; k < (getCount() - 25); k++) {
                        if (k < getCount() && getItem(k) != null) {
                            toDelete.add(getObjects().get(k));
                        }
                    }
                    owner.pageIndex+=toDelete.size();
                    // The offset grows by getCount()-25, the count the loop above collects when
                    // each index qualifies.
                    int scrollOffset=owner.getScrollOffset()+getCount()-25;
                    owner.setScrollOffset(scrollOffset);

                    for (ObjectResponsePairModel tag : toDelete) {
                        // These removals and the appends below change items, the list the pager is
                        // showing, in place.
                        getObjects().remove(tag);
                    }

                    for (ObjectResponsePairModel item : owner.objects)
                    {
                        getObjects().add(item);
                    }

                    owner.objects = (ArrayList<ObjectResponsePairModel>)getObjects().clone();

                    // This path returns with pendingPage and scrolling true and objectPairs not
                    // released.
                    owner.pendingPage = true;
                    owner.setScrolling(true);
                    notifyDataSetChanged();
                    if(owner.resumed) {
                        // Position 25 is the first newly appended object, as 25 older ones stay in
                        // front of it.
                        owner.scrollToPage(25, 0);
                    }
                    return;

                }
                else {
                    Integer ctr = 0;
                    for (ObjectResponsePairModel item : owner.objects) {
                        ctr++;
                        owner.objectPairs.add(item);
                    }

                    // Below the limit the page is appended to objectPairs, and that combined list
                    // is adopted below.
                    owner.objects = (ArrayList<ObjectResponsePairModel>) owner.objectPairs.clone();
                    owner.objectPairs = null;
                }

            }
            else if(owner.pendingPage) {
                if(getCount() < 300)
                    owner.pageIndex = 0;
                else {
                    owner.pageIndex+=owner.objects.size();
                }
            }

            // Shared tail: show owner.objects, hide progress and clear the loading flags so
            // another page can be requested.
            items = owner.objects;
            notifyDataSetChanged();
            owner.hideProgress();
            owner.pendingPage=false;
            owner.pendingRefresh=false;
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

        // Page objects come from getItem, so they are ObjectDetailFragments.
        uk.co.senab.photoview.PhotoViewAttacher attacher = ((ObjectDetailFragment) object).getPhotoViewAttacher();
        if(attacher!=null) attacher.cleanup();

        ImageView activityImageView = ((ObjectDetailFragment) object).getImageView();
        if(activityImageView != null) {

            Drawable d = activityImageView.getDrawable();

            if (d instanceof BitmapDrawable) {
                Bitmap bmp = ((BitmapDrawable) d).getBitmap();
            }

            Bitmap bm = null;
            activityImageView.setImageBitmap(bm);
            // Clearing the drawable releases the view's reference to the page bitmap.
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
    public void setBusy(boolean loading)
    {
        if(owner.viewPager != null) {
            // Together these tests mean two or more children.
            if(owner.viewPager.getChildCount() >= 3 || owner.viewPager.getChildCount() == 2) {
                // Each neighbour of getCurrentItem() gets the loading flag only when its index lies within 0 to
                // getCount()-1.
                if(owner.viewPager.getCurrentItem()+1 < getCount()) {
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

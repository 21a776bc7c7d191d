/*
 * Adapts a list of object pairs to object rows for a paged list fragment, adding a counter that
 * counts from the fragment's scroll offset. ObjectListAdapter builds the rows. This class writes
 * the counter text, keeps the list reference shared with its caller, refreshes like and comment
 * counts at most every five minutes, and opens the full-screen offline view through MainActivity.
 * The parent fragment must be set through setFragment before notifyDataSetChanged or
 * setLayoutColumns run, or before rows with a counter are drawn, since each of these reads it.
 */
package com.melsano.android.mastersystem.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melsano.android.mastersystem.MainActivity;
import com.melsano.android.mastersystem.fashion.R;
import com.melsano.android.mastersystem.fragments.BasePullFragment;
import com.melsano.android.mastersystem.model.ObjectResponsePairModel;

import java.util.ArrayList;

public final class ObjectsAdapter extends ObjectListAdapter implements ObjectAdapterApi
{
    @Override
    public void add(final Object object) {
        // The cast throws ClassCastException for anything that is not an ObjectResponsePairModel.
        this.addItem((ObjectResponsePairModel)object);
    }
    
    @Override
    public void remove(final Object object) {
        this.removeItem((ObjectResponsePairModel)object);
    }
    
    public ObjectsAdapter(final Context context, final ArrayList<ObjectResponsePairModel> objects) {
        super(context, objects);
        this.itemLayout = R.layout.objects_adapter;
        // The list is assigned again after the super call, so this class holds the very list
        // instance passed in, and add or remove change the caller's list.
        this.objects = objects;
    }
    
    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        // super.getView must have set an ObjectViewHolder as the row's tag, because the cast below
        // relies on it.
        final View row = super.getView(position, convertView, parent);
        final ObjectViewHolder objectViewHolder = (ObjectViewHolder)row.getTag();
        if (objectViewHolder.counter != null) {
            // For example, offset 40, position = 2 and 100 results show "43 / 100".
            objectViewHolder.counter.setText(Integer.toString(this.parentFragment.getScrollOffset() + 1 + position) + " / " + this.parentFragment.getTotalResults());
        }
        return row;
    }
    
    public void refreshSocialCounts(final ObjectResponsePairModel objectResponsePairModel, final View view) {
        // refresh at most once every five minutes
        if (objectResponsePairModel.getObject().getLastSocialCheckTimestamp() == 0L || System.currentTimeMillis() - objectResponsePairModel.getObject().getLastSocialCheckTimestamp() > 300000L) {
            // The stamp is written before the fetch, so a slow or failing fetch is not retried
            // within the window. For example, a stamp 200000 ms old skips the refresh, while one
            // 400000 ms old refreshes.
            objectResponsePairModel.getObject().setLastSocialCheckTimestamp(System.currentTimeMillis());
            final ObjectViewHolder objectViewHolder = (ObjectViewHolder)view.getTag();
            if (objectViewHolder != null && objectResponsePairModel != null) {
                this.fetchObjectDetails(objectViewHolder.likesAmount, objectViewHolder.commentsAmount, objectResponsePairModel.getObject(), objectViewHolder.likeIcon);
            }
        }
    }
    
    @Override
    protected void setLayoutColumns(final Integer sortType) {
        ((MainActivity)this.parentFragment.getActivity()).openFullScreenOffline(sortType, this.parentFragment.getScrollOffset(), "adpt_offline", this.objects, this.parentFragment.getBackstackTag());
    }
    
    @Override
    public void notifyDataSetChanged() {
        // columnCount is copied from the fragment's total before the base class is notified.
        this.columnCount = this.parentFragment.getTotalResults();
        super.notifyDataSetChanged();
    }
    
    @Override
    public void setObjects(final ArrayList<ObjectResponsePairModel> objects) {
        // Only the reference is replaced; the list is not redrawn until notifyDataSetChanged is
        // called.
        this.objects = objects;
    }
    
    @Override
    public ArrayList<ObjectResponsePairModel> getObjects() {
        // Returns the live shared list, not a copy, through an unchecked cast.
        return (ArrayList<ObjectResponsePairModel>)this.objects;
    }
    
    @Override
    public void clearSelection() {
    }
    
    @Override
    public long getItemId(final int position) {
        // Ids are positions, so an item's id changes when items before it are added or removed.
        return position;
    }
    
    @Override
    public void release() {
    }
    
    public void removeItem(final ObjectResponsePairModel objectResponsePairModel) {
        // Does nothing when no list is set; otherwise it removes the first equal element and does
        // not redraw.
        if (this.objects != null) {
            this.objects.remove(objectResponsePairModel);
        }
    }
    
    public void addItem(final ObjectResponsePairModel objectResponsePairModel) {
        if (this.objects != null) {
            this.objects.add(objectResponsePairModel);
        }
    }
    
    @Override
    public int getCount() {
        // Throws NullPointerException if the list was set to null.
        return this.objects.size();
    }
    
    @Override
    public void setContext(final Context context) {
        // The inflater is rebuilt only for a non-null context; passing null clears the context but
        // keeps the old inflater.
        if ((this.context = context) != null) {
            this.inflater = LayoutInflater.from(context);
        }
    }
    
    @Override
    public void setFragment(final Fragment fragment) {
        // A fragment that is not a BasePullFragment throws ClassCastException.
        this.parentFragment = (BasePullFragment)fragment;
    }
    
    @Override
    public void refreshData() {
    }
    
    @Override
    public ObjectAdapterApi self() {
        return this;
    }
}

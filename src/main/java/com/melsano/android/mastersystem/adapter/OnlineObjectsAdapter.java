/*
 * Adapts a list of object pairs to rows for a parent that is either a ListOnlineFragment or a
 * UserObjectsFragment2. Rows are numbered from one against columnCount, which only
 * notifyDataSetChanged sets from the parent's total, so the shown total can lag until the next
 * notify. setLayoutColumns chooses which full-screen view MainActivity opens from the parent's
 * type and passes on that fragment's sort settings and total. The list passed to the constructor
 * is shared with the caller, and add and remove change it in place.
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
import com.melsano.android.mastersystem.fragments.ListOnlineFragment;
import com.melsano.android.mastersystem.fragments.ProfileFragment;
import com.melsano.android.mastersystem.fragments.UserObjectsFragment2;
import com.melsano.android.mastersystem.model.ObjectResponsePairModel;

import java.util.ArrayList;

public final class OnlineObjectsAdapter extends ObjectListAdapter implements ObjectAdapterApi
{
    @Override
    public void add(final Object object) {
        // The cast throws for anything that is not an ObjectResponsePairModel; a null list makes
        // this a no-op.
        this.addItem((ObjectResponsePairModel)object);
    }
    
    @Override
    public void remove(final Object object) {
        final ObjectResponsePairModel objectResponsePairModel = (ObjectResponsePairModel)object;
        if (this.objects != null) {
            this.objects.remove(objectResponsePairModel);
        }
    }
    
    public OnlineObjectsAdapter(final Context context, final ArrayList<ObjectResponsePairModel> objects) {
        super(context, objects);
        this.itemLayout = R.layout.objects_adapter;
        // Assigned after the super call, so this adapter and its caller hold the same list
        // instance.
        this.objects = objects;
    }
    
    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        final View row = super.getView(position, convertView, parent);
        final ObjectViewHolder objectViewHolder = (ObjectViewHolder)row.getTag();
        if (objectViewHolder.counter != null) {
            // columnCount is only as current as the last notifyDataSetChanged. For example,
            // position = 4 with columnCount 60 shows "5 / 60".
            objectViewHolder.counter.setText(Integer.toString(position + 1) + " / " + this.columnCount);
        }
        return row;
    }
    
    @Override
    protected void setLayoutColumns(final Integer sortType) {
        // A parent of any other type makes this a no-op. The user branch also requires the parent
        // to sit inside a ProfileFragment, whose back stack is passed along.
        if (this.parentFragment instanceof ListOnlineFragment) {
            ((MainActivity)this.parentFragment.getActivity()).openFullScreenOnline(sortType, "adpt_online", this.objects, ((ListOnlineFragment)this.parentFragment).sortDays, ((ListOnlineFragment)this.parentFragment).sortType, ((ListOnlineFragment)this.parentFragment).getTotalResults(), this.parentFragment.getBackstackTag());
        }
        else if (this.parentFragment instanceof UserObjectsFragment2) {
            ((MainActivity)this.parentFragment.getActivity()).openFullScreenUser(sortType, "adpt_online", this.objects, ((UserObjectsFragment2)this.parentFragment).sortType, ((UserObjectsFragment2)this.parentFragment).getTotalResults(), ((UserObjectsFragment2)this.parentFragment).getUser(), ((ProfileFragment)this.parentFragment.getParentFragment()).getBackStack(), this.parentFragment.getBackstackTag());
        }
    }
    
    @Override
    public void notifyDataSetChanged() {
        // getView shows this value, so notify after every change to the fragment's total to keep
        // the counters right.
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
        return (ArrayList<ObjectResponsePairModel>)this.objects;
    }
    
    @Override
    public void clearSelection() {
    }
    
    @Override
    public long getItemId(final int position) {
        // Ids are positions, so an item's id shifts when earlier items are removed.
        return position;
    }
    
    @Override
    public void release() {
    }
    
    public void addItem(final ObjectResponsePairModel objectResponsePairModel) {
        // Does nothing when no list is set and does not redraw.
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
        // The inflater is rebuilt only for a non-null context; passing null keeps the old one.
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

/*
 * Adapts a list of saved object pairs to rows for the favourites screen, numbering rows from one
 * against the fragment's total. Each getView call attaches a new counter listener and a new
 * favourite listener bound to the current position and pair, so a reused row acts on the item it
 * now shows. The list passed to the constructor is shared with the caller. Social counts are
 * refreshed at most once every five minutes, and the full-screen favourites view is opened through
 * MainActivity.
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

public final class ObjectsOfflineAdapter extends ObjectListAdapter implements ObjectAdapterApi
{
    @Override
    public void add(final Object object) {
        // add and remove change the shared list in place, skip when it is null and never redraw.
        final ObjectResponsePairModel objectResponsePairModel = (ObjectResponsePairModel)object;
        if (this.objects != null) {
            this.objects.add(objectResponsePairModel);
        }
    }
    
    @Override
    public void remove(final Object object) {
        final ObjectResponsePairModel objectResponsePairModel = (ObjectResponsePairModel)object;
        if (this.objects != null) {
            this.objects.remove(objectResponsePairModel);
        }
    }
    
    public ObjectsOfflineAdapter(final Context context, final ArrayList<ObjectResponsePairModel> objects) {
        super(context, objects);
        this.itemLayout = R.layout.objects_adapter;
        // Assigned after the super call, so this adapter and its caller hold the same list
        // instance.
        this.objects = objects;
    }
    
    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        final View row = super.getView(position, convertView, parent);
        // The pair is read here so that both listeners capture the item at this position.
        final ObjectResponsePairModel pair = this.getPair(position);
        final ObjectViewHolder objectViewHolder = (ObjectViewHolder)row.getTag();
        if (objectViewHolder.counter != null) {
            // The position is shown 1-based against the fragment's total. For example, position = 0
            // with 25 results shows "1 / 25".
            objectViewHolder.counter.setText(Integer.toString(position + 1) + " / " + this.parentFragment.getTotalResults());
        }
        // Listeners are replaced on every bind because rows are reused for other positions.
        objectViewHolder.counterContainer.setOnClickListener(new OnCounterClickListener(this, position, pair));
        objectViewHolder.favoritesLayout.setOnClickListener(new OnFavoriteClickListener(this, pair));
        return row;
    }
    
    public void refreshSocialCounts(final ObjectResponsePairModel objectResponsePairModel, final View view) {
        // refresh at most once every five minutes
        if (objectResponsePairModel.getObject().getLastSocialCheckTimestamp() == 0L || System.currentTimeMillis() - objectResponsePairModel.getObject().getLastSocialCheckTimestamp() > 300000L) {
            // The view passed in must carry an ObjectViewHolder tag, since the holder is used
            // without a check. A stamp of 0 always triggers the refresh.
            objectResponsePairModel.getObject().setLastSocialCheckTimestamp(System.currentTimeMillis());
            final ObjectViewHolder objectViewHolder = (ObjectViewHolder)view.getTag();
            this.fetchObjectDetails(objectViewHolder.likesAmount, objectViewHolder.commentsAmount, objectResponsePairModel.getObject(), objectViewHolder.likeIcon);
        }
    }
    
    /**
     * Opens the full-screen favourites view with the chosen sort type and the live list; unlike
     * ObjectsAdapter, no scroll offset is passed.
     */
    @Override
    protected void setLayoutColumns(final Integer sortType) {
        ((MainActivity)this.parentFragment.getActivity()).openFullScreenFavs(sortType, "adpt_offline", this.objects, this.parentFragment.getBackstackTag());
    }
    
    @Override
    public void notifyDataSetChanged() {
        // columnCount is copied from the fragment's total before the base class is notified.
        this.columnCount = this.parentFragment.getTotalResults();
        super.notifyDataSetChanged();
    }
    
    @Override
    public void setObjects(final ArrayList<ObjectResponsePairModel> list) {
        // Only the reference is replaced, and nothing is redrawn.
        this.objects = list;
    }
    
    @Override
    public ArrayList<ObjectResponsePairModel> getObjects() {
        // Returns the live shared list through an unchecked cast.
        return (ArrayList<ObjectResponsePairModel>)this.objects;
    }
    
    @Override
    public void clearSelection() {
    }
    
    @Override
    public long getItemId(final int position) {
        // Ids are positions, so an item's id changes when items before it are removed.
        return position;
    }
    
    @Override
    public void release() {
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
        // A fragment that is not a BasePullFragment throws ClassCastException, and the favourite
        // listener further requires a FavoritesFragment.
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

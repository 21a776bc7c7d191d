/*
 * Reads cached objects for the SortedObjectsFragment's current tag through
 * MainActivity.loadObjects on a background thread and applies them on the main thread. The
 * constructor chosen sets the mode. The char one loads up to 300 and hands them to
 * onObjectsLoaded, the two-argument one refreshes the adapter, and the byte and int ones merge the
 * rows at the offset through mergeCachedObjects.
 */
package com.melsano.android.mastersystem.fragments;

import android.os.AsyncTask;

import com.melsano.android.mastersystem.MainActivity;
import com.melsano.android.mastersystem.model.ObjectResponsePairModel;

import java.util.ArrayList;

public final class ObjectLoadTask extends AsyncTask
{
    private int offset = 0;
    /**
     * Stays 100 unless the char or int constructor sets another size.
     */
    private int pageSize = 100;
    private String query = "";
    private int extra = 0;
    /**
     * When false, onPostExecute merges cached rows instead of calling refreshData.
     */
    private boolean refresh = true;
    private boolean fullLoad = false;
    final SortedObjectsFragment owner;


    /**
     * Constructor for full cache loading with a limit of 300
     * @param listViewPagerFragment
     * The char only selects this constructor
     */
    public ObjectLoadTask(SortedObjectsFragment listViewPagerFragment, int offset, char j)
    {

        owner = listViewPagerFragment;
        this.offset = offset;
        this.pageSize=300;
        this.fullLoad = true;
    }

    public ObjectLoadTask(SortedObjectsFragment listViewPagerFragment, int offset)
    {
        owner = listViewPagerFragment;
        this.offset = offset;
    }

    public ObjectLoadTask(SortedObjectsFragment listViewPagerFragment, int offset, byte j)
    {
        owner = listViewPagerFragment;
        this.offset = offset;
        refresh=false;
    }

    public ObjectLoadTask(SortedObjectsFragment listViewPagerFragment, int offset, int pageSize)
    {
        owner = listViewPagerFragment;
        this.offset = offset;
        this.pageSize=pageSize;
        refresh=false;
    }

    @Override
    protected Object doInBackground(Object... params)
    {
        ArrayList<ObjectResponsePairModel> objectPairs = new ArrayList<ObjectResponsePairModel>();

        MainActivity activity = (MainActivity) owner.getActivity();
        // The fragment may be detached by the time this runs; returning null makes onPostExecute
        // do nothing.
        if (activity == null) {
            return null;
        }
        objectPairs = activity.loadObjects(offset, pageSize, owner.currentTag);
        return objectPairs;

    }

    @Override
    protected void onPostExecute(Object results)
    {
        ArrayList<ObjectResponsePairModel> raw = (ArrayList<ObjectResponsePairModel>) results;

        if(raw != null) {
            if(fullLoad) {
                // Both branches keep only what keepSyncedObjects returns in owner.objects before
                // passing it on.
                owner.objects = TagObjectsFragment.keepSyncedObjects(raw);
                owner.onObjectsLoaded(owner.objects, 3);
            }
            else {
                owner.objects = TagObjectsFragment.keepSyncedObjects(raw);


                if (owner.adapter != null && refresh) {
                    owner.adapter.refreshData();
                }
                else if (owner.adapter != null && !refresh) {
                    owner.mergeCachedObjects(offset);
                }
                // Refreshing stops even when no adapter exists yet.
                owner.stopRefreshing();
            }
        }
    }

}

/*
 * Reads objects for the fragment's current tag through MainActivity.loadObjects in the background.
 * On the main thread it passes them through keepSyncedObjects and hands them to
 * TagObjectsFragment. The constructor chosen sets the mode. (page) reads 100 rows and merges them
 * through the adapter's refreshData. (page, pageSize) and (page, byte) call onPageLoaded. (page,
 * char) reads 300 rows and calls onNewObjectsLoaded. The char and byte values are never read and
 * only select the overload.
 */
package com.melsano.android.mastersystem.fragments;

import android.os.AsyncTask;

import com.melsano.android.mastersystem.MainActivity;
import com.melsano.android.mastersystem.model.ObjectResponsePairModel;

import java.util.ArrayList;

public final class LoadObjectsTask extends AsyncTask {
    final TagObjectsFragment fragment;
    private int page = 0;
    private int pageSize = 100;
    private String text = "";
    private int offset = 0;
    private boolean refreshOnly = true;
    private boolean fromCache = false;

    @Override
    protected Object doInBackground(Object... objects) {
        ArrayList<ObjectResponsePairModel> loaded = new ArrayList<ObjectResponsePairModel>();
        // Without an activity an empty list is returned, so onPostExecute still receives a
        // non-null list.
        if (fragment.getActivity() != null) {
            loaded = ((MainActivity) fragment.getActivity()).loadObjects(page, pageSize, fragment.currentTag);
        }
        return loaded;
    }

    @Override
    protected void onPostExecute(Object objects) {
        ArrayList<ObjectResponsePairModel> data = (ArrayList<ObjectResponsePairModel>) objects;
        // Nothing happens once the fragment is no longer resumed; only the non-cache path stops
        // the refresh indicator.
        if (fragment.resumed) {
            if (data != null) {
                if (fromCache) {
                    fragment.objects = TagObjectsFragment.keepSyncedObjects(data);
                    fragment.onNewObjectsLoaded(fragment.objects);
                } else {
                    fragment.objects = TagObjectsFragment.keepSyncedObjects(data);
                    if (fragment.adapter != null && refreshOnly) {
                        fragment.adapter.refreshData();
                    } else if (fragment.adapter != null && !refreshOnly) {
                        fragment.onPageLoaded(page);
                    }
                    fragment.stopRefreshing();
                }
            }
        }
    }

    /**
     * CommentsListAdapter passes an absolute row offset as page here.
     */
    public LoadObjectsTask(TagObjectsFragment fragment, int page) {
        this.fragment = fragment;
        this.page = page;
    }

    public LoadObjectsTask(TagObjectsFragment fragment, int page, int pageSize) {
        this.fragment = fragment;
        this.page = page;
        this.pageSize = pageSize;
        refreshOnly = false;
    }

    public LoadObjectsTask(TagObjectsFragment fragment, int page, char c) {
        this.fragment = fragment;
        this.page = page;
        this.pageSize = 300;
        fromCache = true;
    }

    public LoadObjectsTask(TagObjectsFragment fragment, int page, byte b) {
        this.fragment = fragment;
        this.page = page;
        refreshOnly = false;
    }
}

/*
 * Delayed no-op load for TagObjectsFragment. The background step only waits 200 ms and returns an
 * empty ObjectResponseModel; then, on the main thread, a resumed fragment clears its adapter's
 * selection and stops the refresh indicator.
 */
package com.melsano.android.mastersystem.fragments;

import android.os.AsyncTask;

import com.melsano.android.mastersystem.model.ObjectResponseModel;

public final class EmptyLoadTask extends AsyncTask {
    final TagObjectsFragment fragment;


    public EmptyLoadTask(TagObjectsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Object doInBackground(Object... objects) {
        ObjectResponseModel data = createEmptyModel();
        return data;
    }

    @Override
    protected void onPostExecute(Object data) {
        ObjectResponseModel model = (ObjectResponseModel) data;
        if (fragment.resumed) {
            // The model is never null here, because createEmptyModel always returns a new
            // instance.
            if (model != null) {
                if (fragment.adapter != null) {
                    fragment.adapter.clearSelection();
                }
            }
            fragment.stopRefreshing();
        }
    }

    private static ObjectResponseModel createEmptyModel() {
        ObjectResponseModel model = new ObjectResponseModel();
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
        }
        return model;
    }
}

/*
 * Fetches the favorites through MainActivity.loadFavorites on a worker thread and delivers them to
 * FavoritesFragment on the UI thread. A missing activity or a null list from loadFavorites yields
 * a null result, which onPostExecute skips. Otherwise it stores the list in fragment.objects
 * before calling onObjectsLoaded, which relies on the list being non-null.
 */
package com.melsano.android.mastersystem.fragments;

import android.os.AsyncTask;

import com.melsano.android.mastersystem.MainActivity;
import com.melsano.android.mastersystem.model.ObjectResponsePairModel;

import java.util.ArrayList;

/** Loads the favorite objects in the background. */
public final class FavoritesLoadTask extends AsyncTask<Object, Object, Object> {
	private int offset = 0;
	private int limit = 100;
	private String query = "";
	private int page = 0;

	private boolean hasMore = true;
	private boolean cancelled = false;

	final FavoritesFragment fragment;

	public FavoritesLoadTask(FavoritesFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		ArrayList<ObjectResponsePairModel> objects = new ArrayList<ObjectResponsePairModel>();

		// Runs off the UI thread; the fragment may already be detached, leaving no activity.
		MainActivity activity = (MainActivity)fragment.getActivity();
		if(activity == null) {
			return null;
		}
		objects = activity.loadFavorites();

		return objects;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected final void onPostExecute(Object result) {
		// The cast holds because doInBackground returns only null or the list from loadFavorites.
		ArrayList<ObjectResponsePairModel> objects = (ArrayList<ObjectResponsePairModel>)result;

		if(objects != null) {
			fragment.objects = objects;

			fragment.onObjectsLoaded(fragment.objects);
		}
	}
}

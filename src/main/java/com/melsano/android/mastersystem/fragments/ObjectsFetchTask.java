/*
 * Asks the ApiClient, from a background thread, for the objects of the fragment's current tag at
 * the given position, with 25 as the size and the tag's API id as text.
 */
package com.melsano.android.mastersystem.fragments;

import com.melsano.android.mastersystem.network.ApiClient;

final class ObjectsFetchTask implements Runnable {
		final TagObjectsFragment fragment;
        private final ApiClient loader;
        private final int page;

		ObjectsFetchTask(TagObjectsFragment fragment, ApiClient loader, int page){
			this.fragment = fragment;
			this.loader = loader;
			this.page = page;
		}

		@Override
		public void run() {
			loader.fetchObjectsByTag(page, 25, Integer.toString(fragment.currentTag.getTagIdApi()), fragment.getActivity());
		}
	}

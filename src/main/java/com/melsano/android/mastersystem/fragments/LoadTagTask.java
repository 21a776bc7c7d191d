/*
 * Requests page tagPage of the current tag's objects, 25 per page, through the ApiClient that
 * loadPage created and runs this on a worker thread.
 */
package com.melsano.android.mastersystem.fragments;

import com.melsano.android.mastersystem.network.ApiClient;

final class LoadTagTask implements Runnable {
	final ViewPagerFragment fragment;
	private final ApiClient fetcher;
	private final int tagPage;

	LoadTagTask(ViewPagerFragment viewPagerFragment, ApiClient apiClient, int page) {
		fragment = viewPagerFragment;
		fetcher = apiClient;
		tagPage = page;
		
	}

	@Override
	public final void run() {
		fetcher.fetchObjectsByTag(tagPage, 25, Integer.toString(fragment.currentTag.getTagIdApi()), fragment.getActivity());
	}
}

/*
 * Runs one network request off the main thread for ListOnlineFragment: 25 objects from the
 * fragment's offset, using its sort type, sort days and tag API id.
 */
package com.melsano.android.mastersystem.fragments;

import com.melsano.android.mastersystem.network.ApiClient;

final class FetchObjectsRunnable2 implements Runnable {
    final ListOnlineFragment fragment;
    private final ApiClient apiClient;

    FetchObjectsRunnable2(final ListOnlineFragment fragment, final ApiClient apiClient) {
        this.fragment = fragment;
        this.apiClient = apiClient;
    }

    @Override
    public void run() {
        apiClient.fetchObjects(fragment.offset, 25, fragment.sortType, Integer.toString(fragment.currentTag.getTagIdApi()), fragment.sortDays, fragment.getActivity());
    }
}

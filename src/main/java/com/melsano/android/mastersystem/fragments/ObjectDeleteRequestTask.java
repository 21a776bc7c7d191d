/*
 * Sends the delete request for an object through the given ApiClient. It passes the object's API
 * id as a decimal string and the list fragment's activity, and the reply goes to whatever Handler
 * that ApiClient was built with.
 */
package com.melsano.android.mastersystem.fragments;

import com.melsano.android.mastersystem.model.ObjectModel;
import com.melsano.android.mastersystem.network.ApiClient;

final class ObjectDeleteRequestTask implements Runnable {
    private final ApiClient requester;
    private final ObjectModel objectModel;
    final BasePullFragment owner;

    ObjectDeleteRequestTask(BasePullFragment basePullFragment, ApiClient apiClient, ObjectModel objectModel) {
        this.owner = basePullFragment;
        this.requester = apiClient;
        this.objectModel = objectModel;
    }

    public final void run() {
        this.requester.deleteObject(Long.toString(this.objectModel.getIdApi()), this.owner.getActivity());
    }
}

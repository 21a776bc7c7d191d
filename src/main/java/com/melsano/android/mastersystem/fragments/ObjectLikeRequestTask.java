/*
 * Calls deleteObject on the given ApiClient for the object's API id as a decimal string. It passes
 * the activity of the detail page's parent fragment, so that parent must be attached when it runs.
 */
package com.melsano.android.mastersystem.fragments;

import com.melsano.android.mastersystem.model.ObjectModel;
import com.melsano.android.mastersystem.network.ApiClient;

final class ObjectLikeRequestTask implements Runnable {
    private final ApiClient requester;
    private final ObjectModel objectModel;
    final ObjectDetailFragment owner;

    ObjectLikeRequestTask(ObjectDetailFragment objectDetailFragment, ApiClient apiClient, ObjectModel objectModel) {
        this.owner = objectDetailFragment;
        this.requester = apiClient;
        this.objectModel = objectModel;
    }

    public final void run() {
        this.requester.deleteObject(Long.toString(this.objectModel.getIdApi()), this.owner.getParentFragment().getActivity());
    }
}

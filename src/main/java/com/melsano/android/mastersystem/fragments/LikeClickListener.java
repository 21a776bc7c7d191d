/*
 * Sends a like request for the detail page's object, after the activity's network check passes.
 * The reply goes to a LikeResponseHandler built on this listener, which updates the page.
 */
package com.melsano.android.mastersystem.fragments;

import android.view.View;

import com.melsano.android.mastersystem.BaseActivity;
import com.melsano.android.mastersystem.adapter.ObjectListAdapter;
import com.melsano.android.mastersystem.network.ApiClient;

import org.apache.http.HttpException;

final class LikeClickListener implements View.OnClickListener {
    final ObjectDetailFragment owner;

    LikeClickListener(ObjectDetailFragment objectDetailFragment) {
        this.owner = objectDetailFragment;
    }

    public final void onClick(View view) {
        // When the check returns false, nothing is animated and no request is made.
        if (((BaseActivity) this.owner.getActivity()).checkNetworkWithSocialDialog()) {
            // The zoom animation runs on the owner's shareButton, and only while the pair says the
            // user does not yet like the object.
            if (!this.owner.responsePair.isUserLikesThis()) {
                ObjectListAdapter.zoomIn(this.owner.shareButton, this.owner.getActivity());
            }
            LikeResponseHandler responseHandler = new LikeResponseHandler(this);
            ApiClient apiClient = new ApiClient(responseHandler);
            try {
                // The object's API id goes as a decimal string with target type "object". An
                // HttpException is caught and dropped with no message to the user.
                apiClient.likeTarget(Long.toString(this.owner.responsePair.getObject().getIdApi()), "object", this.owner.getActivity());
            } catch (HttpException e) {
            }
        }
    }
}

/*
 * Cancels an in-flight upload when its dialog is cancelled. If the ApiClient reports it is not
 * busy, pending HTTP requests tied to the owner's activity are cancelled and the upload is
 * aborted; otherwise the cancel does nothing.
 */
package com.melsano.android.mastersystem.fragments;

import android.content.DialogInterface;

import com.melsano.android.mastersystem.network.ApiClient;
import com.melsano.android.mastersystem.network.SecureHttpClient;

final class CancelListener implements DialogInterface.OnCancelListener {
    final AddObjectFragment owner;
    private final ApiClient task;

    CancelListener(AddObjectFragment addObjectFragment, ApiClient apiClient) {
        owner = addObjectFragment;
        task = apiClient;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        if (!task.isBusy()) {
            SecureHttpClient.getClient().cancelRequests(owner.getActivity());
            task.abortUpload();
        }
    }
}

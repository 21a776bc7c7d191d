/*
 * Cancels a running profile save when its progress dialog is cancelled.
 */
package com.melsano.android.mastersystem.fragments;

import android.content.DialogInterface;

import com.melsano.android.mastersystem.network.ApiClient;
import com.melsano.android.mastersystem.network.SecureHttpClient;

final class CancelSaveListener
  implements DialogInterface.OnCancelListener
{
  private final ApiClient request;
  final UserProfileEditFragment owner;

  CancelSaveListener(UserProfileEditFragment paramUserProfileEditFragment, ApiClient paramApiClient)
  {
    this.owner = paramUserProfileEditFragment;

    this.request = paramApiClient;
  }

  public final void onCancel(DialogInterface paramDialogInterface) {
    // Acts only when isBusy is false: it cancels the activity's pending HTTP calls, then aborts
    // the client's upload.
    if (!this.request.isBusy()) {
      SecureHttpClient.getClient().cancelRequests(this.owner.getActivity());
      this.request.abortUpload();
    }
  }
}

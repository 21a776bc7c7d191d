package com.melsano.android.mastersystem.fragments;

import android.content.DialogInterface;

import com.melsano.android.mastersystem.network.ApiClient;
import com.melsano.android.mastersystem.network.SecureHttpClient;

final class CancelDialogListener implements DialogInterface.OnCancelListener {
	
	CancelDialogListener(UserProfileEditFragment2 userProfileEditFragmentTwo, ApiClient apiClient) {
		super();
		this.owner = userProfileEditFragmentTwo;
		this.requestSender = apiClient;
	}	
	final UserProfileEditFragment2 owner;
	private final ApiClient requestSender;
	/**
	 * Only when the sender is not busy, pending requests tied to the owner's activity are
	 * cancelled first, and then abortUpload is called on the sender.
	 */
	public final void onCancel(DialogInterface dialog) {
		if(this.requestSender.isBusy() == false) {
			SecureHttpClient.getClient().cancelRequests(this.owner.getActivity());
			this.requestSender.abortUpload();
		}
	}
}

/*
 * Opens the EULA page in the main activity's web view on click, but only after the base activity's
 * network check passes; the host must be both a BaseActivity and a MainActivity.
 */
package com.melsano.android.mastersystem.fragments;

import android.view.View;

import com.melsano.android.mastersystem.BaseActivity;
import com.melsano.android.mastersystem.MainActivity;

final class EulaLinkClickListener implements View.OnClickListener {

	EulaLinkClickListener(UserProfileEditFragment fragment) {
		this.fragment = fragment;
	}

	final UserProfileEditFragment fragment;

	@Override
	public final void onClick(View view) {
		boolean networkReady = ((BaseActivity) this.fragment.getActivity())
				.checkNetworkWithSocialDialog();
		if (networkReady) {
			((MainActivity) this.fragment.getActivity())
					.openWebView("https://app.example/webview/eula");
		}
	}

}

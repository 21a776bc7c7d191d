/*
 * On a click, opens the EULA page in the activity's web view only after the BaseActivity network
 * check passes; the activity must be an AddObjectActivity for the second cast to succeed.
 */
package com.melsano.android.mastersystem.fragments;

import android.view.View;

import com.melsano.android.mastersystem.AddObjectActivity;
import com.melsano.android.mastersystem.BaseActivity;

final class EulaLinkClickListener2 implements View.OnClickListener {
	
	EulaLinkClickListener2(UserProfileEditFragment2 userProfileEditFragmentTwo) {
		super();
		this.owner = userProfileEditFragmentTwo;
	}
	final UserProfileEditFragment2 owner;
	@Override
	public final void onClick(View v) {
		if(((BaseActivity)owner.getActivity()).checkNetworkWithSocialDialog()) {
			((AddObjectActivity)owner.getActivity()).showWebView("https://app.example/webview/eula");
		}
	}
}

/*
 * Runs on a background thread and sends the signed-in profile to the server through
 * ApiClient.login, using the ApiClient that startOAuthLogin built around a LoginResultHandler.
 */
package com.melsano.android.mastersystem.fragments;

import com.melsano.android.mastersystem.network.ApiClient;
import com.melsano.android.mastersystem.network.SecureHttpClient;
import com.loopj.android.http.PersistentCookieStore;

import org.apache.http.HttpException;

final class LoginTask implements Runnable {
    final SocialLoginFragment fragment;
    private final ApiClient callback;

    LoginTask(SocialLoginFragment fragment, ApiClient callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    public final void run() {
        try {
            // The avatar is sent empty unless the profile has a non-empty image URL.
            String avatarUrl = "";
            if (this.fragment.profile.getProfileImageURL() != null && !this.fragment.profile.getProfileImageURL().equals("")) {
                avatarUrl = this.fragment.profile.getProfileImageURL();
            }
            String providerId = this.fragment.profile.getProviderId();
            // The social library's "googleplus" provider id is sent as "google"; every other id is
            // sent unchanged.
            if (this.fragment.profile.getProviderId().equals("googleplus")) {
                providerId = "google";
            }
            // Stored cookies are cleared first so the login request does not carry cookies from an
            // earlier session.
            SecureHttpClient.clearCookies(new PersistentCookieStore(this.fragment.getActivity().getApplicationContext()));
            this.callback.login(this.fragment.profile.getValidatedId(), this.fragment.profile.getEmail(), this.fragment.profile.getFullName(), providerId, avatarUrl, this.fragment.getActivity());
        } catch (HttpException e) {
        }
    }
}

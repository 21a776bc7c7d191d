/*
 * Background email login step: clears the persistent cookie store built on the application
 * context, then calls ApiClient.login with the held User and the fragment's activity.
 */
package com.melsano.android.mastersystem.dialogs;

import com.melsano.android.mastersystem.model.User;
import com.melsano.android.mastersystem.network.ApiClient;
import com.melsano.android.mastersystem.network.SecureHttpClient;
import com.loopj.android.http.PersistentCookieStore;

import org.apache.http.HttpException;

final class CookieStoreLoginRunnable implements Runnable {

    CookieStoreLoginRunnable(LoginDialogFragment loginFragment, ApiClient client, User user) {
        this.loginFragment = loginFragment;
        userService = client;
        this.user = user;
    }

    public final void run() {
        try {
            // Cookies are cleared first so the login starts from an empty persisted cookie store
            // rather than one left by an earlier session.
            SecureHttpClient.clearCookies(new PersistentCookieStore(loginFragment.getActivity().getApplicationContext()));
            userService.login(user, loginFragment.getActivity());
            return;
        } catch (HttpException httpexception) {
            // An HttpException is swallowed and the run simply returns.
            return;
        }
    }

    final LoginDialogFragment loginFragment;
    private final ApiClient userService;
    private final User user;
}

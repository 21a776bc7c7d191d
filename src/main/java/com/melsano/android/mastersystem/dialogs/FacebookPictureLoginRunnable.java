/*
 * Background social-login step. It builds a large picture URL on the Facebook Graph host from the
 * session. It then clears persisted cookies and calls ApiClient.login with session values, the
 * OAuth token and that URL.
 */
package com.melsano.android.mastersystem.dialogs;

import com.melsano.android.mastersystem.network.ApiClient;
import com.melsano.android.mastersystem.network.SecureHttpClient;
import com.loopj.android.http.PersistentCookieStore;

import org.apache.http.HttpException;

final class FacebookPictureLoginRunnable implements Runnable {
    FacebookPictureLoginRunnable(LoginDialogFragment loginFragment, com.a.a.a.a.a_2 session, ApiClient client, String oAuthToken) {
        this.loginFragment = loginFragment;
        facebookSession = session;
        userService = client;
        accessToken = oAuthToken;
    }

    public final void run() {
        try {
            // The URL path embeds the session's a() value and asks for type=large; the same a()
            // value is also the first login argument.
            String url = "http://graph.facebook.com/" + facebookSession.a() + "/picture?type=large";
            SecureHttpClient.clearCookies(new PersistentCookieStore(loginFragment.getActivity().getApplicationContext()));
            userService.login(facebookSession.a(), facebookSession.c(), facebookSession.b(),  accessToken, url, loginFragment.getActivity());
            return;
        } catch (HttpException httpexception) {
            // An HttpException ends the run with no retry and no report.
            return;
        }
    }

    final LoginDialogFragment loginFragment;
    private final com.a.a.a.a.a_2 facebookSession;
    private final ApiClient userService;
    private final String accessToken;
}

/*
 * Starts a social-network sign-in or sign-out through SocialAuthAdapter, and through
 * startOAuthLogin passes the resulting profile on to the server login. setProvider, requestSignOut
 * and setRequestCode only take effect if called before onCreate, which reads them once; with no
 * provider set, onCreate does nothing further. The profile and requestCode fields are read along
 * the login path by LoginTask and LoginResultHandler, and the latter chooses where to navigate
 * after a success.
 */
package com.melsano.android.mastersystem.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.melsano.android.mastersystem.BaseActivity;
import com.melsano.android.mastersystem.MainActivity;
import com.melsano.android.mastersystem.listeners.XorStringDecoder;
import com.melsano.android.mastersystem.fashion.R;
import com.melsano.android.mastersystem.network.ApiClient;

import org.brickred.socialauth.Profile;
import org.brickred.socialauth.android.SocialAuthAdapter;

public final class SocialLoginFragment extends BaseFragment {
    /**
     * Adapter whose outcomes go to ProviderDialogListener; it is created anew in each onCreate.
     */
    SocialAuthAdapter authAdapter;
    /**
     * Read without null checks by LoginTask and LoginResultHandler, so it has to be set before
     * startOAuthLogin runs.
     */
    Profile profile;
    /**
     * 345 matches neither of LoginResultHandler's codes, so by default a successful login triggers
     * no extra navigation.
     */
    protected int requestCode = 345;
    private SocialAuthAdapter.Provider provider;
    private boolean signOutRequested = false;
    String callbackUrl;

    public static SocialLoginFragment newInstance() {
        return new SocialLoginFragment();
    }

    public final void onCreate(Bundle bundle) {
        // 1 marks Google, 3 Facebook and 0 any other provider; only the check for 1 is read later,
        // when choosing the sign-out name.
        int socialNetwork = 0;
        super.onCreate(bundle);
        // Resets the flag held by BaseActivity.getDialogShown() as a new sign-in flow begins.
        BaseActivity.getDialogShown().set(false);
        this.authAdapter = new SocialAuthAdapter(new ProviderDialogListener(this));
        if (this.provider != null) {
            if (this.provider.equals(SocialAuthAdapter.Provider.GOOGLEPLUS)) {
                socialNetwork = 1;
                // Registers the OAuth redirect address the adapter watches for during Google
                // sign-in.
                this.authAdapter.addCallBack(SocialAuthAdapter.Provider.GOOGLEPLUS, "https://app.example/login/oauth/google");
                try {
                    // The last argument requests the Google profile and email scopes; if this call
                    // throws, the exception is caught and the flow below still runs.
                    this.authAdapter.addConfig(SocialAuthAdapter.Provider.GOOGLEPLUS,
                            XorStringDecoder.decodeString(""),
                            XorStringDecoder.decodeString("" + ""),
                            "https://www.googleapis.com/auth/userinfo.profile,https://www.googleapis.com/auth/userinfo.email");
                } catch (Exception e) {
                }
            } else if (this.provider.equals(SocialAuthAdapter.Provider.FACEBOOK)) {
                socialNetwork = 3;
            }
            // Any provider other than Google is signed out under the name "facebook".
            if (this.signOutRequested) {
                this.authAdapter.signOut(getActivity(), socialNetwork == 1 ? "googleplus" : "facebook");
            } else {
                // Otherwise the adapter opens authorization for the chosen provider, and the
                // listener passed to the adapter receives the outcome.
                this.authAdapter.authorize(getActivity(), this.provider);
            }
            // The instance is retained and the options menu turned off only when a provider was
            // set.
            setRetainInstance(true);
            setHasOptionsMenu(false);
        }
    }

    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    // Shows a progress dialog and sends the signed-in profile to the server on a background thread
    static void startOAuthLogin(SocialLoginFragment fragment) {
        // Both this Handler and LoginResultHandler bind to the calling thread's Looper, so the
        // caller must be a thread with one, such as the main thread, where the results are then
        // handled.
        Handler handler = new Handler();
        ProgressDialog progressDialog = ProgressDialog.show(fragment.getActivity(), "",
                fragment.getActivity().getResources().getString(R.string.s_please_wait), true);
        // Back cancels the dialog, which makes LoginCancelListener cancel pending requests;
        // touches outside the dialog do not cancel it.
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        LoginResultHandler resultHandler = new LoginResultHandler(fragment, handler, progressDialog);
        ApiClient apiClient = new ApiClient(resultHandler);
        progressDialog.setOnCancelListener(new LoginCancelListener(fragment));
        // Without a network, the dialog is closed at once and no login is attempted or reported.
        if (((BaseActivity) fragment.getActivity()).isNetworkAvailable()) {
            new Thread(new LoginTask(fragment, apiClient)).start();
        } else {
            progressDialog.dismiss();
        }
    }

    public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        return super.onCreateView(inflater, group, bundle);
    }

    public final void onResume() {
        super.onResume();
    }

    public final void onPrepareOptionsMenu(Menu menu) {
        for (int i = 0; i < menu.size(); i++) {
            // Only the send item remains visible; this fragment inflates no menu of its own.
            if (menu.getItem(i).getItemId() != R.id.m_send) {
                menu.getItem(i).setVisible(false);
            }
        }
        super.onPrepareOptionsMenu(menu);
    }

    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                getActivity().getSupportFragmentManager().popBackStack();
                ((MainActivity) getActivity()).updateDrawerState();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public final void setProvider(SocialAuthAdapter.Provider provider) {
        this.provider = provider;
    }

    public final void requestSignOut() {
        this.signOutRequested = true;
    }

    public final void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }
}

/*
 * Shows a license agreement page in a WebView and lets the user accept it from the options menu.
 * The URL travels through the fragment arguments: newInstance stores it, onCreate reads it back,
 * and onCreateView loads it. Accepting saves the flag through User.saveEULA and pops the fragment.
 * Going home pops it without saving. onPrepareOptionsMenu hides every menu item except the agree
 * action.
 */
package com.melsano.android.mastersystem.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.melsano.android.mastersystem.BaseActivity;
import com.melsano.android.mastersystem.MainActivity;
import com.melsano.android.mastersystem.fashion.R;
import com.melsano.android.mastersystem.model.User;

public final class EulaFragment extends BaseFragment {

    private String url;
    private WebView webView;

    /**
     * The URL goes into the arguments bundle, so it is restored with the fragment after
     * recreation.
     */
    public static EulaFragment newInstance(String url) {
        EulaFragment eulaFragment = new EulaFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        eulaFragment.setArguments(args);
        return eulaFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Without a "url" argument the field stays null, and that null is what onCreateView passes
        // to loadUrl.
        if (arguments != null && arguments.containsKey("url")) {
            url = arguments.getString("url");
        }
        setHasOptionsMenu(true);
        // The instance is retained across configuration changes, so url survives without being
        // read again.
        setRetainInstance(true);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        // The action bar title is set on each resume, the subtitle is cleared, and the up button
        // is enabled, so the values left by the previous screen are replaced.
        super.onResume();
        ((BaseActivity) getActivity()).getSupportActionBar().setTitle(getActivity().getString(R.string.s_eula_title));
        ((BaseActivity) getActivity()).getSupportActionBar().setSubtitle((CharSequence) null);
        ((BaseActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((BaseActivity) getActivity()).getSupportActionBar().setHomeButtonEnabled(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflate, ViewGroup container, Bundle savedInstanceState) {
        View view = inflate.inflate(R.layout.fragment_webview, container, false);
        webView = (WebView) view.findViewById(R.id.webview);
        // The page is loaded before the WebChromeClient is attached; the client only affects
        // browser UI callbacks such as progress and dialogs.
        webView.loadUrl(url);
        webView.setWebChromeClient(new WebChromeClient());
        return view;
    }


    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Every item in the shared menu, including items added by the activity or other fragments,
        // is hidden except m_agree.
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getItemId() != R.id.m_agree) {
                menu.getItem(i).setVisible(false);
            }
        }
        super.onPrepareOptionsMenu(menu);
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_eula_fragment, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home leaves without storing acceptance; the drawer is refreshed only when the
                // host is MainActivity.
                getActivity().getSupportFragmentManager().popBackStack();
                if (getActivity() instanceof MainActivity) ((MainActivity) getActivity()).updateDrawerState();
                handled = true;
                break;
            case R.id.m_agree:
                // Acceptance is saved before the pop, so the stored flag is set even if leaving
                // the screen fails afterwards.
                User.saveEULA(getActivity(), true);
                getActivity().getSupportFragmentManager().popBackStack();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

}

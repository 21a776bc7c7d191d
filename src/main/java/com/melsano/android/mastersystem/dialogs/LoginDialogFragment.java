/*
 * Runs the login dialog, which holds email and password fields, a EULA checkbox, a password-reset
 * row and two social sign-in buttons. onCreateDialog inflates and wires the view. It stores EULA
 * acceptance according to whether a user name is saved, and gives a button sign-out artwork when
 * the stored provider matches it. onResume then takes over the click handling of all three dialog
 * buttons, which is possible only once the dialog exists. Static helpers take the fragment
 * explicitly: loginWithEmail checks the input and starts a login thread, and
 * loginWithFacebookProfile sends a social profile. The whereFrom argument controls which buttons
 * appear and where the flow continues.
 */
package com.melsano.android.mastersystem.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.melsano.android.mastersystem.BaseActivity;
import com.melsano.android.mastersystem.fashion.R;
import com.melsano.android.mastersystem.fragments.UserProfileEditFragment;
import com.melsano.android.mastersystem.model.User;
import com.melsano.android.mastersystem.network.ApiClient;

import org.brickred.socialauth.android.SocialAuthAdapter;
import org.brickred.socialauth.android.SocialAuthAdapter.Provider;

public final class LoginDialogFragment extends android.support.v4.app.DialogFragment {

    /**
     * Set in onCreateDialog from the stored oauth provider string; it stays null when that string
     * is neither "googleplus" nor "facebook".
     */
    protected SocialAuthAdapter.Provider provider;
    AlertDialog dialog;
    EditText loginEmail;
    EditText passwordInput;
    private LinearLayout resetPasswordLayout;
    private CheckBox eulaCheckBox;
    private TextView eulaLink;
    private int pendingRequests = 0;
    /**
     * Stays -1 until onCreate reads it back from the arguments that newInstance wrote.
     */
    int whereFrom = -1;
    /**
     * Set true in onCreate and again in onResume, and false in onPause.
     */
    boolean resumed = false;


    /**
     * The value goes into the arguments bundle rather than a field, so the system can supply it
     * again when it recreates the fragment.
     */
    public static LoginDialogFragment newInstance(int whereFrom) {
        LoginDialogFragment f = new LoginDialogFragment();

        // Supply whereFrom input as an argument.
        Bundle args = new Bundle();
        args.putInt("where_from", whereFrom);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        resumed = true;
        super.onCreate(savedInstanceState);

        // The fragment must be created through newInstance; without arguments, getArguments
        // returns null and this line throws.
        whereFrom = getArguments().getInt("where_from");

        // A retained fragment survives configuration changes, so whereFrom and the view fields
        // keep their values across rotation.
        setRetainInstance(true);

    }

    @Override
    public void onResume() {
        InputMethodManager imm;

        super.onResume();

        resumed = true;

        // Done here instead of in onCreateDialog because the buttons exist only after the dialog
        // is shown. Setting a button's view listener means a click no longer dismisses the dialog
        // automatically, so each listener decides when to close. Every resume attaches new
        // listener instances.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                .setOnClickListener(new LoginPositiveClickListener(this));

        dialog.setOnCancelListener(new FinishOnCancelListener(this));

        // The neutral button carries the login label. From here on LoginSubmitClickListener
        // handles its clicks in place of the NoOpNeutralClickListener given to the builder.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL)
                .setOnClickListener(new LoginSubmitClickListener(this));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                .setOnClickListener(new CancelClickListener(this));

        if (loginEmail != null) {
            imm = (InputMethodManager) getActivity().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(loginEmail.getWindowToken(), 0);
        }
        // Only for whereFrom 1235 does the dialog become non-cancelable, so back presses are
        // ignored.
        if (whereFrom == 1235) {
            dialog.setCancelable(false);
        }

    }

    static void facebookLogout(LoginDialogFragment fragment, ImageView button) {
        com.a.a.a.e.a(fragment.getActivity()).a(new FacebookLogoutCallback(fragment, button));
    }

    static void facebookLogin(LoginDialogFragment fragment) {
        LoginActionCallback loginListener = new LoginActionCallback(fragment);
        com.a.a.a.e.a(fragment.getActivity()).a(loginListener);
    }

    /**
     * Acts only when whereFrom is 456. A fragment must then be registered under the tag
     * "UserProfileEditFragment" in the activity's support manager; otherwise the lookup returns
     * null and reloadUser throws.
     */
    public final void refreshProfileEditor() {
        if (whereFrom == 456) {
            ((UserProfileEditFragment) getActivity()
                    .getSupportFragmentManager().findFragmentByTag("UserProfileEditFragment")).reloadUser();
        }
    }

    static void requestFacebookProfile(LoginDialogFragment fragment) {
        com.a.a.a.c properties = new com.a.a.a.d().a("id").a("first_name").a("last_name").a("name")
                .a("username").a("picture").a("email").a();
        com.a.a.a.e.a(fragment.getActivity()).a(properties, new FacebookLoginCallback(fragment));
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder;

        ScrollView view = (ScrollView) LayoutInflater.from(getActivity())
                .inflate(R.layout.oauth_buttons_view, null);
        ImageView btnFacebook = (ImageView) view.findViewById(R.id.btn_facebook);
        // Despite the variable name, this is the R.id.btn_google view, and
        // OAuthButtonClickListener runs the GOOGLEPLUS flow for it.
        final ImageView btnTwitter = (ImageView) view.findViewById(R.id.btn_google);

        eulaCheckBox = (CheckBox) view.findViewById(R.id.cb_eula);
        eulaLink = (TextView) view.findViewById(R.id.read_eula);

        // A stored user name has accepted the EULA and locks the checkbox; otherwise acceptance
        // starts unset, as the unticked checkbox shows.
        if (!User.checkUserName(getActivity()).equals("")) {
            User.saveEULA(getActivity(), true);
            eulaCheckBox.setEnabled(false);
        } else {
            User.saveEULA(getActivity(), false);
        }
        // Redraws the checkbox after it may have been disabled above.
        eulaCheckBox.invalidate();
        eulaCheckBox
                .setOnCheckedChangeListener(new EulaCheckListener(
                        this));
        eulaLink.setOnClickListener(new EulaClickListener(this));

        // Strips every "*" from the label, so "*Read the EULA*" is shown as "Read the EULA".
        String linkText = eulaLink.getText().toString();
        linkText = linkText.replace("*", "");
        eulaLink.setText(linkText);

        resetPasswordLayout = (LinearLayout) view
                .findViewById(R.id.ll_reset_password);

        resetPasswordLayout
                .setOnClickListener(new ForgotPasswordClickListener(
                        this));

        // The stored provider string picks which button shows sign-out artwork; the other button
        // keeps its default look.
        if (User.checkOauthProvider(getActivity()).equals("googleplus")) {
            provider = Provider.GOOGLEPLUS;

            btnTwitter.setBackground(getActivity().getResources().getDrawable(
                    R.drawable.button_google_logout));
            btnTwitter.invalidate();
        } else if (User.checkOauthProvider(getActivity()).equals("facebook")) {

            provider = Provider.FACEBOOK;

            btnFacebook.setBackground(getActivity().getResources()
                    .getDrawable(R.drawable.button_facebook_logout));
            btnFacebook.invalidate();
        }

        loginEmail = (EditText) view.findViewById(R.id.et_login);
        passwordInput = (EditText) view.findViewById(R.id.et_password);
        // The layout listener is added only while the observer is alive, because adding one to a
        // dead observer throws.
        if (btnFacebook.getViewTreeObserver().isAlive()) {
            btnFacebook
                    .getViewTreeObserver()
                    .addOnGlobalLayoutListener(
                            new FieldWidthLayoutListener(
                                    this, btnFacebook));
        }

        btnFacebook.setOnClickListener(new LoginButtonClickListener(this, btnFacebook));

        btnTwitter.setOnClickListener(new OAuthButtonClickListener(this, btnTwitter));

        // Build your dialog.
        builder = new AlertDialog.Builder(getActivity());
        // The neutral and negative listeners given here are placeholders until onResume takes over
        // those buttons.
        builder.setView(view)
                .setInverseBackgroundForced(true)
                .setTitle(getString(R.string.login_dialog_title))
                .setNeutralButton(
                        getResources().getString(
                                R.string.login_dialog_positive_button),
                        new NoOpNeutralClickListener(this))
                .setNegativeButton(R.string.s_cancel,
                        new AuthDialogClickListener(this));
        // The "new user" positive button is left out when whereFrom is 456 or 567.
        if (whereFrom != 456 && whereFrom != 567) {
            builder.setPositiveButton(getString(R.string.s_new_user_create),
                    new SignupDialogClickListener(this));
        }

        view.requestFocus();

        dialog = builder.create();

        return dialog;
    }

    @Override
    public void onPause() {
        InputMethodManager imm;

        super.onPause();
        // Cleared here so other code can tell that the fragment is not in the foreground.
        resumed = false;
        if (loginEmail != null) {
            imm = (InputMethodManager) getActivity().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(loginEmail.getWindowToken(), 0);
        }
    }

    /**
     * Checks happen in a fixed order, and the first failing check shows its toast and stops.
     * Example: password "abc" with email "name" fails UserProfileEditFragment.isValidEmail and
     * shows sc_user_email_not_valid. An empty password shows the email-and-password message even
     * when the email is also empty.
     */
    static void loginWithEmail(LoginDialogFragment fragment) {
        if (fragment.passwordInput != null) {
            if (fragment.passwordInput.getText() != null) {
                if (fragment.passwordInput.getText().toString().length() == 0) {
                    Toast.makeText(fragment.getActivity(),
                            fragment.getActivity().getResources()
                                    .getString(R.string.s_username_enter_email_info_no_text),
                            Toast.LENGTH_SHORT).show();
                } else if (fragment.loginEmail != null) {
                    if (fragment.loginEmail.getText() != null) {
                        if (fragment.loginEmail.getText().toString().length() != 0
                                && UserProfileEditFragment.isValidEmail(fragment.loginEmail.getText().toString())) {
                            Handler handler = new Handler();
                            ProgressDialog progressDialog = ProgressDialog.show(fragment.getActivity(), "",
                                    fragment.getActivity().getResources().getString(R.string.s_please_wait), true);
                            // Back can cancel the progress dialog, which routes to
                            // CancelLoginListener, but a touch outside it cannot.
                            progressDialog.setCancelable(true);
                            progressDialog.setCanceledOnTouchOutside(false);
                            UserSaveHandler resultHandler = new UserSaveHandler(fragment, handler,
                                    progressDialog);
                            User user = new User();
                            user.setEmail(fragment.loginEmail.getText().toString());
                            user.setUserPassword(fragment.passwordInput.getText().toString());
                            ApiClient apiClient = new ApiClient(resultHandler);
                            progressDialog.setOnCancelListener(new CancelLoginListener(fragment));
                            // The host activity must be a BaseActivity. When offline, the progress
                            // dialog closes with no message, and the handler and client built
                            // above go unused.
                            if (((BaseActivity) fragment.getActivity()).isNetworkAvailable()) {
                                // The request runs on its own thread; its result reaches
                                // UserSaveHandler through the ApiClient built with it.
                                new Thread(new CookieStoreLoginRunnable(fragment, apiClient, user)).start();
                            } else {
                                progressDialog.dismiss();
                            }
                        } else {
                            Toast.makeText(fragment.getActivity(),
                                    fragment.getActivity().getResources()
                                            .getString(R.string.sc_user_email_not_valid),
                                    Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(fragment.getActivity(),
                                fragment.getActivity().getResources()
                                        .getString(R.string.s_username_enter_info_no_text),
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(fragment.getActivity(),
                            fragment.getActivity().getResources()
                                    .getString(R.string.s_username_enter_info_no_text),
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(fragment.getActivity(),
                        fragment.getActivity().getResources()
                                .getString(R.string.s_username_enter_email_info_no_text),
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(fragment.getActivity(),
                    fragment.getActivity().getResources()
                            .getString(R.string.s_username_enter_email_info_no_text),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Follows the same progress and network pattern as loginWithEmail, with
     * FacebookUserSaveHandler holding the profile and CancelAuthListener handling a cancel. The
     * token goes only to the runnable.
     */
    static void loginWithFacebookProfile(LoginDialogFragment fragment, com.a.a.a.a.a_2 profile, String token) {
        Handler handler = new Handler();
        ProgressDialog progressDialog = ProgressDialog.show(fragment.getActivity(), "",
                fragment.getActivity().getResources().getString(R.string.s_please_wait), true);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        FacebookUserSaveHandler resultHandler = new FacebookUserSaveHandler(fragment, handler, profile,
                progressDialog);
        ApiClient apiClient = new ApiClient(resultHandler);
        progressDialog.setOnCancelListener(new CancelAuthListener(fragment));
        if (((BaseActivity) fragment.getActivity()).isNetworkAvailable()) {
            new Thread(new FacebookPictureLoginRunnable(fragment, profile, apiClient, token)).start();
        } else {
            progressDialog.dismiss();
        }
    }

}

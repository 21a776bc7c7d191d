/*
 * Shows a dialog with one e-mail field, prefilled from the fragment arguments, and asks the server
 * to reset the password for the address entered. newInstance stores the address, onCreate reads it
 * back and retains the instance, and onCreateDialog builds the AlertDialog with placeholder button
 * listeners. onResume then swaps those for View listeners so a click can check the input without
 * closing the dialog. A valid address starts ApiClient.updatePassword on a background thread
 * behind a cancelable progress dialog, and the Handler given to ApiClient turns the reply into an
 * error or success toast and closes the dialogs. The soft keyboard is hidden on resume, on pause
 * and after button clicks.
 */
package com.melsano.android.mastersystem.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.melsano.android.mastersystem.fashion.R;
import com.melsano.android.mastersystem.fragments.UserProfileEditFragment;
import com.melsano.android.mastersystem.network.ApiClient;
import com.melsano.android.mastersystem.network.ErrorMessages;
import com.melsano.android.mastersystem.network.SecureHttpClient;

/**
 * 
 * Dialog that asks the user for an e-mail address to reset the password
 * 
 *
 */

public final class ResetPasswordDialogFragment extends DialogFragment {

    /**
     * Created in onCreateDialog and read later by the click handlers in onResume and by onPause;
     * it stays null until the dialog has been built, which is why onResume and onPause check it.
     */
    EditText emailInput;

    /**
     * Holds the address passed to newInstance; it is only used to prefill the field.
     */
    private String email;

    private int requestId = -1;

    //Save the dialog so that its closing can be toggled
    AlertDialog dialog;

    /**
     * The address goes into the argument bundle under "email", so it survives the fragment being
     * recreated and is read back in onCreate.
     */
    public static ResetPasswordDialogFragment newInstance(String email) {
        ResetPasswordDialogFragment dialog = new ResetPasswordDialogFragment();

        Bundle args = new Bundle();

        args.putString("email", email);

        dialog.setArguments(args);

        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // onCreateDialog() calls equals on this value, so newInstance must be given a non-null address; an
        // empty string leaves the field blank with only the hint showing.
        email = getArguments().getString("email");

        // A retained instance survives configuration changes, so email, emailInput and dialog keep
        // their values instead of being rebuilt from the arguments.
        setRetainInstance(true);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The same params object is given to both the layout and the edit text, so both get the
        // same side margins.
        ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // LinearLayout.LayoutParams extends MarginLayoutParams, so this branch runs and both side
        // margins are set from ticket_edittext_padding_sides.
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).rightMargin = (int) getActivity().getResources().getDimension(R.dimen.ticket_edittext_padding_sides);
            ((ViewGroup.MarginLayoutParams) params).leftMargin  = (int) getActivity().getResources().getDimension(R.dimen.ticket_edittext_padding_sides);
        }

        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(params);

        // Grab the em@il field
        emailInput = new EditText(getActivity());

        emailInput.setHint(getString(R.string.login_email_hint));

        emailInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

        emailInput.setLayoutParams(params);

        if (!email.equals(""))
            emailInput.setText(email);

        layout.addView(emailInput);

        // The buttons need a listener here so that AlertDialog creates them at all; the listeners
        // passed here would let the dialog close on any click, which is why onResume replaces
        // them.
        dialog = new AlertDialog.Builder(getActivity())
                // Add in the correct text
                .setView(layout).setTitle(getString(R.string.reset_password_title))
                        // Confirm button
                .setPositiveButton(R.string.s_send, new DialogInterface.OnClickListener() {
                    // No-op; the real click handling is set in onResume()

                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setNegativeButton(R.string.s_cancel, new DialogInterface.OnClickListener() {
                    // No-op; the real click handling is set in onResume()

                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .create();

        // Kept in the field so that onResume and the reply handler act on this same dialog
        // instance.
        return dialog;

    }

    /**
     * getButton only returns the buttons once the dialog has been shown, so the click handlers are
     * attached here rather than in onCreateDialog().
     */
    @Override
    public void onResume() {
        super.onResume();

        // Setting a View listener on the button replaces AlertDialog's own click handling, so the
        // dialog no longer closes by itself; it only closes on a successful reset or through the
        // negative button.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // With an empty field the whole block is skipped: no toast is shown, no
                        // request is sent, the keyboard stays up and the dialog remains open.
                        if (emailInput.getText().toString().length() > 0) {
                            if (emailInput != null) {

                                // First make sure there is text
                                if (emailInput.getText() != null) {
                                    // Then make sure that it has length
                                    if (emailInput.getText().toString().length() != 0
                                            // Then make sure it matches the email regular expression
                                            && UserProfileEditFragment.isValidEmail(emailInput
                                            .getText().toString())) {

                                        // Created inside a click handler, so it is bound to the
                                        // main thread's looper; the progress dismissals below are
                                        // posted through it.
                                        final Handler handler = new Handler();

                                        // Create a progress dialog so the user knows something is happening
                                        final ProgressDialog progressDialog = ProgressDialog
                                                .show(getActivity(),
                                                        "",
                                                        getActivity().getResources().getString(
                                                                R.string.s_please_wait), true);

                                        // Back can cancel the progress dialog, which fires the
                                        // cancel listener below, but a touch outside it cannot.
                                        progressDialog.setCancelable(true);

                                        progressDialog.setCanceledOnTouchOutside(false);


                                        // This Handler is also built on the main thread, so
                                        // handleMessage runs on the UI thread even though the
                                        // request itself runs on a worker thread; msg.arg2 carries
                                        // the code that ErrorMessages turns into text.
                                        final ApiClient apiClient = new ApiClient(
                                                new Handler() {
                                                    @Override
                                                    public void handleMessage(Message msg) {

                                                        // When the fragment is detached, getActivity() is
                                                        // null, the message becomes "" and the reply takes
                                                        // the success branch, where the activity check skips
                                                        // the toast and dismissal.
                                                        String errorMessage = getActivity() == null ? "" : ErrorMessages
                                                                .getErrorMessage(
                                                                        msg.arg2, getActivity());

                                                        // A non-empty message means the request failed: the
                                                        // user sees the error, the progress dialog closes,
                                                        // and the main dialog stays open so another address
                                                        // can be tried.
                                                        if (!errorMessage.equals("")) {
                                                            // Show the user the error message

                                                            Toast.makeText(getActivity(),
                                                                    errorMessage,
                                                                    Toast.LENGTH_SHORT).show();

                                                            handler.post(new Runnable() {

                                                                @Override
                                                                public void run() {

                                                                    // Any exception thrown while dismissing is swallowed
                                                                    // so the reply handler cannot crash the app.
                                                                    try {
                                                                        // The dialog may already have been dismissed

                                                                        if (progressDialog.isShowing()) {
                                                                            // Close the progress dialog
                                                                            progressDialog
                                                                                    .dismiss();
                                                                        }
                                                                    } catch (Exception e) {
                                                                        // Safe to ignore
                                                                    }
                                                                }

                                                            });

                                                        } else {

                                                            // On success the toast is shown and the main dialog
                                                            // closed only while the fragment still has an
                                                            // activity; the progress dialog is dismissed either
                                                            // way.
                                                            if (getActivity() != null) {
                                                                Toast.makeText(getActivity(),
                                                                        getActivity().getResources().getString(R.string.reset_password_success), Toast.LENGTH_SHORT).show();

                                                                // Close up shop
                                                                if (dialog.isShowing())
                                                                    dialog.dismiss();
                                                            }
                                                            // This closes on the UI thread
                                                            handler.post(new Runnable() {

                                                                @Override
                                                                public void run() {

                                                                    try {
                                                                        if (progressDialog.isShowing()) {
                                                                            progressDialog
                                                                                    .dismiss();
                                                                        }
                                                                    } catch (Exception e) {
                                                                    }
                                                                }

                                                            });
                                                        }
                                                    }
                                                });

                                        // Cancelling the progress dialog aborts the request
                                        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                                            @Override
                                            public void onCancel(DialogInterface dialog) {
                                                // Cancels the requests registered for this activity
                                                // on the shared SecureHttpClient.
                                                SecureHttpClient.getClient()
                                                        .cancelRequests(getActivity());
                                            }
                                        });

                                        // The request runs off the UI thread; its result comes
                                        // back only through the Handler given to ApiClient.
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {

                                                // The field's text is read when the thread runs, not
                                                // when the button was clicked.
                                                apiClient.updatePassword(emailInput.getText().toString(), getActivity());
                                            }
                                        }).start();

                                    } else {
                                        // The text does not pass isValidEmail, so a toast is shown
                                        // and the dialog stays open for correction.
                                        Toast.makeText(
                                                getActivity(),
                                                getActivity()
                                                        .getResources()
                                                        .getString(
                                                                R.string.sc_user_email_not_valid),
                                                Toast.LENGTH_SHORT)
                                                .show();
                                    }

                                } else {
                                    Toast.makeText(
                                            getActivity(),
                                            getActivity()
                                                    .getResources()
                                                    .getString(
                                                            R.string.s_username_enter_info_no_text),
                                            Toast.LENGTH_SHORT).show();
                                }

                            } else {
                                Toast.makeText(
                                        getActivity(),
                                        getActivity().getResources().getString(
                                                R.string.s_username_enter_info_no_text),
                                        Toast.LENGTH_SHORT).show();
                            }

                            // Hide the soft keyboard (if we can)
                            ((InputMethodManager) getActivity().getSystemService(
                                    Context.INPUT_METHOD_SERVICE))
                                    .hideSoftInputFromWindow(v.getWindowToken(), 0);
                        }
                    }
                });

        // Only the negative button closes the dialog without a request; it also hides the
        // keyboard.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // Hide the soft keyboard (if we can)
                        ((InputMethodManager) getActivity().getSystemService(
                                Context.INPUT_METHOD_SERVICE))
                                .hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                });

        // Keeps the keyboard hidden when the dialog is shown or returns to the foreground.
        if (emailInput != null) {
            ((InputMethodManager) getActivity().getSystemService(
                    Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(emailInput.getWindowToken(), 0);
        }
    }

    @Override
    public void onPause() {
        // Hides the keyboard so it does not stay on screen while the dialog is in the background.
        super.onPause();

        if (emailInput != null) {
            ((InputMethodManager) getActivity().getSystemService(
                    Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(emailInput.getWindowToken(), 0);
        }
    }


}

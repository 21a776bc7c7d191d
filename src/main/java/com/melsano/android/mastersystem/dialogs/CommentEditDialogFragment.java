/*
 * Builds an alert dialog for editing a comment's text and sending the result. The constructor does
 * all the setup: a builder with a title, a text field prefilled with the comment body and given
 * side margins, and Send and Cancel buttons. showDialog must run after construction to display the
 * dialog and attach the real button handlers. sendCommentUpdate shows a blocking progress dialog
 * and stores a new CommentEditHandler in the shared handler field. It then starts a
 * CommentActionRunnable on a new thread only when the host activity reports a network; otherwise
 * it closes the progress dialog. onPause hides the soft keyboard.
 */
package com.melsano.android.mastersystem.dialogs;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.melsano.android.mastersystem.BaseActivity;
import com.melsano.android.mastersystem.fashion.R;
import com.melsano.android.mastersystem.model.CommentModel;
import com.melsano.android.mastersystem.network.ApiClient;

public final class CommentEditDialogFragment extends android.support.v4.app.DialogFragment {

    AlertDialog dialog;
    Context context;
    Fragment parentFragment;

    private int retryCount = 0;
    private int pendingRequests = 0;
    private AlertDialog.Builder dialogBuilder;

    CommentModel comment;
    EditText commentInput;
    /**
     * Replaced on every sendCommentUpdate call, so it always refers to the handler of the latest
     * send.
     */
    Handler handler;

    /**
     * Builds the whole dialog eagerly, so the context and comment must be valid here; the dialog
     * does not appear until showDialog is called.
     */
    public CommentEditDialogFragment(final Context context, final CommentModel comment, Fragment fragment) {
        Resources res;
        final ViewGroup.LayoutParams ll;
        this.comment = comment;
        this.parentFragment = fragment;
        this.context = context;
        dialogBuilder = new AlertDialog.Builder(
                this.context);
        res = this.context.getResources();
        dialogBuilder.setTitle(res.getString(R.string.s_comment_edit_info));

        ll = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // FrameLayout.LayoutParams extends MarginLayoutParams, so this branch always runs and the
        // same dimension is applied to the left and right margins.
        if (ll instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) ll).rightMargin = (int) context.getResources()
                    .getDimension(
                            R.dimen.ticket_edittext_padding_sides);
            ((ViewGroup.MarginLayoutParams) ll).leftMargin = (int) context.getResources()
                    .getDimension(
                            R.dimen.ticket_edittext_padding_sides);
        }

        commentInput = new EditText(
                this.context);

        commentInput.setText(comment.getCommentBody());
        commentInput.setLayoutParams(ll);

        // The dialog gives its own view new layout params, so the field sits in a frame that keeps
        // its margins.
        FrameLayout frame = new FrameLayout(this.context);
        frame.addView(commentInput);
        dialogBuilder.setView(frame);

        // The builder listeners set here act only until showDialog replaces the click handling of
        // both buttons.
        dialogBuilder.setPositiveButton(
                this.context.getResources().getString(
                        R.string.s_send), new ResetDialogClickListener(this));
        dialogBuilder.setNegativeButton(
                this.context.getResources()
                        .getString(
                                R.string.s_cancel),
                new ResetDialogCancelListener(this));
    }

    public final void showDialog() {
        // show() must come first, because AlertDialog creates its buttons only when the dialog is
        // built. Replacing a button's view click listener afterwards means a click no longer
        // dismisses the dialog by itself.
        dialog = dialogBuilder.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                .setOnClickListener(new TextSubmitClickListener(this));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                .setOnClickListener(new TextCancelClickListener(this));
    }

    @Override
    public void onPause() {
        InputMethodManager imm;

        super.onPause();
        // The text field is checked for null before its window token is used to hide the keyboard.
        if (commentInput != null) {
            imm = (InputMethodManager) getActivity().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
        }
    }

    /**
     * Static, taking the fragment explicitly. Each call creates a new progress Handler and
     * progress dialog, so calling it twice in a row shows two progress dialogs.
     */
    static void sendCommentUpdate(CommentEditDialogFragment fragment, String text) {
        Handler progressHandler = new Handler();
        ProgressDialog progressDialog = ProgressDialog.show(fragment.context, "",
                fragment.context.getResources().getString(R.string.s_please_wait), true);
        fragment.handler = new CommentEditHandler(fragment, progressHandler, progressDialog);
        // The parent fragment's activity is cast to BaseActivity, so it must be one; any other
        // activity type throws ClassCastException here.
        if (((BaseActivity) fragment.parentFragment.getActivity()).isNetworkAvailable()) {
            ApiClient apiClient = new ApiClient(fragment.handler);
            new Thread(new CommentActionRunnable(fragment, apiClient, text)).start();
        } else {
            // When offline, the progress dialog is closed at once and nothing is sent; this method
            // shows no message for that case.
            progressDialog.dismiss();
        }
    }

}

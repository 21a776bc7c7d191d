package com.melsano.android.mastersystem.dialogs;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.melsano.android.mastersystem.BaseActivity;
import com.melsano.android.mastersystem.fashion.R;
import com.melsano.android.mastersystem.model.ITicketable;
import com.melsano.android.mastersystem.network.ApiClient;

/**
 * Not a fragment; it builds an AlertDialog from the host fragment's activity and resources. ad
 * stays null until show() is called.
 */
public final class TicketReportDialog {

    private AlertDialog.Builder b;

    AlertDialog ad;

    Fragment f;

    ITicketable t;

    String[] reasons;

    /**
     * An index into reasons; the first reason is preselected.
     */
    int selectedReason = 0;

    int otherReasonIndex = 0;

    // This will be set inside buildDialog()
    EditText reason;

    Handler handler;

    public TicketReportDialog(Fragment fragment, ITicketable ticketable) {
        t = ticketable;
        f = fragment;

        reasons = new String[] {f.getResources().getString(R.string.s_ticket_reason_spam),
                f.getResources().getString(R.string.s_ticket_reason_not_appropriate),
                f.getResources().getString(R.string.s_ticket_reason_bad_language),
                f.getResources().getString(R.string.s_ticket_reason_personal_attack),
                f.getResources().getString(R.string.s_ticket_reason_duplicate),
                f.getResources().getString(R.string.s_ticket_reason_other)};

        buildDialog();
    }

    private void buildDialog() {
        b = new AlertDialog.Builder(f.getActivity());
        b.setTitle(f.getResources().getString(R.string.s_ticket_send_to_moderation));

        // Finds the "other" entry by comparing its text. The last match wins, and the index stays
        // 0 if nothing matches.
        for (int i = 0; i < reasons.length; i++) {
            if (reasons[i].equals(f.getResources().getString(R.string.s_ticket_reason_other))) {
                otherReasonIndex = i;
            }
        }

        b.setSingleChoiceItems(reasons, selectedReason, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectedReason = which;
            }
        });

        ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).rightMargin = (int) f.getResources().getDimension(R.dimen.ticket_edittext_padding_sides);
            ((ViewGroup.MarginLayoutParams) params).leftMargin = (int) f.getResources().getDimension(R.dimen.ticket_edittext_padding_sides);
        }

        // Grab the reason field
        reason = new EditText(f.getActivity());

        reason.setHint(R.string.s_ticket_enter_reason);

        reason.setSingleLine();

        reason.setLayoutParams(params);

        // Touching the text field selects the "other" reason in the list
        reason.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // ad is set in show(), and the field can only be touched once the dialog is
                // showing. Returning false lets the EditText still take focus and place the
                // cursor.
                ad.getListView().performItemClick(ad.getListView().getAdapter().getView(otherReasonIndex, null, null),
                        otherReasonIndex,
                        ad.getListView().getAdapter().getItemId(otherReasonIndex));
                return false;
            }
        });

        // The dialog gives its own view new layout params, so the field sits in a frame that keeps
        // its margins.
        FrameLayout frame = new FrameLayout(f.getActivity());
        frame.addView(reason);
        b.setView(frame);

        b.setPositiveButton(f.getResources().getString(R.string.s_send), new ReportDialogNoOpListener(this));

        b.setNegativeButton(f.getResources().getString(R.string.s_cancel), new ReportDialogNoOpListenerB(this));
    }

    /**
     * b.show() must come first, because the list view and buttons only exist once the dialog is
     * shown. A View listener on Send replaces the builder's listener, so the dialog no longer
     * closes by itself on that button.
     */
    public void show() {
        // Build the dialog
        ad = b.show();

        // Add a 'watcher' for the listView for users picking an item from the list
        ad.getListView().setOnItemClickListener(new ReasonItemClickListener(this));

        ad.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new ReasonSubmitClickListener(this));
    }

    // Sends the ticket for the current object with the given reason text
    void submitTicket(String reasonText) {
        handler = new ModerationMessageHandler(this);

        // The activity must be a BaseActivity. When isNetworkAvailable is false, nothing is sent and
        // no message is shown.
        if (((BaseActivity) f.getActivity()).isNetworkAvailable()) {
            new ApiClient(handler)
                    .postTicket(Long.toString(t.getObjectToSetTicketId()), t.getObjectType(), reasonText, f.getActivity());
        }
    }

}

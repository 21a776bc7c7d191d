/*
 * Records which report reason was picked in TicketReportDialog and manages the keyboard to match.
 * Picking the entry at otherReasonIndex focuses the free-text reason field and shows the keyboard;
 * any other entry clears that focus and hides the keyboard.
 */
package com.melsano.android.mastersystem.dialogs;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

final class ReasonItemClickListener implements
        AdapterView.OnItemClickListener {

    TicketReportDialog reportDialog;

    ReasonItemClickListener(TicketReportDialog reportDialog) {
        this.reportDialog = reportDialog;
    }


    @Override
    public void onItemClick(AdapterView<?> parent,
                            View view, int position, long id) {
        InputMethodManager inputMethodManager;

        // Example: with otherReasonIndex 3, tapping position 3 opens the keyboard on the reason
        // field, and tapping position 1 hides it.
        if (position == reportDialog.otherReasonIndex) {
            reportDialog.reason.requestFocus();
            inputMethodManager = (InputMethodManager) reportDialog.f.getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager
                    .showSoftInput(reportDialog.reason,
                            InputMethodManager.SHOW_IMPLICIT);
        } else {
            reportDialog.reason.clearFocus();
            inputMethodManager = (InputMethodManager) reportDialog.f.getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(
                    reportDialog.reason.getWindowToken(), 0);
        }
        // Stored for ReasonSubmitClickListener, which uses it as an index into reasons; list
        // positions must line up with that array.
        reportDialog.selectedReason = position;
    }
}

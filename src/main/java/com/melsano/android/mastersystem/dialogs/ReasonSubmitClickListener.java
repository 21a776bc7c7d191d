/*
 * Handles the report dialog's send button. It submits the selected reason string, or the typed
 * text when the selection is the "other" reason, and then dismisses the dialog.
 */
package com.melsano.android.mastersystem.dialogs;

import android.view.View;
import android.widget.Toast;

import com.melsano.android.mastersystem.fashion.R;

final class ReasonSubmitClickListener implements
        View.OnClickListener {

    TicketReportDialog reportDialog;

    ReasonSubmitClickListener(TicketReportDialog reportDialog) {
        this.reportDialog = reportDialog;
    }


    @Override
    public void onClick(View v) {
        Toast reasonToast;
        // The choice is compared by its localized label, not by otherReasonIndex, so the entry
        // equal to s_ticket_reason_other is the one that needs typed text.
        if (reportDialog.reasons[reportDialog.selectedReason]
                        .equals(reportDialog.f.getResources().getString(R.string.s_ticket_reason_other))) {
            // Empty typed text shows s_ticket_provide_reason and skips the dismiss call, so the
            // dialog stays open for input.
            if (reportDialog.reason.getText().toString().length() > 0) {
                reportDialog.submitTicket(
                        reportDialog.reason
                                .getText().toString());
                reportDialog.ad.dismiss();
            } else {
                reasonToast = Toast.makeText(reportDialog.f.getActivity(),
                        reportDialog.f.getActivity().getResources()
                                .getString(
                                        R.string.s_ticket_provide_reason),
                        Toast.LENGTH_SHORT);
                reasonToast.show();
            }
        } else {
            reportDialog.submitTicket(
                    reportDialog.reasons[reportDialog.selectedReason]);
            reportDialog.ad.dismiss();
        }
    }
}

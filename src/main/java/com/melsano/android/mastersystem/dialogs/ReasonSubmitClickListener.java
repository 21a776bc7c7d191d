package com.melsano.android.mastersystem.dialogs;

import android.view.View;
import android.widget.Toast;

import com.melsano.android.mastersystem.fashion.R;

/**
 * Submits the selected reason. The "other" entry needs non-empty typed text.
 */
final class ReasonSubmitClickListener implements
        View.OnClickListener {

    TicketReportDialog reportDialog;

    ReasonSubmitClickListener(TicketReportDialog reportDialog) {
        this.reportDialog = reportDialog;
    }


    @Override
    public void onClick(View v) {
        Toast reasonToast;
        // The "other" entry is found by comparing with the localized string, not by
        // otherReasonIndex.
        if (reportDialog.reasons[reportDialog.selectedReason]
                        .equals(reportDialog.fragment.getResources().getString(R.string.s_ticket_reason_other))) {
            if (reportDialog.reasonInput.getText().toString().length() > 0) {
                reportDialog.submitReason(
                        reportDialog,
                        reportDialog.reasonInput
                                .getText().toString());
                reportDialog.dialog.dismiss();
            } else {
                reasonToast = Toast.makeText(reportDialog.fragment.getActivity(),
                        reportDialog.fragment.getActivity().getResources()
                                .getString(
                                        R.string.s_ticket_provide_reason),
                        Toast.LENGTH_SHORT);
                reasonToast.show();
            }
        } else {
            reportDialog.submitReason(
                    reportDialog,
                    reportDialog.reasons[reportDialog.selectedReason]);
            reportDialog.dialog.dismiss();
        }
    }
}

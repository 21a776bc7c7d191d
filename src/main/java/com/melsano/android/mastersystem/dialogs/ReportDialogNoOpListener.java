/*
 * Click listener for a TicketReportDialog button that does nothing; it never reads the stored
 * dialog.
 */
package com.melsano.android.mastersystem.dialogs;

import android.content.DialogInterface;

final class ReportDialogNoOpListener implements
        DialogInterface.OnClickListener {

    TicketReportDialog reportDialog;

    ReportDialogNoOpListener(TicketReportDialog reportDialog) {
        this.reportDialog = reportDialog;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}

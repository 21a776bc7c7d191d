/*
 * Shows the outcome of a TicketReportDialog submission as a toast, on the thread that owns this
 * handler. The status in msg.arg2 is mapped to error text through ErrorMessages. Any non-empty
 * text is shown as is, and an empty one means the moderation-added message is shown instead.
 */
package com.melsano.android.mastersystem.dialogs;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.melsano.android.mastersystem.fashion.R;
import com.melsano.android.mastersystem.fragments.BaseFragment;
import com.melsano.android.mastersystem.network.ErrorMessages;

final class ModerationMessageHandler extends Handler {

    TicketReportDialog reportDialog;

    ModerationMessageHandler(TicketReportDialog reportDialog) {
        this.reportDialog = reportDialog;
    }


    @Override
    public void handleMessage(Message msg) {
        Toast reasonToast;
        // reportDialog.f is cast to BaseFragment, so it must be one. When isActive() is false, no
        // toast is shown at all.
        if (((BaseFragment) reportDialog.f).isActive()) {
            String errorMessage = ErrorMessages.getErrorMessage(msg.arg2,
                    reportDialog.f.getActivity());
            // Example: a status that ErrorMessages maps to "" leads to the
            // s_object_added_to_moderation toast.
            if (!errorMessage.equals("")) {
                reasonToast = Toast.makeText(
                        reportDialog.f.getActivity(),
                        errorMessage, Toast.LENGTH_SHORT);
                reasonToast.show();
            } else {
                reasonToast = Toast.makeText(
                        reportDialog.f.getActivity(),
                        reportDialog.f.getActivity().getResources()
                                .getString(
                                        R.string.s_object_added_to_moderation),
                        Toast.LENGTH_SHORT);
                reasonToast.show();
            }
        }
    }
}

/*
 * Reports an object and then a comment through each row's counter popup and the reason dialog. It
 * then checks the tickets the test server recorded, in order.
 */
package com.melsano.android.mastersystem.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;

import com.melsano.android.mastersystem.fashion.R;
import com.melsano.android.mastersystem.host.Host;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Job 4: report an object or a comment to moderation. */
public class ReportJobTest extends SocialTestBase {

    /**
     * Clicks the reason at this position; the row must be laid out as a child of the list, and
     * position serves as both index and id.
     */
    private static void chooseReason(AlertDialog report, int position) {
        final ListView reasons = report.getListView();
        reasons.performItemClick(reasons.getChildAt(position), position, position);
    }

    @Test
    public void reportAnObjectAndAComment() throws Exception {
        start();
        row(R.id.lv_girls, "Cyan").findViewById(R.id.object_counter_container).performClick();
        tapPopupItem(R.id.m_send_to_moderation);
        final AlertDialog report = dialog();
        chooseReason(report, 5);
        tapButton(report, DialogInterface.BUTTON_POSITIVE);
        // Reason 5 needs typed text: OK without it is refused with a toast, and the same dialog
        // then takes the text.
        assertTrue(toastShown(R.string.s_ticket_provide_reason));
        field(report.getWindow().getDecorView()).setText("Not a picture of mine");
        tapButton(report, DialogInterface.BUTTON_POSITIVE);
        assertTrue(toastShown(R.string.s_object_added_to_moderation));

        row(R.id.lv_girls, "First red").findViewById(R.id.rl_comment).performClick();
        Host.runUntil(() -> row(R.id.lv_comments, "Nice red") != null, 10000);
        // toastShown matches any toast since the last reset, so this clears the first report's
        // success toast before the second check.
        ShadowToast.reset();
        row(R.id.lv_comments, "Nice red").findViewById(R.id.object_counter_container).performClick();
        tapPopupItem(R.id.m_send_to_moderation);
        chooseReason(dialog(), 2);
        tapButton(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(toastShown(R.string.s_object_added_to_moderation));
        final String me = Long.toString(com.melsano.android.mastersystem.model.User.checkUserId(main));
        // Each ticket reads as the reporter's id, the target type and id, then the typed text or
        // the chosen reason.
        assertEquals(Arrays.asList(me + " object 5: Not a picture of mine", me + " objectComment 1: Bad language"), server.tickets());
    }
}

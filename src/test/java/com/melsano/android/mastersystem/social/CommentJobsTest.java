/*
 * Drives the comment screens of the started app through SocialTestBase's helpers, setting up and
 * checking server data through ask. Each test opens a comment list from an object row or from the
 * object pager. It then waits on loaded() or on a row's text, because the list fills
 * asynchronously. The checks cover paging and sort order, the length rule on add and edit, liking,
 * deletion, and a refresh that takes in a comment posted on the server after the list was shown.
 */
package com.melsano.android.mastersystem.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.melsano.android.mastersystem.fashion.R;
import com.melsano.android.mastersystem.host.Host;

import org.junit.Test;

/** Jobs 2 and 3: read an object's comments; add, edit, like and delete one's own. */
public class CommentJobsTest extends SocialTestBase {

    /**
     * Taps the comments control on the object row with this title; the half-second run lets the
     * comment screen open before later lookups.
     */
    private void openComments(String title) {
        row(R.id.lv_girls, title).findViewById(R.id.rl_comment).performClick();
        Host.runFor(500);
    }

    /**
     * Edits through the row's counter control, its popup's edit item and the dialog's first text
     * field; callers check the outcome by toast, since a too-short body is refused.
     */
    private void editOwnComment(String body, String newBody) {
        row(R.id.lv_comments, body).findViewById(R.id.object_counter_container).performClick();
        tapPopupItem(R.id.m_edit_comment);
        field(dialog().getWindow().getDecorView()).setText(newBody);
        tapButton(dialog(), DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void commentsComeInPagesOf15NewestOrMostLikedFirst() throws Exception {
        // Sixteen new comments plus the one the object already has make 17, so the counter reads
        // position / 17, and a first page of 15 leaves 2 for a second page.
        for (int i = 1; i <= 16; i++) ask("api/post/comment/?", "targetType=object&targetId=3&body=Comment+" + i);
        ask("api/post/like/?", "targetType=objectComment&targetId=3");
        start();
        openComments("Blue sky");
        assertTrue(Host.runUntil(() -> loaded() == 15, 10000));
        assertEquals("1 / 17", text(row(R.id.lv_comments, "Comment 16"), R.id.object_counter));
        final ListView list = (ListView) find(R.id.lv_comments);
        // Selecting row 14, the last of the first page, is what makes the list fetch the remaining
        // two.
        list.setSelection(14);
        assertTrue(Host.runUntil(() -> loaded() == 17, 10000));
        assertEquals("17 / 17", text(row(R.id.lv_comments, "So blue"), R.id.object_counter));

        // Under the most-liked sort the liked comment comes first as 1 / 17, and the list starts
        // again from a single page of 15.
        menu(R.id.menuSortTopLiked);
        assertTrue(Host.runUntil(() -> loaded() == 15, 10000));
        assertEquals("1 / 17", text(row(R.id.lv_comments, "So blue"), R.id.object_counter));
    }

    @Test
    public void addEditLikeAndDeleteOnesOwnComment() throws Exception {
        start();
        openComments("First red");
        signInFromCommentField();
        find(R.id.btn_add_comment).performClick();
        assertTrue(toastShown(R.string.sc_comment_too_short));
        ((EditText) find(R.id.add_comment)).setText("Lovely colour");
        find(R.id.btn_add_comment).performClick();
        assertTrue(toastShown(R.string.s_comment_added));
        // The object starts with two comments, so the new one makes 3; the deletion below brings
        // it back to 2.
        assertTrue(Host.runUntil(() -> loaded() == 3, 10000));

        editOwnComment("Lovely colour", "x");
        assertTrue(toastShown(R.string.sc_comment_too_short));
        editOwnComment("Lovely colour", "Lovely red");
        assertTrue(toastShown(R.string.s_comment_edited));
        assertTrue(ask("api/get/social/?objectId=1", "").contains("\"Comment_body\":\"Lovely red\""));

        final View bobs = row(R.id.lv_comments, "Nice red");
        bobs.findViewById(R.id.rl_like).performClick();
        assertTrue(Host.runUntil(() -> "0".equals(text(bobs, R.id.tv_likes_amount)), 10000));

        row(R.id.lv_comments, "Lovely red").findViewById(R.id.object_counter_container).performClick();
        tapPopupItem(R.id.m_delete_comment);
        tapButton(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(toastShown(R.string.s_comment_delete_success));
        assertEquals(2, loaded());
        assertFalse(ask("api/get/social/?objectId=1", "").contains("Lovely"));
    }

    @Test
    public void theObjectPagerShowsTheCommentsAndARefreshTakesInNewOnes() throws Exception {
        start();
        row(R.id.lv_girls, "First red").findViewById(R.id.object_data_container).performClick();
        assertTrue(Host.runUntil(() -> row(R.id.lv_comments, "Nice red") != null, 10000));
        ask("api/post/comment/?", "targetType=object&targetId=1&body=Brand+new");
        menu(R.id.m_refresh);
        assertTrue(Host.runUntil(() -> row(R.id.lv_comments, "Brand new") != null, 10000));
        Host.runFor(1000);
        // Three after a settling second shows the refresh replaced the list rather than appending
        // the reloaded comments to it.
        assertEquals(3, loaded());
    }
}

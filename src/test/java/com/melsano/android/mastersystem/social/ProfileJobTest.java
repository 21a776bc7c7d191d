/*
 * Tests a user's profile, opened from an object row's user popup: the header, the comments on that
 * user, and the list and pager of that user's objects. openAnnsProfile starts the app and waits
 * for a known comment, so each test begins on a loaded profile. State made on the server through
 * ask is read back from the screen or from later server replies.
 */
package com.melsano.android.mastersystem.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.melsano.android.mastersystem.fashion.R;
import com.melsano.android.mastersystem.host.Host;

import org.junit.Test;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Job 5: a user's profile: the header, comments on the user, their objects. */
public class ProfileJobTest extends SocialTestBase {

    /**
     * Opens the profile of the poster of "First red" and fails unless one of its comments appears
     * within 10 s.
     */
    private void openAnnsProfile() throws Exception {
        start();
        row(R.id.lv_girls, "First red").findViewById(R.id.user_info_container_clickable).performClick();
        tapPopupItem(R.id.user_info_show_profile);
        assertTrue(Host.runUntil(() -> row(R.id.lv_comments, "Good pictures") != null, 10000));
    }

    @Test
    public void openAProfileReadAndCommentAndSeeTheirObjects() throws Exception {
        openAnnsProfile();
        // Name and description are the first matches in the comment list's view tree, that is, its
        // header.
        assertEquals("ann", text(find(R.id.lv_comments), R.id.user_name));
        assertEquals("Posts the seed pictures", text(find(R.id.lv_comments), R.id.user_description));
        final View bobs = row(R.id.lv_comments, "Good pictures");
        bobs.findViewById(R.id.rl_like).performClick();
        assertTrue(Host.runUntil(() -> "1".equals(text(bobs, R.id.tv_likes_amount)), 10000));

        signInFromCommentField();
        ((EditText) find(R.id.add_comment)).setText("Thanks, bob");
        find(R.id.btn_add_comment).performClick();
        assertTrue(toastShown(R.string.s_comment_added));
        assertTrue(Host.runUntil(() -> row(R.id.lv_comments, "Thanks, bob") != null, 10000));
        // The profile owner is user 1 here; one earlier comment plus the new one makes 2.
        assertTrue(ask("api/get/user/?getUser=true&requestedUserId=1", "").contains("\"User_commentsAmount\":2"));

        assertNotNull(row(R.id.lv_girls, "Yellow"));
        row(R.id.lv_girls, "Green leaf").findViewById(R.id.object_data_container).performClick();
        Host.runFor(1500);
        final ViewPager objects = (ViewPager) find(find(R.id.content_frame), R.id.pager);
        // ViewPager children are not kept in item order, so the current page is the child whose
        // left edge equals current item times page width; for example, item 2 at width 480 has
        // left 960.
        for (int i = 0; i < objects.getChildCount(); i++) { // the page the pager scrolls to
            if (objects.getChildAt(i).getLeft() == objects.getCurrentItem() * objects.getWidth()) {
                assertEquals("Green leaf", text(objects.getChildAt(i), R.id.object_title));
            }
        }

        main.onBackPressed();
        Host.runFor(500);
        row(R.id.lv_comments, "Good pictures").findViewById(R.id.user_info_container_clickable).performClick();
        tapPopupItem(R.id.user_info_more_from);
        // The "more from" item on a commenter's row switches the object list to that commenter's
        // posts, whose name the action bar subtitle shows.
        assertTrue(Host.runUntil(() -> row(R.id.lv_girls, "Cyan") != null, 10000));
        assertEquals("bob", main.getSupportActionBar().getSubtitle().toString());
    }

    @Test
    public void aRefreshOfTheProfileTakesInNewComments() throws Exception {
        openAnnsProfile();
        ask("api/post/comment/?", "targetType=user&targetId=1&body=Hello+ann");
        menu(R.id.m_refresh);
        assertTrue(Host.runUntil(() -> row(R.id.lv_comments, "Hello ann") != null, 10000));
        Host.runFor(1000);
        // Two after a settling second means the refresh replaced the list instead of adding the
        // reloaded comment again.
        assertEquals(2, loaded());
    }

    /** The pager of a user's posts, loading a further page, stores the reply's request timestamp for the tag. */
    @Test
    public void thePagerOfAUsersPostsStoresTheRequestTimestampOfAFurtherPage() throws Exception {
        String reply = "";
        // Each reply carries a request timestamp; the last one, taken before the profile opens, is
        // the lower bound for the stored value.
        for (int i = 1; i <= 30; i++) reply = ask("api/post/object/?", "objectTitle=Post+" + i + "&objectBody=Blue+" + i + "&tags=3");
        final int before = requestTimestamp(reply);
        openAnnsProfile();
        final String key = "timestamp_" + main.getCurrentTag().getTagName();
        final SharedPreferences prefs = main.getSharedPreferences("sharedPrefsFile", 0);
        // Removing the key means the wait below only passes on a value written by the further page
        // load.
        prefs.edit().remove(key).commit();
        row(R.id.lv_girls, "Post 30").findViewById(R.id.object_data_container).performClick();
        Host.runFor(1500);
        final ViewPager objects = (ViewPager) find(find(R.id.content_frame), R.id.pager);
        // Jumping to the last page without animation is what makes the pager load its next page.
        objects.setCurrentItem(objects.getAdapter().getCount() - 1, false);
        assertTrue(Host.runUntil(() -> prefs.getInt(key, -1) != -1, 10000));
        final int after = requestTimestamp(ask("api/get/user/?getUser=true&requestedUserId=1", ""));
        final int stored = prefs.getInt(key, -1);
        assertTrue("stored " + stored, before <= stored && stored <= after);
    }

    /**
     * Returns the first "timestamp" number in the reply; the test fails if there is none, and a
     * value past int range throws NumberFormatException.
     */
    private static int requestTimestamp(String reply) {
        final Matcher m = Pattern.compile("\"timestamp\":(\\d+)").matcher(reply);
        assertTrue(m.find());
        return Integer.parseInt(m.group(1));
    }
}

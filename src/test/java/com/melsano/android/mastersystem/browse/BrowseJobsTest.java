/*
 * Runs the browsing jobs end to end over the server's tagged objects: tag lists with paging and
 * pull-to-refresh, sorted lists with their period filter, and the object pager with tap paging,
 * the jump dialog and links. It also covers lists read from the device while offline, favourites,
 * and sync. Each test posts any extra objects first, then starts the app and reaches list pages
 * through listPage and their rows through titles. It polls with waitFor because lists fill
 * asynchronously. Five objects are there before any posts (First red, Blue sky, Green leaf,
 * Yellow, Cyan), and the expected orders and counts are built on them.
 */
package com.melsano.android.mastersystem.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;

import com.melsano.android.mastersystem.MainActivity;
import com.melsano.android.mastersystem.fashion.R;
import com.melsano.android.mastersystem.host.Host;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The browsing jobs, each run from the start as a user runs it. */
public class BrowseJobsTest extends BrowseTestBase {

    @Test
    public void pickedTagListsItsObjectsNewestFirstPagesAndRefreshes() throws Exception {
        // 24 posts go into tag 1 before the start, so the Red things list needs more than one
        // page. The third argument to post picks the tag.
        for (int i = 1; i <= 24; i++) post("red " + i, "new red", 1);
        MainActivity main = startAndCheck();

        pickTag(main, "Red things");
        assertEquals("Red things", main.getSupportActionBar().getTitle());
        ListView newest = list(listPage(main, 1));
        // The wait rules out Cyan, which is not in the red tag, so it holds only once the page
        // shows the tag's own objects.
        waitFor("the tag's stored objects", () -> !titles(newest).isEmpty() && !titles(newest).contains("Cyan"));
        // Newest first: red 24 was posted last, so it leads, ahead of red 23.
        assertEquals(Arrays.asList("red 24", "red 23"), titles(newest).subList(0, 2));

        // Each scroll to the end may load one more page. The loop goes on until First red, the
        // oldest red object, appears.
        waitFor("the next pages", () -> {
            scrollToEnd(newest);
            return titles(newest).contains("First red");
        });
        // The 24 new posts fill positions 0 to 23, so red 1 is at 23. The tag's earlier Yellow and
        // First red close the list at 24 and 25, 26 rows in all.
        assertEquals(Arrays.asList("red 1", "Yellow", "First red"), titles(newest).subList(23, 26));

        // A 25th post made after loading can only arrive by refresh. Scrolling to the top first
        // lets the pull-down gesture take.
        post("red 25", "fresh", 1);
        newest.setSelection(0);
        Host.runFor(300);
        pullDown(listPage(main, 1).getView().findViewById(R.id.ptr_layout));
        runStartedServices();
        waitFor("the refreshed list", () -> titles(newest).get(0).equals("red 25"));
        // 26 rows plus the new post make 27, and the banner counts that one new post in the tag.
        assertEquals(27, titles(newest).size());
        assertEquals("1 new post in Red things. Tap to show.", text(main.findViewById(R.id.update_info_content_frame), R.id.tv_update_text));
    }

    @Test
    public void sortedListsFollowTheChosenPeriodAndPage() throws Exception {
        // 25 new objects in tag 3 push the total past one page.
        for (int i = 1; i <= 25; i++) post("blue " + i, "new blue", 3);
        MainActivity main = startAndCheck();
        tagPager(main).setCurrentItem(0);
        ListView commented = list(listPage(main, 0));
        // The first page holds 25 rows. First red and Blue sky lead by comments, followed by the
        // newest of the new posts.
        waitFor("the most commented", () -> titles(commented).size() == 25);
        assertEquals(Arrays.asList("First red", "Blue sky", "blue 25"), titles(commented).subList(0, 3));
        // The next page brings the remaining 5 rows, 30 in all: the 25 posts plus the 5 earlier
        // objects.
        waitFor("the next page", () -> {
            scrollToEnd(commented);
            return titles(commented).size() == 30;
        });
        assertEquals("Green leaf", titles(commented).get(29));

        // Choosing the week checks that menu item and reloads the first page: again 25 rows, now
        // with Blue sky on top.
        select(main, R.id.menuSortWeek);
        assertTrue(menuItem(main, R.id.menuSortWeek).isChecked());
        waitFor("this week's most commented", () -> titles(commented).size() == 25 && titles(commented).get(0).equals("Blue sky"));
        // The liked list, page 2, follows the same period choice.
        ListView liked = list(listPage(main, 2));
        waitFor("this week's most liked", () -> !titles(liked).isEmpty());
        assertEquals(Arrays.asList("Yellow", "blue 25"), titles(liked).subList(0, 2));
        // This week's list stops at 28 rows, 30 minus 2, because First red and Green leaf fall
        // outside the week.
        waitFor("this week's last page", () -> {
            scrollToEnd(commented);
            return titles(commented).size() == 28;
        });
        assertFalse(titles(commented).contains("First red") || titles(commented).contains("Green leaf"));
    }

    @Test
    public void objectPagerShowsTheObjectPagesJumpsAndOpensLinks() throws Exception {
        // The body holds two web addresses, one without a scheme, which gives the links dialog two
        // rows.
        post("Links", "see http://www.example.org/a and www.example.com/b", 2);
        // The object image level is set to mandatory before the start; the test then waits for the
        // page's picture and taps it.
        server.setObjectImageLevel("mandatory");
        MainActivity main = startAndCheck();
        tagPager(main).setCurrentItem(0);
        ListView commented = list(listPage(main, 0));
        // 6 rows: the five earlier objects plus Links.
        waitFor("the most commented", () -> titles(commented).size() == 6);

        row(commented, "First red").findViewById(R.id.object_data_container).performClick();
        waitFor("the pager", () -> main.getSupportFragmentManager().findFragmentByTag("ObjectPagerFragment") != null
                && shownPageOrNull(main, "ObjectPagerFragment") != null);
        View page = shownPage(main, "ObjectPagerFragment").getView();
        // The first page shows the tapped object, its position 1 of 6 and its like count.
        assertEquals(Arrays.asList("First red", "A red square", "1 / 6", "1"), Arrays.asList(text(page, R.id.object_title),
                text(page, R.id.object_body), text(page, R.id.object_counter), text(page, R.id.tv_likes_amount)));
        ImageView picture = (ImageView) page.findViewById(R.id.object_image);
        waitFor("the picture", () -> picture.getDrawable() != null && picture.getHeight() > 0);

        // A tap at 90% of the picture's width, halfway down, turns to the next page, Blue sky.
        tap(picture, picture.getWidth() * 0.9f, picture.getHeight() / 2f);
        waitFor("the next page", () -> text(shownPage(main, "ObjectPagerFragment").getView(), R.id.object_title).equals("Blue sky"));

        shownPage(main, "ObjectPagerFragment").getView().findViewById(R.id.object_counter_container).performClick();
        pickPopupItem("Jump to position");
        AlertDialog jump = (AlertDialog) ShadowDialog.getLatestDialog();
        ((SeekBar) jump.findViewById(R.id.seekbar)).setProgress(2);
        assertEquals("Position 3 / 6", text(jump.getWindow().getDecorView(), R.id.seek_bar_selection));
        jump.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the jump", () -> text(shownPage(main, "ObjectPagerFragment").getView(), R.id.object_title).equals("Links"));

        shownPage(main, "ObjectPagerFragment").getView().findViewById(R.id.object_body).performClick();
        AlertDialog links = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(2, links.getListView().getCount());
        // Row 1 is the second address. The browser intent's data gains an http scheme that the
        // body left out.
        links.getListView().performItemClick(null, 1, 1);
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://www.example.com/b", browser.getDataString());
    }

    @Test
    public void offlineListsComeFromTheDevice() throws Exception {
        // A first, online start stores the objects on the device. That activity is finished before
        // the network goes off.
        startAndCheck().finish();
        setOnline(false);
        MainActivity main = startApp();
        ListView newest = list(listPage(main, 1));
        // All five stored objects come back, newest first, and page 0 shows the offline notice.
        waitFor("the stored objects", () -> titles(newest).size() == 5);
        assertEquals(Arrays.asList("Cyan", "Yellow", "Blue sky", "Green leaf", "First red"), titles(newest));
        assertEquals(View.VISIBLE, listPage(main, 0).getView().findViewById(R.id.offline_info_view).getVisibility());

        // Refresh while offline only raises the no-network dialog, and its negative button closes
        // it.
        select(main, R.id.m_refresh);
        AlertDialog noNetwork = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(noNetwork.isShowing());
        noNetwork.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.runFor(300);
        assertFalse(noNetwork.isShowing());

        row(newest, "Blue sky").findViewById(R.id.object_data_container).performClick();
        // Offline, the pager is found under the tag SortedObjectsFragment rather than
        // ObjectPagerFragment.
        waitFor("the pager", () -> main.getSupportFragmentManager().findFragmentByTag("SortedObjectsFragment") != null
                && shownPageOrNull(main, "SortedObjectsFragment") != null);
        View page = shownPage(main, "SortedObjectsFragment").getView();
        // Blue sky is third of the five stored objects, hence 3 / 5; the refresh item stays
        // visible in the pager.
        assertEquals(Arrays.asList("Blue sky", "3 / 5"), Arrays.asList(text(page, R.id.object_title), text(page, R.id.object_counter)));
        assertTrue(menuItem(main, R.id.m_refresh).isVisible());
    }

    @Test
    public void favouritesAreAddedListedAndRemoved() throws Exception {
        MainActivity main = startAndCheck();
        ListView newest = list(listPage(main, 1));
        waitFor("the newest", () -> titles(newest).size() == 5);
        // Two rows are favourited in list order. Only the latest toast can be read, so just the
        // second one is checked.
        row(newest, "Cyan").findViewById(R.id.ll_add_to_favorites).performClick();
        row(newest, "Blue sky").findViewById(R.id.ll_add_to_favorites).performClick();
        assertEquals("Added to favourites.", ShadowToast.getTextOfLatestToast());

        select(main, R.id.m_favorites);
        Fragment favourites = main.getSupportFragmentManager().findFragmentByTag("ListFavsFragment");
        waitFor("the favourites", () -> favourites.getView() != null && titles(list(favourites)).size() == 2);
        // The favourites list keeps the order they were added: Cyan, then Blue sky.
        assertEquals(Arrays.asList("Cyan", "Blue sky"), titles(list(favourites)));

        row(list(favourites), "Cyan").findViewById(R.id.object_data_container).performClick();
        waitFor("the favourites pager", () -> main.getSupportFragmentManager().findFragmentByTag("FavsPagerFragment") != null
                && shownPageOrNull(main, "FavsPagerFragment") != null);
        // Removing the favourite shown in the pager moves to the one that remains, now 1 of 1.
        shownPage(main, "FavsPagerFragment").getView().findViewById(R.id.ll_add_to_favorites).performClick();
        assertEquals("Removed from favourites.", ShadowToast.getTextOfLatestToast());
        waitFor("the other favourite", () -> text(shownPage(main, "FavsPagerFragment").getView(), R.id.object_title).equals("Blue sky"));
        assertEquals("1 / 1", text(shownPage(main, "FavsPagerFragment").getView(), R.id.object_counter));

        // Going back shows the list without the removed row. Removing the last favourite empties
        // the list at once and shows the no-objects notice.
        back(main);
        waitFor("the favourites list", () -> titles(list(favourites)).equals(Arrays.asList("Blue sky")));
        row(list(favourites), "Blue sky").findViewById(R.id.ll_add_to_favorites).performClick();
        assertTrue(titles(list(favourites)).isEmpty());
        assertEquals(View.VISIBLE, favourites.getView().findViewById(R.id.no_objects_info_view).getVisibility());
    }

    @Test
    public void syncBringsNewObjectsAndDropsDeletedOnes() throws Exception {
        MainActivity main = startAndCheck();
        ListView newest = list(listPage(main, 1));
        waitFor("the newest", () -> titles(newest).size() == 5);
        // Two posts and the deletion of object 4 happen on the server after the list has loaded,
        // so only a refresh can bring them in.
        post("Orange", "between red and yellow", 1);
        post("Purple", "between red and blue", 3);
        delete(4);

        select(main, R.id.m_refresh);
        // Refresh starts services, which the test runs itself before the update can show.
        runStartedServices();
        View info = main.findViewById(R.id.update_info_content_frame);
        // The banner counts only the two new posts, in All.
        waitFor("the update", () -> text(info, R.id.tv_update_text).equals("2 new posts in All. Tap to show."));
        assertEquals(Arrays.asList("Purple", "Orange", "Cyan"), titles(newest).subList(0, 3));
        // Scrolling down first lets the banner tap prove that it takes the list back to the top.
        newest.setSelection(4);
        Host.runFor(300);
        info.findViewById(R.id.tv_update_text).performClick();
        waitFor("the new objects on top", () -> newest.getFirstVisiblePosition() == 0);

        pickTag(main, "Red things");
        // Yellow was listed under the red tag before and is missing now, so object 4, which the
        // sync dropped, was Yellow. Purple went to tag 3.
        waitFor("the red list", () -> titles(newest).equals(Arrays.asList("Orange", "First red")));
    }
}

/*
 * Checks three browsing rules against the test server, using the helpers of BrowseTestBase: a
 * row's links dialog and its fallbacks, a refresh that brings in more new objects than one sync
 * page, and a favourite added in a pager showing up in the favourites list.
 */
package com.melsano.android.mastersystem.browse;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.melsano.android.mastersystem.MainActivity;
import com.melsano.android.mastersystem.fashion.R;
import com.melsano.android.mastersystem.host.Host;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The rules the browsing jobs rest on. */
public class BrowseRulesTest extends BrowseTestBase {

    /** A row's text opens the links it holds, else the object's own link, else the pager. */
    @Test
    public void rowTapsOpenLinksOrThePager() throws Exception {
        // The body holds two links, which the dialog below is expected to list; tag 2 is the tag
        // the row shows under.
        post("Links", "see http://www.example.org/a and www.example.com/b", 2);
        MainActivity main = startAndCheck();
        ListView newest = list(listPage(main, 1));
        // The newest page holds six rows: five existing objects plus the one just posted.
        waitFor("the newest", () -> titles(newest).size() == 6);

        row(newest, "Links").findViewById(R.id.object_data_container).performClick();
        AlertDialog links = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(2, links.getListView().getCount());
        // The positive button passes over the links and opens the object in the full-screen
        // SortedObjectsFragment pager.
        links.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the pager", () -> main.getSupportFragmentManager().findFragmentByTag("SortedObjectsFragment") != null
                && shownPageOrNull(main, "SortedObjectsFragment") != null);
        // The pager's visible page must be the tapped object, so the title is read from that
        // page's own view.
        assertEquals("Links", text(shownPage(main, "SortedObjectsFragment").getView(), R.id.object_title));

        back(main);
        row(list(listPage(main, 1)), "Yellow").findViewById(R.id.object_data_container).performClick();
        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        // For the "Yellow" row the positive button leads to the object's own link, which is opened
        // in the browser.
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Gives the click's work time to start the browser intent before it is read.
        Host.runFor(300);
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("http://www.example.org/yellow", browser.getDataString());
    }

    /** More new objects than one page of the sync: all are saved and shown, newest on top. */
    @Test
    public void syncTakesSeveralPages() throws Exception {
        MainActivity main = startAndCheck();
        ListView newest = list(listPage(main, 1));
        waitFor("the newest", () -> titles(newest).size() == 5);
        // 27 objects are posted, which is more than the sync fetches in one page.
        for (int i = 1; i <= 27; i++) post("green " + i, "new green", 2);

        select(main, R.id.m_refresh);
        // The refresh only asks for the sync service, so the test starts it as Android would.
        runStartedServices();
        View info = main.findViewById(R.id.update_info_content_frame);
        waitFor("the update", () -> text(info, R.id.tv_update_text).equals("27 new posts in All. Tap to show."));
        assertEquals(Arrays.asList("green 27", "green 26"), titles(newest).subList(0, 2));
        // 32 rows are the five existing objects plus the 27 new ones.
        assertEquals(32, titles(newest).size());

        pickTag(main, "Green things");
        // In "Green things" the count is 29: the 27 new objects plus two that were already stored,
        // with the newest first.
        waitFor("the stored green objects", () -> titles(newest).size() == 29 && titles(newest).get(0).equals("green 27"));
    }

    /** A favourite added in an online list's pager shows in the favourites. */
    @Test
    public void favouriteAddedInThePagerIsListed() throws Exception {
        MainActivity main = startAndCheck();
        // Page 2 of the tag pager is the most liked list.
        tagPager(main).setCurrentItem(2);
        ListView liked = list(listPage(main, 2));
        waitFor("the most liked", () -> titles(liked).size() == 5);
        row(liked, "Green leaf").findViewById(R.id.object_data_container).performClick();
        waitFor("the pager", () -> main.getSupportFragmentManager().findFragmentByTag("ObjectPagerFragment") != null
                && shownPageOrNull(main, "ObjectPagerFragment") != null);
        shownPage(main, "ObjectPagerFragment").getView().findViewById(R.id.ll_add_to_favorites).performClick();
        // The toast is the only sign the tap worked before the favourites list is opened.
        assertEquals("Added to favourites.", ShadowToast.getTextOfLatestToast());

        back(main);
        select(main, R.id.m_favorites);
        Fragment favourites = main.getSupportFragmentManager().findFragmentByTag("ListFavsFragment");
        // The fragment's view may not be built yet, so the wait checks it before reading the
        // list's titles.
        waitFor("the favourites", () -> favourites.getView() != null && titles(list(favourites)).equals(Arrays.asList("Green leaf")));
    }
}

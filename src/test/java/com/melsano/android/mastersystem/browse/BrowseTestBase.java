package com.melsano.android.mastersystem.browse;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.view.menu.MenuBuilder;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melsano.android.mastersystem.AppTestBase;
import com.melsano.android.mastersystem.MainActivity;
import com.melsano.android.mastersystem.fashion.R;
import com.melsano.android.mastersystem.host.Host;
import com.melsano.android.mastersystem.model.ObjectResponsePairModel;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowNetworkInfo;

/** What the browsing tests share: the server's other users, and a user's hands on the screen. */
abstract class BrowseTestBase extends AppTestBase {

    /** The app's start, and the check for new objects it starts, until that check has answered. */
    MainActivity startAndCheck() throws Exception {
        MainActivity main = startApp();
        waitFor("the start's check for new objects", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        runStartedServices();
        View info = main.findViewById(R.id.update_info_content_frame);
        waitFor("its answer", () -> text(info, R.id.tv_update_text).startsWith("Nothing new"));
        return main;
    }

    /** ann posts an object in the tag through the server's API, as another device would; its id. */
    long post(String title, String body, int tag) throws Exception {
        String reply = request("api/post/object/?appVer=1&", "userId=1&userPassword=ann-secret&objectTitle=" + title.replace(' ', '+')
                + "&objectBody=" + body.replace(' ', '+') + "&tags=" + tag);
        return Long.parseLong(reply.replaceAll("(?s).*\"Object_id\":(\\d+).*", "$1"));
    }

    /** ann deletes one of her objects through the server's API. */
    void delete(long objectId) throws Exception {
        request("api/delete/object/?appVer=1&", "userId=1&userPassword=ann-secret&objectId=" + objectId);
    }

    private String request(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        if (c.getResponseCode() != 200) throw new AssertionError(path + " answered " + c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Starts the services the app asked for, as Android would, e.g. the sync at the start. */
    static void runStartedServices() throws Exception {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Class<? extends android.app.Service> type = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(android.app.Service.class);
            Robolectric.buildService(type, intent).create().startCommand(0, 1);
        }
    }

    static void waitFor(String what, BooleanSupplier condition) {
        if (!Host.runUntil(condition, 20000)) throw new AssertionError("timed out waiting for " + what);
    }

    /** Runs the looper while the views animate; Robolectric draws no frames, so scrollers are stepped here. */
    static void frames(View view, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            view.computeScroll();
            Host.runFor(30);
        }
    }

    /** Opens the drawer with the home button and picks the tag with that label. */
    static void pickTag(MainActivity main, String label) {
        select(main, new RoboMenuItem(android.R.id.home));
        DrawerLayout drawerLayout = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        frames(drawerLayout, 800);
        ListView drawer = (ListView) main.findViewById(R.id.left_drawer);
        for (int i = 0; i < drawer.getChildCount(); i++) {
            View row = drawer.getChildAt(i);
            if (label.equals(String.valueOf(((TextView) row.findViewById(R.id.tv_label)).getText()))) {
                drawer.performItemClick(row, drawer.getFirstVisiblePosition() + i, 0);
                frames(drawerLayout, 800);
                return;
            }
        }
        throw new AssertionError("no tag " + label + " in the drawer");
    }

    /** The options menu as the action bar builds it, with the items of the fragments shown. */
    static MenuItem menuItem(MainActivity main, int id) {
        MenuBuilder menu = new MenuBuilder(main);
        main.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        main.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
        MenuItem item = menu.findItem(id);
        assertNotNull("no such menu item on this screen", item);
        return item;
    }

    static void select(MainActivity main, MenuItem item) {
        main.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
        Host.runFor(300);
    }

    static void select(MainActivity main, int id) {
        select(main, menuItem(main, id));
    }

    static void back(MainActivity main) {
        select(main, new RoboMenuItem(android.R.id.home));
        Host.runFor(700);
    }

    /** Picks the item with that title in the popup menu shown last. */
    static void pickPopupItem(String title) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = (ListView) popup.getContentView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (title.equals(String.valueOf(((MenuItem) items.getAdapter().getItem(i)).getTitle()))) {
                items.performItemClick(null, i, i);
                Host.runFor(500);
                return;
            }
        }
        throw new AssertionError("no popup item " + title);
    }

    /** Page of the tag pager: 0 most commented, 1 newest, 2 most liked. */
    static Fragment listPage(MainActivity main, int page) {
        return main.getSupportFragmentManager().findFragmentByTag("ListViewPagerFragment")
                .getChildFragmentManager().findFragmentByTag("BaseFragment" + page);
    }

    static ListView list(Fragment fragment) {
        return (ListView) fragment.getView().findViewById(R.id.lv_girls);
    }

    /** Titles of the rows a list holds (the pending row left out). */
    static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item != null) titles.add(((ObjectResponsePairModel) item).getObject().getObjectTitle());
        }
        return titles;
    }

    /** Scrolls the list to its last row, as a fling to the end would. */
    static void scrollToEnd(ListView list) {
        list.setSelection(titles(list).size() - 1);
        Host.runFor(300);
        list.scrollListBy(list.getHeight());
        Host.runFor(500);
    }

    /** Taps the row showing the object with that title (scrolling to it first). */
    static View row(ListView list, String title) {
        int position = titles(list).indexOf(title);
        if (position < 0) throw new AssertionError("no row " + title + " in " + titles(list));
        list.setSelection(position);
        Host.runFor(300);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** The page a full-screen pager shows, e.g. "ObjectPagerFragment". */
    static Fragment shownPage(MainActivity main, String pagerTag) {
        List<Fragment> pages = main.getSupportFragmentManager().findFragmentByTag(pagerTag).getChildFragmentManager().getFragments();
        for (Fragment page : pages == null ? new ArrayList<Fragment>() : pages) {
            if (page != null && page.getUserVisibleHint() && page.getView() != null) return page;
        }
        throw new AssertionError("the pager shows no page");
    }

    static String text(View parent, int id) {
        return String.valueOf(((TextView) parent.findViewById(id)).getText());
    }

    /** A short tap at (x, y) inside the view. */
    static void tap(View view, float x, float y) {
        long t = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** A pull down from the top of the view, as a user refreshes a list. */
    static void pullDown(View view) {
        long t = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
        for (int y = 40; y <= 300; y += 20) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 320, MotionEvent.ACTION_UP, 100, 300, 0));
        Host.runFor(300);
    }

    static ViewPager tagPager(MainActivity main) {
        return (ViewPager) main.getSupportFragmentManager().findFragmentByTag("ListViewPagerFragment").getView().findViewById(R.id.pager);
    }

    static Fragment shownPageOrNull(MainActivity main, String pagerTag) {
        try {
            return shownPage(main, pagerTag);
        } catch (AssertionError e) {
            return null;
        }
    }

    static void setOnline(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        for (int type : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf(manager).setNetworkInfo(type, ShadowNetworkInfo.newInstance(online ? NetworkInfo.DetailedState.CONNECTED
                    : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, online ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        }
    }
}

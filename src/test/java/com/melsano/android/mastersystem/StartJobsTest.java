/*
 * Tests the app's start path, from SplashActivity to MainActivity, against the replacement server.
 * A first start online registers the device, stores the server's tags and objects in the database,
 * and shows them in the drawer and the tag pager. Later starts may run offline from that database,
 * while a first start with no network stops at a dialog. The rate dialog depends on a start
 * counter, the time of the last prompt and the answer given, all kept in the "sharedPrefsFile"
 * preferences. AppTestBase resets the database, the tag list and the server before each test, so
 * every first start here is a fresh one.
 */
package com.melsano.android.mastersystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.melsano.android.mastersystem.dao.ObjectsDao;
import com.melsano.android.mastersystem.fashion.R;
import com.melsano.android.mastersystem.helper.DeviceIdHelper;
import com.melsano.android.mastersystem.host.Host;
import com.melsano.android.mastersystem.model.ObjectResponsePairModel;
import com.melsano.android.mastersystem.model.TagModel;
import com.melsano.android.mastersystem.model.User;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The start: first start online and offline, a later start offline, the rate dialog. */
public class StartJobsTest extends AppTestBase {
    /**
     * The server's five seeded objects in newest-first order; titles waits until this many rows
     * have loaded.
     */
    private static final List<String> NEWEST_FIRST = Arrays.asList("Cyan", "Yellow", "Blue sky", "Green leaf", "First red");

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void firstStartOnlineRegistersTheDeviceAndShowsTheServersTagsAndObjects() throws Exception {
        final MainActivity main = startApp();

        final long userId = User.checkUserId(app);
        // The new registration is stored as user 3.
        assertEquals(3, userId);
        // A 200 from init shows the server knows this user and device pair.
        assertEquals(200, initStatus(userId, DeviceIdHelper.getStoredDeviceId(app)));

        final List<String> savedTags = new ArrayList<String>();
        for (TagModel tag : ObjectsDao.getInstance(app).getAllTags()) {
            savedTags.add(tag.getTagLongName());
        }
        assertTrue(savedTags.containsAll(Arrays.asList("All", "Red things", "Green things", "Blue things")));
        assertEquals(5, ObjectsDao.getInstance(app).getAllObjectsList().size());

        final ListAdapter drawer = ((ListView) main.findViewById(R.id.left_drawer)).getAdapter();
        // The drawer has four rows: All and the three tags.
        assertEquals(4, drawer.getCount());
        assertEquals("All", ((TagModel) drawer.getItem(0)).getTagLongName());
        // The drawer lists All first and Red things last.
        assertEquals("Red things", ((TagModel) drawer.getItem(3)).getTagLongName());
        assertEquals("All", main.getSupportActionBar().getTitle());
        assertEquals(NEWEST_FIRST, titles(shownPage(main)));
    }

    @Test
    public void laterStartOfflineOpensMainFromTheDatabase() throws Exception {
        // The first start, online, fills the database; the server is then stopped so the second
        // start can only use that database.
        startApp();
        goOffline();
        server.stop();

        final MainActivity main = startApp();

        assertEquals(4, ((ListView) main.findViewById(R.id.left_drawer)).getAdapter().getCount());
        assertEquals(NEWEST_FIRST, titles(shownPage(main)));
        final Fragment mostCommented = page(main, 0);
        // Page 0, the most commented page, shows the offline notice.
        assertEquals(View.VISIBLE, mostCommented.getView().findViewById(R.id.offline_info_view).getVisibility());
    }

    @Test
    public void firstStartOfflineAsksForANetworkWithSettingsAndClose() throws Exception {
        // Offline before the very first start, so there is no stored data to fall back on.
        goOffline();
        final ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();

        final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.s_no_networks_message), shadowOf(dialog).getMessage());
        // Settings is the neutral button; the next started intent shows the system settings
        // action.
        click(dialog, AlertDialog.BUTTON_NEUTRAL);
        assertFalse(dialog.isShowing());
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());

        // Back from the settings, still offline: asked again; Close ends the app, MainActivity never opens.
        splash.pause().stop().restart().start().resume();
        final AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(again != dialog && again.isShowing());
        click(again, AlertDialog.BUTTON_NEGATIVE);
        assertTrue(splash.get().isFinishing());
        // Waits 500 ms to make sure no further screen opens.
        assertNull(Host.nextStartedActivity(500));
    }

    @Test
    public void rateDialogFromTheSecondStartOpensTheMarket() throws Exception {
        startApp();
        // The first start shows no rate prompt.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        final MainActivity main = startApp();
        final AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.s_rate_dialog_title), shadowOf(rate).getTitle());
        click(rate, AlertDialog.BUTTON_POSITIVE);

        assertFalse(rate.isShowing());
        final SharedPreferences prefs = prefs();
        // Rate now sets remindLater false and rateMessage true, and opens the app's market page.
        assertFalse(prefs.getBoolean("remindLater", true));
        assertTrue(prefs.getBoolean("rateMessage", false));
        final Intent market = shadowOf(main).getNextStartedActivity();
        assertEquals("market://details?id=com.melsano.android.mastersystem.fashion", market.getDataString());
    }

    @Test
    public void rateDialogCountsStartsWaitsBetweenPromptsAndStopsAfterNoThanks() throws Exception {
        final MainActivity main = startApp();
        final SharedPreferences prefs = prefs();
        // One start has been counted so far.
        assertEquals(1, prefs.getInt("appStartCounter", 0));

        main.showRateDialogIfNeeded();
        final AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(first.isShowing());
        final long askedAt = prefs.getLong("lastRateMessageTime", 0);
        assertTrue(askedAt > 0);
        click(first, AlertDialog.BUTTON_NEUTRAL);
        assertTrue(prefs.getBoolean("remindLater", false));

        main.showRateDialogIfNeeded();
        // 2.4 h is 8,640,000 ms; the stored time of the last prompt stays unchanged.
        assertFalse("asked again within 2.4 h", ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(askedAt, prefs.getLong("lastRateMessageTime", 0));

        // Moves the last prompt 8,640,001 ms back, one ms past the wait.
        prefs.edit().putLong("lastRateMessageTime", askedAt - 8640001L).commit();
        main.showRateDialogIfNeeded();
        final AlertDialog later = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(later.isShowing());
        // No thanks clears remindLater, which blocks every later prompt.
        click(later, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(prefs.getBoolean("remindLater", true));

        // Time 0 puts the wait long past, so only the No thanks answer can block the prompt here.
        prefs.edit().putLong("lastRateMessageTime", 0L).commit();
        main.showRateDialogIfNeeded();
        assertFalse("asked after No, thanks", ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // Five is the first start plus the four calls above, so each call counts as a start.
        assertEquals(5, prefs.getInt("appStartCounter", 0));
    }

    @Test
    public void aStoredUserTheServerRejectsIsRegisteredAnew() throws Exception {
        // User 99 is not known to the server; the stored device id is kept.
        User.saveUserId(app, 99);
        DeviceIdHelper.setDeviceId(app, "old-device");

        final MainActivity main = startApp();

        assertEquals(3, User.checkUserId(app));
        // The new registration reuses the stored device id rather than a new one.
        assertEquals(200, initStatus(3, "old-device"));
        assertEquals(4, ((ListView) main.findViewById(R.id.left_drawer)).getAdapter().getCount());
    }

    private SharedPreferences prefs() {
        return app.getSharedPreferences("sharedPrefsFile", 0);
    }

    /** The status api/get/init answers for the user and device id, as the app sends them. */
    private int initStatus(long userId, String deviceId) throws Exception {
        final HttpURLConnection request = (HttpURLConnection) new URL(server.baseUrl() + "api/get/init/").openConnection();
        request.setDoOutput(true);
        try (OutputStream out = request.getOutputStream()) {
            out.write(("userId=" + userId + "&deviceId=" + deviceId).getBytes(StandardCharsets.UTF_8));
        }
        // Only the status code is needed, so the body is never read.
        return request.getResponseCode();
    }

    private void goOffline() {
        final ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Marks mobile and Wi-Fi as disconnected.
        for (int type : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf(connectivity).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Runs the main looper's queued work so the click's results, such as the dismissal, happen
        // before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The tag pager's page at the position (0 most commented, 1 newest: the tag's own list, 2 most liked). */
    private static Fragment page(MainActivity main, int position) {
        final ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        // instantiateItem gives back the pager's existing fragment at that position or makes it.
        return (Fragment) pager.getAdapter().instantiateItem(pager, position);
    }

    /** The page the pager shows; the start shows the newest objects. */
    private static Fragment shownPage(MainActivity main) {
        return page(main, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
    }

    /** The titles of the page's list once it has loaded its rows. */
    private static List<String> titles(Fragment page) {
        final ListView list = (ListView) page.getView().findViewById(R.id.lv_girls);
        final List<String> titles = new ArrayList<String>();
        // Retries for up to 10 s; the list is rebuilt on each try.
        Host.runUntil(() -> {
            titles.clear();
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                // Only pair items count; any other rows are skipped.
                if (list.getAdapter().getItem(i) instanceof ObjectResponsePairModel) {
                    titles.add(((ObjectResponsePairModel) list.getAdapter().getItem(i)).getObject().getObjectTitle());
                }
            }
            return titles.size() >= NEWEST_FIRST.size();
        }, 10000);
        return titles;
    }
}

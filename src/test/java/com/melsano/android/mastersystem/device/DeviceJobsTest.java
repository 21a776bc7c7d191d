/*
 * Drives the app under Robolectric through its device jobs: sharing, setting a wallpaper, saving a
 * picture, notification settings with their alarm, background sync through NotificationService,
 * and the update panel. Most tests start the app with startApp and act through real clicks, menu
 * items and services built by Robolectric. They then check what Robolectric's shadows recorded:
 * started intents, alarms, toasts, notifications, wallpaper bitmaps and content resolver inserts.
 * Work that ends off the test thread is awaited with Host.runUntil, given a condition and a limit
 * in milliseconds, and its boolean result is asserted. The private helpers at the end find rows in
 * the tag pager's newest page, open a row's picture options, post objects through the server's API
 * and download pictures so they can be compared byte for byte.
 */
package com.melsano.android.mastersystem.device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.PowerManager;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.melsano.android.mastersystem.AppTestBase;
import com.melsano.android.mastersystem.MainActivity;
import com.melsano.android.mastersystem.SplashActivity;
import com.melsano.android.mastersystem.dao.ObjectsDao;
import com.melsano.android.mastersystem.fashion.R;
import com.melsano.android.mastersystem.fragments.NotificationSettingsFragment;
import com.melsano.android.mastersystem.helper.BootReceiver;
import com.melsano.android.mastersystem.helper.NotificationService;
import com.melsano.android.mastersystem.helper.TimestampPrefs;
import com.melsano.android.mastersystem.host.Host;
import com.melsano.android.mastersystem.model.ObjectModel;
import com.melsano.android.mastersystem.model.ObjectResponsePairModel;
import com.melsano.android.mastersystem.receiver.NetworkChangeReceiver;
import com.melsano.android.mastersystem.service.DownloadService;
import com.nostra13.universalimageloader.core.ImageLoader;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

/** The device jobs: share, wallpaper, save picture, notification settings, background sync, update info. */
public class DeviceJobsTest extends AppTestBase {

    /**
     * Tapping share on a row must start a chooser whose main intent carries title, text and the
     * cached picture, while Facebook gets only the link.
     */
    @Test
    public void shareSendsTitleTextAndCachedPictureToTheChosenApp() throws Exception {
        final MainActivity main = startApp();
        // The device has a mail app and Facebook that take shared text.
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"),
                Arrays.asList(app("org.example.mail"), app("com.facebook.katana")));
        // The same checks run on the first two rows, so the share works for more than one object.
        for (int position = 0; position < 2; position++) {
            final View row = row(main, position);
            final ObjectModel object = object(main, position);
            // The shared stream is expected to be the picture as cached, so the test waits until
            // the image loader's disk cache holds the file.
            waitForPicture(object.getPhotoUrl());
            row.findViewById(R.id.ll_share_image).performClick();
            // The chooser is the next activity started, awaited for up to 10000 ms.
            final Intent chooser = Host.nextStartedActivity(10000);
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            // The chooser wraps the intent for the chosen app under EXTRA_INTENT; here that is the
            // intent the mail app gets.
            final Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            // The link is the share prefix string with the object's API id appended.
            final String link = main.getString(R.string.s_share_link_prefix) + object.getIdApi();
            assertEquals(main.getString(R.string.s_app_url), mail.getStringExtra(Intent.EXTRA_TITLE));
            // The text is the body, a blank line, the name label, a colon and a space, then the
            // link; for a body "x" that gives "x\n\n" followed by the name, ": " and the link.
            assertEquals(object.getObjectBody() + "\n\n" + main.getString(R.string.s_fb_name) + ": " + link,
                    mail.getStringExtra(Intent.EXTRA_TEXT));
            final Uri picture = mail.getParcelableExtra(Intent.EXTRA_STREAM);
            // The file behind the stream URI must hold the same bytes as a fresh download of the
            // photo URL.
            assertArrayEquals(download(object.getPhotoUrl()), Files.readAllBytes(new File(picture.getPath()).toPath()));
            // Facebook gets the link alone.
            final Intent facebook = (Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
            assertEquals(link, facebook.getStringExtra(Intent.EXTRA_TEXT));
            assertNull(facebook.getParcelableExtra(Intent.EXTRA_STREAM));
        }
    }

    /**
     * With GraphicsMode NATIVE, Robolectric decodes real pixels, so bitmaps have their true width
     * and height.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void wallpaperIsTheCroppedPictureAndACancelledCropSetsNone() throws Exception {
        final MainActivity main = startApp();
        final WallpaperManager wallpapers = WallpaperManager.getInstance(main);
        // The user backs out of the crop screen: nothing is set.
        pickOption(main, row(main, 0), R.id.set_as_wallpaper);
        // The crop screen is started for a result; nextForResult passes over the plain starts made
        // before it.
        ShadowActivity.IntentForResult crop = nextForResult(main);
        assertEquals(CropImage.class.getName(), crop.intent.getComponent().getClassName());
        // The main activity is handed RESULT_CANCELED with no data, as when the user backs out of
        // the crop.
        shadowOf(main).receiveResult(crop.intent, Activity.RESULT_CANCELED, null);
        Host.runFor(500);
        // A null system bitmap means no wallpaper was set.
        assertNull(shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM));
        // The second object's picture goes through the crop screen onto the wallpaper.
        pickOption(main, row(main, 1), R.id.set_as_wallpaper);
        crop = nextForResult(main);
        // The crop screen really runs on the intent; setup() creates, starts and resumes it, and
        // its result code and intent go back to the main activity.
        final Activity cropScreen = Robolectric.buildActivity(CropImage.class, crop.intent).setup().get();
        shadowOf(main).receiveResult(crop.intent, shadowOf(cropScreen).getResultCode(), shadowOf(cropScreen).getResultIntent());
        // The success toast marks the end of the work done after the crop's result.
        assertTrue(Host.runUntil(() -> main.getString(R.string.s_wallpaper_set_ok).equals(ShadowToast.getTextOfLatestToast()), 10000));
        final byte[] picture = download(object(main, 1).getPhotoUrl());
        final Bitmap expected = BitmapFactory.decodeByteArray(picture, 0, picture.length);
        final Bitmap wallpaper = shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM);
        // Only the sizes are compared: the wallpaper must have the picture's own width and height.
        assertEquals(expected.getWidth(), wallpaper.getWidth());
        assertEquals(expected.getHeight(), wallpaper.getHeight());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void savePictureCopiesItToThePicturesFolderAndTheGallery() throws Exception {
        final MainActivity main = startApp();
        final String prefix = main.getString(R.string.saved_to) + " ";
        for (int position = 0; position < 2; position++) {
            // Resetting the toasts makes the wait below see this round's toast, not the one from
            // the previous row.
            ShadowToast.reset();
            pickOption(main, row(main, position), R.id.save_to_disc);
            assertTrue(Host.runUntil(() -> ShadowToast.getTextOfLatestToast() != null, 10000));
            final String toast = ShadowToast.getTextOfLatestToast().toString();
            assertTrue(toast, toast.startsWith(prefix));
            // The saved file's path is the toast text after the "saved to" prefix and its space.
            final File saved = new File(toast.substring(prefix.length()));
            // Pictures go to the folder named by add_photo_directory inside external storage.
            assertEquals(new File(Environment.getExternalStorageDirectory(), main.getString(R.string.add_photo_directory)), saved.getParentFile());
            assertArrayEquals(download(object(main, position).getPhotoUrl()), Files.readAllBytes(saved.toPath()));
        }
        // One content resolver insert per saved picture, two in all, adds the files to the
        // gallery.
        assertEquals(2, shadowOf(main.getContentResolver()).getInsertStatements().size());
    }

    /**
     * Settings are stored when saved, a chosen interval schedules a repeating alarm for
     * NotificationService, and choosing "Never" cancels it.
     */
    @Test
    public void notificationSettingsAreStoredAndSetOrCancelTheAlarm() throws Exception {
        final MainActivity main = startApp();
        NotificationSettingsFragment settings = openNotificationSettings(main);
        ((Spinner) settings.getView().findViewById(R.id.update_frequency)).setSelection(4);
        // Watching "All" and also a tag is the ambiguity the screen asks about; the user keeps the tag.
        settings.getView().findViewById(R.id.spinner_tags).performClick();
        // The tag chooser opens as a dialog with a list.
        final AlertDialog tags = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 2 of the dialog's list is picked, together with "All", which the next comment calls
        // an ambiguity.
        tags.getListView().performItemClick(null, 2, 2);
        tags.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Save is an item of the main activity's options menu, handed straight to the fragment.
        settings.onOptionsItemSelected(shadowOf(main).getOptionsMenu().findItem(R.id.m_save));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_remaining_tags).performClick();
        // The tags are stored before the screen is gone, not on a thread that could outlast it.
        assertEquals("green", NotificationSettingsFragment.loadSelectedTags(main).get(0).getTagName());
        // Gives the closing of the screen time to run before the fragment is looked up.
        Host.runFor(500);
        assertNull(main.getSupportFragmentManager().findFragmentByTag("NotificationSettingsFragment"));
        List<ShadowAlarmManager.ScheduledAlarm> alarms = alarms(main);
        // Exactly one alarm: saving again must not leave a second alarm behind.
        assertEquals(1, alarms.size());
        // Spinner position 4 is the monthly choice, stored as 30 days, the same as index 4 of the
        // intervals in the test below.
        assertEquals(30L * AlarmManager.INTERVAL_DAY, alarms.get(0).interval);
        // The alarm's pending intent must start NotificationService.
        assertEquals(NotificationService.class.getName(), shadowOf(alarms.get(0).operation).getSavedIntent().getComponent().getClassName());
        // Reopened, the screen shows what was stored; "Never" cancels the alarm.
        settings = openNotificationSettings(main);
        final Spinner frequency = (Spinner) settings.getView().findViewById(R.id.update_frequency);
        assertEquals(main.getString(R.string.s_update_monthly), frequency.getSelectedItem());
        // The tag named "green" is shown by its label "Green things".
        assertEquals("Green things", ((Spinner) settings.getView().findViewById(R.id.spinner_tags)).getSelectedItem());
        // Position 5 is "Never".
        frequency.setSelection(5);
        // Leaving the screen by popping the back stack is what applies the new choice here; no
        // save is tapped.
        main.getSupportFragmentManager().popBackStack();
        Host.runFor(500);
        assertTrue(alarms(main).isEmpty());
    }

    @Test
    public void backgroundSyncFetchesTagsAndNotifiesOfNewObjectsOnce() throws Exception {
        // This test uses the application context, since part of the work runs before any activity
        // exists.
        final Context context = RuntimeEnvironment.getApplication();
        // The network comes up before the app was ever opened: the device is registered and the tags fetched.
        new NetworkChangeReceiver().onReceive(context, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The app sends this broadcast once the fetched tags are stored, so its appearance marks
        // the fetch as done.
        final String tagsStored = "com.melsano.android.mastersystem.fashion.service.receiver_adapter";
        assertTrue(Host.runUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(sent -> tagsStored.equals(sent.getAction())), 10000));
        // The server's four tags are now in the local database.
        assertEquals(4, ObjectsDao.getInstance(context).getAllTags().size());
        startApp();
        // At boot the alarm is set; when it goes off the service asks for the objects new since the last sync.
        new BootReceiver().onReceive(context, new Intent(Intent.ACTION_BOOT_COMPLETED));
        // The first scheduled alarm's saved intent is used to start the service, as the alarm
        // would.
        final Intent alarm = shadowOf(alarms(context).get(0).operation).getSavedIntent();
        post("Fresh green", 2);
        post("Fresh blue", 3);
        // Background data must be on, or the service stops without asking, as the test below
        // shows.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setBackgroundDataSetting(true);
        final NotificationService service = Robolectric.buildService(NotificationService.class, alarm).create().startCommand(0, 1).get();
        // The answer is handled on a thread of its own, which stops the service last.
        assertTrue(Host.runUntil(() -> shadowOf(service).isStoppedBySelf(), 10000));
        final NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up by the id 1337 it is posted under.
        final Notification notification = shadowOf(notifications).getNotification(1337);
        // The title counts the two objects posted in tags 2 and 3, then the suffix string.
        assertEquals("2 " + context.getString(R.string.notification_suffix_opened_title), shadowOf(notification).getContentTitle());
        // Tapping the notification opens the app through SplashActivity.
        assertEquals(SplashActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        // The list is to update itself once the app shows again.
        assertTrue(context.getSharedPreferences("sharedPrefsFile", 0).getBoolean("updateAfterNotify", false));
        // The user opens it; the next alarm before the app syncs again notifies of nothing.
        notifications.cancelAll();
        // A second start, with start id 2, ends by itself before startCommand returns.
        assertTrue(shadowOf(Robolectric.buildService(NotificationService.class, alarm).create().startCommand(0, 2).get()).isStoppedBySelf());
        // No notification follows, because nothing is new since the last notice.
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void updateInfoShowsWhatTheCheckFoundThenHidesWhenNothingIsNew() throws Exception {
        final MainActivity main = startApp();
        final TextView info = (TextView) main.findViewById(R.id.tv_update_text);
        // The root's second child is the list below the update panel; its height is kept to be
        // compared at the end.
        final View list = ((ViewGroup) main.findViewById(R.id.root)).getChildAt(1);
        final int listHeight = list.getHeight();
        // The start's own check finds nothing; the panel counts down and hides.
        assertEquals(main.getString(R.string.checking_update), info.getText().toString());
        runDownload(main);
        assertEquals(main.getString(R.string.nothing_new), info.getText().toString());
        // The "nothing new" panel hides by itself within 10 seconds.
        assertTrue(Host.runUntil(() -> !main.isUpdateInfoShown(), 10000));
        // Two objects arrive; the user pulls the list down.
        post("Fresh green", 2);
        post("Fresh blue", 3);
        // The pull on the list starts another DownloadService, which runDownload then runs.
        pullDown(main);
        runDownload(main);
        assertTrue(main.isUpdateInfoShown());
        // The text is the count, then the "new", "objects" and "in" words, then the long name of
        // "All", each separated by a space, with click_to_show appended directly.
        assertEquals("2 " + main.getString(R.string.update_new) + " " + main.getString(R.string.update_objects) + " "
                + main.getString(R.string.update_in) + " " + main.getString(R.string.s_tag_all_long_name)
                + main.getString(R.string.click_to_show), info.getText().toString());
        // The panel slid back in: the list below it has its first height again.
        assertTrue(Host.runUntil(() -> list.getLayoutParams().height == listHeight, 5000));
    }

    // ---- the rules these jobs rest on

    @Test
    public void everyIntervalChoiceIsStoredShownAgainAndSetsItsAlarm() throws Exception {
        final MainActivity main = startApp();
        // Every day, 2, 3, 7 and 30 days, never, every hour.
        final long day = AlarmManager.INTERVAL_DAY;
        // Each index matches a spinner position; 0 stands for "never", where no alarm is left at
        // all.
        final long[] intervals = {day, 2 * day, 3 * day, 7 * day, 30 * day, 0, AlarmManager.INTERVAL_HOUR};
        // All seven spinner choices are tried in turn on the same app.
        for (int choice = 0; choice < 7; choice++) {
            ((Spinner) openNotificationSettings(main).getView().findViewById(R.id.update_frequency)).setSelection(choice);
            main.getSupportFragmentManager().popBackStack();
            Host.runFor(300);
            final List<ShadowAlarmManager.ScheduledAlarm> alarms = alarms(main);
            // An empty alarm list is read as interval 0, so "never" matches its 0 in the array.
            assertEquals(intervals[choice], alarms.isEmpty() ? 0 : alarms.get(0).interval);
            // Reopening the screen checks that the choice was stored and is shown again at the
            // same position.
            final Spinner shown = (Spinner) openNotificationSettings(main).getView().findViewById(R.id.update_frequency);
            assertEquals(choice, shown.getSelectedItemPosition());
            main.getSupportFragmentManager().popBackStack();
            Host.runFor(300);
        }
    }

    @Test
    public void notificationServiceAsksOnlyOnlineWithBackgroundData() {
        final Context context = RuntimeEnvironment.getApplication();
        TimestampPrefs.setTimestampFor(1, "", context);
        final ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The same intent the alarm would send is built directly here.
        final Intent alarm = new Intent(context, NotificationService.class);
        // Background data off: it stops at once, asking nothing.
        assertTrue(shadowOf(Robolectric.buildService(NotificationService.class, alarm).create().startCommand(0, 1).get()).isStoppedBySelf());
        // Online with background data it asks, and waits for the answer.
        shadowOf(connectivity).setBackgroundDataSetting(true);
        // The controller is kept so that the same service can be started again below.
        final ServiceController<NotificationService> asking = Robolectric.buildService(NotificationService.class, alarm).create().startCommand(0, 2);
        assertFalse(shadowOf(asking.get()).isStoppedBySelf());
        // Started again before the answer, it lets go of the first start's wake lock.
        final PowerManager.WakeLock first = ShadowPowerManager.getLatestWakeLock();
        // A second start with start id 3 on the same service, before any answer has come.
        asking.startCommand(0, 3);
        assertFalse(first.isHeld());
        // Offline: it stops at once.
        for (int type : new int[] {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            // Both Wi-Fi and mobile are set disconnected with isConnected false, so the device has
            // no network.
            shadowOf(connectivity).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, false));
        }
        // A new service started offline stops before startCommand returns.
        assertTrue(shadowOf(Robolectric.buildService(NotificationService.class, alarm).create().startCommand(0, 3).get()).isStoppedBySelf());
    }

    // ---- what the user and Android do

    private static ResolveInfo app(String packageName) {
        // A minimal ResolveInfo is enough for the package manager to offer the app for
        // ACTION_SEND; its activity name is the package name plus ".Share".
        final ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Share";
        return info;
    }

    /** The list of the tag's objects: the tag pager's page of the newest. */
    private static ListView list(MainActivity main) {
        // The tag pager is a fragment with child fragments; the page with tag "BaseFragment1" is
        // the newest list.
        final Fragment pager = main.getSupportFragmentManager().findFragmentByTag("ListViewPagerFragment");
        return (ListView) pager.getChildFragmentManager().findFragmentByTag("BaseFragment1").getView().findViewById(R.id.lv_girls);
    }

    /** Scrolls the object list to the row and returns it. */
    private static View row(MainActivity main, int position) {
        final ListView list = list(main);
        list.setSelection(position);
        Host.runFor(300);
        // getChildAt takes an index among the views on screen, so the first visible position is
        // subtracted; for example, position 3 with first visible position 2 gives child 1.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static ObjectModel object(MainActivity main, int position) {
        // The adapter holds ObjectResponsePairModel items; the object is taken from the pair.
        return ((ObjectResponsePairModel) list(main).getAdapter().getItem(position)).getObject();
    }

    /** Opens the row's picture options and taps the item. */
    private static void pickOption(MainActivity main, View row, int itemId) {
        // The options button shows a popup window whose content is a list of menu items.
        row.findViewById(R.id.ll_image_options).performClick();
        final ListView menu = (ListView) shadowOf(main.getApplication()).getLatestPopupWindow().getContentView();
        final ListAdapter items = menu.getAdapter();
        for (int i = 0; i < items.getCount(); i++) {
            // Items are matched by menu item id, so a change of title does not affect the match.
            if (((MenuItem) items.getItem(i)).getItemId() == itemId) {
                menu.performItemClick(null, i, i);
                return;
            }
        }
        // Reached only when no item in the popup has the id.
        throw new AssertionError("no such option");
    }

    /** The next activity started for a result (plain starts, such as the start's own, are passed over). */
    private static ShadowActivity.IntentForResult nextForResult(MainActivity main) {
        // A one-element array lets the lambda store the intent it pulls off the queue.
        final ShadowActivity.IntentForResult[] next = new ShadowActivity.IntentForResult[1];
        // Each poll takes the next started activity off the queue; plain starts carry a negative
        // request code and are dropped, so polling goes on to the next one.
        Host.runUntil(() -> (next[0] = shadowOf(main).getNextStartedActivityForResult()) != null && next[0].requestCode >= 0, 10000);
        // When the wait times out, the slot may still hold null.
        assertNotNull("nothing was started", next[0]);
        return next[0];
    }

    private static NotificationSettingsFragment openNotificationSettings(MainActivity main) {
        // The settings screen is opened from the main activity's options menu, as a tap on its
        // item would.
        main.onOptionsItemSelected(shadowOf(main).getOptionsMenu().findItem(R.id.m_notification_settings));
        Host.runFor(500);
        return (NotificationSettingsFragment) main.getSupportFragmentManager().findFragmentByTag("NotificationSettingsFragment");
    }

    private static List<ShadowAlarmManager.ScheduledAlarm> alarms(Context context) {
        // The shadow's list holds the alarms still scheduled; a cancelled alarm is no longer in
        // it.
        return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    /** A pull down on the object list, as the finger does it. */
    private static void pullDown(MainActivity main) {
        // The gesture goes to the list's parent, the layout that handles the pull.
        final View layout = (View) list(main).getParent();
        final long now = SystemClock.uptimeMillis();
        final float x = layout.getWidth() / 2f;
        // The finger goes down at y=1 at the top, moves to half and then the full height, and
        // lifts there, with events 50 ms apart.
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 1, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, x, layout.getHeight() / 2f, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, x, layout.getHeight(), 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 150, MotionEvent.ACTION_UP, x, layout.getHeight(), 0));
    }

    /** Runs the DownloadService the app started, as Android would, until the app has its result. */
    private static void runDownload(MainActivity main) {
        // The next service the app started must be DownloadService; this also takes it off the
        // queue.
        final Intent started = shadowOf(main.getApplication()).getNextStartedService();
        assertEquals(DownloadService.class.getName(), started.getComponent().getClassName());
        // handleIntent runs the intent service's work on the test thread instead of a worker
        // thread.
        Robolectric.buildIntentService(DownloadService.class, started).create().handleIntent();
        // The app's flag clears only once the download's result has been handled.
        assertTrue(Host.runUntil(() -> !main.isDownloadRunning(), 10000));
    }

    private void post(String body, int tagId) throws Exception {
        // Each post through this helper has the title "New"; spaces in the body become "+" in the
        // form.
        final HttpURLConnection post = (HttpURLConnection) new URL(server.baseUrl() + "api/post/object/?appVer=1.0&").openConnection();
        post.setDoOutput(true);
        post.getOutputStream().write(("userId=1&userPassword=ann-secret&objectTitle=New&objectBody=" + body.replace(' ', '+')
                + "&tags=" + tagId).getBytes(StandardCharsets.UTF_8));
        // Any answer other than 200 fails the test at once.
        assertEquals(200, post.getResponseCode());
    }

    private static byte[] download(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    private static void waitForPicture(String url) {
        // The test waits until the image loader's disk cache has a file for the URL.
        assertTrue(Host.runUntil(() -> ImageLoader.getInstance().getDiskCache().get(url).exists(), 10000));
    }
}

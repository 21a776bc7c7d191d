/*
 * Drives the app through its screens the way a user would, then checks the replacement server's
 * stored objects over HTTP as a second device called "viewer" would see them. Each test seeds or
 * omits a signed-in user, starts the app with startApp, and then works menus, spinner dialogs,
 * popups and pager pages through the helpers below. Robolectric's latest toast, dialog and popup
 * are global, so each helper must run straight after the action that opened its window. Before
 * each test waits on runUntil for a new toast, it clears the previous one with ShadowToast.reset.
 */
package com.melsano.android.mastersystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.melsano.android.mastersystem.fashion.R;
import com.melsano.android.mastersystem.fragments.SortedObjectsFragment;
import com.melsano.android.mastersystem.host.Host;
import com.melsano.android.mastersystem.model.ObjectResponsePairModel;
import com.melsano.android.mastersystem.model.User;
import com.melsano.android.mastersystem.service.DownloadService;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Posting: add, edit and delete an object, from the start, against the replacement server. */
public class PostingJobsTest extends AppTestBase {
    /**
     * The application context that the User preferences, the share intents and the picture files
     * below all use.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void addObjectFromMainActivityWithTwoTagsAndAGalleryPicture() throws Exception {
        signInAsAnn();
        final MainActivity main = startApp();
        select(main, R.id.m_add_object);
        final AddObjectActivity add = Host.launch(Host.nextStartedActivity(5000));
        type(add, R.id.edit_title, "Two tags");
        type(add, R.id.edit_comment_text, "Red and blue");
        add.findViewById(R.id.btn_add_comment).performClick();
        // The title and body are already set, so this toast comes from sending with no tag ticked.
        assertEquals("Please choose at least one tag.", ShadowToast.getTextOfLatestToast());
        // The server checks below find this post under tag ids 1 and 3 but not under 2, so rows 0
        // and 2 map to those ids.
        chooseTags(add, 0, 2);
        add.findViewById(R.id.add_picture_from_gallery).performClick();
        // The app may start other activities first; nextStartedForResult skips any that were
        // started without a request code.
        final IntentForResult pick = nextStartedForResult(add);
        assertEquals(8624, pick.requestCode);
        // The gallery answers with a 40×30 PNG written to the cache directory.
        shadowOf(add).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png("pick.png"))));
        select(add, R.id.m_send);

        assertTrue(Host.runUntil(add::isFinishing, 10000));
        assertEquals("Post added.", ShadowToast.getTextOfLatestToast());
        final String red = objectsOfTag(1);
        assertTrue(red, red.contains("\"Object_title\":\"Two tags\",\"Object_body\":\"Red and blue\""));
        // The 40×30 picture arrives scaled to 960×720: a width of 960 with the 4:3 ratio kept, a
        // factor of 24 on each side.
        assertTrue(red, red.contains("\"Object_photoWidth\":960,\"Object_photoHeight\":720"));
        assertTrue(objectsOfTag(3).contains("Two tags"));
        assertFalse(objectsOfTag(2).contains("Two tags"));
        // The user refreshes the list: the sync brings the new object to its top.
        final ListView list = tagList(main);
        select(main, R.id.m_refresh);
        // Robolectric only records the intent passed to startService, so the sync service runs
        // here, synchronously.
        runStartedService();
        assertTrue(Host.runUntil(() -> "Two tags".equals(titles(list).get(0)), 10000));
    }

    @Test
    public void sharedPictureFromAnotherAppSignsUpFirstThenPosts() throws Exception {
        startApp();
        final Intent share = new Intent(Intent.ACTION_SEND).setType("image/png")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(png("shared.png")))
                .setClassName(app, AddObjectActivity.class.getName());
        final AddObjectActivity add = Host.launch(share);
        dialogButton(DialogInterface.BUTTON_POSITIVE); // the login dialog's "new user"
        Host.runFor(200);
        assertNotNull(add.getSupportFragmentManager().findFragmentByTag("UserProfileEditFromIntentFragment"));
        type(add, R.id.user_name, "carol");
        type(add, R.id.email_adress, "carol@example.org");
        // Ticks the EULA box before saving the new profile.
        add.findViewById(R.id.cb_eula).performClick();
        select(add, R.id.m_save);
        // Once the profile is saved, the same activity moves on to the posting fragment, without a
        // new launch.
        assertTrue(Host.runUntil(() -> add.getSupportFragmentManager().findFragmentByTag("AddObjectDialogFragment") != null, 10000));
        assertEquals("carol", User.checkUserName(app));
        Host.runFor(200);
        type(add, R.id.edit_comment_text, "Shared picture");
        chooseTags(add, 1);
        select(add, R.id.m_send);

        assertTrue(Host.runUntil(add::isFinishing, 10000));
        final String green = objectsOfTag(2);
        assertTrue(green, green.contains("\"Object_body\":\"Shared picture\""));
        // Again, 40×30 becomes 960 wide, and the post carries the newly signed-up user's name.
        assertTrue(green, green.contains("\"Object_photoWidth\":960") && green.contains("\"User_name\":\"carol\""));
    }

    @Test
    public void sharedTextStaysAsEditedWhenTheUserComesBack() throws Exception {
        signInAsAnn();
        startApp();
        final Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "Shared words")
                .setClassName(app, AddObjectActivity.class.getName());
        // A controller, not Host.launch, so the test can drive the lifecycle itself further down.
        final ActivityController<AddObjectActivity> controller = Robolectric.buildActivity(AddObjectActivity.class, share).setup();
        Host.runFor(200);
        final EditText body = (EditText) controller.get().findViewById(R.id.edit_comment_text);
        assertEquals("Shared words", body.getText().toString());
        body.setText("My own words");
        // The user switches to another app, e.g. to pick a picture, and comes back.
        controller.pause().stop().restart().start().resume();
        Host.runFor(200);
        assertEquals("My own words", body.getText().toString());
    }

    @Test
    public void editOwnObjectFromTheList() throws Exception {
        signInAsAnn();
        final MainActivity main = startApp();
        final ListView list = tagList(main);
        rowMenu(list, "Yellow", "Edit");
        assertTrue(Host.runUntil(() -> main.findViewById(R.id.edit_title) != null, 5000));
        // The edit form opens with the object's current tags as the spinner's text.
        assertEquals("Green things, Red things", ((Spinner) main.findViewById(R.id.spinner_tags)).getSelectedItem());
        // An empty body is refused before anything is sent.
        type(main, R.id.edit_comment_text, "");
        select(main, R.id.m_send);
        assertEquals("The text is too short.", ShadowToast.getTextOfLatestToast());
        type(main, R.id.edit_title, "Yellow too");
        type(main, R.id.edit_comment_text, "Now red and blue");
        chooseTags(main, 0, 1);
        select(main, R.id.m_send);

        assertTrue(Host.runUntil(() -> main.getSupportFragmentManager().findFragmentByTag("AddObjectDialogFragment") == null, 10000));
        assertEquals("Post updated.", ShadowToast.getTextOfLatestToast());
        // The edited object keeps its place, second after Cyan, as in the newest-first order.
        assertEquals("Yellow too", titles(tagList(main)).get(1));
        assertTrue(objectsOfTag(3).contains("\"Object_title\":\"Yellow too\",\"Object_body\":\"Now red and blue\""));
        assertFalse(objectsOfTag(2).contains("Yellow"));
    }

    @Test
    public void deleteOwnObjectsFromTheList() throws Exception {
        signInAsAnn();
        final MainActivity main = startApp();
        final ListView list = tagList(main);
        rowMenu(list, "Green leaf", "Delete");
        // The first confirmation is cancelled, so the row must survive it; only the second one
        // deletes.
        dialogButton(DialogInterface.BUTTON_NEGATIVE);
        rowMenu(list, "Green leaf", "Delete");
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(Host.runUntil(() -> !titles(list).contains("Green leaf"), 10000));
        rowMenu(list, "First red", "Delete");
        dialogButton(DialogInterface.BUTTON_POSITIVE);

        assertTrue(Host.runUntil(() -> !titles(list).contains("First red"), 10000));
        assertEquals("Post deleted.", ShadowToast.getTextOfLatestToast());
        // Five seeded objects minus two leaves three; the trailing null is the list's extra row,
        // which holds no pair.
        assertEquals(Arrays.asList("Cyan", "Yellow", "Blue sky", null), titles(list));
        // The local database agrees with the list: three stored objects.
        assertEquals(3, main.loadObjects(0, 25, main.getCurrentTag()).size());
        final String all = objectsOfTag(-1);
        assertFalse(all.contains("Green leaf") || all.contains("First red"));
        // The pager opened afterwards counts what is left.
        list.getChildAt(0).findViewById(R.id.object_data_container).performClick();
        assertTrue(Host.runUntil(() -> pagerPage(main) != null, 10000));
        // The counter reads position / total, so the first of the three left gives "1 / 3".
        assertEquals("1 / 3 Cyan", counter(main));
    }

    /** From the Newest list's pager: a middle page, then the last one; the list takes the pager's list on return. */
    @Test
    public void deleteOwnObjectsFromThePager() throws Exception {
        signInAsAnn();
        final MainActivity main = startApp();
        // Row 0 of the newest list, Cyan, opens the pager at position 0.
        tagList(main).getChildAt(0).findViewById(R.id.object_data_container).performClick();
        assertTrue(Host.runUntil(() -> pagerPage(main) != null, 10000));
        final ViewPager pager = ((SortedObjectsFragment) main.getSupportFragmentManager().findFragmentByTag("SortedObjectsFragment")).getViewPager();
        // Page 1 is Yellow; deleting it moves Blue sky into position 2 of 4.
        pager.setCurrentItem(1, false);
        deleteShownObject(main);
        assertEquals("2 / 4 Blue sky", counter(main));
        // Page 3 is the last of four, First red; after the delete, the page before it, Green leaf,
        // shows as "3 / 3".
        pager.setCurrentItem(3, false);
        deleteShownObject(main);
        assertEquals("3 / 3 Green leaf", counter(main));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(3, main.loadObjects(0, 25, main.getCurrentTag()).size());
        final String all = objectsOfTag(-1);
        assertFalse(all.contains("Yellow") || all.contains("First red"));
        // Up, sent as the home menu item, returns to the list, which now holds the pager's three
        // objects.
        main.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(android.R.id.home));
        Host.runFor(500);
        assertEquals(Arrays.asList("Cyan", "Blue sky", "Green leaf", null), titles(tagList(main)));
        // Opened again, the pager counts only what is left, and its last page deletes too.
        tagList(main).getChildAt(0).findViewById(R.id.object_data_container).performClick();
        assertTrue(Host.runUntil(() -> pagerPage(main) != null, 10000));
        ((SortedObjectsFragment) main.getSupportFragmentManager().findFragmentByTag("SortedObjectsFragment")).getViewPager().setCurrentItem(2, false);
        Host.runFor(500);
        assertEquals("3 / 3 Green leaf", counter(main));
        deleteShownObject(main);
        // Deleting the last page steps back to the new last one: "2 / 2 Blue sky".
        assertEquals("2 / 2 Blue sky", counter(main));
        // The device's Back leaves the pager as Up does; on the list it then only warns.
        main.onBackPressed();
        Host.runFor(500);
        assertEquals(Arrays.asList("Cyan", "Blue sky", null), titles(tagList(main)));
        // On the list, a single Back only shows the press-again toast and does not finish the
        // activity.
        main.onBackPressed();
        assertEquals(main.getString(R.string.s_press_back_again), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }

    /** A picture from the camera, and the notice when the server's config holds new posts for moderation. */
    @Test
    public void cameraPictureAndModerationNotice() throws Exception {
        signInAsAnn();
        final MainActivity main = startApp();
        // With 0 stored under this key, the success toast below becomes the moderation notice.
        app.getSharedPreferences("sharedPrefsFile", 0).edit().putInt("objectsPostedByApiActiveByDefault", 0).commit();
        // Registers the media provider class below under MediaStore's authority, so the app's call
        // to it gets a file URI back.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        select(main, R.id.m_add_object);
        final AddObjectActivity add = Host.launch(Host.nextStartedActivity(5000));
        add.findViewById(R.id.picture_avatar).performClick();
        popupItem("Take a photo");
        final IntentForResult capture = nextStartedForResult(add);
        // 1879 is the request code the camera start carries, which sets it apart from the
        // gallery's 8624.
        assertEquals(1879, capture.requestCode);
        final Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Acts as the camera app: it writes a 30×40 picture to the path the app passed in
        // EXTRA_OUTPUT.
        ImageIO.write(new BufferedImage(30, 40, BufferedImage.TYPE_INT_RGB), "png", new File(output.getPath()));
        // The result carries no data intent, since the picture already sits at the output path.
        shadowOf(add).receiveResult(capture.intent, Activity.RESULT_OK, null);
        type(add, R.id.edit_comment_text, "From the camera");
        chooseTags(add, 2);
        select(add, R.id.m_send);

        assertTrue(Host.runUntil(add::isFinishing, 10000));
        assertEquals("Post added; it will show after moderation.", ShadowToast.getTextOfLatestToast());
        // A portrait 30×40 picture is scaled to 960×1280, a factor of 32 on each side.
        assertTrue(objectsOfTag(1).contains("\"Object_photoWidth\":960,\"Object_photoHeight\":1280"));
    }

    /** With the stored password out of date, each request is refused: the user sees why, nothing changes. */
    @Test
    public void refusedRequestsShowTheErrorAndChangeNothing() throws Exception {
        signInAsAnn();
        final MainActivity main = startApp();
        // Changes the password record directly on the server; after this, each app request below
        // ends in the sign-in failure toast.
        post("api/update/password/", "userId=1&userPassword=ann-secret&userEmail=ann@example.org");
        final ListView list = tagList(main);
        rowMenu(list, "Yellow", "Delete");
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(Host.runUntil(() -> "Sign-in failed.".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // The refused delete leaves all five objects in the local database.
        assertEquals(5, main.loadObjects(0, 25, main.getCurrentTag()).size());
        // Cleared so that the next wait needs a new toast and does not match this one.
        ShadowToast.reset();
        rowMenu(list, "Yellow", "Edit");
        Host.runFor(200);
        type(main, R.id.edit_title, "Not saved");
        select(main, R.id.m_send);
        assertTrue(Host.runUntil(() -> "Sign-in failed.".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // The edit form stays open after the refused update.
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("AddObjectDialogFragment"));
        ShadowToast.reset();
        main.onBackPressed();
        Host.runFor(200);
        // Back closes the form, and the list keeps all five objects in their original order.
        assertEquals(Arrays.asList("Cyan", "Yellow", "Blue sky", "Green leaf", "First red", null), titles(tagList(main)));

        select(main, R.id.m_add_object);
        final AddObjectActivity add = Host.launch(Host.nextStartedActivity(5000));
        type(add, R.id.edit_comment_text, "Not posted");
        chooseTags(add, 0);
        select(add, R.id.m_send);
        assertTrue(Host.runUntil(() -> "Sign-in failed.".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse(add.isFinishing());
        // "Not " matches both "Not saved" and "Not posted", so one check covers the edit and the
        // new post.
        assertFalse(objectsOfTag(-1).contains("Not "));
    }

    // ---- the user's steps

    /** The state an earlier e-mail sign-in as ann leaves on the device. */
    private void signInAsAnn() {
        // User id 1 and this password are the ones the server holds for ann.
        User.saveUserId(app, 1);
        User.savePswd(app, "ann-secret");
        User.saveUserName(app, "ann");
    }

    private static void select(Activity activity, int itemId) {
        // Uses the options menu the activity built, so the activity must already have created its
        // menu.
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, shadowOf(activity).getOptionsMenu().findItem(itemId));
    }

    private static void type(Activity activity, int viewId, String text) {
        ((EditText) activity.findViewById(viewId)).setText(text);
    }

    /** Ticks the given rows of the tag spinner's dialog (toggling them) and confirms. */
    private static void chooseTags(Activity activity, int... rows) {
        // The click opens the tag dialog, and this helper then reads it as the latest dialog.
        activity.findViewById(R.id.spinner_tags).performClick();
        final AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        final ListView choices = dialog.getListView();
        for (int row : rows) {
            // Builds a fresh row view for each click; with an item id equal to the row, each click
            // toggles that row's tick.
            choices.performItemClick(choices.getAdapter().getView(row, null, choices), row, row);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static void dialogButton(int which) {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(which).performClick();
    }

    /** The list of the tag pager's stored-objects page. */
    private static ListView tagList(MainActivity main) {
        final Fragment pager = main.getSupportFragmentManager().findFragmentByTag("ListViewPagerFragment");
        // The stored-objects page is the pager's child fragment tagged "BaseFragment1".
        return (ListView) pager.getChildFragmentManager().findFragmentByTag("BaseFragment1").getView().findViewById(R.id.lv_girls);
    }

    private static List<String> titles(ListView list) {
        final List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            final ObjectResponsePairModel pair = (ObjectResponsePairModel) list.getAdapter().getItem(i);
            // Null items, such as the list's extra last row, come back as null titles, so the list
            // keeps the adapter's length.
            titles.add(pair == null ? null : pair.getObject().getObjectTitle());
        }
        return titles;
    }

    /** Taps the counter of the row with that title and picks the item of its popup menu. */
    private static void rowMenu(ListView list, String title, String item) {
        // The title must be in the list; the counter area of that row opens its popup.
        final int row = titles(list).indexOf(title);
        list.getAdapter().getView(row, null, list).findViewById(R.id.object_counter_container).performClick();
        popupItem(item);
    }

    private static void popupItem(String title) {
        final PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        final ListView items = (ListView) popup.getContentView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            // Matches items by their text and clicks the first match; throws if no item has that
            // title.
            if (title.equals(String.valueOf(items.getAdapter().getItem(i)))) {
                items.performItemClick(items.getAdapter().getView(i, null, items), i, i);
                return;
            }
        }
        throw new AssertionError("no popup item " + title);
    }

    /** The page the object pager shows. */
    private static Fragment pagerPage(MainActivity main) {
        final Fragment pager = main.getSupportFragmentManager().findFragmentByTag("SortedObjectsFragment");
        // Returns null until the pager fragment and its pages exist, which lets callers poll it
        // with runUntil.
        final List<Fragment> pages = pager == null ? null : pager.getChildFragmentManager().getFragments();
        for (Fragment page : pages == null ? new ArrayList<Fragment>() : pages) {
            // The user-visible hint marks the pager's current page; pages without a view are
            // skipped.
            if (page != null && page.getUserVisibleHint() && page.getView() != null) return page;
        }
        return null;
    }

    /** The counter and title of the pager's page, e.g. "2 / 5 Yellow". */
    private static String counter(MainActivity main) {
        final View page = pagerPage(main).getView();
        return ((TextView) page.findViewById(R.id.object_counter)).getText() + " " + ((TextView) page.findViewById(R.id.object_title)).getText();
    }

    /** Deletes the object the pager shows through its counter's menu. */
    private static void deleteShownObject(MainActivity main) {
        // Cleared so that the wait below needs this delete's own toast.
        ShadowToast.reset();
        pagerPage(main).getView().findViewById(R.id.object_counter_container).performClick();
        popupItem("Delete");
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(Host.runUntil(() -> "Post deleted.".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // Gives the pager time to rebuild its pages before the caller reads the counter.
        Host.runFor(500);
    }

    // ---- what Android does around the app

    /** The next activity started for a result (those started without one have request code -1). */
    private static IntentForResult nextStartedForResult(Activity activity) {
        // A one-element array so the lambda can keep the last intent it read.
        final IntentForResult[] started = new IntentForResult[1];
        Host.runUntil(() -> (started[0] = shadowOf(activity).getNextStartedActivityForResult()) != null
                && started[0].requestCode != -1, 5000);
        assertNotNull("no activity started for a result", started[0]);
        return started[0];
    }

    /** Android's media provider, as far as a camera intent with a file to write needs it: it names the file. */
    public static final class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            final Bundle out = new Bundle();
            // The argument is taken as a file path and handed back as a file URI.
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    private void runStartedService() {
        // Takes the service intent that the app's startService recorded, the most recent one not
        // yet taken.
        final Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull("no service started", intent);
        Robolectric.buildIntentService(DownloadService.class, intent).create().handleIntent();
    }

    private File png(String name) throws Exception {
        final File file = new File(app.getCacheDir(), name);
        // A 40×30 landscape PNG; the posting tests check how it is scaled.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    // ---- the server's state

    /** The server's answer for the newest objects of a tag (-1: all), as another device sees them. */
    private String objectsOfTag(int tagId) throws Exception {
        // Registers the "viewer" device and pulls its User_id out of the JSON reply with a regex.
        final String id = post("api/post/user/", "deviceId=viewer").replaceAll(".*\"User_id\":(\\d+).*", "$1");
        // Asks for the first 25 newest objects; tag -1 sends an empty tagId, which asks for all
        // tags.
        return post("api/get/objects/?offset=0&results=25&tagId=" + (tagId == -1 ? "" : tagId), "deviceId=viewer&userId=" + id);
    }

    private String post(String path, String body) throws Exception {
        final HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // Any status but 200 fails the test before the body is read.
        assertEquals(200, c.getResponseCode());
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}

/*
 * Checks the refusals the account jobs meet and the ways the app recovers from them, using the
 * same AccountSteps helpers as the job tests. One test bans accounts on the server and follows a
 * refused login and then a start that stops on the banned dialog. The other meets a user name that
 * is already taken, then signs up with a camera avatar; for that, MediaStoreProvider answers the
 * media store call that gives the camera its target file.
 */
package com.melsano.android.mastersystem.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.google.gson.JsonObject;
import com.melsano.android.mastersystem.MainActivity;
import com.melsano.android.mastersystem.SplashActivity;
import com.melsano.android.mastersystem.fashion.R;
import com.melsano.android.mastersystem.host.Host;
import com.melsano.android.mastersystem.model.User;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The rules and error paths the account jobs rest on. */
public class AccountRulesTest extends AccountSteps {

    @Test
    public void bannedUserIsRefusedAndTurnedAwayAtTheStart() throws Exception {
        final MainActivity main = startApp();
        // Account 1 is banned before the login with its e-mail, so the login gets 403 and no user
        // name is stored.
        server.ban(1);
        final AlertDialog login = openLoginDialog(main);
        type(login, R.id.et_login, "ann@example.org");
        type(login, R.id.et_password, "ann-secret");
        login.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        assertTrue("the server's 403", toastShown(string(R.string.sc_user_banned)));
        assertEquals("", User.checkUserName(main));

        // the device's own user banned: the next start stops at the banned dialog, whose OK resets the user
        server.ban((int) User.checkUserId(main));
        // A fresh SplashActivity runs the start checks. The wait polls for up to 20000 ms for an
        // AlertDialog titled with the banned text.
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(Host.runUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && string(R.string.sc_user_banned).equals(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString()), 20000));
        final AlertDialog banned = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog cannot be cancelled, so OK is the only way out. OK sets the stored id to -1
        // and finishes the splash.
        assertFalse(shadowOf(banned).isCancelable());
        banned.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.runFor(300);
        assertEquals(-1, User.checkUserId(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void signUpWithTakenNameThenWithCameraAvatar() throws Exception {
        // The provider is registered before the camera pick, which asks it for the file the
        // picture goes to.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        final MainActivity main = startApp();
        openSignUpForm(main);
        // The server answers 511 for a taken name and nothing is stored. The e-mail and ticked
        // EULA stay in the form, so the second save only changes the name.
        type(main, R.id.user_name, "ann");
        type(main, R.id.email_adress, "erin@example.org");
        click(main, R.id.cb_eula);
        menu(main, R.id.m_save);
        assertTrue("the server's 511", toastShown(string(R.string.sc_user_name_used)));
        assertEquals("", User.checkUserName(main));

        click(main, R.id.iv_user_avatar);
        popupClick(R.id.m_avatar_from_camera);
        final ShadowActivity.IntentForResult capture = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // the camera writes its picture where it was asked to
        writePicture(new File(MediaStoreProvider.scanned));
        // The camera result carries no data intent, so the app must read the picture from the file
        // it named itself.
        shadowOf(main).receiveResult(capture.intent, Activity.RESULT_OK, null);
        Host.runFor(300);
        type(main, R.id.user_name, "erin");
        menu(main, R.id.m_save);
        assertTrue(toastShown(string(R.string.s_username_setting_ok) + " erin"));
        // Logging in with the server-made password stored on the device must succeed, which proves
        // the sign-up went through. The avatar URL must match the server's and be fetchable.
        final JsonObject account = account("erin@example.org", User.checkPswd(main));
        assertNotNull(account);
        assertEquals(account.get("User_avatarUrl").getAsString(), User.checkAvatarUrl(main));
        assertEquals(200, get(User.checkAvatarUrl(main)));
    }

    /**
     * Android's media store, as far as handing a file to the camera asks it: Android (for apps
     * targeting before 11) scans the file the picture is to go to and passes the camera its content URI.
     */
    public static final class MediaStoreProvider extends ContentProvider {
        /**
         * Holds the arg of the last call(), the file path the test then writes the picture to. The
         * field is static so the test can read it, and it keeps its value between tests run in the
         * same JVM.
         */
        static String scanned;

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            scanned = arg;
            final Bundle out = new Bundle();
            // Every call() gets the same content URI under EXTRA_STREAM, whatever the method or
            // arg.
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
            return out;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports that the provider loaded.
            return true;
        }

        /**
         * The camera path uses only call(), so these methods return empty results: null, no rows
         * changed, or 0.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI is reported as JPEG.
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}

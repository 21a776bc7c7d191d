/*
 * Replays each account job end to end through the real activities under Robolectric. Each test
 * starts the app with startApp(), then repeats the user's steps (typing, ticking, menu picks,
 * dialog buttons) through the shared AccountSteps helpers. It checks the result three ways: by the
 * toast the user would see, by what User keeps on the device, and, where it matters, by asking the
 * server for the account with an e-mail login. Each test ends on a posting start, a stored value
 * or the server's own answer.
 */
package com.melsano.android.mastersystem.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.Window;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.melsano.android.mastersystem.AddObjectActivity;
import com.melsano.android.mastersystem.MainActivity;
import com.melsano.android.mastersystem.SplashActivity;
import com.melsano.android.mastersystem.fashion.R;
import com.melsano.android.mastersystem.host.Host;
import com.melsano.android.mastersystem.model.User;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The account jobs, each as a user runs it from the start. */
public class AccountJobsTest extends AccountSteps {

    @Test
    public void signUpWithEmail() throws Exception {
        final MainActivity main = startApp();
        openSignUpForm(main);
        type(main, R.id.user_name, "carol");
        // The address has nothing after the @, so save is refused with the no-text e-mail toast.
        // The name, description and ticked EULA stay in the form, so only the e-mail is typed
        // again.
        type(main, R.id.email_adress, "carol@");
        type(main, R.id.user_description, "New here");
        click(main, R.id.cb_eula);
        menu(main, R.id.m_save);
        assertTrue(toastShown(string(R.string.s_username_enter_email_info_no_text)));

        type(main, R.id.email_adress, "carol@example.org");
        menu(main, R.id.m_save);
        // A good save shows the OK text followed by a space and the chosen user name.
        assertTrue(toastShown(string(R.string.s_username_setting_ok) + " carol"));
        assertEquals("carol", User.checkUserName(main));
        // Sign-up goes straight on to AddObjectActivity, the posting screen that the "Add a post"
        // menu asked for; the wait allows up to 5000 ms for that start.
        assertEquals("goes on to posting", AddObjectActivity.class.getName(), Host.nextStartedActivity(5000).getComponent().getClassName());
        // the device's user is now the named account, whose server-made password the app keeps
        final JsonObject account = account("carol@example.org", User.checkPswd(main));
        // The id the server gives back for this login must match the id stored on the device, so
        // the stored id and password belong to the same new account.
        assertEquals(User.checkUserId(main), account.get("User_id").getAsLong());
        assertEquals("New here", account.get("User_description").getAsString());
    }

    @Test
    public void signUpReplyWhileAwayIsAppliedOnReturn() throws Exception {
        // startApp(), keeping MainActivity's controller: the user leaves the app while the sign-up runs
        Robolectric.buildActivity(SplashActivity.class).setup();
        final ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class, Host.nextStartedActivity(30000)).setup();
        final MainActivity main = app.get();
        Host.runFor(1000);
        openSignUpForm(main);
        type(main, R.id.user_name, "carol");
        type(main, R.id.email_adress, "carol@example.org");
        click(main, R.id.cb_eula);
        Host.runFor(200);
        // The save is picked here directly rather than through menu(), because menu() waits 300 ms
        // afterwards and the reply could arrive before the activity is paused.
        main.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, shadowOf(main).getOptionsMenu().findItem(R.id.m_save));
        final Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue("the wait dialog is up", wait instanceof ProgressDialog && wait.isShowing());
        // The request is still in flight when the activity pauses and stops. The 2000 ms run lets
        // the reply come in while the activity is stopped.
        app.pause().stop();
        Host.runFor(2000);
        // The reply is expected to take effect only now, after restart, start and resume: its
        // toast shows, the wait dialog closes and posting opens.
        app.restart().start().resume();
        assertTrue("the reply that came while away is applied on return", toastShown(string(R.string.s_username_setting_ok) + " carol"));
        assertFalse("the wait dialog is gone", wait.isShowing());
        assertEquals("carol", User.checkUserName(main));
        assertFalse(User.checkPswd(main).isEmpty());
        assertEquals(AddObjectActivity.class.getName(), Host.nextStartedActivity(5000).getComponent().getClassName());
    }

    @Test
    public void logInWithEmailAndPassword() throws Exception {
        final MainActivity main = startApp();
        final AlertDialog login = openLoginDialog(main);
        // A login with no @ gets the not-valid-e-mail toast.
        type(login, R.id.et_login, "ann.example.org");
        type(login, R.id.et_password, "wrong");
        login.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        assertTrue(toastShown(string(R.string.sc_user_email_not_valid)));

        // A well-formed address with the wrong password gets the server's 401. The dialog stays
        // open and no user name is stored.
        type(login, R.id.et_login, "ann@example.org");
        login.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        assertTrue("the server's 401", toastShown(string(R.string.sc_bad_auth)));
        assertTrue(login.isShowing());
        assertEquals("", User.checkUserName(main));

        type(login, R.id.et_password, "ann-secret");
        login.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // With the right password, the toast names the login e-mail rather than the user name,
        // while the stored name is the account's own.
        assertTrue(toastShown(string(R.string.s_username_setting_ok) + " ann@example.org"));
        assertFalse(login.isShowing());
        // This login belongs to the server's account with id 1, the same id that AccountRulesTest
        // bans.
        assertEquals(1, User.checkUserId(main));
        assertEquals("ann", User.checkUserName(main));
        assertEquals(AddObjectActivity.class.getName(), Host.nextStartedActivity(5000).getComponent().getClassName());
    }

    @Test
    public void resetPassword() throws Exception {
        final MainActivity main = startApp();
        final AlertDialog login = openLoginDialog(main);
        // The incomplete address typed in the login dialog is carried into the reset dialog. There
        // the test takes the first EditText found by walking the dialog's views.
        type(login, R.id.et_login, "ann@example");
        click(login, R.id.ll_reset_password);
        final AlertDialog reset = (AlertDialog) ShadowDialog.getLatestDialog();
        final EditText email = find(reset.getWindow().getDecorView(), EditText.class);
        assertEquals("ann@example", email.getText().toString());
        // Reset with that address is refused with the same not-valid toast, and the same dialog is
        // used for the second try.
        reset.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(toastShown(string(R.string.sc_user_email_not_valid)));

        email.setText("ann@example.org");
        reset.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(toastShown(string(R.string.reset_password_success)));
        assertFalse(reset.isShowing());
        // account() returns null when the server refuses a login, so a null here shows that the
        // reset replaced the old password.
        assertNull("the old password is gone", account("ann@example.org", "ann-secret"));
    }

    @Test
    public void socialLoginEndsAtTheStandInsAnswer() throws Exception {
        final MainActivity main = startApp();
        AlertDialog login = openLoginDialog(main);
        // With the EULA unticked, the social button only shows the agree toast and the login
        // dialog stays up.
        click(login, R.id.btn_google);
        assertTrue(toastShown(string(R.string.s_username_eula_agree)));
        assertTrue(login.isShowing());

        // Once the box is ticked, the button goes ahead: the dialog closes and a fragment tagged
        // FacebookAuthFragment is added, even though the Google button was pressed.
        click(login, R.id.cb_eula);
        click(login, R.id.btn_google);
        Host.runFor(500);
        assertFalse(login.isShowing());
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("FacebookAuthFragment"));
        // socialauth answers "cancelled": nobody is signed in, and the login can be opened again
        assertEquals("", User.checkUserName(main));
        // A new login dialog is opened, and its EULA box is ticked again before the Facebook
        // button is pressed.
        login = openLoginDialog(main);
        click(login, R.id.cb_eula);
        click(login, R.id.btn_facebook);
        Host.runFor(500);
        // the Facebook helper signs nobody in
        assertTrue(login.isShowing());
        assertEquals("", User.checkUserName(main));
        // No OAuth provider is recorded either; like the name, it reads as an empty string.
        assertEquals("", User.checkOauthProvider(main));
    }

    @Test
    public void editProfileWithAvatarFromGallery() throws Exception {
        final MainActivity main = startApp();
        openSignUpForm(main);
        // "Log in" on the profile form, as ann: the form then edits her profile
        menu(main, R.id.m_login);
        final AlertDialog login = (AlertDialog) ShadowDialog.getLatestDialog();
        type(login, R.id.et_login, "ann@example.org");
        type(login, R.id.et_password, "ann-secret");
        login.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // Polls for up to 10000 ms until the form's name field is filled from the logged-in
        // account, which shows the form now edits that profile.
        assertTrue(Host.runUntil(() -> "ann".equals(((EditText) main.findViewById(R.id.user_name)).getText().toString()), 10000));

        click(main, R.id.iv_user_avatar);
        popupClick(R.id.m_avatar_from_gallery);
        // The gallery pick goes out as a chooser intent. Its result is fed back with a file URI
        // pointing to a PNG that the test writes into the app's cache.
        final ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, pick.intent.getAction());
        final File picked = new File(main.getCacheDir(), "picked.png");
        writePicture(picked);
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Host.runFor(300);
        // With the name cleared, save fails with the no-text toast, so the name is required when
        // editing too.
        type(main, R.id.user_name, "");
        menu(main, R.id.m_save);
        assertTrue(toastShown(string(R.string.s_username_enter_info_no_text)));

        type(main, R.id.user_name, "ann");
        type(main, R.id.user_description, "New avatar");
        menu(main, R.id.m_save);
        assertTrue(toastShown(string(R.string.s_username_setting_ok) + " ann"));
        final JsonObject account = account("ann@example.org", "ann-secret");
        assertEquals("New avatar", account.get("User_description").getAsString());
        // The device keeps the avatar URL the server now reports. It no longer ends in
        // avatar-ann.png, so a new picture was stored, and a GET of it returns 200.
        assertEquals(account.get("User_avatarUrl").getAsString(), User.checkAvatarUrl(main));
        assertFalse(User.checkAvatarUrl(main).endsWith("avatar-ann.png"));
        assertEquals(200, get(User.checkAvatarUrl(main)));
    }

    @Test
    public void termsCheckboxAndPage() throws Exception {
        final MainActivity main = startApp();
        openSignUpForm(main);
        type(main, R.id.user_name, "dave");
        type(main, R.id.email_adress, "dave@example.org");
        // A fresh form starts with the EULA box unticked, so the first save is refused with the
        // agree toast.
        assertFalse(((CheckBox) main.findViewById(R.id.cb_eula)).isChecked());
        menu(main, R.id.m_save);
        assertTrue(toastShown(string(R.string.s_username_eula_agree)));

        // The read link loads the terms page into the form's WebView, and the test checks the
        // exact URL loaded.
        click(main, R.id.read_eula);
        final WebView page = (WebView) main.findViewById(R.id.webview);
        assertEquals("https://app.example/webview/eula", shadowOf(page).getLastLoadedUrl());
        // Agreeing from the page's menu both stores the agreement in User and ticks the form's
        // box, so the next save goes through.
        menu(main, R.id.m_agree);
        assertTrue(User.checkEULA(main));
        assertTrue(((CheckBox) main.findViewById(R.id.cb_eula)).isChecked());
        menu(main, R.id.m_save);
        assertTrue(toastShown(string(R.string.s_username_setting_ok) + " dave"));
    }
}

package com.melsano.android.mastersystem.account;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melsano.android.mastersystem.AppTestBase;
import com.melsano.android.mastersystem.MainActivity;
import com.melsano.android.mastersystem.fashion.R;
import com.melsano.android.mastersystem.host.Host;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The user's steps the account tests share: menus, dialogs, popups, toasts, and asking the server. */
abstract class AccountSteps extends AppTestBase {

    /** Picks the item of the options menu as it stands (the activity's and its fragments' items). */
    static void menu(MainActivity main, int id) {
        Host.runFor(200);
        main.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, shadowOf(main).getOptionsMenu().findItem(id));
        Host.runFor(300);
    }

    /** "Add a post" on the main list, which asks an unnamed user to log in or sign up. */
    static AlertDialog openLoginDialog(MainActivity main) {
        menu(main, R.id.m_add_object);
        final AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue("no login dialog", dialog != null && dialog.isShowing());
        return dialog;
    }

    /** "New user" in the login dialog: the sign-up form. */
    static void openSignUpForm(MainActivity main) {
        openLoginDialog(main).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.runFor(500);
    }

    static void type(Dialog dialog, int id, String text) {
        type(dialog.getWindow().getDecorView(), id, text);
    }

    static void type(Activity activity, int id, String text) {
        type(activity.getWindow().getDecorView(), id, text);
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    static void click(Dialog dialog, int id) {
        click(dialog.getWindow().getDecorView(), id);
    }

    static void click(Activity activity, int id) {
        click(activity.getWindow().getDecorView(), id);
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        Host.runFor(300);
    }

    /** Waits for a toast with this text, as the user would; true when it came. */
    static boolean toastShown(String text) {
        return Host.runUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10000);
    }

    static String string(int id, Object... args) {
        return RuntimeEnvironment.getApplication().getString(id, args);
    }

    /** Clicks the item of the popup menu that is showing, on its list row. */
    static void popupClick(int itemId) {
        final PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no popup", popup);
        final ListView list = find(popup.getContentView(), ListView.class);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((android.view.MenuItem) list.getAdapter().getItem(i)).getItemId() == itemId) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
                Host.runFor(500);
                return;
            }
        }
        throw new AssertionError("no such popup item");
    }

    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                final T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Asks the server for the account as an e-mail login would: its own user, or null when refused. */
    JsonObject account(String email, String password) throws Exception {
        final HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "api/get/auth/?appVer=1&").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("userEmail=" + URLEncoder.encode(email, "UTF-8") + "&userPassword="
                    + URLEncoder.encode(password, "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        if (c.getResponseCode() != 200) {
            return null;
        }
        try (InputStream in = c.getInputStream()) {
            final ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            return new JsonParser().parse(body.toString("UTF-8")).getAsJsonObject().getAsJsonObject("response");
        }
    }

    /** A small PNG picture, written where a gallery or a camera would leave it. */
    static void writePicture(File file) throws Exception {
        final Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xffcc3300);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The status of a GET of the URL, e.g. of a stored picture. */
    static int get(String url) throws Exception {
        return ((HttpURLConnection) new URL(url).openConnection()).getResponseCode();
    }
}

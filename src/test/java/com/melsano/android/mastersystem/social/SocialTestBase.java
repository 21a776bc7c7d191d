/*
 * Gives the social tests user-level actions on the started MainActivity: finding shown views and
 * list rows, tapping menus, popups and dialog buttons, checking toasts, and querying the test
 * server directly. start() must run first, since main is null until then and the screen helpers
 * read it. After each action the helpers let the app run for a short time or until a condition
 * holds, so the next lookup sees the result.
 */
package com.melsano.android.mastersystem.social;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melsano.android.mastersystem.AppTestBase;
import com.melsano.android.mastersystem.MainActivity;
import com.melsano.android.mastersystem.fashion.R;
import com.melsano.android.mastersystem.fragments.EndlessCommentsAdapter;
import com.melsano.android.mastersystem.host.Host;
import com.melsano.android.mastersystem.model.CommentResponseModel;
import com.melsano.android.mastersystem.model.ObjectResponsePairModel;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Helpers that act as the user does on the started app: find what the screen shows, tap it. */
public abstract class SocialTestBase extends AppTestBase {
    /**
     * Set by start(); the instance helpers that read the screen go through it.
     */
    protected MainActivity main;

    protected void start() throws Exception {
        main = startApp();
    }

    /** The first shown view with this id (in the activity, or in the given view). */
    protected View find(int id) {
        return find(main.getWindow().getDecorView(), id);
    }

    /**
     * Depth-first in child order; a hidden match is skipped but its children are still searched,
     * and null means nothing was found.
     */
    protected static View find(View v, int id) {
        if (v.getId() == id && v.isShown()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                final View found = find(((ViewGroup) v).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The shown row (of a list with this id) that reads text, scrolled into view. */
    protected View row(int listId, String text) {
        return row(main.getWindow().getDecorView(), listId, text);
    }

    private static View row(View v, int listId, String text) {
        // Only a shown list that has its adapter is searched; if such a list lacks the row,
        // sibling views are still searched.
        if (v.getId() == listId && v.isShown() && ((ListView) v).getAdapter() != null) {
            final ListView list = (ListView) v;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                final Object item = list.getAdapter().getItem(i);
                // Objects match by title and comments by body; each match is selected and given
                // 200 ms to lay out, so with several matches the last one ends up in view.
                if (item instanceof ObjectResponsePairModel && text.equals(((ObjectResponsePairModel) item).getObject().getObjectTitle())
                        || item instanceof CommentResponseModel && text.equals(((CommentResponseModel) item).getComment().getCommentBody())) {
                    list.setSelection(i);
                    Host.runFor(200);
                }
            }
            // Only laid-out children are checked, so a row is found only once selection has
            // brought it on screen; the row view is returned, not its text view.
            for (int i = 0; i < list.getChildCount(); i++) {
                if (hasText(list.getChildAt(i), text)) return list.getChildAt(i);
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                final View found = row(((ViewGroup) v).getChildAt(i), listId, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static boolean hasText(View v, String text) {
        // The text must match exactly; nested views are searched depth-first.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (hasText(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** The first text field in the view. */
    protected static EditText field(View v) {
        // Depth-first; returns null when the view holds no EditText.
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                final EditText found = field(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    protected static String text(View parent, int id) {
        // The id must name a TextView under parent, otherwise the lookup or the cast throws.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The number of comments the shown comment list holds (-1 before it has its adapter). */
    protected int loaded() {
        ListAdapter shown = ((ListView) find(R.id.lv_comments)).getAdapter();
        // A header or footer wraps the adapter, so it is unwrapped first; the endless adapter in
        // turn wraps the adapter that holds the comments, and that one's count is returned.
        if (shown instanceof HeaderViewListAdapter) shown = ((HeaderViewListAdapter) shown).getWrappedAdapter();
        return shown == null ? -1 : ((EndlessCommentsAdapter) shown).getAdapter().getCount();
    }

    /** Chooses the item of the action bar's menu, as a tap on it does. */
    protected void menu(int id) {
        // Hands the toolbar's menu item straight to the activity's menu handler, then lets the app
        // run 300 ms for the result.
        main.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, ((Toolbar) find(R.id.action_bar)).getMenu().findItem(id));
        Host.runFor(300);
    }

    /** Taps the item with this id in the popup menu the app showed last. */
    protected static void tapPopupItem(int id) {
        final PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        final ListView list = (ListView) popup.getContentView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // The popup's rows are its menu items; the row is taken by child index, which assumes
            // the list shows from its first item.
            if (((MenuItem) list.getAdapter().getItem(i)).getItemId() == id) {
                list.performItemClick(list.getChildAt(i), i, list.getAdapter().getItemId(i));
                Host.runFor(300);
                return;
            }
        }
        // Fails the test when the latest popup lacks the item.
        throw new AssertionError("the popup menu has no such item");
    }

    /** Touches the view as a finger would. */
    protected static void touch(View v) {
        final long now = SystemClock.uptimeMillis();
        // Down and up at the same instant and point, 1 px in from the corner, make a tap.
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        Host.runFor(300);
    }

    /** The alert dialog the app showed last. */
    protected static AlertDialog dialog() {
        final Dialog d = ShadowDialog.getLatestDialog();
        // Throws ClassCastException when the latest dialog is not an AlertDialog.
        return (AlertDialog) d;
    }

    protected static void tapButton(AlertDialog d, int which) {
        d.getButton(which).performClick();
        Host.runFor(300);
    }

    protected static boolean toastShown(int resId) {
        // Waits up to 10 s for a toast with the resource's text; any such toast shown since the
        // last reset counts.
        return Host.runUntil(() -> ShadowToast.showedToast(RuntimeEnvironment.getApplication().getString(resId)), 10000);
    }

    /** Signs in as ann through the login dialog that touching the comment field opens. */
    protected void signInFromCommentField() {
        // The first touch, while signed out, opens the login dialog; the second, after sign-in,
        // reaches the field itself.
        touch(find(R.id.add_comment));
        final DialogFragment login = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("UserLoginOauthDialog");
        final Dialog d = login.getDialog();
        ((EditText) d.findViewById(R.id.et_login)).setText("ann@example.org");
        ((EditText) d.findViewById(R.id.et_password)).setText("ann-secret");
        // The neutral button submits the credentials; the wait for the dialog to close ignores a
        // timeout.
        tapButton((AlertDialog) d, DialogInterface.BUTTON_NEUTRAL);
        Host.runUntil(() -> !d.isShowing(), 10000);
        touch(find(R.id.add_comment));
    }

    /** Asks the server directly, signed in as ann, with the form fields given: the reply's text. */
    protected String ask(String path, String form) throws Exception {
        final HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        // Writing a body makes this a POST; user 1's credentials are appended, so form needs no
        // trailing &, and an empty form leaves the body starting with &.
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write((form + "&userId=1&userPassword=ann-secret").getBytes(StandardCharsets.UTF_8));
        }
        // A reply with an HTTP error status makes getInputStream throw and fails the test;
        // otherwise the body is read whole and decoded as UTF-8.
        try (InputStream in = c.getInputStream()) {
            final ByteArrayOutputStream b = new ByteArrayOutputStream();
            in.transferTo(b);
            return b.toString("UTF-8");
        }
    }
}

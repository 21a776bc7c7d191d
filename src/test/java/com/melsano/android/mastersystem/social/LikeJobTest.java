/*
 * Tests the like control on object rows and on the object pager, plus how the like, favourite,
 * comment and sign-in controls look. Likes are tapped through the views. They are confirmed by the
 * shown count, by the drawable resource the icon was created from, or by a direct server query
 * through ask. Rendering checks draw a drawable to a bitmap, confirm it has black pixels, and
 * compare the colour at one fixed point between states.
 */
package com.melsano.android.mastersystem.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.melsano.android.mastersystem.fashion.R;
import com.melsano.android.mastersystem.host.Host;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Job 1: like and unlike an object, from a list row and from the object pager. */
public class LikeJobTest extends SocialTestBase {

    /**
     * Reads the resource id the icon's drawable was created from, via Robolectric's shadow, so
     * liked and unliked icons are told apart without pixels.
     */
    private static int icon(View parent) {
        return shadowOf(((ImageView) parent.findViewById(R.id.iv_like)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Taps like and waits up to 10 s for the count to read expected; a timeout fails the test.
     */
    private static void tapLike(View parent, String expected) {
        parent.findViewById(R.id.rl_like).performClick();
        assertTrue(Host.runUntil(() -> expected.equals(text(parent, R.id.tv_likes_amount)), 10000));
    }

    /** The drawable's shape colour (at its left edge, half-way down), once its word's black pixels are found on it. */
    private static int shapeWithWord(Drawable d) {
        // Uses the drawable's intrinsic size, which must be positive for createBitmap to accept
        // it.
        final Bitmap b = Bitmap.createBitmap(d.getIntrinsicWidth(), d.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        d.setBounds(0, 0, b.getWidth(), b.getHeight());
        d.draw(new Canvas(b));
        boolean word = false;
        for (int x = 0; x < b.getWidth(); x++) {
            // Only a fully opaque pure black pixel counts as the word; other dark shades do not.
            for (int y = 0; y < b.getHeight(); y++) word |= b.getPixel(x, y) == Color.BLACK;
        }
        assertTrue("no word on the shape", word);
        // The pixel at x = 4, half-way down, is what two states are compared by.
        return b.getPixel(4, b.getHeight() / 2);
    }

    private static int shapeWithWord(View parent, int id) {
        return shapeWithWord(((ImageView) parent.findViewById(id)).getDrawable());
    }

    /** The sign-in buttons, like, favourite and comments controls each show a word; their states differ by colour. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void controlsShowAWordAndTheirStatesDifferByColour() throws Exception {
        // The NATIVE graphics mode on this test is what lets shapeWithWord read real drawn pixels.
        start();
        final View row = row(R.id.lv_girls, "Blue sky");
        final int like = shapeWithWord(row, R.id.iv_like);
        tapLike(row, "1");
        // Each control's colour is read before and after its tap; a change shows the state is
        // carried by colour.
        assertNotEquals(like, shapeWithWord(row, R.id.iv_like));
        final int favourite = shapeWithWord(row, R.id.add_to_favorites);
        row.findViewById(R.id.ll_add_to_favorites).performClick();
        assertNotEquals(favourite, shapeWithWord(row, R.id.add_to_favorites));
        assertTrue(hasText(row.findViewById(R.id.rl_comment), main.getString(R.string.s_comment)));

        row.findViewById(R.id.rl_comment).performClick();
        Host.runFor(500);
        touch(find(R.id.add_comment));
        final Dialog login = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("UserLoginOauthDialog")).getDialog();
        // The login dialog's buttons, shown while signed out, must differ in colour from the
        // logout drawables.
        assertNotEquals(shapeWithWord(main.getDrawable(R.drawable.button_facebook_logout)), shapeWithWord(login.findViewById(R.id.btn_facebook).getBackground()));
        assertNotEquals(shapeWithWord(main.getDrawable(R.drawable.button_google_logout)), shapeWithWord(login.findViewById(R.id.btn_google).getBackground()));
    }

    @Test
    public void likeAndUnlikeFromARowAndFromThePager() throws Exception {
        start();
        final View row = row(R.id.lv_girls, "Blue sky");
        tapLike(row, "1");
        assertEquals(R.drawable.icon_like_by_user, icon(row));
        tapLike(row, "0");
        assertEquals(R.drawable.icon_like, icon(row));

        row.findViewById(R.id.object_data_container).performClick();
        Host.runFor(1000);
        // In the pager the object itself is an item of the comment list, so it is found there by
        // its title.
        final View page = row(R.id.lv_comments, "Blue sky");
        tapLike(page, "1");
        assertEquals(R.drawable.icon_like_by_user, icon(page));
        // The trailing comma keeps a count such as 10 from matching.
        assertTrue(ask("api/get/social/?objectId=3", "").contains("\"likesAmount\":1,"));

        // offline, a tap only says so and sends nothing
        final ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no network info for either type, the app sees no connection.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        page.findViewById(R.id.rl_like).performClick();
        Host.runFor(500);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // A dialog shows and the count keeps its earlier value, so no like was applied.
        assertEquals("1", text(page, R.id.tv_likes_amount));
    }

    /** With no user stored, a like registers the device first; list counts follow the server; a failed like says why. */
    @Test
    public void likeRules() throws Exception {
        start();
        // Removing the stored user id makes the like run with no user, and it must still reach 1.
        main.getSharedPreferences("sharedPrefsFile", Context.MODE_PRIVATE).edit().remove("user_userId").commit();
        tapLike(row(R.id.lv_girls, "Blue sky"), "1");

        // a like from elsewhere shows in the newest-first list once a scroll there stops
        ask("api/post/like/?", "targetType=object&targetId=5");
        // The newest-first list sits in a child fragment of the pager fragment, so it is looked up
        // inside that fragment's view.
        final ListView newest = (ListView) find(main.getSupportFragmentManager().findFragmentByTag("ListViewPagerFragment")
                .getChildFragmentManager().findFragmentByTag("BaseFragment1").getView(), R.id.lv_girls);
        final long t = SystemClock.uptimeMillis();
        // An 80 px upward drag, with the lift two seconds later; afterwards the list's first
        // visible row must show 1 for the like made on the server.
        newest.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 200, 0));
        newest.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 120, 0));
        newest.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 100, 120, 0));
        assertTrue(Host.runUntil(() -> "1".equals(text(newest.getChildAt(0), R.id.tv_likes_amount)), 10000));

        final View row = row(R.id.lv_girls, "First red");
        // The object is deleted on the server while its row stays shown, so the like fails and the
        // count must stay as it was.
        ask("api/delete/object/?", "objectId=1");
        row.findViewById(R.id.rl_like).performClick();
        assertTrue(toastShown(R.string.sc_sth_went_wrong));
        assertEquals("1", text(row, R.id.tv_likes_amount));
    }
}

package com.melsano.android.mastersystem.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.melsano.android.mastersystem.fashion.R;
import com.melsano.android.mastersystem.host.Host;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Job 1: like and unlike an object, from a list row and from the object pager. */
public class LikeJobTest extends SocialTestBase {

    private static int icon(View parent) {
        return shadowOf(((ImageView) parent.findViewById(R.id.iv_like)).getDrawable()).getCreatedFromResId();
    }

    private static void tapLike(View parent, String expected) {
        parent.findViewById(R.id.rl_like).performClick();
        assertTrue(Host.runUntil(() -> expected.equals(text(parent, R.id.tv_likes_amount)), 10000));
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
        final View page = row(R.id.lv_comments, "Blue sky");
        tapLike(page, "1");
        assertEquals(R.drawable.icon_like_by_user, icon(page));
        assertTrue(ask("api/get/social/?objectId=3", "").contains("\"likesAmount\":1,"));

        // offline, a tap only says so and sends nothing
        final ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        page.findViewById(R.id.rl_like).performClick();
        Host.runFor(500);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("1", text(page, R.id.tv_likes_amount));
    }

    /** With no user stored, a like registers the device first; list counts follow the server; a failed like says why. */
    @Test
    public void likeRules() throws Exception {
        start();
        main.getSharedPreferences("sharedPrefsFile", Context.MODE_PRIVATE).edit().remove("user_userId").commit();
        tapLike(row(R.id.lv_girls, "Blue sky"), "1");

        // a like from elsewhere shows in the newest-first list once a scroll there stops
        ask("api/post/like/?", "targetType=object&targetId=5");
        final ListView newest = (ListView) find(main.getSupportFragmentManager().findFragmentByTag("ListViewPagerFragment")
                .getChildFragmentManager().findFragmentByTag("BaseFragment1").getView(), R.id.lv_girls);
        final long t = SystemClock.uptimeMillis();
        newest.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 200, 0));
        newest.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 120, 0));
        newest.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 100, 120, 0));
        assertTrue(Host.runUntil(() -> "1".equals(text(newest.getChildAt(0), R.id.tv_likes_amount)), 10000));

        final View row = row(R.id.lv_girls, "First red");
        ask("api/delete/object/?", "objectId=1");
        row.findViewById(R.id.rl_like).performClick();
        assertTrue(toastShown(R.string.sc_sth_went_wrong));
        assertEquals("1", text(row, R.id.tv_likes_amount));
    }
}

package com.melsano.android.mastersystem.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;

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

    @Test
    public void aFailedLikeLeavesTheCountAndSaysWhy() throws Exception {
        start();
        final View row = row(R.id.lv_girls, "First red");
        ask("api/delete/object/?", "objectId=1");
        row.findViewById(R.id.rl_like).performClick();
        assertTrue(toastShown(R.string.sc_sth_went_wrong));
        assertEquals("1", text(row, R.id.tv_likes_amount));
    }
}

/*
 * DrawerLayout whose touch interception never throws. Any Throwable from the parent's check is
 * swallowed and the event counts as not intercepted. It also builds a key by joining three
 * fragment values in a fixed order.
 */
package com.melsano.android.mastersystem.helper;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.melsano.android.mastersystem.fragments.CommentsFragment;
import com.melsano.android.mastersystem.fragments.TagPagerFragment;
import com.melsano.android.mastersystem.fragments.UserProfileFragment;

public class HackyDrawerLayout extends DrawerLayout {
    public HackyDrawerLayout(Context context) {
        super(context);
    }

    public HackyDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HackyDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = false;
        // On any error the default false stands, so the drawer leaves this event to its child
        // views.
        try {
            intercepted = super.onInterceptTouchEvent(ev);
        }
        catch (Throwable ignore) {}
        return intercepted;
    }

    public static String buildDrawerKey() {
        return UserProfileFragment.getListKeyPrefix() + TagPagerFragment.getFragmentTag() + CommentsFragment.getFragmentTag();

    }
}

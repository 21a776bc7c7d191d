/*
 * Drawer toggle that restyles MainActivity's action bar as the navigation drawer opens and closes.
 * Opening plays a background transition, saves the current title and subtitle into activity fields
 * and shows a fixed drawer title. Closing plays the reversed transition, restores those fields
 * and, when a tag click has set refreshPending, applies the selected tag once.
 */
package com.melsano.android.mastersystem;

import android.app.Activity;
import android.graphics.drawable.TransitionDrawable;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.melsano.android.mastersystem.fashion.R;

final class DrawerToggleListener extends android.support.v4.app.ActionBarDrawerToggle {
    final MainActivity activity;

    DrawerToggleListener(MainActivity activity, Activity host, DrawerLayout drawerlayout) {
        // Passes the drawer icon and the open and close description strings to the support drawer
        // toggle.
        super(host, drawerlayout, R.drawable.ic_drawer, R.string.drawer_open, R.string.drawer_close);
        this.activity = activity;
    }

    @Override
    public final void onDrawerClosed(View drawerView) {
        TransitionDrawable transition = (TransitionDrawable) activity.getResources().getDrawable(
                R.drawable.actionbar_drawer_transition_reversed);
        activity.getSupportActionBar().setBackgroundDrawable(transition);
        // The background cross-fades over 150 milliseconds.
        transition.startTransition(150);
        // Passes back currentTitle and title, which onDrawerOpened() saved.
        activity.getSupportActionBar().setTitle(activity.currentTitle);
        activity.getSupportActionBar().setSubtitle(activity.title);

        // Rebuilds the options menu so its items match the closed drawer.
        android.support.v4.app.ActivityCompat.invalidateOptionsMenu(activity);

        // The flag is cleared before changeTag so that a later close does not apply the same tag a
        // second time.
        if (activity.refreshPending) {
            activity.refreshPending = false;
            activity.changeTag(activity.selectedTag);
        }
    }

    @Override
    public final void onDrawerOpened(View drawerView) {
        TransitionDrawable transition = (TransitionDrawable) activity.getResources().getDrawable(
                R.drawable.actionbar_drawer_transition);
        activity.getSupportActionBar().setBackgroundDrawable(transition);
        transition.startTransition(150);
        // Both values are saved before the calls below overwrite them; onDrawerClosed() hands them back.
        activity.currentTitle = activity.getSupportActionBar().getTitle();
        activity.title = activity.getSupportActionBar().getSubtitle();
        // The subtitle is blanked so only the drawer title shows while the drawer is open.
        activity.getSupportActionBar().setSubtitle(null);
        activity.getSupportActionBar().setTitle(activity.getResources().getString(R.string.s_drawer_opened_title));

        android.support.v4.app.ActivityCompat.invalidateOptionsMenu(activity);
    }
}

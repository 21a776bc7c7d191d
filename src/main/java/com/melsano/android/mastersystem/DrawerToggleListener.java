package com.melsano.android.mastersystem;

import android.app.Activity;
import android.graphics.drawable.TransitionDrawable;
import android.support.v4.widget.DrawerLayout;

import com.melsano.android.mastersystem.fashion.R;

/**
 * Both callbacks set a transition drawable and run it over 150 ms.
 */
final class DrawerToggleListener extends android.support.v4.app.a_2 {
    final MainActivity activity;

    DrawerToggleListener(MainActivity activity, Activity host, DrawerLayout drawerlayout) {
        super(host, drawerlayout);
        this.activity = activity;
    }

    @Override
    public final void d() {
        TransitionDrawable transition = (TransitionDrawable) activity.getResources().getDrawable(
                R.drawable.actionbar_drawer_transition_reversed);
        activity.f().b(transition);
        transition.startTransition(150);
        // Passes back currentTitle and title, which c() saved.
        activity.f().a(activity.currentTitle);
        activity.f().b(activity.title);

        android.support.v4.app.j.a(activity);

        // The tag chosen in TagItemClickListener is applied here. The flag is cleared first so
        // changeTag runs once per pick.
        if (activity.refreshPending) {
            activity.refreshPending = false;
            activity.changeTag(activity.selectedTag);
        }
    }

    @Override
    public final void c() {
        TransitionDrawable transition = (TransitionDrawable) activity.getResources().getDrawable(
                R.drawable.actionbar_drawer_transition);
        activity.f().b(transition);
        transition.startTransition(150);
        // Both values are saved before the calls below overwrite them; d() hands them back.
        activity.currentTitle = activity.f().a();
        activity.title = activity.f().b();
        activity.f().b((CharSequence) null);
        activity.f().a(activity.getResources().getString(R.string.s_drawer_opened_title));

        android.support.v4.app.j.a(activity);
    }
}

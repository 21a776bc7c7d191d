package com.melsano.android.mastersystem;

import com.melsano.android.mastersystem.model.User;

/**
 * Captures user and whatToOpen so openUserShow runs later with the values given here.
 */
final class UserLoginRunnable implements Runnable {
    final MainActivity activity;
    private final User user;
    private final String whatToOpen;

    UserLoginRunnable(MainActivity activity, User user, String whatToOpen) {
        this.activity = activity;
        this.user = user;
        this.whatToOpen = whatToOpen;
    }

    @Override
    public final void run() {
        activity.openUserShow(user, whatToOpen);
    }
}

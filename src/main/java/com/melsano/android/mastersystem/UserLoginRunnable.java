package com.melsano.android.mastersystem;

import com.melsano.android.mastersystem.model.User;

/**
 * Captures user and message so openUserShow runs later with the values given here.
 */
final class UserLoginRunnable implements Runnable {
    final MainActivity activity;
    private final User user;
    private final String message;

    UserLoginRunnable(MainActivity activity, User user, String message) {
        this.activity = activity;
        this.user = user;
        this.message = message;
    }

    @Override
    public final void run() {
        activity.openUserShow(user, message);
    }
}

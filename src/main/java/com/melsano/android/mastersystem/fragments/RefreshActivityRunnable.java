/*
 * Hides the keyboard after the notification settings screen resumes; the activity check covers the
 * fragment having been detached before the posted run.
 */
package com.melsano.android.mastersystem.fragments;

import com.melsano.android.mastersystem.MainActivity;

final class RefreshActivityRunnable implements Runnable {
    final NotificationSettingsFragment fragment;

    RefreshActivityRunnable(NotificationSettingsFragment fragment) {
        this.fragment = fragment;
    }

    public final void run() {
        if (fragment.getActivity() != null) ((MainActivity)fragment.getActivity()).hideKeyboard();
    }
}

/*
 * Hides the soft keyboard through MainActivity when the add-object fragment is attached to one.
 * With any other activity, or none, getActivity() fails the instanceof test and nothing happens.
 */
package com.melsano.android.mastersystem.fragments;

import com.melsano.android.mastersystem.MainActivity;

final class MainActivityRefreshTask implements Runnable {
    final AddObjectFragment fragment;

    MainActivityRefreshTask(AddObjectFragment addObjectFragment) {
        this.fragment = addObjectFragment;
    }

    public final void run() {
        if (this.fragment.getActivity() instanceof MainActivity) {
            ((MainActivity) this.fragment.getActivity()).hideKeyboard();
        }
    }
}

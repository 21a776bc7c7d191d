package com.melsano.android.mastersystem.fragments;

import android.view.View;

import com.melsano.android.mastersystem.MainActivity;

final class RemainingTagsClickListener implements View.OnClickListener {
    final NotificationSettingsFragment fragment;

    RemainingTagsClickListener(NotificationSettingsFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(View v) {
        this.fragment.ambiguityDialog.dismiss();
        // Stored before the pop: on a thread of its own it could outlast the screen's activity.
        new RemoveFirstTagTask(this).run();
        this.fragment.getActivity().getSupportFragmentManager().popBackStack();
        ((MainActivity) this.fragment.getActivity()).updateDrawerState();
    }
}

/*
 * Turns the chosen row of the frequency spinner into a stored notification interval and writes it
 * to the "notificationInterval" preference as soon as a row is picked.
 */
package com.melsano.android.mastersystem.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

final class IntervalSelectListener implements AdapterView.OnItemSelectedListener {
    final NotificationSettingsFragment fragment;

    IntervalSelectListener(NotificationSettingsFragment fragment) {
        this.fragment = fragment;
    }

    public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // Row 5, the "never" label, and any unexpected row keep 0, which restoreSelections maps
        // back to row 5.
        int interval = 0;
        // Rows follow the order of frequencyLabels; for example, row 3 stores 7 and row 6 stores
        // 60.
        switch (position) {
            case 0:
                interval = 1;
                break;
            case 1:
                interval = 2;
                break;
            case 2:
                interval = 3;
                break;
            case 3:
                interval = 7;
                break;
            case 4:
                interval = 30;
                break;
            case 5:
                break;
            case 6:
                interval = 60;
                break;
        }
        SharedPreferences.Editor editor = fragment.getActivity().getSharedPreferences("sharedPrefsFile", Context.MODE_PRIVATE).edit();
        editor.putInt("notificationInterval", interval);
        // commit writes synchronously, so the value is stored before the method returns.
        editor.commit();
    }

    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}

/*
 * Handles the Cancel button as SpinnerCancelListener handles cancellation: it copies
 * savedSelections back over selections and rebuilds the display text, discarding checks made since
 * the last accepted state.
 */
package com.melsano.android.mastersystem.view;

import android.content.DialogInterface;

final class SpinnerNegativeListener implements DialogInterface.OnClickListener {

    final MultiSelectSpinner spinner;

    SpinnerNegativeListener(final MultiSelectSpinner spinner){
        this.spinner = spinner;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        System.arraycopy(spinner.savedSelections, 0, spinner.selections, 0, spinner.savedSelections.length);
        spinner.adapter.clear();
        spinner.adapter.add(spinner.getSelectedText());
        spinner.setSelection(0);
    }
}

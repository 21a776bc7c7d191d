/*
 * When the dialog is cancelled, for example by the back key, restores the last accepted selections
 * into the working array and refreshes the spinner's single display entry to match.
 */
package com.melsano.android.mastersystem.view;

import android.content.DialogInterface;

final class SpinnerCancelListener implements DialogInterface.OnCancelListener {

    final MultiSelectSpinner spinner;
    
    SpinnerCancelListener(final MultiSelectSpinner spinner){
        this.spinner = spinner;
    }

    @Override
    public final void onCancel(final DialogInterface dialog) {
        System.arraycopy(spinner.savedSelections, 0, spinner.selections, 0, spinner.savedSelections.length);
        spinner.adapter.clear();
        spinner.adapter.add(spinner.getSelectedText());
        spinner.setSelection(0);
    }
}

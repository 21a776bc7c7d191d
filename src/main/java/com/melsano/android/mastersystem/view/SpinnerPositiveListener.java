/*
 * Does nothing on click; it is set only so the dialog gets an OK button, whose click handling
 * MultiSelectSpinner replaces after the dialog is shown.
 */
package com.melsano.android.mastersystem.view;

import android.content.DialogInterface;

final class SpinnerPositiveListener implements DialogInterface.OnClickListener {
	
	final MultiSelectSpinner spinner;
	
	SpinnerPositiveListener(final MultiSelectSpinner spinner){
		this.spinner = spinner;
	}

	@Override
    public final void onClick(final DialogInterface dialog, final int which) {
    }
}

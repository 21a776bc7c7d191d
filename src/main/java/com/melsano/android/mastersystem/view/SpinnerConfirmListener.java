/*
 * Handles the OK button of the spinner's dialog. When at least one item is checked, it accepts the
 * edit by copying selections into savedSelections and closing the dialog; otherwise it shows a
 * toast and the dialog stays open.
 */
package com.melsano.android.mastersystem.view;

import android.view.View;
import android.widget.Toast;

import com.melsano.android.mastersystem.fashion.R;

final class SpinnerConfirmListener implements View.OnClickListener {
	
	final MultiSelectSpinner spinner;
	
	SpinnerConfirmListener(final MultiSelectSpinner spinner){
		this.spinner = spinner;
	}

	@Override public final void onClick(final View v) {
        boolean atLeastOne = false;
        for(int i = 0; i < spinner.selections.length; i++){
        	if(spinner.selections[i]){
            	atLeastOne = true;
            	break;
            }
		}
        if(atLeastOne){
        	System.arraycopy(spinner.selections, 0, spinner.savedSelections, 0, spinner.selections.length);
        	spinner.dialog.dismiss();
        } else Toast.makeText(spinner.getContext(), R.string.s_add_object_select_category_no_selection, Toast.LENGTH_SHORT).show();
    }
}

/*
 * Replaces a Spinner's drop-down with a multi-choice AlertDialog whose checkboxes edit selections,
 * while savedSelections holds the last accepted state. Its one-entry adapter shows the checked
 * item names joined by commas. setItems must run first, since the dialog and the text building
 * read items and both arrays. The listener classes of this package act on these fields: confirm
 * copies selections into savedSelections only when something is checked, and cancel or the
 * negative button copy savedSelections back.
 */
package com.melsano.android.mastersystem.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import com.melsano.android.mastersystem.fashion.R;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class MultiSelectSpinner extends Spinner implements DialogInterface.OnMultiChoiceClickListener {

	/**
	 * items, selections and savedSelections share one length set by setItems, and each flag's
	 * index is its item's index.
	 */
	String[] items = null;
	boolean[] selections = null;
	boolean[] savedSelections = null;
	AlertDialog dialog;
	/**
	 * After the first refresh it holds one entry, the text from getSelectedText.
	 */
	ArrayAdapter<String> adapter;

	public MultiSelectSpinner(final Context context) {
		super(context);
		adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item);
		// Calls super because this class's own setAdapter throws.
		super.setAdapter(adapter);
	}

	public MultiSelectSpinner(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item);
		super.setAdapter(adapter);
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which, final boolean isChecked) {
		// Throws IllegalArgumentException when setItems has not run or which is at or beyond the
		// item count; each accepted click rewrites the single display entry.
		if (selections != null && which < selections.length) {
			selections[which] = isChecked;
			adapter.clear();
			adapter.add(getSelectedText());
			setSelection(0);
		} else {
			throw new IllegalArgumentException("Argument 'which' is out of bounds.");
		}
	}
	
    /**
     * Unlike a dialog click, this also commits the whole of selections into savedSelections, so a
     * later cancel keeps the item checked.
     */
    public final void selectItem(final int which) {
        if (selections != null && which < selections.length) {
            selections[which] = true;
            System.arraycopy(selections, 0, savedSelections, 0, selections.length);
            adapter.clear();
            adapter.add(getSelectedText());
            setSelection(0);
        } else {
            throw new IllegalArgumentException("Argument 'which' is out of bounds.");
        }
    }
	
    public final boolean[] getSelections() {
        return selections;
    }

    public final boolean[] getSavedSelections() {
        return savedSelections;
    }

	@Override
	public boolean performClick(){
		final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
	    builder.setPositiveButton(getContext().getString(R.string.s_ok), new SpinnerPositiveListener(this));
	    builder.setOnCancelListener(new SpinnerCancelListener(this));
	    builder.setNegativeButton(getContext().getString(R.string.s_cancel), new SpinnerNegativeListener(this));
	    builder.setMultiChoiceItems(items, selections, this);
	    dialog = builder.show();
	    // Set after show, because getButton returns the button only once the dialog is shown; a
	    // View listener on the button keeps the dialog from closing by itself and lets
	    // SpinnerConfirmListener decide.
	    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new SpinnerConfirmListener(this));
	    return true;
	}

	@Override
	public void setAdapter(final SpinnerAdapter adapter) {
		throw new RuntimeException(
				"setAdapter is not supported by MultiSelectSpinner.");
	}
	
	/**
	 * Starts every item unchecked in both arrays; the displayed text is not refreshed here.
	 */
	public final void setItems(final List<String> items) {
		this.items = items.toArray(new String[items.size()]);
		selections = new boolean[this.items.length];
		savedSelections = new boolean[this.items.length];
		Arrays.fill(selections, false);
	}

    /**
     * For selections {true, false, true} the list is [0, 2].
     */
    public final List<Integer> getSelectedIndices() {
        final List<Integer> list = new LinkedList<Integer>();
        for (int i = 0; i < items.length; ++i) {
            if (selections[i]) {
                list.add(i);
            }
        }
        return list;
    }

    /**
     * someUnselected turns true after the first name is appended, so each later name is preceded
     * by a comma; with items A, B, C and selections true, false, true the result is "A, C", and
     * with none checked it is empty.
     */
    public final  String getSelectedText() {
        final StringBuilder builder = new StringBuilder();
        boolean someUnselected = false;
        for (int i = 0; i < items.length; ++i) {
            if (selections[i]) {
                if (someUnselected) {
                    builder.append(", ");
                }
                someUnselected = true;
                builder.append(items[i]);
            }
        }
        return builder.toString();
    }
}

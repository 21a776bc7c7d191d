/*
 * A LinearLayout that takes no touch input at all.
 */
package com.melsano.android.mastersystem.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class UntouchableLinearLayout extends LinearLayout {

	public UntouchableLinearLayout(final Context context) {
		super(context);
	}

	public UntouchableLinearLayout(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public UntouchableLinearLayout(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean dispatchTouchEvent(final MotionEvent e) {
		// Returning false without calling super means no child gets the event and the layout
		// reports it unhandled, so the parent may pass it on.
		return false;
	}
}

/*
 * Tints its image whenever its drawable state changes, using the color that the
 * my_image_view_pressed_selector color-state list gives for the current state.
 */
package com.melsano.android.mastersystem.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.melsano.android.mastersystem.fashion.R;

public class MyImageView extends ImageView {
	
	public MyImageView(Context context) {
		super(context);
	}
	
	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public MyImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void drawableStateChanged(){
		super.drawableStateChanged();
		// 0 is the fallback when no state in the list matches, and invalidate redraws with the new
		// filter.
		setColorFilter(getResources().getColorStateList(R.color.my_image_view_pressed_selector).getColorForState(getDrawableState(), 0));
		invalidate();
	}
}

/*
 * Slides the first two children, an upper and a lower row, up or down together by the upper row's
 * height in a 500 ms animation. toggleRows first records both heights and pins them into the
 * layout params, then slides up; slideRows slides down by the same amount. The animating flag
 * blocks a new slide until SlideAnimationListener clears it, and that listener also resizes the
 * lower row through LayoutUpdateTask.
 */
package com.melsano.android.mastersystem.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class TwoRowsLayout extends RelativeLayout{
	
	private View firstRow = null;
	View secondRow = null;
	int firstRowHeight = -1;
	int secondRowHeight = -1;
	boolean animating = false;
	Context context;

	public TwoRowsLayout(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		this.context = context;	
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		firstRow = getChildAt(0);
		secondRow = getChildAt(1);
	}
	
	@SuppressLint("NewApi")
	public final void toggleRows(){
		// -1 marks heights not yet recorded; recording happens once, so both rows keep those fixed
		// heights from then on.
		if(firstRowHeight == -1){
			firstRowHeight = firstRow.getHeight();
			secondRowHeight = secondRow.getHeight();
			setViewHeight(firstRow, firstRowHeight);
			setViewHeight(secondRow, secondRowHeight);
			requestLayout();
		}
		if(!animating)
			slideViews(-1 * firstRowHeight, firstRow, secondRow);
	}
	
	@SuppressLint("NewApi")
	public final void hideSecondRow(){
		if(Build.VERSION.SDK_INT >= 14){
			setViewHeight(secondRow, secondRowHeight + 500);
			requestLayout();
		}
	}
	
	@SuppressLint("NewApi")
	public final void showSecondRow(){
		if(Build.VERSION.SDK_INT >= 14){
			setViewHeight(secondRow, secondRowHeight + firstRowHeight);
			requestLayout();
		}
	}
	
	@SuppressLint("NewApi")
	public final void slideRows(){
		if(!animating)
			slideViews(firstRowHeight, firstRow, secondRow);
	}
	
	@SuppressLint("NewApi")
	private void slideViews(final int yTranslate, final View... views){
		animating = true;
		for(final View v: views){
			v.setLayerType(View.LAYER_TYPE_HARDWARE, null);
			v
			.animate()
			.translationYBy(yTranslate)
			.setDuration(500)
			.setListener(new SlideAnimationListener(this, v, yTranslate));
		}
	}

	private static void setViewHeight(final View view, final int height){
		((RelativeLayout.LayoutParams) view.getLayoutParams()).height = height;
	}
}

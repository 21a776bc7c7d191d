package com.melsano.android.mastersystem.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Pager that consults isFakeDragging() and swallows exceptions thrown by the standard ViewPager touch
 * interception.
 */
public class HackyViewPager extends ViewPager {

	public HackyViewPager(Context context) {
		super(context);
	}
	
	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent detector) {
		boolean flag = false;
		// When isFakeDragging() is true, interception is skipped and the pager never takes the gesture.
		if(!isFakeDragging()){
			// Any exception from the base class counts as "not intercepting" rather than crashing.
			try{ flag = super.onInterceptTouchEvent(detector); }
			catch(Exception ex){ }
		}
		return flag;
	}
}

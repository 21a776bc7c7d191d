package com.melsano.android.mastersystem.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.view.View;

import com.melsano.android.mastersystem.MainActivity;

final class SlideAnimationListener extends AnimatorListenerAdapter{
	
	final TwoRowsLayout layout;
	private final View view;
	private final int offset;

	SlideAnimationListener(final TwoRowsLayout layout, final View view, final int offset){
		this.layout = layout;
		this.view = view;
		this.offset = offset;
	}
	
	@SuppressLint("NewApi")
	@Override
	public final void onAnimationEnd(final Animator animation) {
		view.setLayerType(View.LAYER_TYPE_NONE,
				  null);
		// A negative offset means the rows moved up. With a first row of 100 and a second row of
		// 300, the second row becomes 400; sliding down makes it 300 again.
		if(offset < 0){
			new Thread(new LayoutUpdateTask(layout, (layout.secondRowHeight + layout.firstRowHeight)))
				.start();
			if(layout.context != null) ((MainActivity) layout.context).setUpdateInfoShown(false);
		}else{
			new Thread(new LayoutUpdateTask(layout, layout.secondRowHeight))
				.start();
			if(layout.context != null) ((MainActivity) layout.context).setUpdateInfoShown(true);
		}
		// The first view to finish unblocks new slides.
		layout.animating = false;
	}
}

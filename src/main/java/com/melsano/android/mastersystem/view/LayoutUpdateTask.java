/*
 * Builds full-width RelativeLayout params with the given height, placed below
 * update_info_content_frame, then hands them to the UI thread through LayoutParamsApplier to
 * resize the lower row; SlideAnimationListener runs it on a new thread.
 */
package com.melsano.android.mastersystem.view;

import android.widget.RelativeLayout;

import com.melsano.android.mastersystem.MainActivity;
import com.melsano.android.mastersystem.fashion.R;

final class LayoutUpdateTask implements Runnable {
	
	final TwoRowsLayout layout;
	private final int height;

	LayoutUpdateTask(final TwoRowsLayout layout, final int height){
		this.layout = layout;
		this.height = height;
	}

	@Override
	public final void run() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
		params.addRule(RelativeLayout.BELOW, R.id.update_info_content_frame);
		// With no context, the params are dropped and the row keeps its size.
		if(layout.context != null)
			((MainActivity) layout.context).runOnUiThread(new LayoutParamsApplier(this, params));
	}
}

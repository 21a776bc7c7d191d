/*
 * Runs on the UI thread to apply the params built by LayoutUpdateTask to the layout's lower row,
 * since views are changed on that thread.
 */
package com.melsano.android.mastersystem.view;

import android.widget.RelativeLayout;

final class LayoutParamsApplier implements Runnable {
	
	final LayoutUpdateTask updateTask;
	private final RelativeLayout.LayoutParams params;

	LayoutParamsApplier(final LayoutUpdateTask updateTask, final RelativeLayout.LayoutParams params){
		this.updateTask = updateTask;
		this.params = params;
	}

	@Override public final void run() {
		updateTask.layout.secondRow.setLayoutParams(params);
	}
}

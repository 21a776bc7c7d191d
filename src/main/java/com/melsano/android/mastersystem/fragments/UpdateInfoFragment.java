/*
 * Panel fragment that reports an update check: showChecking puts it in the checking state,
 * setStatusText replaces the text, and showUpdateResult shows the count of new objects. Clicks go
 * to the listener classes, which hide the panel through MainActivity and may switch tag. When
 * nothing is new, an UpdateCheckTask counts down and closes the panel by itself. The instance is
 * retained across activity recreation while its views are rebuilt.
 */
package com.melsano.android.mastersystem.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melsano.android.mastersystem.fashion.R;
import com.melsano.android.mastersystem.model.TagModel;

/**
 * Fragment shows update information.
 */

public final class UpdateInfoFragment extends BaseFragment {
	
	private UpdateCheckTask checkTask;
	TextView updateText;
	private LinearLayout closeLayout;
	/**
	 * 1 after showChecking, 2 after showUpdateResult; in state 2 setStatusText no longer
	 * overwrites the result.
	 */
	private int state;
	
	public static UpdateInfoFragment newInstance() {
		UpdateInfoFragment fragment = new UpdateInfoFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setHasOptionsMenu(false);
		// Retain this Fragment across Activity Re-Creation
		setRetainInstance(true);
	}
	
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        
        // Views are dropped because the retained instance outlives them; the show methods need
        // onCreateView to have run again before use.
        updateText = null;
        closeLayout = null;
    }

	@Override
	public final void onPause() {
		super.onPause();
	}

	@Override
	public final void onResume() {
		super.onResume();
	}

	/**
	 * Inflate the layout for this fragment
	 */
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_update_info, container, false);
		
		updateText = (TextView) v.findViewById(R.id.tv_update_text);
		closeLayout = (LinearLayout) v.findViewById(R.id.ll_close);
		closeLayout.setOnClickListener(new CloseClickListener(this));
		return v;
	}
	
	/**
	 * Show checking for update
	 */
	public final void showChecking() {
		// Cancelling a running countdown keeps its end step from closing the panel during this new
		// check.
		if (checkTask != null) {
			checkTask.cancel(true);
		}
		checkTask = null;
		closeLayout.setVisibility(View.GONE);
		updateText.setText(getString(R.string.checking_update));
		updateText.setClickable(false);
		updateText.setFocusable(false);
		state = 1;			
		updateText.setOnClickListener(null);
		closeLayout.setOnClickListener(new RecheckClickListener(this));
	}
	
	/**
	 * Set status text
	 * @param text
	 */
	public final void setStatusText(String text) {
		if (state != 2) {
			updateText.setText(text);
		}
	}

	
	/**
	 * Show the result of an update check.
	 * @param msg number of new objects
	 */
	public final void showUpdateResult(final String msg, final TagModel tg) {
		// msg must be a decimal integer; otherwise parseInt throws NumberFormatException.
		final int nums = Integer.parseInt(msg);
		state = 2;
		String objectsText = getString(R.string.update_objects);
		if (nums == 1) {
			objectsText = getString(R.string.update_object);
		}
		if (nums > 0) {
			// For msg "3" this reads the count, new, plural objects, in, the tag's long name, then
			// the click hint with no space before it.
			updateText.setText(msg + " " + 
					getString(R.string.update_new) + " " +  objectsText + " " + 
					getString(R.string.update_in) + " " + tg.getTagLongName() + 
					getString(R.string.click_to_show));
		} else {
			updateText.setText(getString(R.string.nothing_new));
			checkTask = new UpdateCheckTask(this);
			checkTask.execute();
		}
		closeLayout.setVisibility(View.VISIBLE);
		closeLayout.invalidate();
		updateText.setClickable(true);
		updateText.setFocusable(true);		
		updateText.setOnClickListener(new ResultClickListener(this, nums, tg));
	}
}

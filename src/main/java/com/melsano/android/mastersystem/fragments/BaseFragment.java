/*
 * Keeps the resumed flag true only between onResume and the next onPause, onStop or onDestroyView;
 * isActive exposes it, and ResponseHandler reads it before applying fetched results.
 */
package com.melsano.android.mastersystem.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment {
	protected boolean resumed = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}
	
	@Override
	public void onResume() {
		super.onResume();
		resumed = true;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		resumed = false;
	}
	
	@Override
	public void onStop() {
		super.onStop();
		resumed = false;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		resumed = false;
	}
	
	public final boolean isActive() {
		return resumed;
	}

}

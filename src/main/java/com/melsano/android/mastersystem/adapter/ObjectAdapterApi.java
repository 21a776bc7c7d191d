/*
 * Contract shared by adapters that show lists of object/response pairs. Callers wire in a context
 * and a host fragment, hand over or read back the pair list, and request refreshes, selection
 * clearing and release, alongside the usual count, item and change-notification calls.
 */
package com.melsano.android.mastersystem.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.melsano.android.mastersystem.model.ObjectResponsePairModel;

import java.util.ArrayList;

public interface ObjectAdapterApi {

	public void setContext(Context parentContext);

	public void setFragment(Fragment parentFragment);

	public void setObjects(ArrayList<ObjectResponsePairModel> objects);

	public void setBusy(boolean busy);

	public void refreshData();

	public void clearSelection();

	public ObjectAdapterApi self();

	public void release();

	public ArrayList<ObjectResponsePairModel> getObjects();

	public int getCount();

	public Object getItem(int position);

	public void notifyDataSetChanged();

}

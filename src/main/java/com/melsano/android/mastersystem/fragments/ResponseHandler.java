/*
 * Applies the reply to a tag page fetch. Replies are dropped unless the fragment is resumed, and
 * an error is shown as a toast. A page of objects updates the fragment's total, offset and object
 * list, is saved on a worker thread, and refreshes the adapter. Progress and refresh indicators
 * are cleared on error and on every reply whose object list is non-null.
 */
package com.melsano.android.mastersystem.fragments;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.melsano.android.mastersystem.helper.TimestampPrefs;
import com.melsano.android.mastersystem.model.ObjectParentResponseModel;
import com.melsano.android.mastersystem.model.ObjectResponsePairModel;
import com.melsano.android.mastersystem.network.ErrorMessages;
import com.melsano.android.mastersystem.utils.AppPreferences;

import java.util.ArrayList;

final class ResponseHandler extends Handler {
	final ViewPagerFragment fragment;

	ResponseHandler(final ViewPagerFragment pViewPagerFragment) {
		fragment = pViewPagerFragment;
	}

	@Override
	public final void handleMessage(final Message pMessage) {
		 // Messages that arrive while the fragment is paused, stopped or without a view are
		 // ignored.
		 if (fragment.resumed) {
			 String error = ErrorMessages.getErrorMessage(pMessage.arg2, fragment.getActivity());

		     if (error.equals("")) {
		    	 ObjectParentResponseModel fetch = (ObjectParentResponseModel) pMessage.obj;
		    	 
		    	 if (fetch.getObjects() != null && fetch.getObjects().size() > 0) {
		    		 (new Thread(new SaveObjectsTask(this, fetch))).start();
		    	 }
		    	 
		    	 if (fetch.getObjects() != null) {
		    		 
		    		 if (fetch.getObjects().size() > 0) {
				    		 
				    		// arg1 is saved as the tag's timestamp and as the global timestamp,
				    		// but only while the tag has none stored (-1).
				    		if (TimestampPrefs.getTimestampFor(fragment.currentTag.getTagName(), fragment.getActivity()) == -1) {
				    			TimestampPrefs.setTimestampFor(pMessage.arg1, fragment.currentTag.getTagName(), fragment.getActivity());
				    			TimestampPrefs.setTimestamp(pMessage.arg1, fragment.getActivity());
				    		}
				    		fragment.totalResults = fetch.getTotalResults();
				    		AppPreferences.setTotalResults(fragment.getActivity(), fetch.getTotalResults(), fragment.currentTag.getTagName());
				    		
				    		// The offset advances by one page of 25. A total under 25 means a
				    		// single page, so the offset becomes the total. For example, a total
				    		// of 18 gives 18, and a total of 300 with offset 25 gives 50.
				    		if (fragment.totalResults < 25) {
				    			fragment.offset = fragment.totalResults;
				    		} else {
				    			fragment.offset = fragment.offset+25;
				    		}

				    		// The fetched page replaces the fragment's list instead of being added
				    		// to it.
				    		fragment.objects = (ArrayList<ObjectResponsePairModel>) fetch.getObjects();
			    		 
		    		 }
		    		 
		    		 if (fragment.adapter != null) {
		    			 fragment.adapter.refreshData();
		    		 }
		    			
		    		 fragment.hideProgress();
		    		 fragment.stopRefreshing();
		    		 
		    	 }
		    	 
		     } else {
		    	 Toast.makeText(fragment.getActivity(), error, Toast.LENGTH_SHORT).show();
		    	 fragment.hideProgress();
		    	 fragment.stopRefreshing();
		     } 		 
		 }
	}

}

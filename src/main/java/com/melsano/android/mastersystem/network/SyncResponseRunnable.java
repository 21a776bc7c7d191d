package com.melsano.android.mastersystem.network;

import android.os.Message;

import com.melsano.android.mastersystem.listeners.IndexListener;
import com.melsano.android.mastersystem.model.ObjectUpdateParentResponseModel;

/**
 * Copies the new and deleted object totals from a sync response onto owner.owner, and tells the
 * listener when new objects arrived.
 */
final class SyncResponseRunnable implements Runnable {
	
	private final ObjectUpdateParentResponseModel response;
	private final IndexListener callback;
	private final Message message;
	
	final ResultHandler owner;

	SyncResponseRunnable(ResultHandler owner, Message message, ObjectUpdateParentResponseModel response, IndexListener callback) {
		super();
		this.owner = owner;
		this.message = message;
		this.response = response;
		this.callback = callback;
	}

	@Override
	public final void run() {
				
		// Totals are copied only when ErrorMessages returns an empty string for message.arg2;
		// otherwise the previous totals stay.
		if(ErrorMessages.getErrorMessage(message.arg2, owner.owner.context).equals("")){
			
			owner.owner.totalDeletedObjects = response.getTotalDeletedObjects();
			owner.owner.totalNewObjects = response.getTotalNewObjects();
			
			// notify the listener only when new objects are available
			boolean hasUpdates = owner.owner.totalNewObjects > 0;
			if(hasUpdates) callback.onIndexSelected(owner.owner.totalNewObjects);
						
		}
	}

}

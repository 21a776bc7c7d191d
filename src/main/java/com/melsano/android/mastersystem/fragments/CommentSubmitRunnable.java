/*
 * Sends the edited object's body, title and, only when the selection changed, its tag ids to
 * updateObject for the object's API id.
 */
package com.melsano.android.mastersystem.fragments;

import com.melsano.android.mastersystem.network.ApiClient;
import com.melsano.android.mastersystem.utils.AppSettings;

import java.util.Arrays;

final class CommentSubmitRunnable implements Runnable {
	
	CommentSubmitRunnable(AddObjectFragment addObjectFragment, ApiClient apiClient) {
		super();
		this.owner = addObjectFragment;
		this.requestSender = apiClient;
	}	
	final AddObjectFragment owner;
	private final ApiClient requestSender;
	@Override
	public final void run() {
		String tagIds = "";
        
		// Only send the tags when the selection has changed
        if(!Arrays.equals(this.owner.tagSpinner.getSelections(), this.owner.selectedTags)) {
        	StringBuilder sb = new StringBuilder();
        	boolean first = false;
        	// Builds a comma-separated list: first is false only before the first id, so commas
        	// fall between ids. Each selected index maps to tag model index+1, e.g. indices 0 and
        	// 2 use models 1 and 3.
        	for (Integer position : this.owner.tagSpinner.getSelectedIndices()) {
			    if(first) { sb.append(","); }
			    sb.append(AppSettings.getTagModels().get(position+1).getTagIdApi());
			    first = true;
			}
        	
        	tagIds = sb.toString();
        }
        
		this.requestSender.updateObject(this.owner.bodyInput.getText().toString(), this.owner.titleInput.getText().toString(), tagIds, Long.toString(this.owner.objectModel.getIdApi()), this.owner.getActivity());
	}
}

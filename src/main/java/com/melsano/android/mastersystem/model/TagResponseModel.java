/*
 * Serializable holder for a tag list response: an InitConfigModel and the TagModel list. The list
 * is read and written through accessors named after alTagModels while the field itself is named
 * tags.
 */
package com.melsano.android.mastersystem.model;

import java.io.Serializable;
import java.util.List;

public class TagResponseModel implements Serializable {

	InitConfigModel mInitConfigModel;
	List<TagModel> tags;

	public InitConfigModel getmInitConfigModel() {
		return mInitConfigModel;
	}

	public void setmInitConfigModel(InitConfigModel mInitConfigModel) {
		this.mInitConfigModel = mInitConfigModel;
	}

	public List<TagModel> getAlTagModels() {
		return tags;
	}

	public void setAlTagModels(List<TagModel> alTagModels) {
		this.tags = alTagModels;
	}

}

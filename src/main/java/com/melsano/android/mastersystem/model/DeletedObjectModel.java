/*
 * Holds one object id, which stays -1 until setObjectId is called.
 */
package com.melsano.android.mastersystem.model;

public class DeletedObjectModel {

	private long objectId = -1;

	public long getObjectId() {
		return objectId;
	}

	public void setObjectId(long objectId) {
		this.objectId = objectId;
	}
}

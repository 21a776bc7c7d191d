/*
 * Holds one server response for an object sync: the changed objects, the deleted objects, a flag
 * for a full update, the server timestamp and two counters. Fields are package-private with plain
 * getters and setters, so a mapper or the caller fills them. Nothing here checks that the counters
 * match the list sizes.
 */
package com.melsano.android.mastersystem.model;

import java.util.List;

public class ObjectUpdateParentResponseModel {

	boolean objectsFullUpdate;
	/**
	 * Both lists stay null until set, so callers must handle null as well as empty.
	 */
	List<ObjectResponsePairModel> objects;
	List<DeletedObjectModel> deletedObjects;
	/**
	 * Stays 0 when nothing sets it, since only the setter changes it.
	 */
	int timestampFromServer = 0;
	
	int totalNewObjects = 0;
	int totalDeletedObjects = 0;
	
	public int getTotalNewObjects() {
		return totalNewObjects;
	}

	public void setTotalNewObjects(int totalNewObjects) {
		this.totalNewObjects = totalNewObjects;
	}

	public int getTotalDeletedObjects() {
		return totalDeletedObjects;
	}

	public void setTotalDeletedObjects(int totalDeletedObjects) {
		this.totalDeletedObjects = totalDeletedObjects;
	}

	public List<DeletedObjectModel> getDeletedObjects() {
		return deletedObjects;
	}

	public void setDeletedObjects(List<DeletedObjectModel> deletedObjects) {
		this.deletedObjects = deletedObjects;
	}

	public List<ObjectResponsePairModel> getObjects() {
		return objects;
	}

	public void setObjects(List<ObjectResponsePairModel> objects) {
		this.objects = objects;
	}

	public boolean isObjectsFullUpdate() {
		return objectsFullUpdate;
	}

	public void setObjectsFullUpdate(boolean objectsFullUpdate) {
		this.objectsFullUpdate = objectsFullUpdate;
	}

	public int getTimestampFromServer() {
		return timestampFromServer;
	}

	public void setTimestampFromServer(int timestampFromServer) {
		this.timestampFromServer = timestampFromServer;
	}
}

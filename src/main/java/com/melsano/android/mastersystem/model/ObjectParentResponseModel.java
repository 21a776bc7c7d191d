/*
 * Carries one list result: a list of ObjectResponsePairModel entries, the total result count and a
 * status code. Each is set through a plain accessor with no checks.
 */
package com.melsano.android.mastersystem.model;

import java.util.List;

public class ObjectParentResponseModel {

	/**
	 * Null until setObjects is called, so callers must check it before iterating. totalResults and
	 * statusCode start at 0.
	 */
	List<ObjectResponsePairModel> objects;
	int totalResults = 0;
	int statusCode = 0;
	
	public ObjectParentResponseModel() {
		
	}

	public int getTotalResults() {
		return totalResults;
	}

	public void setTotalResults(int totalResults) {
		this.totalResults = totalResults;
	}

	public List<ObjectResponsePairModel> getObjects() {
		return objects;
	}

	public void setObjects(List<ObjectResponsePairModel> objects) {
		this.objects = objects;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}
	
}

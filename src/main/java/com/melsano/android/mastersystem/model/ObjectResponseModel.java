/*
 * Holds one response made of a list of ObjectResponsePairModel entries, a separate list of deleted
 * entries, paging numbers (offset, results, totalResults), an int timestamp and a full-update
 * flag. Every member is a plain field with a getter and setter, so the class adds no checks or
 * derived values.
 */
package com.melsano.android.mastersystem.model;

import java.util.ArrayList;

public class ObjectResponseModel {

	/**
	 * Paging values are stored exactly as given. Nothing checks that they agree with each other or
	 * with the length of either list.
	 */
	private int offset = 0;
	private int totalResults = 0;
	private int results = 0;
	
	private int iTimestamp = 0;
	
	/**
	 * Both lists default to null rather than empty, so readers must null-check either one before
	 * iterating. fullUpdate defaults to false.
	 */
	private ArrayList<ObjectResponsePairModel> alGirlsModel = null;
	private ArrayList<ObjectResponsePairModel> alDeletedGirls = null;
	
	private boolean fullUpdate = false;
	
	public ArrayList<ObjectResponsePairModel> getAlGirlsModel() {
		return alGirlsModel;
	}
	public void setAlGirlsModel(ArrayList<ObjectResponsePairModel> alGirlsModel) {
		this.alGirlsModel = alGirlsModel;
	}
	public int getOffset() {
		return offset;
	}
	public void setOffset(int offset) {
		this.offset = offset;
	}
	public int getTotalResults() {
		return totalResults;
	}
	public void setTotalResults(int totalResults) {
		this.totalResults = totalResults;
	}
	public int getResults() {
		return results;
	}
	public void setResults(int results) {
		this.results = results;
	}
	public void setTimestamp(int iTimestamp) {
		this.iTimestamp = iTimestamp;
	}
	
	public int getTimestamp() {
		return iTimestamp;
	}
	public ArrayList<ObjectResponsePairModel> getAlDeletedGirls() {
		return alDeletedGirls;
	}
	
	public void setAlDeletedGirls(ArrayList<ObjectResponsePairModel> alDeletedGirls) {
		this.alDeletedGirls = alDeletedGirls;
	}
	public boolean isFullUpdate() {
		return fullUpdate;
	}
	public void setFullUpdate(boolean fullUpdate) {
		this.fullUpdate = fullUpdate;
	}
}

/*
 * Plain holder for a request as the server echoes it back: remote host, script URI, query string,
 * date text and a timestamp, each with a getter and setter.
 */
package com.melsano.android.mastersystem.model;

public class RequestResponseModel {
	String remoteHost = "";
	String scriptUri = "";
	String queryString = "";
	String date = "";
	/**
	 * -1 marks a timestamp that was never set, while the string fields default to empty rather
	 * than null.
	 */
	int timestamp = -1;

	public String getRemoteHost() {
		return remoteHost;
	}

	public void setRemoteHost(String remoteHost) {
		this.remoteHost = remoteHost;
	}

	public String getScriptUri() {
		return scriptUri;
	}

	public void setScriptUri(String scriptUri) {
		this.scriptUri = scriptUri;
	}

	public String getQueryString() {
		return queryString;
	}

	public void setQueryString(String queryString) {
		this.queryString = queryString;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public int getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(int timestamp) {
		this.timestamp = timestamp;
	}
}

/*
 * Lets an item report a ticket id and a changeable type string.
 */
package com.melsano.android.mastersystem.model;

public interface ITicketable {

	public long getObjectToSetTicketId();
	public String getObjectType();
	public void setObjectType(String targetType);
}

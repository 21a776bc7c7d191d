/*
 * Serializable snapshot of a list screen: the GirlsList data, the saved position and the top
 * offset. It lets the scroll be restored after the state is written out and read back.
 */
package com.melsano.android.mastersystem.model;

import java.io.Serializable;

public class SaveStateModel implements Serializable {

	private GirlsList girlsList = null;
	private Integer positionSaved = 0;
	private Integer topOffset = 0; 
	
	public SaveStateModel() {
	}
	
	/**
	 * The third argument goes into topOffset. The no-argument constructor leaves position and
	 * offset at 0 and the list null.
	 */
	public SaveStateModel(GirlsList glC, Integer positionSaved, Integer lstScrollYOffset) {
		this.girlsList = glC;
		this.positionSaved = positionSaved;
		this.topOffset = lstScrollYOffset;
	}

	public Integer getTopOffset() {
		return topOffset;
	}

	public void setTopOffset(Integer topOffset) {
		this.topOffset = topOffset;
	}

	public GirlsList getGirlsList() {
		return girlsList;
	}

	public void setGirlsList(GirlsList girlsList) {
		this.girlsList = girlsList;
	}
	
	public Integer getPositionSaved() {
		return positionSaved;
	}

	public void setPositionSaved(Integer positionSaved) {
		this.positionSaved = positionSaved;
	}
}

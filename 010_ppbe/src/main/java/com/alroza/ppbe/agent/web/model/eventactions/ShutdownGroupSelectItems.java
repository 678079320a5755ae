/*
 * Holds the choices for building a shutdown group: one ShutdownSelectItems entry as the complete
 * selection and a list of other entries that are available, kept as plain getters and setters with
 * no checks.
 */
package com.alroza.ppbe.agent.web.model.eventactions;

import java.util.List;

//////////////////////////////////////////////////////////////////////////////////////////
//This class is used for shutdown group create UI
//////////////////////////////////////////////////////////////////////////////////////////
public class ShutdownGroupSelectItems {
	private ShutdownSelectItems completeSelectItems;
	/**
	 * Null until the setter runs; the setter keeps the list object it is given, so later changes
	 * to that list show through the getter.
	 */
	private List<ShutdownSelectItems> availableSelectItems;
	
	public ShutdownSelectItems getCompleteSelectItems() {
		return completeSelectItems;
	}
	public void setCompleteSelectItems(ShutdownSelectItems completeSelectItems) {
		this.completeSelectItems = completeSelectItems;
	}
	public List<ShutdownSelectItems> getAvailableSelectItems() {
		return availableSelectItems;
	}
	public void setAvailableSelectItems(List<ShutdownSelectItems> availableSelectItems) {
		this.availableSelectItems = availableSelectItems;
	}
}

package com.alroza.ppbe.agent.web.model.eventactions;

import java.util.List;

/**
 * Plain holder with no constructor logic; both fields stay null until their setters are called.
 */
public class AdvancedGroupSelectItems {

	private AdvancedSelectItems completeSelectItems;
	
	private List<AdvancedSelectItems> availableSelectItems;

	/**
	 * @param completeSelectItems the completeSelectItems to set
	 */
	public void setCompleteSelectItems(AdvancedSelectItems completeSelectItems) {
		this.completeSelectItems = completeSelectItems;
	}

	/**
	 * @return the completeSelectItems
	 */
	public AdvancedSelectItems getCompleteSelectItems() {
		return completeSelectItems;
	}

	/**
	 * @param availableSelectItems the availableSelectItems to set
	 */
	public void setAvailableSelectItems(
			List<AdvancedSelectItems> availableSelectItems) {
		// The list reference is stored as given, so later changes by the caller show through the
		// getter.
		this.availableSelectItems = availableSelectItems;
	}

	/**
	 * @return the availableSelectItems
	 */
	public List<AdvancedSelectItems> getAvailableSelectItems() {
		return availableSelectItems;
	}

}

package com.alroza.ppbe.core.json.inquiry;

/**
 * Holds a single string, any, which stays null until set.
 */
public class Inquire {

	private String any;

	/**
	 * @return the any
	 */
	public String getAny() {
		return any;
	}

	/**
	 * @param any the any to set
	 */
	public void setAny(String any) {
		this.any = any;
	}

	
}

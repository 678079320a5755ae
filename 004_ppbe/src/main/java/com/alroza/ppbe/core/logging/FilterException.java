/*
 * Checked exception whose toString always reports that a filter needs at least a severity event.
 */
package com.alroza.ppbe.core.logging;

public class FilterException extends Exception {
	private static final long serialVersionUID = -1835499835458051522L;
	@Override
	public String toString(){
		return "Filter should include at least severity event.";
	}
}

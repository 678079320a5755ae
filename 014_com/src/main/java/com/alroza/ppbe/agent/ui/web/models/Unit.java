package com.alroza.ppbe.agent.ui.web.models;

/**
 * A unit label in its two forms: LabelsUnit writes the singular after a count of one and the
 * plural after any other count.
 */
public class Unit {

	private final String singular;

	private final String plural;

	public Unit(String singular, String plural) {
		this.singular = singular;
		this.plural = plural;
	}

	public String getSingular() {
		return singular;
	}

	public String getPlural() {
		return plural;
	}
}

package com.alroza.ppbe.agent.web.model.ups.status;

/**
 * One power module of a modular UPS on the status page: its 1-based id, its label and its state.
 */
public class Module {
	private int id;
	private String label;
	private String state;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}
}

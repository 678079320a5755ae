/*
 * Holds one exchange with the driver: an id that starts at -1, a mode that starts at 0, and a list
 * of StatusItem objects created only when first requested.
 */
package com.alroza.ppbe.agent.core.converse;

import java.util.Vector;

public class Batch {
	private int id = -1;
	private int mode = 0;
	private Vector items;

	public void addItem(StatusItem item) {
		getItems().add(item);
	}

	public boolean hasItems() {
		return (this.items != null) && (!this.items.isEmpty());
	}

	public Vector getItems() {
		if (this.items == null)
			this.items = new Vector();
		return this.items;
	}

	public int getId() {
		return this.id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getMode() {
		return this.mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}
}

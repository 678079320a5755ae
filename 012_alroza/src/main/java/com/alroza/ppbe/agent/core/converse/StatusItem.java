/*
 * Describes one entry of a driver exchange: a code with an ordered list of Integer ids sent in the
 * request, and a status with string args filled in from the reply. Both lists are created on first
 * access, and code and status start at -1 until set.
 */
package com.alroza.ppbe.agent.core.converse;

import java.util.Vector;

public class StatusItem {
	private Vector ids;
	private Vector args;
	private int code = -1;
	private int status = -1;

	public StatusItem() {
	}

	public StatusItem(int code) {
		this.code = code;
	}

	/**
	 * Copies the array's elements into the ids list in their original order.
	 */
	public StatusItem(int code, Integer[] ids) {
		this.code = code;
		for (int i = 0; i < ids.length; i++)
			getIds().add(ids[i]);
	}

	// Items are equal when code and ids match; status and args are ignored.
	@Override
	public boolean equals(Object other) {
		if (this == other)
			return true;
		StatusItem otherItem = (StatusItem) other;
		if ((getCode() == otherItem.getCode())
				&& (hasIds() == otherItem.hasIds())) {
			if (!hasIds())
				return true;
			if (getIds().size() == otherItem.getIds().size()) {
				// Ids are compared position by position with equals, so ids [1, 2] and [2, 1]
				// under the same code are different items.
				for (int i = 0; i < getIds().size(); i++)
					if (!getIds().elementAt(i)
							.equals(otherItem.getIds().elementAt(i)))
						return false;
				return true;
			}
		}

		return false;
	}

	/**
	 * Checks without creating the list, so calling it on a fresh item leaves ids null.
	 */
	public boolean hasIds() {
		return (this.ids != null) && (!this.ids.isEmpty());
	}

	public Vector getIds() {
		if (this.ids == null)
			this.ids = new Vector();
		return this.ids;
	}

	public boolean hasArgs() {
		return (this.args != null) && (!this.args.isEmpty());
	}

	public Vector getArgs() {
		if (this.args == null)
			this.args = new Vector();
		return this.args;
	}

	public int getCode() {
		return this.code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public int getStatus() {
		return this.status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public static class Kind {
		public static final int KIND_0 = 0;
		public static final int KIND_1 = 1;
		public static final int KIND_2 = 2;
		public static final int KIND_3 = 3;
		public static final int KIND_4 = 4;
	}
}

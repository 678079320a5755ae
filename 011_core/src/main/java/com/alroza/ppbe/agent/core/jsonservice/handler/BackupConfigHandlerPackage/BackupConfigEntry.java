/*
 * Mutable holder for a mark item, index, label, flag and note, stored as passed with no checks, so
 * any of them may be null.
 */
package com.alroza.ppbe.agent.core.jsonservice.handler.BackupConfigHandlerPackage;

import com.alroza.ppbe.agent.core.json.battery.backup.config.BackupConfig.BoolValue;
import com.alroza.ppbe.agent.core.json.battery.backup.config.MarkItem;

public class BackupConfigEntry {

	private MarkItem markItem;
	private String label;
	private BoolValue flag;
	private String note;
	/**
	 * Set only by the constructor: it has a getter but no setter, unlike the other four fields.
	 */
	private Integer index;

	/**
	 * Parameter order puts index second, before label, which differs from the field declaration
	 * order.
	 */
	public BackupConfigEntry(MarkItem markItem, Integer index, String label,
			BoolValue flag, String note) {

		this.markItem = markItem;
		this.index = index;
		this.label = label;
		this.flag = flag;
		this.note = note;
	}

	public MarkItem getMarkItem() {
		return markItem;
	}

	public String getLabel() {
		return label;
	}

	public BoolValue getFlag() {
		return flag;
	}

	public String getNote() {
		return note;
	}

	public Integer getIndex() {
		return index;
	}

	public void setMarkItem(MarkItem markItem) {
		this.markItem = markItem;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setFlag(BoolValue flag) {
		this.flag = flag;
	}

	public void setNote(String note) {
		this.note = note;
	}
}

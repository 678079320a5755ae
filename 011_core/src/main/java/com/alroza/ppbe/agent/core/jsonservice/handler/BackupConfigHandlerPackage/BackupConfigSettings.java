/*
 * Read-only base for settings entries, holding three flags, a label, a special item and a mark
 * item. It also holds either a names array or a vector of indexes. The two constructors differ
 * only in that fourth parameter, and each leaves the other one null, so getNames or getIndexes
 * returns null depending on the constructor used. A bare null literal in that position matches
 * both overloads and does not compile unless it is cast. The array and vector are kept by
 * reference, so later changes to them by the caller show through the getters.
 */
package com.alroza.ppbe.agent.core.jsonservice.handler.BackupConfigHandlerPackage;

import com.alroza.ppbe.agent.core.json.battery.backup.config.BackupConfig.BoolValue;
import com.alroza.ppbe.agent.core.json.battery.backup.config.MarkItem;
import com.alroza.ppbe.agent.core.json.battery.backup.config.SpecialItem;

import java.util.Vector;

public class BackupConfigSettings {
	
	private BoolValue primaryFlag;
	private BoolValue secondaryFlag;
	private String label;	
	/**
	 * Null when the vector constructor was used.
	 */
	private String[] names;
	/**
	 * Null when the names-array constructor was used; the explicit initializer matches the
	 * default.
	 */
	private Vector<Integer> indexes = null;
	private SpecialItem specialItem;
	private MarkItem markItem;
	private BoolValue extraFlag;

	public String[] getNames() {
		return names;
	}
	
	public BoolValue getPrimaryFlag() {
		return primaryFlag;
	}

	public BoolValue getSecondaryFlag() {
		return secondaryFlag;
	}

	public String getLabel() {
		return label;
	}

	public Vector<Integer> getIndexes() {
		return indexes;
	}
	
	public SpecialItem getSpecialItem() {
		return specialItem;
	}

	public MarkItem getMarkItem() {
		return markItem;
	}

	public BoolValue getExtraFlag() {
		return extraFlag;
	}

	public BackupConfigSettings(BoolValue primaryFlag,
			BoolValue secondaryFlag, String label, Vector<Integer> indexes, SpecialItem specialItem,
			MarkItem markItem, BoolValue extraFlag) {

		this.primaryFlag = primaryFlag;
		this.secondaryFlag = secondaryFlag;
		this.label = label;
		this.indexes = indexes;
		this.specialItem = specialItem;
		this.markItem = markItem;
		this.extraFlag = extraFlag;

	}
	
	public BackupConfigSettings(BoolValue primaryFlag,
			BoolValue secondaryFlag, String label, String[] names, SpecialItem specialItem,
			MarkItem markItem, BoolValue extraFlag) {

		this.primaryFlag = primaryFlag;
		this.secondaryFlag = secondaryFlag;
		this.label = label;
		this.names = names;
		this.specialItem = specialItem;
		this.markItem = markItem;
		this.extraFlag = extraFlag;

	}

}

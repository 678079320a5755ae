/*
 * Settings entry with an int minimum and maximum, read-only after construction. Two constructors
 * choose which base form applies: a names array or a vector of indexes. Whichever form is not
 * given stays null in BackupConfigSettings, so callers must check both getters.
 */
package com.alroza.ppbe.agent.core.jsonservice.handler.BackupConfigHandlerPackage;

import com.alroza.ppbe.agent.core.json.battery.backup.config.BackupConfig.BoolValue;
import com.alroza.ppbe.agent.core.json.battery.backup.config.BackupConfig.IntValue;
import com.alroza.ppbe.agent.core.json.battery.backup.config.MarkItem;
import com.alroza.ppbe.agent.core.json.battery.backup.config.SpecialItem;

import java.util.Vector;

public class BackupConfigIntSettings extends BackupConfigSettings {
	
	private IntValue minValue;
	private IntValue maxValue;
	
	public BackupConfigIntSettings(BoolValue primaryFlag,
			BoolValue secondaryFlag, String label, String[] names, SpecialItem specialItem,
			MarkItem markItem, BoolValue extraFlag, IntValue minValue,
			IntValue maxValue) {
		
		super(primaryFlag, secondaryFlag, label, names, specialItem, markItem, extraFlag);
		this.minValue = minValue;
		this.maxValue = maxValue;
	
	}
	
	/**
	 * Vector-of-indexes form. The base names array stays null, while the min and max are stored
	 * the same way as in the array form.
	 */
	public BackupConfigIntSettings(BoolValue primaryFlag,
			BoolValue secondaryFlag, String label, Vector<Integer> indexes,
			SpecialItem specialItem, MarkItem markItem, BoolValue extraFlag,
			IntValue minValue, IntValue maxValue) {

		super(primaryFlag, secondaryFlag, label, indexes, specialItem,
				markItem, extraFlag);
		this.minValue = minValue;
		this.maxValue = maxValue;

	}
	
	/**
	 * Named getMinInt and getMaxInt rather than after the fields.
	 */
	public IntValue getMinInt() {
		return minValue;
	}

	public IntValue getMaxInt() {
		return maxValue;
	}

}

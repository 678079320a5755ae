/*
 * Settings entry that uses the names-array form of BackupConfigSettings and adds a float minimum
 * and maximum. Nothing here can change the minimum or maximum after construction.
 */
package com.alroza.ppbe.agent.core.jsonservice.handler.BackupConfigHandlerPackage;

import com.alroza.ppbe.agent.core.json.battery.backup.config.BackupConfig.BoolValue;
import com.alroza.ppbe.agent.core.json.battery.backup.config.BackupConfig.FloatValue;
import com.alroza.ppbe.agent.core.json.battery.backup.config.MarkItem;
import com.alroza.ppbe.agent.core.json.battery.backup.config.SpecialItem;

public class BackupConfigFloatSettings extends BackupConfigSettings {
	
	private FloatValue minValue;
	private FloatValue maxValue;

	/**
	 * Goes through the names-array base constructor, so the base indexes stay null. The three
	 * BoolValue parameters are positional: primary, secondary, then the extra flag.
	 */
	public BackupConfigFloatSettings(BoolValue primaryFlag,
			BoolValue secondaryFlag, String label, String[] names, SpecialItem specialItem,
			MarkItem markItem, BoolValue extraFlag, FloatValue minValue,
			FloatValue maxValue) {
		
		super(primaryFlag, secondaryFlag, label, names, specialItem, markItem, extraFlag);
		this.minValue = minValue;
		this.maxValue = maxValue;
	
	}
	
	/**
	 * The getters are named getMinFloat and getMaxFloat, not after the fields.
	 */
	public FloatValue getMinFloat() {
		return minValue;
	}

	public FloatValue getMaxFloat() {
		return maxValue;
	}
}

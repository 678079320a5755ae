/*
 * Holds one backup configuration result whose lower and upper limits are float values. It adds
 * reset and armed flags and a primary and secondary special item. The mark item, index, label,
 * flag and note go to BackupResultBase. Every field added here has a getter and setter, and the
 * values are stored exactly as passed, null included.
 */
package com.alroza.ppbe.agent.core.jsonservice.handler.BackupConfigHandlerPackage;

import com.alroza.ppbe.agent.core.json.battery.backup.config.BackupConfig.BoolValue;
import com.alroza.ppbe.agent.core.json.battery.backup.config.BackupConfig.FloatValue;
import com.alroza.ppbe.agent.core.json.battery.backup.config.MarkItem;
import com.alroza.ppbe.agent.core.json.battery.backup.config.SpecialItem;

public class BackupConfigDetail extends BackupResultBase {

	private FloatValue lowLimit;
	private FloatValue highLimit;
	private BoolValue resetFlag;
	private SpecialItem primaryItem;
	private SpecialItem secondaryItem;
	private BoolValue armedFlag;

	/**
	 * Argument order differs from field order. Three BoolValue, two SpecialItem and two FloatValue
	 * parameters share types, so swapping two of them still compiles but stores the wrong values.
	 * Callers must match this order exactly: armed flag first, then reset flag, and the limits low
	 * before high.
	 */
	public BackupConfigDetail(BoolValue armedFlag, BoolValue resetFlag,
			MarkItem markItem, SpecialItem primaryItem,
			SpecialItem secondaryItem, Integer index, String label,
			BoolValue flag, FloatValue lowLimit, FloatValue highLimit,
			String note) {

		super(markItem, index, label, flag, note);
		// No check is made that the low limit is below the high limit.
		this.lowLimit = lowLimit;
		this.highLimit = highLimit;
		this.primaryItem = primaryItem;
		this.secondaryItem = secondaryItem;
		this.resetFlag = resetFlag;
		this.armedFlag = armedFlag;

	}

	public BoolValue getArmedFlag() {
		return armedFlag;
	}

	public void setArmedFlag(BoolValue armedFlag) {
		this.armedFlag = armedFlag;
	}
	
	public FloatValue getLowLimit() {
		return lowLimit;
	}

	public void setLowLimit(FloatValue lowLimit) {
		this.lowLimit = lowLimit;
	}

	public FloatValue getHighLimit() {
		return highLimit;
	}

	public void setHighLimit(FloatValue highLimit) {
		this.highLimit = highLimit;
	}

	public BoolValue getResetFlag() {
		return resetFlag;
	}

	public void setResetFlag(BoolValue resetFlag) {
		this.resetFlag = resetFlag;
	}

	public SpecialItem getPrimaryItem() {
		return primaryItem;
	}

	public void setPrimaryItem(SpecialItem primaryItem) {
		this.primaryItem = primaryItem;
	}

	public SpecialItem getSecondaryItem() {
		return secondaryItem;
	}

	public void setSecondaryItem(SpecialItem secondaryItem) {
		this.secondaryItem = secondaryItem;
	}

}

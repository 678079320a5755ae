/*
 * Integer counterpart of the float-limit detail. It holds int lower and upper limits, reset and
 * armed flags, and a primary and secondary special item. The mark item, index, label, flag and
 * note go to BackupResultBase. Each field added here has a getter and setter, and values are
 * stored unchecked, null included.
 */
package com.alroza.ppbe.agent.core.jsonservice.handler.BackupConfigHandlerPackage;

import com.alroza.ppbe.agent.core.json.battery.backup.config.BackupConfig.BoolValue;
import com.alroza.ppbe.agent.core.json.battery.backup.config.BackupConfig.IntValue;
import com.alroza.ppbe.agent.core.json.battery.backup.config.MarkItem;
import com.alroza.ppbe.agent.core.json.battery.backup.config.SpecialItem;

public class BackupConfigIntDetail extends BackupResultBase {

	private IntValue lowLimit;
	private IntValue highLimit;
	private BoolValue resetFlag;
	private SpecialItem primaryItem;
	private SpecialItem secondaryItem;
	private BoolValue armedFlag;

	/**
	 * Same argument order as the float variant, armed flag first. Because several parameters share
	 * a type, a swapped pair compiles silently. Low before high is not checked against each other.
	 */
	public BackupConfigIntDetail(BoolValue armedFlag, BoolValue resetFlag,
			MarkItem markItem, SpecialItem primaryItem,
			SpecialItem secondaryItem, Integer index, String label,
			BoolValue flag, IntValue lowLimit, IntValue highLimit, String note) {

		super(markItem, index, label, flag, note);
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

	public IntValue getLowLimit() {
		return lowLimit;
	}

	public void setLowLimit(IntValue lowLimit) {
		this.lowLimit = lowLimit;
	}

	public IntValue getHighLimit() {
		return highLimit;
	}

	public void setHighLimit(IntValue highLimit) {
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

/*
 * Result entry carrying a start flag and a stop flag on top of the mark item, index, label, flag
 * and note passed to BackupResultBase. Both flags can be read and replaced.
 */
package com.alroza.ppbe.agent.core.jsonservice.handler.BackupConfigHandlerPackage;

import com.alroza.ppbe.agent.core.json.battery.backup.config.BackupConfig.BoolValue;
import com.alroza.ppbe.agent.core.json.battery.backup.config.MarkItem;

public class BackupConfigStartStop extends BackupResultBase {

	private BoolValue startFlag;
	private BoolValue stopFlag;

	/**
	 * Three BoolValue parameters sit side by side: the shared flag, then start, then stop.
	 * Swapping them compiles without error.
	 */
	public BackupConfigStartStop(MarkItem markItem, Integer index, String label,
			BoolValue flag, BoolValue startFlag, BoolValue stopFlag, String note) {
		super(markItem, index, label, flag, note);
		this.startFlag = startFlag;
		this.stopFlag = stopFlag;
	}

	public BoolValue getStartFlag() {
		return startFlag;
	}

	public void setStartFlag(BoolValue startFlag) {
		this.startFlag = startFlag;
	}

	public BoolValue getStopFlag() {
		return stopFlag;
	}

	public void setStopFlag(BoolValue stopFlag) {
		this.stopFlag = stopFlag;
	}

}

/*
 * Holds three integer settings: an off capacity, an off delay and an on delay. Each is a
 * BackupConfig.IntValue created up front, so the getters return non-null until a setter replaces
 * it, and setters accept any value.
 */
package com.alroza.ppbe.agent.core.json.battery.backup.config;

public class Ncl {

	protected BackupConfig.IntValue offCapacity = new BackupConfig.IntValue();
	protected BackupConfig.IntValue offDelay = new BackupConfig.IntValue();
	protected BackupConfig.IntValue onDelay = new BackupConfig.IntValue();

	public BackupConfig.IntValue getOffCapacity() {
		return offCapacity;
	}

	public void setOffCapacity(BackupConfig.IntValue value) {
		this.offCapacity = value;
	}

	public BackupConfig.IntValue getOffDelay() {
		return offDelay;
	}

	public void setOffDelay(BackupConfig.IntValue value) {
		this.offDelay = value;
	}

	public BackupConfig.IntValue getOnDelay() {
		return onDelay;
	}

	public void setOnDelay(BackupConfig.IntValue value) {
		this.onDelay = value;
	}

}

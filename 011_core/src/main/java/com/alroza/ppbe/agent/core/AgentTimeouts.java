/*
 * Holds an agent's timing settings: two enable flags that are ORed together, pending start and
 * stop flags, a timestamp, and a set of second counts, several of which start at NOT_SET (-1)
 * rather than 0. The setters store values without any checks. The minute getters convert seconds
 * to minutes through toMinutes, which rounds up. getSecondsFor maps a stage number to the idle or
 * busy count, and getTotalSeconds combines the limit with the optional extra time.
 */
package com.alroza.ppbe.agent.core;

public class AgentTimeouts {
	static final int DEFAULT_GRACE_SECONDS = 120;
	/**
	 * Marks a second count that has no value; offDelay, grace, idle and busy start at 0 instead.
	 */
	static final int NOT_SET = -1;

	private boolean manualEnabled;
	private boolean autoEnabled;
	private boolean pendingStart;
	private boolean pendingStop;
	private int offDelaySeconds = 0;
	private int onDelaySeconds = NOT_SET;
	private int graceSeconds = 0;
	private int holdSeconds = NOT_SET;
	private int standbySeconds = NOT_SET;
	private int shutdownSeconds = NOT_SET;
	private int idleSeconds = 0;
	private int busySeconds = 0;
	private int limitSeconds = NOT_SET;
	private int extraSeconds = NOT_SET;
	private int finalSeconds = NOT_SET;
	/**
	 * Package-visible so same-package code can read it directly; starts at NOT_SET widened to
	 * long.
	 */
	long timestamp = NOT_SET;

	public void setManualEnabled(boolean manualEnabled) {
		this.manualEnabled = manualEnabled;
	}

	public void setAutoEnabled(boolean autoEnabled) {
		this.autoEnabled = autoEnabled;
	}

	public boolean isEnabled() {
		if (manualEnabled || autoEnabled) {
			return true;
		} else { 
			return false;
		}
	}

	public boolean isPendingStart() {
		return pendingStart;
	}
	
	public void setPendingStart(boolean pendingStart) {
		this.pendingStart = pendingStart;
	}

	public void setPendingStop(boolean pendingStop) {
		this.pendingStop = pendingStop;
	}

	public boolean isPendingStop() {
		return pendingStop;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public int getOffDelaySeconds() {
		return offDelaySeconds;
	}

	public int getOnDelaySeconds() {
		return onDelaySeconds;
	}

	public int getGraceSeconds() {
		return graceSeconds;
	}

	public int getHoldSeconds() {
		return holdSeconds;
	}

	public int getStandbySeconds() {
		return standbySeconds;
	}

	public int getShutdownSeconds() {
		return shutdownSeconds;
	}

	/**
	 * Only stage 2 (idle) and stage 3 (busy) have counts; any other stage, including 0 and 1,
	 * yields 0.
	 */
	public int getSecondsFor(int stage) {
		if (stage == 2)
			return idleSeconds;
		else if (stage == 3)
			return busySeconds;
		else
			return 0;
	}

	public int getLimitSeconds() {
		return limitSeconds;
	}

	public int getExtraSeconds() {
		return extraSeconds;
	}

	public int getFinalSeconds() {
		return finalSeconds;
	}

	/**
	 * Extra time is added only when it is 0 or more, so limit 300 with extra 60 gives 360 and with
	 * extra NOT_SET gives 300. The limit itself is not checked, so limit NOT_SET with extra 0
	 * gives -1.
	 */
	public int getTotalSeconds() {
		int total = 0;

		if (extraSeconds > NOT_SET) {
			total = extraSeconds;
		}

		return limitSeconds + total;
	}

	public void setOffDelaySeconds(int offDelaySeconds) {
		this.offDelaySeconds = offDelaySeconds;
	}

	public void setOnDelaySeconds(int onDelaySeconds) {
		this.onDelaySeconds = onDelaySeconds;
	}

	public void setGraceSeconds(int graceSeconds) {
		this.graceSeconds = graceSeconds;
	}

	public void setHoldSeconds(int holdSeconds) {
		this.holdSeconds = holdSeconds;
	}
	
	public void setStandbySeconds(int standbySeconds) {
		this.standbySeconds = standbySeconds;
	}
	
	public void setShutdownSeconds(int shutdownSeconds) {
		this.shutdownSeconds = shutdownSeconds;
	}

	public void setIdleSeconds(int idleSeconds) {
		this.idleSeconds = idleSeconds;
	}
	
	public void setBusySeconds(int busySeconds) {
		this.busySeconds = busySeconds;
	}

	public void setLimitSeconds(int limitSeconds) {
		this.limitSeconds = limitSeconds;
	}

	public void setExtraSeconds(int extraSeconds) {
		this.extraSeconds = extraSeconds;
	}

	public void setFinalSeconds(int finalSeconds) {
		this.finalSeconds = finalSeconds;
	}

	public int getOffDelayMinutes() {
		return toMinutes(offDelaySeconds);
	}

	public int getGraceMinutes() {
		return toMinutes(graceSeconds);
	}

	public int getOnDelayMinutes() {
		return toMinutes(onDelaySeconds);
	}

	public int getHoldMinutes() {
		return toMinutes(holdSeconds);
	}

	public int getLimitMinutes() {
		return toMinutes(limitSeconds);
	}

	public void useDefaultGrace() {
		this.graceSeconds = DEFAULT_GRACE_SECONDS;
	}

	public void clearHold() {
		this.holdSeconds = NOT_SET;
	}

	/**
	 * Rounds up to whole minutes: 120 gives 2, 121 gives 3 and 0 gives 0. Java's remainder keeps
	 * the sign, so NOT_SET (-1) gives 0 + 1 = 1.
	 */
	private int toMinutes(int seconds) {
		int minutes = seconds/60;
		if (seconds % 60 != 0) minutes++;

		return minutes;
	}
}

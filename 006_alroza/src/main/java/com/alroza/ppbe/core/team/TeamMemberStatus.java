/*
 * Mutable holder for one team member's pairing state: a group id, device address, attempt counter,
 * pair result, init and ready flags and a connected-source string. Callers set and read each field
 * directly, with no validation or synchronization here.
 */
package com.alroza.ppbe.core.team;

public class TeamMemberStatus {

	public static enum PairResult {
		NONE,
		SUCCEED,
		FAILED
	};

	private long groupId;
	private String deviceAddress;
	private int attemptCount;
	private PairResult result;
	private boolean init;
	private boolean ready;
	private String connectedSource;

	/**
	 * Only result gets an explicit starting value, NONE, so a fresh status never reports a null
	 * result; the other fields keep Java defaults (0, false, null).
	 */
	public TeamMemberStatus(){
		this.result = PairResult.NONE;
	}

	public long getGroupId(){ return this.groupId; }
	public String getDeviceAddress(){ return this.deviceAddress; }
	public int getAttemptCount(){ return this.attemptCount; }
	public PairResult getResult(){ return this.result; }
	public boolean isInit(){ return this.init; }
	public boolean isReady(){ return this.ready; }
	public String getConnectedSource(){ return this.connectedSource; }

	public void setGroupId(final long groupId){ this.groupId = groupId; }
	public void setDeviceAddress(final String address){ this.deviceAddress = address; }
	public void setAttemptCount(final int count){ this.attemptCount = count; }
	public void setResult(final PairResult result){ this.result = result; }
	public void setInit(final boolean flag){ this.init = flag; }
	public void setReady(final boolean flag){ this.ready = flag; }
	public void setConnectedSource(final String v){ this.connectedSource = v; }
}

package com.alroza.ppbe.core.team;

/**
 * The centre's registration state of one address: its group, whether it is a refresh, and the
 * outcome once the team layer has settled it.
 */
public class RegistrationStatus {

	public enum Outcome { NONE, SUCCEED, FAILED }

	private String ip;
	private int groupId;
	private boolean retry;
	private Outcome state = Outcome.NONE;

	public void setIp(String ip) { this.ip = ip; }

	public void setGroupId(int groupId) { this.groupId = groupId; }

	public int getGroupId() { return groupId; }

	public void setRetry(boolean retry) { this.retry = retry; }

	public void setState(Outcome state) { this.state = state; }

	public Outcome getState() { return state; }
}

/*
 * Mutable holder for an agent's flags, second-based timing values and offsets, with per-bank
 * offsets matched against the banks SystemState currently reports. Fields start at -1 where that
 * marks a value not yet set, and the *Minutes getters turn seconds into whole minutes, rounding
 * up.
 */
package com.alroza.ppbe.agent.core;

import java.util.HashMap;
import java.util.Map;

public class AgentState {
	static final int DEFAULT_DURATION = 120;
	static final int NOT_SET = -1;
	
	private boolean enabled;
	private boolean forced;
	private boolean ready;
	private boolean running;

	private int mst = 0;
	private int startMinute = -1;
	private int duration = 0;
	private int endMinute = -1;
	private int offsetA = -1;
	private int offsetB = -1;
	private int retryCount = 0;

	private Map<Integer, Integer> outletOffsets = new HashMap<Integer, Integer>();

	private int baseOffset = -1;
	private int extraOffset = -1;
	private int lastOffset = -1;
	
	long time = -1;
	
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setForced(boolean forced) {
		this.forced = forced;
	}
	
	public boolean isEnabled() {
		// Forced counts as enabled, so clearing enabled alone does not disable a forced state.
		return enabled || forced;
	}

	public boolean isReady() {
		return ready;
	}

	public void setReady(boolean ready) {
		this.ready = ready;
	}

	public void setRunning(boolean running) {
		this.running = running;
	}

	public boolean isRunning() {
		return running;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public int getMst() {
		return mst;
	}

	public int getStartMinute() {
		return startMinute;
	}

	public int getDuration() {
		return duration;
	}

	public int getEndMinute() {
		return endMinute;
	}

	public int getOffsetA() {
		return offsetA;
	}

	public int getOffsetB() {
		return offsetB;
	}

	public int getRetryCount() {
		return retryCount;
	}
	
	/**
	 * Returns the stored offset only when bankChannel equals the display id of a bank SystemState
	 * lists and the map holds a value for that id; otherwise 0, including for an empty map.
	 */
	public int getOffsetForBank(int bankChannel) {
		int r = 0;
		
		if (outletOffsets.size() > 0) {
			for (DeviceConfigSync.OutletEntry outlet :
			SystemState.getInstance().getBanks()) {
				if (outlet.getDisplayId() == bankChannel && outletOffsets.get(outlet.getDisplayId()) != null)
					r = outletOffsets.get(outlet.getDisplayId());
			}
		}
		return r;
	}

	public int getBaseOffset() {
		return baseOffset;
	}

	public int getExtraOffset() {
		return extraOffset;
	}

	public int getLastOffset() {
		return lastOffset;
	}
	
	public int getTotalOffset() {
		int extra = 0;
		// An extraOffset of -1 counts as zero while baseOffset is added as it is, so base 300 with
		// extra -1 gives 300 and base 300 with extra 60 gives 360.
		if (extraOffset > -1)
			extra = extraOffset;
		
		return baseOffset + extra;
	}

	public void setMst(int mst) {
		this.mst = mst;
	}

	public void setStartMinute(int startMinute) {
		this.startMinute = startMinute;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setEndMinute(int endMinute) {
		this.endMinute = endMinute;
	}

	public void setOffsetA(int offsetA) {
		this.offsetA = offsetA;
	}

	public void setOffsetB(int offsetB) {
		this.offsetB = offsetB;
	}

	public void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}

	public void setOutletOffsets(Map<Integer, Integer> outletOffsets) {
		this.outletOffsets = outletOffsets;
	}

	public void setBaseOffset(int baseOffset) {
		this.baseOffset = baseOffset;
	}

	public void setExtraOffset(int extraOffset) {
		this.extraOffset = extraOffset;
	}

	public void setLastOffset(int lastOffset) {
		this.lastOffset = lastOffset;
	}
	
	public int getMstMinutes() {
		return toMinute(mst);
	}
	
	public int getDurationMinutes() {
		return toMinute(duration);
	}
	
	public int getStartMinutes() {
		return toMinute(startMinute);
	}
	
	public int getEndMinutes() {
		return toMinute(endMinute);
	}
	
	public int getBaseMinutes() {
		return toMinute(baseOffset);
	}
	
	public void resetDuration() {
		// 120 seconds, which getDurationMinutes reports as 2.
		duration = DEFAULT_DURATION;
	}
	
	public void clearEnd() {
		endMinute = -1;
	}
	
	/**
	 * Ceiling division by 60: 120 gives 2 and 125 gives 3; an unset -1 gives 0 from the division
	 * plus 1 for the non-zero remainder, so 1.
	 */
	private int toMinute(int seconds) {
		int result = seconds / 60;
		if (seconds % 60 != 0)
			++result;
		return result;
	}
}

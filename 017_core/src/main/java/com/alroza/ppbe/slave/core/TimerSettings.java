/*
 * Holds a timer's delay, period and hold times in seconds, an optional override in minutes, and
 * active and paused flags. Helpers convert the times to whole minutes, rounding up, and combine
 * the values. A value of -1 means unset for the minute conversion and the override.
 */
package com.alroza.ppbe.slave.core;

public class TimerSettings
{
	private int delaySeconds;
	private int periodSeconds;
	private int holdSeconds;
	private int overrideMinutes = -1;
	private boolean active ,paused;
	
	/**
	 * Compares rounded-up minutes against the limits; for example, a delay of 61 seconds is 2
	 * minutes and exceeds a limit of 1.
	 */
	public boolean exceedsLimits(int delayLimit, int periodLimit) {
		final int delayMinutes = toMinutes(this.delaySeconds);
		final int periodMinutes = toMinutes(this.periodSeconds);
		if( delayMinutes > delayLimit || periodMinutes > periodLimit ) {
			return true;
		}
		return false;
	}
	public void setActive( boolean active ) {
		this.active = active;
	}
	public boolean isActive() {
		return this.active;
	}
	public void setPaused( boolean paused ) {
		this.paused = paused;
	}
	public boolean isPaused() {
		return this.paused;
	}
	public int getDelaySeconds()
	{
		return delaySeconds;
	}
	public int getPeriodSeconds()
	{
		return periodSeconds;
	}
	public int getHoldSeconds()
	{
		return holdSeconds;
	}
	public int getOverrideMinutes()
	{
		return overrideMinutes;
	}
	public int getMaxDelay()
	{
		// The override is converted to seconds before comparing. For example, delay 90 and
		// override 2 give 120, while an unset override of -1 leaves 90.
		return Math.max(delaySeconds, overrideMinutes == -1 ? -1 : overrideMinutes * 60);
	}
	public int getTotalDelay()
	{
		// A negative period counts as zero, so the total is then the delay alone.
		int period = periodSeconds > -1 ? periodSeconds : 0;
		return delaySeconds + period;
	}
	public int getDelayWithMargin()
	{
		return delaySeconds + 30;
	}
	public void setDelaySeconds(int delaySeconds)
	{
		this.delaySeconds = delaySeconds;
	}
	public void setPeriodSeconds(int periodSeconds)
	{
		this.periodSeconds = periodSeconds;
	}
	public void setHoldSeconds(int holdSeconds)
	{
		this.holdSeconds = holdSeconds;
	}
	public void setOverrideMinutes(int overrideMinutes)
	{
		this.overrideMinutes = overrideMinutes;
	}
	public int getDelayMinutes() {
		return toMinutes(this.delaySeconds);
	}
	public int getPeriodMinutes() {
		return toMinutes(this.periodSeconds);
	}
	public int getHoldMinutes() {
		return toMinutes(this.holdSeconds);
	}
	private int toMinutes(int seconds) {
		if( seconds == -1 )
			return -1;
		// Any partial minute rounds up: 60 gives 1, 61 gives 2 and 0 gives 0.
		final int extra = seconds % 60 != 0 ? 1 : 0;
		return seconds / 60 + extra;
	}
}

package com.alroza.ppbe.agent.core;

import java.util.HashMap;
import java.util.Map;

// basic data container; for keeping track of shutdown timing values

public class PowerStatus
{
	static final int MAX_DELAY_MINUTES = 120;
	/**
	 * Marks a value that has not been set.
	 */
	static final int NO_VALUE = -1;

	//define instance variables for class
	private boolean sleepRequested;
	private boolean offRequested;
	private boolean pending;
	private boolean forced;
	/**
	 * Power conditions set by the event manager: utility failure (event 5, cleared by 6) and
	 * battery exhausted (event 81, cleared by 82).
	 */
	private boolean utilityFailure;
	private boolean batteryExhausted;
	private int mst = 0;
	/**
	 * Fields default to NO_VALUE, except mst, offMinute and sleepMinute, which start at 0.
	 */
	private int onMinute = NO_VALUE;
	private int offMinute = 0;
	private int bankOnMinute = NO_VALUE;
	private int bankOffMinute = NO_VALUE;
	private int bankSleepMinute = NO_VALUE;
	private int sleepMinute = 0;
	private Map<Integer, Integer> bankDelays = new HashMap<Integer, Integer>();
	private int delayMinutes = NO_VALUE;
	private int extraDelay = NO_VALUE;
	private int bankExtraDelay = NO_VALUE;
	
	long time = NO_VALUE;


	//the basic getter and setter functions of the following class

	public void setSleepRequested(boolean sleepRequested)
	{ this.sleepRequested = sleepRequested; }

	public void setOffRequested(boolean offRequested)
	{ this.offRequested = offRequested; }

	/**
	 * True when either a sleep or an off request is pending.
	 */
	public boolean hasRequest()
	{
		if (!sleepRequested && !offRequested)
			return false;
		else 
			return true;
	}

	public boolean isForced() { return forced; }

	public void setForced(boolean forced) { this.forced = forced; }

	public void setUtilityFailure(boolean utilityFailure) { this.utilityFailure = utilityFailure; }

	public void setBatteryExhausted(boolean batteryExhausted) { this.batteryExhausted = batteryExhausted; }

	public void setPending(boolean pending)
	{	this.pending = pending; }

	public boolean isPending()
	{ return pending; }


	public long getTime() { return time; }


	public void setTime(long time) { this.time = time;	}


	public int getMst() { return mst; }


	public int getOnMinute() {   return onMinute; }


	public int getOffMinute() 
	{ return offMinute; }
	
	
	public int getBankOnMinute() 
	{  return bankOnMinute; }


	public int getBankOffMinute() 
	{ return bankOffMinute; }


	public int getBankSleepMinute() 
	{ return bankSleepMinute; }


	public int getSleepMinute() { return sleepMinute; }


	/**
	 * Returns 0 when no delays are set or no bank has this display id. Every listed bank's display
	 * id must have an entry in bankDelays, otherwise unboxing the null value throws.
	 */
	public int getBankDelay(int bankId) 
	{
		int bankDelay = 0;

		if (bankDelays.size() > 0) 
		{
			for (DeviceConfigSync.OutletEntry bank : SystemState.getInstance().getBanks()) 
			{
				if (bank.getDisplayId() == bankId)
			    { bankDelay = bankDelays.get(bank.getDisplayId()); }
			}
		}

		return bankDelay;
	}


	public int getDelayMinutes() { return delayMinutes; }


	/**
	 * delayMinutes holds seconds (getDelayMinuteValue rounds it up to minutes).
	 */
	public int getShutdownDelaySeconds() { return delayMinutes; }


	public int getExtraDelay() { return extraDelay; }


	/**
	 * The runtime (seconds) that the shutdown needs: the delay plus any extra delay. A UPS runtime
	 * at or below it (plus a margin the caller adds) means the shutdown has to start now.
	 */
	public int getShutdownRuntime() { return getTotalDelay(); }


	/**
	 * The runtime (seconds) left on battery at which the low-battery shutdown starts: the delay.
	 */
	public int getLowBatteryRuntime() { return delayMinutes; }


	/**
	 * The same threshold, in the unit of the runtime reading (status 8, seconds) that the status
	 * poller's power state compares it with.
	 */
	public int getShutdownThresholdMillis() { return delayMinutes; }


	// Whether some client is shut down only by its bank's delay, and whether every client has a
	// delay of its own, as the controller found when it last counted the clients.
	private boolean bankDelayOnlyClient;
	private boolean allClientsHaveDelay;

	public void setHasBankDelayOnlyClient(boolean bankDelayOnlyClient) { this.bankDelayOnlyClient = bankDelayOnlyClient; }

	public void setAllClientsHaveDelay(boolean allClientsHaveDelay) { this.allClientsHaveDelay = allClientsHaveDelay; }


	public int getBankExtraDelay() { return bankExtraDelay; }


	/**
	 * extraDelay counts only when it is set: delay 5 with extra -1 gives 5, with extra 2 gives 7.
	 * An unset delayMinutes still adds -1.
	 */
	public int getTotalDelay() 
	{
		int adjustedExtraDelay = 0;

		if (extraDelay > NO_VALUE)
			adjustedExtraDelay = extraDelay;

		return delayMinutes + adjustedExtraDelay;
	}


	public void setMst(int mst) {   this.mst = mst; }


	public void setOnMinute(int onMinute)
	{ this.onMinute = onMinute; }
	

	public void setOffMinute(int offMinute) 
	{ this.offMinute = offMinute; }


	public void setBankOnMinute(int bankOnMinute) 
	{ this.bankOnMinute = bankOnMinute; }
	

	public void setBankOffMinute(int bankOffMinute) 
	{ this.bankOffMinute = bankOffMinute; }


	public void setBankSleepMinute(int bankSleepMinute) 
	{ this.bankSleepMinute = bankSleepMinute; }


	public void setSleepMinute(int sleepMinute) 
	{ this.sleepMinute = sleepMinute; }


	/**
	 * The map is assigned, not copied; later changes by the caller show up here.
	 */
	public void setBankDelays(Map<Integer, Integer> bankDelays) 
	{ this.bankDelays = bankDelays; }


	public void setDelayMinutes(int delayMinutes) 
	{ this.delayMinutes = delayMinutes; }


	public void setExtraDelay(int extraDelay) 
	{ this.extraDelay = extraDelay; }


	public void setBankExtraDelay(int bankExtraDelay) 
	{ this.bankExtraDelay = bankExtraDelay; }


	/**
	 * mst is taken as seconds: 90 becomes 2 minutes.
	 */
	public int getMstMinute() 
	{ return toMinute(mst); }


	public int getOffMinuteValue() 
	{ return toMinute(offMinute); }


	public int getOnMinuteValue() 	
	{  return toMinute(onMinute); }


	public int getBankOnMinuteValue() 
	{ return toMinute(bankOnMinute); }


	public int getDelayMinuteValue()
	{ return toMinute(delayMinutes);	}


	/**
	 * Resets to MAX_DELAY_MINUTES (120), not to NO_VALUE.
	 */
	public void resetOffMinute() 
	{ offMinute = MAX_DELAY_MINUTES; }


	public void resetBankOnMinute() 
	{ bankOnMinute = NO_VALUE; }


	// seconds to minutes, rounded up
	private int toMinute(int seconds) 
	{
		int minutes = seconds / 60;
		if (seconds % 60 != 0) 
			minutes++;

		return minutes;
	}
}

/*
 * Links outlets to explorer agents found by network discovery. start resets the retry state and
 * calls register. When auto-tracking is enabled and the notifier is not suspended, register adds
 * the listener to the data store and starts a search. On completion the listener matches each
 * agent's MAC address to outlets and stores the agent's address on the first enabled outlet of
 * agent type 2 to 5. If no outlet was linked, or the search failed, scheduleRetry queues a timer
 * task that calls register again, and the listener removes itself after each result so every retry
 * adds it back.
 */
package com.alroza.ppbe.slave.core.explorer;

import com.alroza.ppbe.core.discovery.AgentDiscovery;
import com.alroza.ppbe.core.discovery.DiscoveredAgent;
import com.alroza.ppbe.core.discovery.DiscoveryListener;
import com.alroza.ppbe.slave.core.AppContext;
import com.alroza.ppbe.slave.core.SlaveCoreService2;
import com.alroza.ppbe.slave.core.powersupply.Outlet2;
import com.alroza.utility.Logger;
import com.alroza.utility.Timer;
import com.alroza.utility.TimerTask;

import java.util.ArrayList;
import java.util.Enumeration;

public class ExplorerNotifier
{
	DiscoveryListener listener;
	Timer timer;
	private volatile int retryCount;
	private volatile boolean immediate;
	private volatile boolean suspended;
	/**
	 * Five minutes and sixty minutes in milliseconds, used as timer delays by scheduleRetry.
	 */
	static final long SHORT_DELAY = 5 * 60000;
	static final long LONG_DELAY = 60 * 60000;

	public ExplorerNotifier(final Timer timer)
	{
		listener = new ExplorerListener();
		this.timer = timer;
	}

	public void start(final boolean immediate)
	{
		retryCount = 0;
		suspended = false;
		this.immediate = immediate;
		register();
	}
	public void register()
	{
		// Returning here schedules no retry, so the retry chain stops until start or register is
		// called again.
		if( !AppContext.getInstance().getRuntime().getSystem().getAutoTrackEnabled().value() ){
			//ExplorerAgent is not enabled. not scheduling Retry
			return;
		}
		if (suspended)
		{
			return;
		}
		final AgentDiscovery store = AppContext.getInstance().getDataStore();
		store.addListener(listener);
		store.search(false);
	}
	public void suspend()
	{
		suspended = true;
	}
	void scheduleRetry()
	{
		if (suspended)
		{
			return;
		}
		// Without immediate the count jumps to 6, so even the first retry waits LONG_DELAY. With
		// immediate, counts 0 to 5 give six retries at SHORT_DELAY, then every later one waits
		// LONG_DELAY.
		if (!immediate && retryCount <= 6)
		{
			retryCount = 6;
		}
		long delay = 0;
		if (retryCount >= 6)
		{
			delay = LONG_DELAY;
		}
		else
		{
			delay = SHORT_DELAY;
		}
		final TimerTask scanner = new TimerTask()
			{
				public void run()
				{
					register();
				}
			};
		// Incremented after the delay is chosen, so the first retry is judged with count 0.
		++retryCount;
		timer.schedule(scanner, delay);
	}

	class ExplorerListener implements DiscoveryListener
	{
		public ExplorerListener()
		{
		}
		public void searchCompleted()
		{
			boolean link = false;
			final Enumeration enumeration = AppContext.getInstance().getDataStore().getAgents();
			while (enumeration.hasMoreElements())
			{
				final DiscoveredAgent explorer = (DiscoveredAgent) enumeration.nextElement();
				Logger.println(explorer.getMacAddress() == null ? "" : explorer.getMacAddress()
						.toUpperCase());
				// The MAC is upper-cased and its colons replaced by dashes before lookup; an agent
				// without a MAC gets no list and is skipped.
				final ArrayList<Outlet2> list = explorer.getMacAddress() == null ? null
						: AppContext.getInstance().getSessionRegistry().findDevicesByMac(explorer.getMacAddress().toUpperCase().replace(":", "-"));
				if (list == null)
				{
					continue;
				}
				for(Outlet2 outlet:list) {
					if(explorer.getMacAddress() != null && outlet != null && outlet.isEnabled()) {
						int agentType = outlet.getAgentType().value();
						if (agentType == 3 || agentType == 5
						    || agentType == 2 || agentType == 4) {
						   link = true;
						   Logger.println("THREAD In MyExplorerNotice is" + 	Thread.currentThread().getId() + " ::name=" + Thread.currentThread().getName());
						   SlaveCoreService2.getInstance().getInformation().getStatusFlags().setUpdated(true);
						   // Status is marked updated for every link, but the outlet-amount flag
						   // for this outlet type only when the stored address actually changes.
						   if (!outlet.getAgentAddress().value().equals(explorer.getAddress())) {
							   SlaveCoreService2.getInstance().getInformation().getOutletAmountFlags().setChanged(outlet.getType(), true);
						   }
						   outlet.getAgentAddress().setValue(explorer.getAddress());
						   // Stops at the first matching outlet of this agent; later agents are
						   // still processed.
						   break;
						}
					}
				}		
			}
			if (!link)
			{
				scheduleRetry();
			}
			// Removal follows any retry scheduling; the next register call adds the listener
			// again.
			AppContext.getInstance().getDataStore().removeListener(this);
		}

		public void searchFailed()
		{
			scheduleRetry();
			AppContext.getInstance().getDataStore().removeListener(this);
		}
	}
}

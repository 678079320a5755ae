/*
 * Keeps a registry of PowerSystem records keyed by their ids, and of grouping tasks keyed by
 * PowerSystemInfo id, where records that share address, module and link state share one task whose
 * info reads them back from recordsById. Adding a record stores it, then either creates and starts
 * a task or disables and refreshes the existing one. Removing a record unbinds it, drops it, and
 * stops and discards the task once no record matches. Connection results go to the notifier every
 * time, but to eventSink only when the record's connection state changes, and keepalive refreshes
 * can trigger re-registration.
 */
package com.alroza.ppbe.core.team;

import com.alroza.ppbe.core.event.EventDispatcher;
import com.alroza.ppbe.core.xml.client.keepalive.Bind;
import com.alroza.ppbe.core.xml.client.keepalive.Keepalive;
import com.alroza.utility.CompareUtil;
import com.alroza.utility.Logger;
import com.alroza.utility.Timer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

public class TeamService
{
	/**
	 * Shared by all instances; nextSequence is synchronized so concurrent PowerSystemInfo
	 * constructors get distinct ids, the first being 1.
	 */
	private static int sequence = 0;

	public final RegisterNotifier notifier;

	public static synchronized int nextSequence()
	{
		return ++sequence;
	}
	
	public TeamService(EventDispatcher eventSink, SystemSettings settings)
	{
		Logger.println(1, "Power system maintainer: ready to start");
		this.eventSink = eventSink;
		this.settings = settings;
		this.notifier = new RegisterNotifier();
		
		// The maps are created before the invokers so each invoker built with groupsById receives
		// this same map instance.
		systemsById = new ConcurrentHashMap<Integer, RegisterTaskCompany>();
		recordsById = new ConcurrentHashMap<Integer, PowerSystem>();
		groupsById = new ConcurrentHashMap<Integer, RegisterStatus>();
		idleTimer = new Timer("EventDispatcher idle controller",true);

		dispatcher = new RegisterInvoker(settings);
		receiver = new PduRegisterInvoker(settings, groupsById);
		pmuInvoker = new PmuRegisterInvoker(settings, groupsById);
		pollManager = new RmcRegisterInvoker(settings, groupsById);
		alarmTracker = new RegisterInvoker2(settings, groupsById);
		connector = new KeepaliveRequester(groupsById);
		prober = new RmcardPduKeepalive(groupsById);
		defaultHandler = new DefaultHandler();
		store = new PriorRegisterInvoker(settings);
		
		bindHandler = new KeepaliveChecker(this);
		statusHandler = new KeepaliveProcessor(this);
		monitor = new PowerSystemMonitor(this);
		handlersByCode = new HashMap<Short, KeepaliveProvider>();
		
		handlersByCode.put((short) 4, connector);
		handlersByCode.put((short) 4, prober);
		handlersByCode.put((short) 5, connector);
		handlersByCode.put((short) 1, defaultHandler);
		handlersByCode.put((short) 7, connector);
		
		// Fixed pool of 20 threads; the cast holds because the JDK's newFixedThreadPool returns a
		// ThreadPoolExecutor.
		executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(20);
		
		// When a change completes, every task reporting needsRefresh is refreshed with a full
		// reset.
		doneCallback = new ChangeListener()
		{

			@Override
			public void done()
			{
				refreshActiveEntries();
			}
		};
		
		Logger.println(1, "Power system maintainer: started");
	}
	
	public RegisterTaskCompany findEntry(String address, String module, short systemType)
	{
		if((address == null) || address.isEmpty() || (module == null) || module.isEmpty()) return null;
		
		Iterator<Entry<Integer, RegisterTaskCompany>> itor = systemsById.entrySet().iterator();
		while(itor.hasNext())
		{
			Entry<Integer, RegisterTaskCompany> obj = itor.next();
			RegisterTaskCompany impl = obj.getValue();
			PowerSystemInfo entry = impl.getInfo();
			if(entry.getAddress().equals(address) && (entry.getModule().equals(module)) && (entry.getSystemType() == systemType)) 
				return impl;
		}
		return null;
	}
	
	public ChangeListener getDoneCallback()
	{
		return doneCallback;
	}
	
	RegisterInvoker dispatcher;
	PmuRegisterInvoker pmuInvoker;
	PduRegisterInvoker receiver;
	RmcRegisterInvoker pollManager;

	RegisterInvoker2 alarmTracker;
	KeepaliveRequester connector;
	RmcardPduKeepalive prober;
	DefaultHandler defaultHandler;
	
	PriorRegisterInvoker store;
	PowerSystemMonitor monitor;
	KeepaliveChecker bindHandler;
	KeepaliveProcessor statusHandler;
	
	final ConcurrentHashMap<Integer, RegisterTaskCompany> systemsById;
	final ConcurrentHashMap<Integer, PowerSystem> recordsById;
	HashMap<Short, KeepaliveProvider> handlersByCode;
	ConcurrentHashMap<Integer, RegisterStatus> groupsById;

	final Timer idleTimer;
	
	ChangeListener doneCallback;
	
	EventDispatcher eventSink;
	SystemSettings settings;
	
	final ThreadPoolExecutor executor;
		
	public boolean tryAdd(PowerSystem info)
	{
		boolean isIpv4 = (info.getAddress().indexOf(".") != -1);
		if(isIpv4 == false) return false;
		
		register(info);
		return true;
	}
	
	/**
	 * Order matters: unbind runs while the record is still in recordsById, so its group's records
	 * include it; after removal, getRecords returns null rather than an empty list when no record
	 * is left, which stops the task and drops it from systemsById.
	 */
	public void removeRecord(PowerSystem info)
	{
		if(info != null)
		{
			unbind(info);
			recordsById.remove(info.getId());

			RegisterTaskCompany task = findEntry(info.getAddress(), info.getModule(), info.getLinkState());
			if(task != null)
			{
				PowerSystemInfo entry = task.getInfo();
				ArrayList<PowerSystem> records = entry.getRecords();
				if(records == null)
				{
					task.stop();
					Logger.println("Remove: " + systemsById.remove(entry.getId()));
				}
			}
		}	
	}
	
	/**
	 * ConcurrentHashMap iterators are weakly consistent, so tasks added or removed during this
	 * loop cause no ConcurrentModificationException.
	 */
	private void refreshActiveEntries()
	{
		Iterator<Entry<Integer, RegisterTaskCompany>> itor = systemsById.entrySet().iterator();
		while(itor.hasNext())
		{
			Entry<Integer, RegisterTaskCompany> obj = itor.next();
			RegisterTaskCompany impl = obj.getValue();
			if(impl.needsRefresh()) impl.refresh(true);
		}
	}

	private void register(PowerSystem info)
	{
		registerOrUpdate(info, false);
	}

	/**
	 * The record is stored before the lookup so a newly created entry's getRecords finds it;
	 * fullReset is false when called from register and true when called from checkKeepalive.
	 */
	private void registerOrUpdate(PowerSystem info, boolean fullReset)
	{
		recordsById.put(info.getId(), info);

		RegisterTaskCompany found = findEntry(info.getAddress(), info.getModule(), info.getLinkState());
		if(found == null) createEntry(info);
		else
		{
			// An existing group is disabled, which also stops monitoring on all its records,
			// before it is refreshed.
			found.getInfo().setEnabled(false);
			found.refresh(fullReset);
		}	
	}

	/**
	 * A found keepalive is stored, monitoring is turned on and checkKeepalive may re-register;
	 * with none, monitoring is only switched off.
	 */
	public void refreshKeepalive(PowerSystem info)
	{
		KeepaliveFinder finder = new KeepaliveFinder(this);
		Keepalive value = finder.findKeepalive(info);
		if(value != null)
		{
			info.setKeepalive(value);
			info.setMonitored(true);
			checkKeepalive(info);
		}
		else if(value == null)
		{
			info.setMonitored(false);
		}
	}
		
	/**
	 * Stops the group's task but leaves it in systemsById and leaves the record in recordsById.
	 */
	public void stopEntry(PowerSystem info)
	{
		if(info == null) return;
		
		RegisterTaskCompany task = findEntry(info.getAddress(), info.getModule(), info.getLinkState());
		if(task != null)
			task.stop();
	}

	/**
	 * With an agent UID, sends an unregister request and blocks up to five seconds; without one, a
	 * record of type 3 or 2 only has its outlet updated through its group entry.
	 */
	private void unbind(PowerSystem info)
	{
		if(info == null) return;
			
		if((info.getAgentUid() != null) && !info.getAgentUid().isEmpty())
		{
			// Stays null, and so is passed as null, unless the keepalive version is at least 1.2.
			Integer outletId = null;
			Keepalive keepalive = info.getKeepalive();
			// Versions are compared numerically, part by part, so "1.3" and "1.10" both pass.
			if(CompareUtil.compareVersion(keepalive.getData().getVer(), "1.2") >= 0)
				outletId = info.getPduOutletId();
			
			UnregisterInvoker inv = new UnregisterInvoker(info.getAddress(), info.getAgentUid(), info.getClientUid(), info.getDeviceSettings().getEncryptionKey(), outletId);
			
			// invoke runs while this monitor is held, so any thread that notifies the lock must
			// wait until lock.wait releases it; on interrupt the exception is logged and unbind
			// returns early.
			Object lock = new Object();
			
			// Wait up to five seconds for the unregister request to finish.
			synchronized(lock) 
			{
				inv.invoke(lock);
				try
				{
					lock.wait(5000);
				}
				catch(InterruptedException ex)
				{
					Logger.println(ex);
				}
			}						
		}
		else if(info.getType() == 3 || info.getType() == 2) 
		{
			RegisterTaskCompany task = findEntry(info.getAddress(), info.getModule(), info.getLinkState());
			if(task != null)
			{
				PowerSystemInfo entry = task.getInfo();
				OutletUpdater.update(entry, info.getOutletId());
			}
		}
	}

	/**
	 * The new info gets a fresh sequence id used as its map key and holds the record's own device
	 * settings object; the task is put in the map before start so findEntry can see it.
	 */
	private void createEntry(PowerSystem info)
	{
		Logger.println(1, "Power system maintainer: add a power system-" + info.getAddress());
		PowerSystemInfo entry = new PowerSystemInfo(this, info.getClientUid(), info.getAddress(), info.getDeviceSettings(), info.getModule(), info.getLinkState());
		RegisterTaskCompany task = new RegisterTaskCompany(entry, this);
		systemsById.put(entry.getId(), task);
		task.start();
	}

	/**
	 * Locking on the record keeps success and failure reports for it from interleaving; a group
	 * task that exists but is invalid suppresses the report, while a missing task does not.
	 */
	void onConnectOk(PowerSystem info, String moduleName, boolean updateViewTree)
	{
		synchronized(info)
		{
			RegisterTaskCompany task = findEntry(info.getAddress(), info.getModule(), info.getLinkState());
			if(task != null && task.isValid() == false) return;
			
			Logger.println("PowerSystem: " + info.getAddress() + " type-" + PowerSystem.getType(info.getType()) + " connect ok");
			notifier.notifyConnected(info,moduleName, info.getType());
			// Event 42 is posted only when the state moves to 2, so repeated successes post it
			// once.
			if(info.getConnectionState() != 2)
			{
				info.setConnectionState((short) 2);
				eventSink.post(info, (short) 42, System.currentTimeMillis(), updateViewTree);
			}
		}
	}

	void onConnectFail(PowerSystem info, boolean updateViewTree)
	{
		synchronized(info)
		{
			RegisterTaskCompany task = findEntry(info.getAddress(), info.getModule(), info.getLinkState());
			if(task != null && task.isValid() == false) return;
			
			Logger.println("PowerSystem: " + info.getAddress() + " both connect fail");
			notifier.notifyFailed(info);
			if(info.getConnectionState() != 1)
			{
				// Event 43 is posted only when the state moves to 1, so repeated failures post it
				// once.
				info.setConnectionState((short) 1);
				eventSink.post(info, (short) 43, System.currentTimeMillis(), updateViewTree);
			}
		}
	}
	
	// Re-registers the power system when the local counters exceed the ones reported by the keepalive.
	private void checkKeepalive(PowerSystem info)
	{
		Keepalive keepalive = info.getKeepalive();
		Bind bind = keepalive.getData().getBind();
		// A keepalive that is not bound leads to a plain registration without full reset.
		if(bind != Bind.YES)
			register(info);
		else	
		{
			// Each counter is compared only when the keepalive carried it; a null value leaves its
			// flag false, so that half of the test is false.
			int uptime = 0;
			int unixTime = 0;
			boolean isUptimeSet = false;
			boolean isUnixTimeSet = false;
			
			if(keepalive.getData().getMstc() != null) 
			{
				isUptimeSet = true;
				uptime = keepalive.getData().getMstc();
			}
			
			if(keepalive.getData().getMdtc() != null) 
			{
				isUnixTimeSet = true;
				unixTime = keepalive.getData().getMdtc();
			}
			
			int deviceUptime = settings.getState();
			int deviceUnixTime = settings.getDeviceTime();
			// Example: Mstc 100 and settings.getState() 150 gives 150 > 100, so the record is
			// re-registered with a full reset; equal values do not trigger it.
			boolean needsRegister = (deviceUptime > uptime && isUptimeSet) || (deviceUnixTime > unixTime && isUnixTimeSet);
			if(needsRegister) registerOrUpdate(info, true);
		}
	}
}

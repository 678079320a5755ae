/*
 * Keeps the known power systems and one RegisterScheduler for each distinct (address, module,
 * subtype) device. It creates, restarts or invalidates those schedulers as systems are added,
 * updated, stopped or removed. systemsById is keyed by PowerSystem id and powerSystems by Device
 * id, and findSystem links the two by scanning. Connect outcomes arrive through onConnectOk and
 * onConnectFail, which notify statusNotifier every time but fire an event only when the connect
 * state changes. Keepalive data fetched for a system decides whether it is re-added or
 * force-updated. The requestTasks map is shared with the register, outlet and keepalive invokers.
 */
package com.alroza.ppbe.core.team;

import com.alroza.ppbe.core.event.EventBus;
import com.alroza.ppbe.core.xml.client.keepalive.Bind;
import com.alroza.ppbe.core.xml.client.keepalive.Keepalive;
import com.alroza.utility.CompareUtil;
import com.alroza.utility.Logger;
import com.alroza.utility.Timer;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

public class PowerSystemMaintainer
{
	/**
	 * Shared by every PowerSystem; nextId is synchronized, so concurrent constructions never get
	 * the same id, and the first id is 1.
	 */
	private static int idCounter = 0x0;

	public static synchronized int nextId()
	{
		return ++idCounter;
	}

	Dispatcher dispatcher;

	PmuRegisterInvoker pmuRegisterInvoker;

	PduRegisterInvoker pduRegisterInvoker;

	OutletInvoker outletInvoker;

	KeepaliveRequester snmpInvoker;

	IdleHandler idleHandler;

	KeepaliveInvoker keepaliveInvoker;

	MaintainerTask maintainerTask;

	KeepaliveVerifier dispatchTask;

	public final StatusNotifier statusNotifier;

	/**
	 * Keyed by Device id, not PowerSystem id; several power systems can share one scheduler.
	 */
	final ConcurrentHashMap<Integer, RegisterScheduler> powerSystems;

	final ConcurrentHashMap<Integer, PowerSystem> systemsById;

	/**
	 * Filled only in the constructor: RMC, EPDU and ATS map to the SNMP keepalive requester and
	 * AGENT maps to the idle handler. PMU and PDU have no entry.
	 */
	HashMap<Short, HandlerMap> handlers;

	/**
	 * The same map instance goes to the PMU, PDU and outlet invokers and to the keepalive
	 * requester, so alive state written by one is seen by the others.
	 */
	ConcurrentHashMap<Integer, AliveInfo> requestTasks;

	final Timer idleTimer;

	DoneCallback doneCallback;

	EventBus eventDispatcher;

	KeepaliveState config;

	final ThreadPoolExecutor executor;

	public PowerSystemMaintainer(EventBus eventDispatcher,
			KeepaliveState config)
	{
		Logger.println(1, "Power system maintainer: ready to start");
		this.eventDispatcher = eventDispatcher;
		this.config = config;
		statusNotifier = new StatusNotifier();
		powerSystems = new ConcurrentHashMap<Integer, RegisterScheduler>();
		systemsById = new ConcurrentHashMap<Integer, PowerSystem>();
		requestTasks = new ConcurrentHashMap<Integer, AliveInfo>();
		idleTimer = new Timer("EventDispatcher idle controller", true);
		dispatcher = new Dispatcher(config);
		pmuRegisterInvoker = new PmuRegisterInvoker(config, requestTasks);
		pduRegisterInvoker = new PduRegisterInvoker(config, requestTasks);
		outletInvoker = new OutletInvoker(config, requestTasks);
		snmpInvoker = new KeepaliveRequester(requestTasks);
		idleHandler = new IdleHandler();
		keepaliveInvoker = new KeepaliveInvoker(config);
		dispatchTask = new KeepaliveVerifier(this);
		maintainerTask = new MaintainerTask(this);
		handlers = new HashMap<Short, HandlerMap>();
		handlers.put(PowerSystem.TYPE_RMC, snmpInvoker);
		handlers.put(PowerSystem.TYPE_EPDU, snmpInvoker);
		handlers.put(PowerSystem.TYPE_AGENT, idleHandler);
		handlers.put(PowerSystem.TYPE_ATS, snmpInvoker);

		// Fixed pool of 20 threads; the cast holds because Executors.newFixedThreadPool returns a
		// ThreadPoolExecutor.
		executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(20);

		// When called, restarts every scheduler whose device is protected.
		doneCallback = new DoneCallback()
		{
			@Override
			public void done()
			{
				refreshAll();
			}
		};

		Logger.println(1, "Power system maintainer: started");
	}

	/**
	 * Returns null for a null or empty address or module; otherwise it returns the first scheduler
	 * whose device matches address, module and subtype exactly. The scan is linear over all
	 * schedulers.
	 */
	public RegisterScheduler findSystem(String address, String module,
			short subtype)
	{
		if ((address == null) || (address.isEmpty()) || (module == null)
				|| (module.isEmpty()))
		{
			return null;
		}
		for (Map.Entry entry : this.powerSystems.entrySet())
		{
			RegisterScheduler pss = (RegisterScheduler) entry.getValue();
			Device pss_d = pss.getDevice();
			if ((pss_d.getAddress().equals(address))
					&& (pss_d.getModule().equals(module))
					&& (pss_d.getSubtype() == subtype))
			{
				return pss;
			}
		}
		return null;
	}

	public DoneCallback getDoneCallback()
	{
		return this.doneCallback;
	}

	/**
	 * An address with no '.' in it is refused and false is returned; any other address is added.
	 */
	public boolean tryAdd(PowerSystem newSys)
	{
		if (newSys.getAddress().indexOf(".") == -1)
		{
			return false;
		}
		add(newSys);
		return true;
	}

	public void remove(PowerSystem system)
	{
		if (system == null)
		{
			return;
		}
		// The outlet is released or the agent refreshed first, while the scheduler is still in
		// powerSystems, because refreshOutlet finds it through findSystem.
		refreshOutlet(system);

		this.systemsById.remove(Integer.valueOf(system.getId()));
		RegisterScheduler item = findSystem(system.getAddress(),
				system.getModule(), system.getSubtype().shortValue());
		// The scheduler is invalidated and dropped only when its device reports null for its power
		// systems; otherwise it stays.
		if ((item != null)
				&& (item.getDevice().getPowerSystems() == null))
		{
			item.setInvalid();
			Logger.println("Remove: " + this.powerSystems.remove(Integer.valueOf(item.getDevice().getId())));
		}
	}

	private void refreshAll()
	{
		for (Map.Entry entry : this.powerSystems.entrySet())
		{
			RegisterScheduler pss = (RegisterScheduler) entry.getValue();
			if (pss.isProtected())
			{
				pss.restart(true);
			}
		}
	}

	private void add(PowerSystem newSys)
	{
		addOrUpdate(newSys, false);
	}

	/**
	 * The system is always stored by id. A new (address, module, subtype) gets a fresh scheduler.
	 * An existing one has its shared-agent flag cleared and is restarted, forced only when force
	 * is true.
	 */
	private void addOrUpdate(PowerSystem newSys, boolean force)
	{
		this.systemsById.put(Integer.valueOf(newSys.getId()), newSys);

		RegisterScheduler item = findSystem(newSys.getAddress(),
				newSys.getModule(), newSys.getSubtype().shortValue());
		if (item == null)
		{
			createSystem(newSys);
		} else
		{
			item.getDevice().setSharedAgent(false);
			item.restart(force);
		}
	}

	/**
	 * A fetched keepalive is stored, marks the system as a shared agent and is then evaluated;
	 * when none is returned, the shared-agent flag is cleared.
	 */
	public void updateKeepalive(PowerSystem system)
	{
		KeepaliveFetcher handler = new KeepaliveFetcher(this);
		Keepalive kp = handler.fetch(system);
		if (kp != null)
		{
			system.setKeepalive(kp);
			system.setSharedAgent(true);
			evaluateKeepalive(system);
		} else if (kp == null)
		{
			system.setSharedAgent(false);
		}
	}

	/**
	 * Only invalidates the matching scheduler; it stays in powerSystems, and later connect
	 * callbacks for this system return early.
	 */
	public void stopSystem(PowerSystem system)
	{
		if (system == null)
		{
			return;
		}
		RegisterScheduler item = findSystem(system.getAddress(),
				system.getModule(), system.getSubtype().shortValue());
		if (item != null)
		{
			item.setInvalid();
		}
	}

	private void refreshOutlet(PowerSystem system)
	{
		if (system == null)
		{
			return;
		}
		// Without an agent uid, only PDU and PMU systems release their outlet on the matching
		// device. With an agent uid, an agent refresh is sent instead.
		if ((system.getAgentUid() == null)
				|| (system.getAgentUid().isEmpty()))
		{
			if ((system.getType() == PowerSystem.TYPE_PDU)
					|| (system.getType() == PowerSystem.TYPE_PMU))
			{
				RegisterScheduler item = findSystem(system.getAddress(), system.getModule(),
						system.getSubtype().shortValue());
				if (item != null)
				{
					OutletUpdater.releaseOutlet(item.getDevice(), system.getOutletId());
				}
			}
		} else
		{
			// Only keepalive versions at or above "1.2", compared part by part, get the source id;
			// older versions or a missing keepalive send null.
			Integer sourceId = null;
			if ((system.getKeepalive() != null)
					&& (CompareUtil.compareVersion(system.getKeepalive().getData().getVer(), "1.2") >= 0))
			{
				sourceId = system.getSourceId();
			}
			AgentRefresher refresher = new AgentRefresher(system.getAddress(),
					system.getAgentUid(), system.getClientUid(), system
							.getConnectionSettings().getEncryptionKey(),
					sourceId);
			Object syncObject = new Object();

			// invoke runs while this thread holds the monitor, so a notify from another thread can
			// only land once wait has released it. After 5000 ms the method returns regardless.
			synchronized (syncObject)
			{
				refresher.invoke(syncObject);
				try
				{
					syncObject.wait(5000L);
				} catch (InterruptedException ie)
				{
					Logger.println(ie);
				}

			}
		}
	}

	/**
	 * The scheduler is stored under the new device's id before start, so it is already findable
	 * while it runs.
	 */
	private void createSystem(PowerSystem newSys)
	{
		Logger.println(1,
				"Power system maintainer: add a power system-"
						+ newSys.getAddress());
		Device newDevice = new Device(this, newSys.getClientUid(),
				newSys.getAddress(), newSys.getConnectionSettings(),
				newSys.getModule(), newSys.getSubtype());
		RegisterScheduler pss = new RegisterScheduler(newDevice, this);
		this.powerSystems.put(Integer.valueOf(newDevice.getId()), pss);
		pss.start();
	}

	void onConnectOk(PowerSystem system, String source, boolean force)
	{
		// Locking on the system serializes this with onConnectFail for the same system. A matching
		// scheduler that is no longer valid suppresses the update; when no scheduler is found, the
		// update still proceeds.
		synchronized (system)
		{
			RegisterScheduler pss = findSystem(system.getAddress(),
					system.getModule(), system.getSubtype().shortValue());
			if ((pss != null)
					&& (!pss.isValid()))
			{
				return;
			}
			Logger.println("PowerSystem: " + system.getAddress() + " type-"
					+ PowerSystem.getType(system.getType()) + " connect ok");
			this.statusNotifier.notifyConnected(system, source, system.getType());
			// Status is notified on every success, but event 42 is fired only on the transition
			// into STATE_TWO, so repeated successes raise it once.
			if (system.getConnectState() != PowerSystem.STATE_TWO)
			{
				system.setConnectState(PowerSystem.STATE_TWO);
				this.eventDispatcher.fireEvent(system,
						(short) 42,
						System.currentTimeMillis(), force);
			}
		}
	}

	void onConnectFail(PowerSystem system, boolean force)
	{
		synchronized (system)
		{
			RegisterScheduler pss = findSystem(system.getAddress(),
					system.getModule(), system.getSubtype().shortValue());
			if ((pss != null)
					&& (!pss.isValid()))
			{
				return;
			}
			Logger.println("PowerSystem: " + system.getAddress()
					+ " both connect fail");
			this.statusNotifier.notifyDisconnected(system);
			// As with success, event 43 is fired only on the transition into STATE_ONE.
			if (system.getConnectState() != PowerSystem.STATE_ONE)
			{
				system.setConnectState(PowerSystem.STATE_ONE);
				this.eventDispatcher.fireEvent(system,
						(short) 43,
						System.currentTimeMillis(), force);
			}
		}
	}

	private void evaluateKeepalive(PowerSystem system)
	{
		Keepalive kp = system.getKeepalive();
		// Any bind value other than YES leads to a plain, non-forced add.
		boolean isInValid = kp.getData().getBind() != Bind.YES;
		if (isInValid)
		{
			add(system);
		} else
		{
			// Missing agent values default to 0, and these flags keep a missing value from ever
			// triggering the re-register test below.
			boolean mstcSet = false;
			boolean mdtcSet = false;
			int mstc;
			int mdtc;
			int mst = kp.getData().getMst() != null ? kp.getData().getMst()
					.intValue() : 0;
			if (kp.getData().getMstc() != null)
			{
				mstc = kp.getData().getMstc().intValue();
				mstcSet = true;
			} else
			{
				mstc = 0;
			}
			if (kp.getData().getMdtc() != null)
			{
				mdtc = kp.getData().getMdtc().intValue();
				mdtcSet = true;
			} else
			{
				mdtc = 0;
			}

			// For example, a local shutdown time of 300 against a reported mstc of 180 gives 300 >
			// 180, so the system is force-updated; if mstc is absent, only the delay comparison
			// can trigger.
			int sst = config.getShutdownTime();
			int sdt = config.getShutdownDelay();
			// Re-register when the local values exceed the ones reported by the agent
			if (((sst > mstc)
					&& (mstcSet == true))
					|| ((sdt > mdtc)
							&& (mdtcSet == true)))
			{
				addOrUpdate(system, true);
			}
		}
	}
}

/*
 * Discovers power devices on the local network over SNMP and keeps one list of them, with the most
 * recently started device of each kind marked as the best match. search() resets the shared
 * counters, builds one thread pool and starts three discovery routes on it: SNMP system queries (a
 * single broadcast, or one unicast per target address), the PdncSearcher and the AgentExplorer.
 * SNMP replies pass through DeviceResponseHandler into addDevice(), which merges duplicates and
 * reports new devices to the callback. startSearch() also starts a progress chain and a checker
 * thread; the checker ends the search through finishTask() and stop() on timeout, on a round limit
 * or once every route reports done.
 */
package com.alroza.ppbe.core.agent;

import com.alroza.ppbe.core.AppContext;
import com.alroza.ppbe.core.codec.SearchTargets;
import com.alroza.ppbe.core.codec.DeviceType;
import com.alroza.ppbe.core.pdnc.DeviceInfo;
import com.alroza.ppbe.core.snmp.ContextTask;
import com.alroza.ppbe.core.snmp.DemandType;
import com.alroza.ppbe.core.snmp.AbstractSnmpDevice;
import com.alroza.ppbe.core.snmp.Manufacturer;
import com.alroza.ppbe.core.snmp.SystemOid;
import com.alroza.ppbe.core.snmp.SnmpPoller;
import com.alroza.ppbe.core.snmp.SnmpRequestDispatcher;
import com.alroza.ppbe.core.snmp.SnmpSettings;
import com.alroza.ppbe.core.snmp.SupportedOidChecker;
import com.alroza.ppbe.core.snmp.TrapDataHandler;
import com.alroza.ppbe.core.snmp.Varbind;
import com.alroza.ppbe.core.xml.network.device.Progress;
import com.alroza.utility.Logger;
import com.alroza.utility.Timer;
import com.alroza.utility.net.LocalNetworkInfo;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Shared state is guarded by separate monitors: the devices list by itself, state by stateLock,
 * and the address counters by countLock and addressLock.
 */
public class NetworkDeviceExplorer {

	/**
	 * log use
	 */
	private String logPrefix = "NetworkDeviceExplorer::";

	/**
	 * the devices found so far
	 */
	private List<DeviceInfo> devices;

	/**
	 * snmp setting
	 */
	SnmpSettings snmpConfig;

	/**
	 * flag which record if tried the search
	 */
	boolean searchStarted;

	/**
	 * the time after the search done we will get it
	 */
	long doneTime;

	/**
	 * the state of searching
	 */
	SearchState state;

	/**
	 * listeners notified when the search completes or fails
	 */
	CopyOnWriteArrayList<SearchCompletionListener> listeners;

	/**
	 * record search use time
	 */
	long startTime;

	/**
	 * private int counter for checker's use
	 */
	private int count;

	/** the callback method for result/error process */
	DeviceSearchListener callback;

	/** the pool to automatically manage threads */
	private ThreadPoolExecutor threadPool = null;

	/** the thread to check search task state */
	private Thread searchThread = null;

	/** the thread to report progress status */
	private Thread progressThread = null;

	/**
	 * the calling module; a "management" search has no time limit
	 */
	private String module = "";

	/**
	 * Stored from the constructor only.
	 */
	Timer timer;

	long progressCount = 0;
	long prevProgressCount = 0;
	long totalFound = 0;

	/**
	 * Queue slots reserved per target group, one for each discovery route.
	 */
	final int queueMultiplier = 3;
	/**
	 * Round limit for searches with target groups; at 7 s per round this ends the search at about
	 * 126 s.
	 */
	final int maxCheckCount = 18;
	private final int maxThreads = 256;
	/**
	 * Progress denominator: the total address count times the number of discovery routes, set by
	 * search().
	 */
	long totalAddresses = 0;
	/**
	 * Unicast addresses not yet sent. It is decremented once per address and, on reaching zero or
	 * below, sets allQueued.
	 */
	Integer remainingAddresses = 0;
	Integer totalAddressCount = 0;
	/**
	 * True once every unicast address has been sent, or once stop() has run; the unicast loops
	 * return as soon as they see it.
	 */
	boolean allQueued = false;

	Object addressLock = new Object();
	Object stateLock = new Object();
	Object countLock = new Object();
	
	/*
	 * candidates chosen by uptime to know which is the device for management
	 */
	private DeviceInfo pduDevice = null;
	private DeviceInfo pmuDevice = null;
	private DeviceInfo atsDevice = null;
	private DeviceInfo bestMatchDevice = null;
	/**
	 * Widens the uptime window used for best-match selection; it is set from the request after
	 * search() clears it.
	 */
	private boolean initSearch;

	/** classes for handling search processes */
	DeviceResponseHandler snmpHandler;
	private PdncSearcher pdnExplorer = null;
	private AgentExplorer agentExplorer = null;

	/**
	 * Both values are copied from the callback in the constructor.
	 */
	String encryptionKey;
	String askUid;

	public String getEncryptionKey() {
		return encryptionKey;
	}

	public void setEncryptionKey(String encryptionKey) {
		this.encryptionKey = encryptionKey;
	}

	public Enumeration<DeviceInfo> getDevices() {
		Logger.println(logPrefix + "getDevices()");
		return getDevicesFrom(0, false);
	}

	/**
	 * Returns a snapshot copied under the list lock from startIndex on; a startIndex at or past
	 * the end gives an empty enumeration. Devices found later do not show up in an enumeration
	 * already returned. If no search has ever been started, one is started with the given
	 * findBestMatch flag, and that call blocks for the first progress report.
	 */
	public Enumeration<DeviceInfo> getDevicesFrom(int startIndex,
			boolean findBestMatch) {
		Logger.println(logPrefix + "getDevices: findBestMatch:"
				+ findBestMatch);
		List<DeviceInfo> list = new ArrayList<DeviceInfo>();
		int i = startIndex;
		synchronized (devices) {
			while (i < devices.size()) {
				list.add(devices.get(i));
				i++;
			}
		}

		Logger.println(logPrefix + "getDevices: before tried: " + searchStarted);
		if (searchStarted == false) {
			Logger.println(logPrefix + "getDevices: in tried: " + searchStarted);
			startSearch(new SearchRequest(findBestMatch, false, null));
		}
		Logger.println(logPrefix + "getDevices: after tried: " + searchStarted);
		return new Enumeration<DeviceInfo>() {
			private Iterator<DeviceInfo> iterator = list.iterator();

			@Override
			public boolean hasMoreElements() {
				return iterator.hasNext();
			}

			public DeviceInfo nextDevice() {
				return iterator.next();
			}

			@Override
			public DeviceInfo nextElement() {
				return nextDevice();
			}
		};
	}

	public NetworkDeviceExplorer(SnmpSettings settings, Timer timer,
			DeviceSearchListener callback, String _module) {
		Logger.println(logPrefix + "constructor");
		snmpConfig = settings;
		devices = new ArrayList<DeviceInfo>();
		state = SearchState.NONE;
		snmpHandler = new DeviceResponseHandler();
		listeners = new CopyOnWriteArrayList<SearchCompletionListener>();
		count = 0;

		this.timer = timer;
		this.callback = callback;
		this.encryptionKey = callback.getEncryptionKey();
		this.askUid = callback.getUid();

		pdnExplorer = new PdncSearcher(this);
		agentExplorer = new AgentExplorer(this);

		module = _module;
	}

	/**
	 * With target groups the size is groups times 3 plus 10, so 4 groups give 22 slots. Without
	 * them the size is a flat 500.
	 */
	private int queueCapacity(SearchTargets interfaces) {
		int queueSize = 500;

		// with interfaces, reserve room for each search method per
		// interface, plus a few spare slots
		if (interfaces.isEnabled()) {
			queueSize = interfaces.getGroups().size() * queueMultiplier;

			queueSize += 10;
		}

		return queueSize;
	}

	/**
	 * initiates a pdn and agent unit search
	 */
	public boolean search(SearchTargets interfaces) {
		// searchStarted is set before the PROCESS check, so even a rejected call marks the search
		// as tried.
		Logger.println(logPrefix + "search: before tried: " + searchStarted);
		if (searchStarted == false) {
			Logger.println(logPrefix + "search: in tried: " + searchStarted);
			searchStarted = true;
		}
		Logger.println(logPrefix + "search: after tried: " + searchStarted);

		// a search already in progress is left alone
		Logger.println(logPrefix + "search: before state1 sync : " + state);
		synchronized (stateLock) {
			Logger.println(logPrefix + "search: in state1 sync : " + state);
			if (state == SearchState.PROCESS) {
				Logger.println(logPrefix
						+ "search: in state1 sync process and will return");
				return false;
			}
		}
		Logger.println(logPrefix + "search: after state1 sync : " + state);

		final int maxPoolSize = 256;

		int corePoolSize = poolSize(interfaces);

		int queueSize = queueCapacity(interfaces);

		// Counters are cleared before state becomes PROCESS, so progress reads zero until the new
		// totals are filled in.
		resetCounters();

		Logger.println(logPrefix + "search: before state2 sync : " + state);
		// Everything below runs under stateLock, so a concurrent search() or stop() waits until
		// all three routes have been launched.
		synchronized (stateLock) {
			Logger.println(logPrefix + "search: in state2 sync : " + state);
			state = SearchState.PROCESS;

			synchronized (devices) {
				devices.clear();
			}
			count = 1;

			startTime = System.currentTimeMillis();

			bestMatchDevice = null;
			pduDevice = null;
			pmuDevice = null;
			atsDevice = null;

			initSearch = false;
			// Pool tasks go to the bounded queue once the core threads are busy. Extra threads up
			// to 256 are created only when the queue is full; beyond that, executeSafely() logs
			// the rejection and drops the task.
			threadPool = new ThreadPoolExecutor(corePoolSize, maxPoolSize, 60,
					TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(
							queueSize));

			Logger.println(logPrefix
					+ "search: in state2 sync : call snmpDemandProcessor to execute demand");
			sendSnmpDemand(interfaces);

			int exploreMethods = 1; // sendSnmpDemand is always called

			Logger.println(logPrefix
					+ "search: in state2 sync : call pdnc explorer to search");
			pdnExplorer.search(threadPool, interfaces);
			exploreMethods++;

			Logger.println(logPrefix
					+ "search: in state2 sync : call agent explorer to search");
			agentExplorer.search(threadPool, interfaces);
			exploreMethods++;

			Logger.println(logPrefix + "search: in state2 sync : call explorer ok");
			// Example: groups with 50 and 30 addresses give 80, and times 3 routes gives a
			// denominator of 240.
			for (SearchTargets.TargetGroup i : interfaces.getGroups()) {
				totalAddresses += i.getAddresses().size();
			}           
			totalAddresses *= exploreMethods;
		}
		Logger.println(logPrefix + "search: after state2 sync : " + state);
		return true;
	}

	/**
	 * With target groups the core size is the group count capped at 256, so 5 groups give 5 and
	 * 300 give 256. Without them it is 10.
	 */
	private int poolSize(SearchTargets interfaces) {

		final int maxPoolSize = 256;
		final int minPoolSize = 10;

		int corePoolSize;

		int size = interfaces.getGroups().size();

		if (interfaces.isEnabled()) {
			if (size > maxPoolSize) {
				corePoolSize = maxPoolSize;
			} else {
				corePoolSize = size;
			}
		} else {
			corePoolSize = minPoolSize;
		}

		return corePoolSize;

	}

	/**
	 * Without target groups, one broadcast query goes to the local broadcast address and the
	 * advise waits for exactly one callback. With them, a coordinator task on the pool totals the
	 * addresses under countLock, then submits one sender task per group 300 ms apart. Each sender
	 * sends a query per address 100 ms apart.
	 */
	private void sendSnmpDemand(final SearchTargets interfaces) {
		allQueued = false;
		final SnmpRequestDispatcher dispatcher = AppContext.getInstance().snmpDispatcher;
		final ExplorerAdvise advise = new ExplorerAdvise(this);
		if (!interfaces.isEnabled()) {
			dispatcher
					.query(buildSnmpQuery(LocalNetworkInfo.getInstance()
							.getBroadcastContent(), getSnmpVersion(),
							snmpConfig, advise, true, true), false);
			advise.expectedCount += 1;
		} else {
			Runnable unicasts = new Runnable() {
				@Override
				public void run() {
					// Copies the groups so the iteration is not affected by later changes to the
					// SearchTargets list.
					ArrayList<SearchTargets.TargetGroup> interfaceAddresses = new ArrayList<SearchTargets.TargetGroup>();
					interfaceAddresses.addAll(interfaces.getGroups());
					advise.expectedCount = interfaces.getCount();
					// get address count totals
					synchronized (countLock) {
						for (SearchTargets.TargetGroup iF : interfaceAddresses) {
							remainingAddresses += iF.getAddresses().size();
						}
						totalAddressCount = remainingAddresses;
					}
					for (final SearchTargets.TargetGroup iF : interfaceAddresses) {
						Runnable addresses = new Runnable() {
							@Override
							public void run() {
								for (String address : iF.getAddresses()) {
									// The counter is shared by all groups, so allQueued turns true
									// only when the last address of all groups is taken. Example:
									// 3 groups of 10 start at 30 and reach 0 after the 30th send.
									synchronized (addressLock) {
										remainingAddresses--;
										if (remainingAddresses == 0
												|| remainingAddresses < 0) {
											allQueued = true;
										}
									}
									AbstractSnmpDevice query = buildSnmpQuery(
											address, getSnmpVersion(),
											snmpConfig, advise, false, true);
									dispatcher.submit(query, false, true, null);
									try {
										Thread.sleep(100);
									} catch (InterruptedException e) {
										Logger.println(2,
												"snmp unicast interrupt");
										return;
									}
									if (allQueued == true) {
										return;
									}
								}
							}
						};
						if (allQueued == true) {
							return;
						}
						executeSafely(threadPool, addresses);
						try {
							Thread.sleep(300);
						} catch (InterruptedException e) {
							Logger.println(2,
									"snmp unicast interrupt");
							return;
						}
					}
				}
			};
			executeSafely(threadPool, unicasts);
		}
	}

	/**
	 * Only V1 and V3 are mapped; any other protocol setting falls back to V1.
	 */
	private SnmpSettings.SnmpVersion getSnmpVersion() {
		switch (snmpConfig.getSnmpUseProtocol()) {
		case V1:
			return SnmpSettings.SnmpVersion.V1;
		case V3:
			return SnmpSettings.SnmpVersion.V3;
		default:
			return SnmpSettings.SnmpVersion.V1;
		}
	}

	/**
	 * to start the searh procedure and create a task monitor
	 * 
	 * @param searchRequest
	 *            the search options and the interfaces of the local network
	 */
	public void startSearch(final SearchRequest searchRequest) {
		Logger.println(logPrefix + "search: with findBestMatch:"
				+ searchRequest.isFindBestMatch() + " and init:" + initSearch);
		// A false return means a search is already running, so no second checker or progress chain
		// is started.
		if (!search(searchRequest.getInterfaceList())) {
			return;
		}
		// The first progress report runs on the caller's thread and sleeps one second before
		// handing off, so startSearch() returns only after that delay.
		reportProgress(searchRequest.getInterfaceList().isEnabled());
		// Assigned after search() has reset it to false; decideBestMatchDevice() reads it on the
		// checker rounds.
		initSearch = searchRequest.isInit();

		Logger.println(logPrefix + "search:run: start to check search process");
		searchThread = new Thread(new Runnable() {
			@Override
			public void run() {
				checkSearchProcess(searchRequest.isFindBestMatch(),
						searchRequest.getInterfaceList());
			}
		});
		searchThread.start();
	}

	/**
	 * checks the search in a loop: waits seven seconds per round, decides
	 * the best match and finishes the task on timeout or completion
	 */
	private void checkSearchProcess(boolean findBestMatch,
			SearchTargets interfaces) {
		// Ends only through finishTask(), an interrupt, or finding state FINISH set by an outside
		// stop().
		while (true) {
		try {
			Thread.sleep(7000);
		} catch (InterruptedException e) {
			Logger.println(2, "stop scan");
			return;
		}

		// Each round sleeps 7 s, adds one to count, then either finishes or loops again on the
		// checker thread. search() sets count to 1, so round k
		// sees count k+1. With interfaces, count passes 18 and elapsed time passes 120 s both at
		// round 18, about 126 s. With no interfaces and no best match, the first round, at 7 s,
		// always finishes.
		count++;
		Logger.println(logPrefix + "checkSearchProcess: start count: " + count);

		long timeOut = 0;
		int maxCount = 3;

		// Best match without target groups: at 14 s (count 3) an empty device list already ends
		// the search because more than 10 s have passed; otherwise count 4 ends it at 21 s, well
		// before 60 s.
		if (findBestMatch && !interfaces.isEnabled()) {
			maxCount = 3;
			timeOut = 60000;
		} else if (findBestMatch && interfaces.isEnabled()) {
			maxCount = maxCheckCount;
			timeOut = 120000;
		} else if (!findBestMatch && !interfaces.isEnabled()) {
			Logger.println(logPrefix + "checkSearchProcess: to stop network explore.");
			finishTask(findBestMatch);
			return;
		} else if (!findBestMatch && interfaces.isEnabled()) {
			maxCount = maxCheckCount;
			if (module.equals("management")) {
				// A management search has no time limit: timeOut -1 disables the first branch, so
				// only the completion branch below can end it.
				timeOut = -1;
			} else {
				timeOut = 120000;
			}
		} else {
			return;
		}

		if (timeOut > 0
				&& ((!interfaces.isEnabled() && devices.size() == 0 && (System
						.currentTimeMillis() - startTime) > 10000)
						|| (System.currentTimeMillis() - startTime) > timeOut
						|| count > maxCount)) {

			Logger.println(logPrefix + "checkSearchProcess: to finish task");
			finishTask(findBestMatch);
			return;
		} else if (interfaces.isEnabled() && pdnExplorer.isFinish()
				&& agentExplorer.isFinish() && allQueued) {
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				Logger.println(e);
			}
			finishTask(findBestMatch);
			return;
		} else {
			if (state == SearchState.FINISH) {

				return;
			}

			// The best match is recomputed every round, so the selection follows devices as they
			// arrive.
			if (findBestMatch) {
				Logger.println(logPrefix
						+ "checkSearchProcess: start decide best match device");
				decideBestMatchDevice();
			}
		}
		}
	}

	/**
	 * reportProgress
	 */
	private void reportProgress(boolean byCount) {
		// Progress is reported once a second by a new thread each time, until the state is FINISH.
		// By count, 762 of 1524 units gives 50%. By time, 3500 ms of 7000 ms gives 50%; this value
		// is capped at 100 after 7 s.
		if (state == SearchState.FINISH) {

			return;
		}

		int percentage = 0;

		if (byCount) {
			// Zero also occurs after stop() resets the counters, which ends the chain without a
			// report.
			if (totalAddresses == 0)
				return;

			// Numerator: packets sent by both explorers plus SNMP addresses sent so far, matching
			// the three routes counted in totalAddresses.
			progressCount = pdnExplorer.getSentCount()
					+ agentExplorer.getSentCount() + getDoneCount();

			percentage = (int) ((Double
					.valueOf(Double.valueOf(progressCount)
							/ Double.valueOf(totalAddresses)) * 100));

		} else {
			long totalTime = 7000;
			percentage = (int) Math.min(100, (Double.valueOf(System.currentTimeMillis()
					- startTime) / Double.valueOf(totalTime)) * 100);
		}

		Progress dataObj = new Progress();
		dataObj.setProgress(percentage);

		callback.onProgress(dataObj);

		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			Logger.println(2, "Stop search progress");
			return;
		}

		// Each report starts a fresh thread and stores it in progressThread, so stop() interrupts
		// the latest one in the chain.
		progressThread = new Thread(new Runnable() {
			@Override
			public void run() {
				reportProgress(byCount);
			}
		});
		progressThread.start();
	}

	/**
	 * Example: 30 addresses with 12 remaining gives 18 sent.
	 */
	private long getDoneCount() {
		synchronized (countLock) {
			return (totalAddressCount - remainingAddresses);
		}
	}


	/**
	 * Uptime is in SNMP hundredths of a second, so dividing by 100 gives seconds. Only devices up
	 * for at most 1800 s (init search) or 60 s (otherwise) qualify; for example 5000 ticks is 50 s
	 * and qualifies, while 450000 ticks is 4500 s and does not. In each slot the qualifying device
	 * with the lowest uptime, meaning the one started most recently, is kept and marked selected.
	 */
	private void decideBestMatchDevice() {
		synchronized (devices) {
			if (count > 1) {
				for (DeviceInfo device : devices) {
					long upTime = device.getUptime() / 100L;
					if ((initSearch && upTime <= 1800)
							|| (!initSearch && upTime <= 60)) {
						switch (device.getType()) {
						case PMU:
						// AGENT and PMU devices compete for the same slot.
						case AGENT: {
							if (pmuDevice != null) {
								if (device.getUptime() < pmuDevice.getUptime()) {
									pmuDevice.setSelected(false);
									pmuDevice = device;
									pmuDevice.setSelected(true);
								}
							} else {
								pmuDevice = device;
								pmuDevice.setSelected(true);
							}

							break;
						}
						case PDU: {
							if (pduDevice != null) {
								if (device.getUptime() < pduDevice.getUptime()) {
									pduDevice.setSelected(false);
									pduDevice = device;
									pduDevice.setSelected(true);
								}
							} else {
								pduDevice = device;
								pduDevice.setSelected(true);
							}

							break;
						}
						case ATS: {
							if (atsDevice != null) {
								if (device.getUptime() < atsDevice.getUptime()) {
									atsDevice.setSelected(false);
									atsDevice = device;
									atsDevice.setSelected(true);
								}
							} else {
								atsDevice = device;
								atsDevice.setSelected(true);
							}
							break;
						}
						default:
							break;
						}

						// In an init search only the PMU/AGENT slot can become the best match, and
						// onResponse fires just once, because bestMatchDevice stays set after
						// that.
						if (initSearch) {
							if (pmuDevice != null && bestMatchDevice == null) {
								bestMatchDevice = pmuDevice;
								bestMatchDevice.setMatchLevel(1);

								callback.onResponse(bestMatchDevice.getIp(),
										bestMatchDevice.getMac(),
										bestMatchDevice.getLocation(),
										bestMatchDevice.getContact(),
										bestMatchDevice.getName());

								Logger.println(logPrefix
										+ "decideBestMatchDevice:the best match is "
										+ bestMatchDevice.getIp() + " - time: "
										+ bestMatchDevice.getUptime());
							}
						} else {
							// Otherwise the PMU and PDU candidates are compared: the lower uptime
							// gets match level 1 and the other level 2. An ATS is never chosen as
							// best match.
							if (pduDevice == null && pmuDevice != null) {
								bestMatchDevice = pmuDevice;
								bestMatchDevice.setMatchLevel(1);
							} else if (pduDevice != null && pmuDevice == null) {
								bestMatchDevice = pduDevice;
								bestMatchDevice.setMatchLevel(1);
							} else if (pmuDevice != null && pduDevice != null) {
								if (pmuDevice.getUptime() < pduDevice.getUptime()) {
									bestMatchDevice = pmuDevice;
									pmuDevice.setMatchLevel(1);
									pduDevice.setMatchLevel(2);
								} else {
									bestMatchDevice = pduDevice;
									pduDevice.setMatchLevel(1);
									pmuDevice.setMatchLevel(2);
								}
							}

							if (bestMatchDevice != null) {
								Logger.println(logPrefix
										+ "decideBestMatchDevice:the best match is "
										+ bestMatchDevice.getIp() + " - time: "
										+ bestMatchDevice.getUptime());
							}
						}
					} else {
						// remove device
						device.setSelected(false);
						device.setMatchLevel(0); // INIT_STATE
					}
				}
			}
		}
	}

	/**
	 * get the state of searching
	 * 
	 * @return the state of searching
	 * @see SearchState
	 */
	public SearchState getState() {
		return state;
	}

	public DeviceInfo getBestMatchDevice() {
		// Every accessor recomputes the selection first, so it reflects devices added since the
		// last checker round.
		decideBestMatchDevice();
		if (bestMatchDevice != null) {
			return bestMatchDevice;
		} else {
			return null;
		}
	}

	public DeviceInfo getPduDevice() {
		decideBestMatchDevice();
		if (pduDevice != null) {
			return pduDevice;
		} else {
			return null;
		}
	}

	public DeviceInfo getPmuDevice() {
		decideBestMatchDevice();
		if (pmuDevice != null) {
			return pmuDevice;
		} else {
			return null;
		}
	}

	public DeviceInfo getAtsDevice() {
		decideBestMatchDevice();
		if (atsDevice != null) {
			return atsDevice;
		} else {
			return null;
		}
	}

	public void addListener(SearchCompletionListener listener) {
		listeners.add(listener);
	}

	public void removeListener(SearchCompletionListener listener) {
		listeners.remove(listener);
	}

	/**
	 * stop the search tasks
	 */
	public void stop() {
		// The check and the set happen together under stateLock, so only the first caller runs the
		// teardown below.
		synchronized (stateLock) {
			if (state == SearchState.FINISH) {
				return;
			} else {
				state = SearchState.FINISH;
			}
		}

		pdnExplorer.stop();
		agentExplorer.stop();

		if (searchThread != null && !searchThread.isInterrupted()) {
			searchThread.interrupt();
		}

		if (progressThread != null && !progressThread.isInterrupted()) {
			progressThread.interrupt();
		}

		// Set so that any unicast loop still running returns at its next check.
		allQueued = true;

		resetCounters();

		if (threadPool != null) {
			try {
				// shutdownNow() interrupts running pool tasks and discards queued ones. Nulling
				// the field makes later executeSafely() calls log instead of execute.
				threadPool.shutdownNow();
				threadPool.shutdown();
			} catch (SecurityException e) {
				Logger.println(e);
			}
			threadPool = null;
		}
	}

	/**
	 * Clearing totalAddresses also stops the count-based progress chain at its next report.
	 */
	private void resetCounters() {
		totalAddresses = 0;
		progressCount = 0;
		prevProgressCount = 0;
		totalFound = 0;
		totalAddresses = 0;
		remainingAddresses = 0;
		totalAddressCount = 0;
	}

	/**
	 * Rejections and other submit errors are logged and the task is dropped, so callers never see
	 * them.
	 */
	private void executeSafely(ThreadPoolExecutor threadPool, Runnable task) {
		if (threadPool != null && !threadPool.isShutdown()) {
			try {
				threadPool.execute(task);
			} catch (RejectedExecutionException e) {

				Logger.println(4,
						"Network RejectedExecutionException");
			} catch (Exception e) {

				Logger.println(4,
						"Network other exception" + e.getMessage());
			}
		} else {

			Logger.println(4,
					"thread pool is null or shutdown");
		}
	}

	private void finishTask(boolean findBestMatch) {
		Logger.println(logPrefix + "finishTask: start");
		try {
			// A failing finish callback is only logged, so stop() still runs.
			callback.finish();
		} catch (Exception ex) {
			Logger.println(logPrefix + "finishTask: stop" + ex.getMessage());
		}
		stop();

		Logger.println(logPrefix + "finishTask: stop");
		if (findBestMatch) {
			// Computed after stop() so the final selection covers every device collected.
			decideBestMatchDevice();
		}
	}

	/**
	 * creates a new SNMPRequest and adds varbinds according to the task
	 * provided.
	 */
	private AbstractSnmpDevice buildSnmpQuery(String address,
			SnmpSettings.SnmpVersion version, SnmpSettings snmpSettings,
			final ContextTask<?> contextTask, boolean broadcast, boolean verbose) {
		// A query that forwards each batch of received data to snmpHandler.
		AbstractSnmpDevice query = new AbstractSnmpDevice(
			DemandType.SNMP_QUERY_DEMAND, address, version, snmpSettings,
			Manufacturer.CPS, broadcast, verbose) {
			public void done() { contextTask.onOpen(this); }
			public void refresh() { contextTask.onClose(this); }
			public void dispatch(String from, Vector<Varbind<?>> data) { snmpHandler.handleData(from, data); }
		};

		// add varbinds according to SNMPDemandType
		Varbind<String> description = new Varbind<String>(String.class);
		Varbind<String> OID = new Varbind<String>(String.class);
		Varbind<String> name = new Varbind<String>(String.class);
		Varbind<String> location = new Varbind<String>(String.class);
		Varbind<String> contact = new Varbind<String>(String.class);
		Varbind<Long> uptime = new Varbind<Long>(Long.class);
		Varbind<String> mac1 = new Varbind<String>(String.class);
		Varbind<String> mac2 = new Varbind<String>(String.class);

		description.oidEnum = SystemOid.DESCRIPTION;
		OID.oidEnum = SystemOid.PRODUCT_OID;
		name.oidEnum = SystemOid.NAME;
		location.oidEnum = SystemOid.LOCATION;
		contact.oidEnum = SystemOid.CONTACT;
		uptime.oidEnum = SystemOid.UPTIME;
		mac1.oidEnum = SystemOid.MAC_ADDRESS;
		// The MAC address is requested at indexes 1 and 2; the handler keeps whichever non-empty
		// value comes last.
		mac1.index = 1;
		mac2.oidEnum = SystemOid.MAC_ADDRESS;
		mac2.index = 2;

		query.addVariable(description);
		query.addVariable(OID);
		query.addVariable(name);
		query.addVariable(location);
		query.addVariable(contact);
		query.addVariable(uptime);
		query.addVariable(mac1);
		query.addVariable(mac2);

		return query;
	}

	/**
	 * handles trap and query responses from UPSs
	 * 
	 */
	class DeviceResponseHandler implements TrapDataHandler {

		@Override
		public void handleData(String host, Vector<Varbind<?>> data) {
			DeviceInfo mDevice = new DeviceInfo();
			// Keeps only the text before the first slash, so the stored IP leaves out anything the
			// sender appends after it.
			host = host.split("/")[0];
			mDevice.setIp(host);

			boolean isSupportedDevice = false;
			boolean isPduDescription = false;

			for (Varbind<?> var : data) {
				if ((var == null) || (var.getValue() == null)) {
					continue;
				}
				if (var.oidEnum == SystemOid.PRODUCT_OID) {
					@SuppressWarnings("unchecked")
					Varbind<String> ent = (Varbind<String>) var;
					if ((ent == null) || (ent.getValue() == null)) {
						continue;
					}

					Logger.println(2,
							"pdu name:" + ent.getValue());
					// The order of these checks matters: the first match decides the type, and
					// only matched product values mark the reply as supported.
					if (ent.getValue().equals("1.3.6.1.4.1.318.1.3.4.5")
							|| ent.getValue().equals("1.3.6.1.4.1.318.1.3.4.6")) {
						// is a pdu
						isSupportedDevice = true;
						mDevice.setType(DeviceType.PDU);
					} else if (SupportedOidChecker.isSupportedOid(ent
							.getValue())) {
						isSupportedDevice = true;
						mDevice.setType(DeviceType.PMU);
					} else if (ent.getValue().equals("1.3.6.1.4.1.3808.1.1.3")) {
						mDevice.setType(DeviceType.PDU);
						isSupportedDevice = true;
					} else if (ent.getValue().equals("1.3.6.1.4.1.3808.1.1.5")) {
						mDevice.setType(DeviceType.ATS);
						isSupportedDevice = true;
					} else if (ent.getValue().equals("1.3.6.1.4.1.3808")
							|| ent.getValue().startsWith("1.3.6.1.4.1.3808.")) {
						// A description seen earlier in the batch keeps the PDU type against this
						// prefix match.
						if (!isPduDescription) {
							mDevice.setType(DeviceType.PMU);
						}
						isSupportedDevice = true;
						Logger.println(2,
								"product is ExampleCo");
					}
				} else if (var.oidEnum == SystemOid.DESCRIPTION) {
					// This description sets PDU whichever order the varbinds come in, but it does
					// not on its own make the device supported.
					if (("Power Manager").equals((String) var.getValue())) {
						isPduDescription = true;
						mDevice.setType(DeviceType.PDU);
					}
				} else if (var.oidEnum == SystemOid.NAME) {
					mDevice.setName((String) var.getValue());
				} else if (var.oidEnum == SystemOid.LOCATION) {
					mDevice.setLocation((String) var.getValue());
				} else if (var.oidEnum == SystemOid.CONTACT) {
					mDevice.setContact((String) var.getValue());
				} else if (var.oidEnum == SystemOid.UPTIME) {
					mDevice.setUptime(((Long) var.getValue()).longValue());
				} else if (var.oidEnum == SystemOid.MAC_ADDRESS) {
					if (!((String) var.getValue()).isEmpty()) {
						mDevice.setMac((String) var.getValue());
					}
				}
			}

			// Replies without a recognised product value are dropped here, so the device list
			// holds only typed devices.
			if (!isSupportedDevice) {
				return;
			}
			addDevice(mDevice);
		}
	}

	/**
	 * adds devices to the complete device list and invokes the appropriate
	 * callback process.
	 * 
	 * @param device
	 */
	public void addDevice(DeviceInfo device) {
		Logger.println(logPrefix
				+ "addDeviceWithCheck: before sync devices");
		synchronized (devices) {
			Logger.println(logPrefix
					+ "addDeviceWithCheck: in sync devices");
			boolean deviceExists = false;
			for (DeviceInfo d : devices) {
				// An existing entry matches on equal IP, equal non-null MAC or equal non-null uid.
				// Only its blank contact, location, MAC and name are filled in, while the uptime
				// is always overwritten with the newer value.
				if (d.getIp().equals(device.getIp())
						|| (d.getMac() != null && d.getMac().equals(
								device.getMac()))
						|| d.getUid() != null && d.getUid().equals(device.getUid())) {

					deviceExists = true;
					if (d.getContact() == null || d.getContact().isEmpty()) {
						d.setContact(device.getContact());
					}

					if (d.getLocation() == null
							|| d.getLocation().isEmpty()) {
						d.setLocation(device
								.getLocation());
					}

					if (d.getMac() == null || d.getMac().isEmpty()) {
						d.setMac(device.getMac());
					}

					if (d.getName() == null || d.getName().isEmpty()) {
						d.setName(device.getName());
					}

					Logger.println("old uptime=" + d.getUptime()
							+ "  --> new uptime=" + device.getUptime());
					d.setUptime(device.getUptime());

					break;
				}
			}

			// Only genuinely new devices reach onDeviceFound, so each device is reported once per
			// search.
			if (!deviceExists) {
				devices.add(device);
				callback.onDeviceFound(device);
				Logger.println(2, "found device:" + device.getType() + "-"
						+ device.getMac() + "-" + device.getIp());
				Logger.println(2, "\t\tname:" + device.getName()
						+ " -location:" + device.getLocation() + " -contact:"
						+ device.getContact() + " -uptime:"
						+ device.getUptime());
			}
		}
		Logger.println(logPrefix + "addDeviceWithCheck: after sync devices");
	}

	/**
	 * Counts both open and close notifications from its queries against expectedCount and notifies
	 * the listeners once the two are equal. For the single broadcast query, expectedCount is 1, so
	 * the first notification of either kind triggers the listeners.
	 */
	class ExplorerAdvise extends ContextTask<NetworkDeviceExplorer> {
		public ExplorerAdvise(NetworkDeviceExplorer context) {
			super(context);
		}

		ArrayList<SnmpPoller> advisedList;
		int expectedCount = 0;
		int doneCount = 0;

		@Override
		public void onOpen(SnmpPoller request) {
			doneCount++;
			Logger.println(logPrefix + "MyAdvise:done: count: " + doneCount);
			if (doneCount == expectedCount) {
				doneTime = System.currentTimeMillis();

				Iterator<SearchCompletionListener> itr = listeners.iterator();
				while (itr.hasNext()) {
					SearchCompletionListener listener = itr.next();
					listener.done();
				}
			}
		}

		@Override
		public void onClose(SnmpPoller request) {
			doneCount++;
			// On close, the listeners hear done if any device was collected, and onFailed if the
			// list is still empty.
			if (doneCount == expectedCount) {

				doneTime = System.currentTimeMillis();

				if (!devices.isEmpty()) {
					Iterator<SearchCompletionListener> itr = listeners
							.iterator();
					while (itr.hasNext()) {
						SearchCompletionListener listener = itr.next();
						listener.done();
					}
				} else {
					Iterator<SearchCompletionListener> itr = listeners
							.iterator();
					while (itr.hasNext()) {
						SearchCompletionListener listener = itr.next();
						listener.onFailed();
					}
				}

			}
		}
	}
}

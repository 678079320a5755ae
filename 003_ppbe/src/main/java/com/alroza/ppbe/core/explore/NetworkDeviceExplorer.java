/*
 * Discovers SNMP-reachable power devices by running three probes at once over one shared thread
 * pool: an SNMP query that is either a single broadcast or paced unicasts per address group, plus
 * PdncSearcher and AgentExplorer fed the same AddressSource. DeviceInfoParser classifies each SNMP
 * reply and passes supported devices to addDeviceWithCheck, which merges duplicates and reports
 * new ones. search() may start only when no search is in PROCESS. It launches a checker thread
 * that wakes every 7 seconds to end the run on time, on pass-count limits or on completion, plus a
 * chain of per-second progress reports. stop() ends everything and permits a new search.
 */
package com.alroza.ppbe.core.explore;

import com.alroza.ppbe.core.AppContext;
import com.alroza.ppbe.core.codec.DeviceType;
import com.alroza.ppbe.core.device.ExploreListener;
import com.alroza.ppbe.core.device.ExploreState;
import com.alroza.ppbe.core.pdnc.DeviceInfo;
import com.alroza.ppbe.core.snmp.Callback;
import com.alroza.ppbe.core.snmp.Manufacturer;
import com.alroza.ppbe.core.snmp.OidName;
import com.alroza.ppbe.core.snmp.PmuDetector;
import com.alroza.ppbe.core.snmp.RequestType;
import com.alroza.ppbe.core.snmp.Response;
import com.alroza.ppbe.core.snmp.ResultHandler;
import com.alroza.ppbe.core.snmp.SnmpConfig;
import com.alroza.ppbe.core.snmp.SnmpRequest;
import com.alroza.ppbe.core.snmp.TaskScheduler;
import com.alroza.ppbe.core.snmp.ValueCell;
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

public class NetworkDeviceExplorer {
	
	/**
	 * Guarded by synchronizing on the list itself. Cleared at the start of every search, and kept
	 * in discovery order so getDevices can skip a prefix by index.
	 */
	private List<DeviceInfo> devices;
	SnmpConfig config;
	/**
	 * Set true by the first startSearch and never reset, so getDevices triggers a search only
	 * until one has been tried.
	 */
	boolean searchTried;
	long lastFinishTime;
	/**
	 * Moves to PROCESS in startSearch and to FINISH in stop(); only PROCESS blocks a new search,
	 * so a finished explorer can be searched again.
	 */
	ExploreState state;
	/**
	 * Set to 1 when a search starts and incremented once per checker pass; decideBestMatchDevice
	 * ignores devices until it exceeds 1.
	 */
	private int checkCount;
	CopyOnWriteArrayList<ExploreListener> listeners;
	Timer timer;
	final int devicesPerThread = 3;

	long progressDone = 0;
	
	long unusedCounter = 0;
	long unusedTotal = 0;
	
	/**
	 * Sum of address counts across groups, times the number of probes started; this is the
	 * denominator of group-search progress.
	 */
	long totalExpected = 0;
	
	/**
	 * Both start at the total address count. pendingCount drops by one as each unicast query is
	 * dispatched, so respondedCount minus pendingCount is the number dispatched so far.
	 */
	Integer pendingCount = 0;
	Integer respondedCount = 0;
	
	/**
	 * Set when the last address is dispatched or by stop(). It makes unicast tasks return and lets
	 * the checker end a group search once both sub-explorers are finished.
	 */
	boolean stopped = false;
	
	long startTime;
	private DeviceInfo pduDevice = null;
	private DeviceInfo agentDevice = null;
	private DeviceInfo atsDevice = null;
	private DeviceInfo bestMatchDevice = null;

	DeviceInfoParser deviceParser; //retrieve OID from device, and setup the device matched with OID 

	private PdncSearcher pdncExplorer = null;
	private AgentExplorer agentExplorer = null;

	private boolean initSearch; //use to decide device time range 
	private String logPrefix = "NetworkDeviceExplorer::";

	String hostName;
	String hostLabel;
	ExploreCallback exploreListener;

	// Task Manager
	private ThreadPoolExecutor threadPool = null;
	private Thread searchThread = null;
	private Thread progressThread = null;
	private String searchType = "";

	/**
	 * Maximum pool size; with a bounded queue, threads beyond the core size are created only when
	 * the queue is full.
	 */
	private final int maxThreads = 256;
	/**
	 * At one pass per 7 seconds, 18 passes come to roughly 126 seconds.
	 */
	final int maxCheckCount = 18;

	/**
	 * countLock is taken by unicast tasks around the decrement, progressLock by setup and
	 * countResponded, and stateLock around reads and writes of state.
	 */
	Object countLock = new Object();
	Object stateLock = new Object();
	Object progressLock = new Object();
	
	/**
	 * Host name and label are read once from the callback. Both sub-explorers receive this
	 * instance so they can feed results back.
	 */
	public NetworkDeviceExplorer(
			SnmpConfig config,
			Timer timer,
			ExploreCallback exploreListener,
			String searchType) {
		Logger.println(logPrefix + "constructor");
		this.config = config;
		devices = new ArrayList<DeviceInfo>();
		this.state = ExploreState.NONE;
		this.deviceParser = new DeviceInfoParser();
		this.listeners = new CopyOnWriteArrayList<ExploreListener>();
		this.checkCount = 0;
		this.timer = timer;
		this.exploreListener = exploreListener;
		hostName = exploreListener.getHostName();
		hostLabel = exploreListener.getHostLabel();
		this.pdncExplorer = new PdncSearcher(this);
		this.agentExplorer = new AgentExplorer(this);
		this.searchType = searchType;
	}
	
	public Enumeration<DeviceInfo> getDevices() {
		Logger.println(logPrefix + "getDevices()");
		return getDevices(0, false);
	}

	/**
	 * The snapshot is copied before any search is started, and startSearch clears the list, so the
	 * result holds only devices from earlier searches, starting at index countInSession. Example:
	 * with 5 devices and countInSession 3, elements 3 and 4 are returned; with countInSession of 5
	 * or more, the result is empty.
	 */
	public Enumeration<DeviceInfo> getDevices(int countInSession, final boolean findBestMatch) {
		Logger.println(logPrefix + "getDevices: findBestMatch:" + findBestMatch);
		
		final ArrayList<DeviceInfo> chosenOnes = new ArrayList<DeviceInfo>();
		for (int i = countInSession; i < devices.size(); i++) {
			chosenOnes.add(devices.get(i));
		}

		Logger.println(logPrefix + "getDevices: before tried: " + searchTried);

		// Only the very first call starts a search; later calls just return the snapshot.
		if (!searchTried) {
			Logger.println(logPrefix + "getDevices: in tried: " + searchTried);
			search(findBestMatch);
		}
		Logger.println(logPrefix + "getDevices: after tried: " + searchTried);
		
		final Iterator<DeviceInfo> iterator = chosenOnes.iterator();
		// Enumeration over the private snapshot; devices added afterwards never appear in it.
		return new Enumeration<DeviceInfo>() {
				@Override
				public boolean hasMoreElements() {
					return iterator.hasNext();
				}
				public DeviceInfo next() {
					return iterator.next();
				}

				@Override
				public DeviceInfo nextElement() {
					return next();
				}
		};
	}

	/**
	 * Broadcast searches get a fixed 500 slots. Group searches get groups × devicesPerThread + 10,
	 * e.g. 20 groups give 70.
	 */
	private int computeQueueCapacity(AddressSource source) {
		int capacity = 500;
		if (source.isGroupSearch()) {
			capacity = source.getGroups().size() * devicesPerThread;

			// For safe.
			capacity += 10;
		}
		
		return capacity;
	}
		
	/**
	 * Resets per-search state and starts all three probes. The pool must exist before any probe is
	 * submitted, because all three submit work to it.
	 */
	private void startSearch(AddressSource source) {
		Logger.println(logPrefix + "search: before tried: " + searchTried);

		if (!searchTried) {
			Logger.println(logPrefix + "search: in tried: " + searchTried);
			searchTried = true;
		}
		Logger.println(logPrefix + "search: after tried: " + searchTried);

		Logger.println(logPrefix + "search: before state1 sync : " + state);
		synchronized (stateLock) {
			Logger.println(logPrefix + "search: in state1 sync : " + state);
			// A search already in PROCESS is left running and this call does nothing.
			if (this.state == ExploreState.PROCESS) {
				Logger.println(logPrefix + "search: in state1 sync process and will return");
				return;
			}
		}
		Logger.println(logPrefix + "search: after state1 sync : " + state);

		int currentSearchCount = 0;
		int threadCount = computeThreadCount(source);
		int queueCapacity = computeQueueCapacity(source);

		// Counters are zeroed before the state becomes PROCESS, so the progress chain never mixes
		// totals from a previous run.
		resetCounters();

		Logger.println(logPrefix + "search: before state2 sync : " + state);
		synchronized (stateLock) {
			Logger.println(logPrefix + "search: in state2 sync : " + state);
			this.state = ExploreState.PROCESS;
			synchronized (devices) {
				this.devices.clear();
			}
			// Starting at 1 means the checker's first pass raises it to 2, which is the first
			// value decideBestMatchDevice acts on.
			this.checkCount = 1;
			startTime = System.currentTimeMillis();
			this.bestMatchDevice = null;
			this.pduDevice = null;
			this.agentDevice = null;
			this.atsDevice = null;
			this.initSearch = false;

			// The core size comes from computeThreadCount, so a group search gets roughly one core
			// thread per group.
			threadPool =
					new ThreadPoolExecutor(threadCount, maxThreads, 60, TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(queueCapacity));

			Logger.println(logPrefix + "search: in state2 sync : call snmpDemandProcessor to execute demand");
			sendSnmpDemand(source);
			currentSearchCount++;

			Logger.println(logPrefix + "search: in state2 sync : call pdnc explorer to search");
			pdncExplorer.search(threadPool, source);
			currentSearchCount++;

			Logger.println(logPrefix + "search: in state2 sync : call agent explorer to search");
			agentExplorer.search(threadPool, source);
			currentSearchCount++;

			Logger.println(logPrefix + "search: in state2 sync : call explorer ok");
			// Each explorer is expected to handle every address once.
			for (AddressSource.AddressGroup group : source.getGroups()) {
				this.totalExpected += group.getAddresses().size();
			}

			this.totalExpected *= currentSearchCount;
		}
		Logger.println(logPrefix + "search: after state2 sync : " + state);
	}

	/**
	 * Broadcast searches use 10 core threads. Group searches use one per group, capped at 256,
	 * e.g. 300 groups give 256.
	 */
	private int computeThreadCount(AddressSource source) {
		int threadCount = 10;
		int warningCount = 256;
		
		int addressSize = source.getGroups().size();
		if (source.isGroupSearch()) {
			if (addressSize > warningCount) {
				threadCount = warningCount;
			} else {
				threadCount = addressSize;
			}
		}
		
		return threadCount;
	}
	
	/**
	 * Broadcast mode submits one request and expects one completion. Group mode submits one main
	 * task to the pool; it submits one task per group every 300 ms, and each of those sends one
	 * unicast query per address every 100 ms.
	 */
	private void sendSnmpDemand(AddressSource source) {
		// Cleared first so that a stop from a previous run does not make the new tasks quit at
		// once.
		this.stopped = false;

		TaskScheduler scheduler = AppContext.getInstance().scheduler;
		final SearchAdvise advise = new SearchAdvise(this);

		if (!source.isGroupSearch()) {
			SnmpRequest snmpOnVariables =
					createSnmpQuery(LocalNetworkInfo.getInstance().getBroadcastContent(), getSnmpVersion(), config, advise, true, true);
			scheduler.submit(snmpOnVariables, false);
			advise.expectedCount++;
		} else {

			Runnable mainTask = new Runnable() {
				@Override
				public void run() {
					ArrayList<AddressSource.AddressGroup> searchGroups = new ArrayList<AddressSource.AddressGroup>();
					searchGroups.addAll(source.getGroups());

					// The callback fires listeners once its completion count equals the total
					// address count.
					advise.expectedCount = source.countAll();
					
					synchronized (progressLock) {
						for (AddressSource.AddressGroup searchGroup : searchGroups) {
							pendingCount += searchGroup.getAddresses().size();
						}
						
						// From here on, respondedCount stays at the total while pendingCount
						// falls, so their difference counts dispatched queries.
						respondedCount = pendingCount;
					}
					
					for (final AddressSource.AddressGroup searchGroup : searchGroups) {
						Runnable taskPart = new Runnable() {

							@Override
							public void run() {
								for (String address : searchGroup.getAddresses()) {
									// The decrement comes before sending. Example: with 3
									// addresses, the third decrement reaches 0 and sets stopped;
									// that task still sends its query, then returns.
									synchronized (countLock) {
										pendingCount--;
										if (pendingCount == 0 || pendingCount < 0) {
											stopped = true;
										}
									}
									SnmpRequest snmpGetOnVariables =
											createSnmpQuery(address, getSnmpVersion(), config, advise, false, true);
									scheduler.submit(snmpGetOnVariables, false, true);
									try {
										// Pacing: a 50-address group takes about 5 seconds to
										// dispatch. An interrupt from shutdownNow ends the task
										// here.
										Thread.sleep(100);
									} catch (InterruptedException e) {
										Logger.println(2, "snmp unicast interrupt");
										return;
									}
									
									if (stopped) {
										return;
									}
								}
							}
						};

						// Checked before each group is submitted, so stop() or full dispatch stops
						// further groups from being queued.
						if (stopped) {
							return;
						}
						
						submitTask(threadPool, taskPart);
						try {
							Thread.sleep(300);
						} catch (InterruptedException e) {
							Logger.println(2, "snmp unicast interrupt");
							return;
						}
					}
				}
			};
			submitTask(threadPool, mainTask);
		}
	}

	/**
	 * Only V1 and V3 pass through; any other configured version falls back to V1.
	 */
	private SnmpConfig.ProbeVersion getSnmpVersion() {
		switch (config.getProbeVersion()) {
		case V1:
			return SnmpConfig.ProbeVersion.V1;
		case V3:
			return SnmpConfig.ProbeVersion.V3;
		default:
			return SnmpConfig.ProbeVersion.V1;
		}
	}

	/**
	 * The overloads differ only in defaults: a fresh AddressSource and initSearch false.
	 */
	public void search(boolean findBestMatch, boolean initSearch) {
		search(findBestMatch, initSearch, new AddressSource());
	}
	
	public void search(boolean findBestMatch) {
		Logger.println(logPrefix + "search: with findBestMatch:" + findBestMatch);
		search(findBestMatch, false, new AddressSource());
	}
	
	public void search(boolean findBestMatch, AddressSource source) {
		Logger.println(logPrefix + "search: with findBestMatch:" + findBestMatch);
		search(findBestMatch, false, source);
	}

	/**
	 * startSearch runs first, then reportProgress issues its first report on the caller's thread
	 * and sleeps one second before handing off to a new thread, so this call blocks for about a
	 * second.
	 */
	public void search(final boolean findBestMatch, boolean initSearch, final AddressSource source) {
		Logger.println(logPrefix + "search: with findBestMatch:" + findBestMatch + " and init:" + initSearch);
		synchronized (stateLock) {
			if (this.state == ExploreState.PROCESS) {
				return;
			}
		}
		startSearch(source);
		reportProgress(source.isGroupSearch());
		// Assigned after startSearch, because startSearch resets it to false.
		this.initSearch = initSearch;
		Logger.println(logPrefix + "search:run: start to check search process");

		searchThread = new Thread(new Runnable() {
			
			@Override
			public void run() {
				checkSearchProcess(findBestMatch, source);
			}
		});
		searchThread.start();
	}

	/**
	 * Each pass sleeps 7 seconds, counts itself, applies the limits chosen by mode, and then
	 * either finishes or calls itself for another pass.
	 */
	private void checkSearchProcess(boolean findBestMatch, AddressSource source) {
		long delay = 60000;
		long limit = 120000;
		int checkInitLimit = 3;
		int checkLimit = maxCheckCount;

		try {
			Thread.sleep(7000);
		} catch (InterruptedException e) {
			Logger.println(2, "stop scan");
			return;
		}

		checkCount++;
		Logger.println(logPrefix + "checkSearchProcess: start count: " + checkCount);

		// Best-match broadcast allows 3 passes and 60 s; best-match group allows 18 passes and 120
		// s; a plain group search allows 18 passes and 120 s, or no limit when searchType is
		// "center"; a plain broadcast search finishes after its first pass.
		if (findBestMatch && !source.isGroupSearch()) {
			checkLimit = checkInitLimit;
			delay = 60000;
			limit = 60000;
		} else if (findBestMatch && source.isGroupSearch()) {
			checkLimit = maxCheckCount;
			delay = 120000;
			limit = 120000;
		} else if (!findBestMatch && source.isGroupSearch()) {
			checkLimit = maxCheckCount;
			if (this.searchType.equals("center"))
				limit = -1;
			else
				limit = 120000;
		} else if (!findBestMatch && !source.isGroupSearch()) {
			Logger.println(logPrefix + "checkSearchProcess: to stop network explore.");
			finishTask(findBestMatch);
			return;
		} else {
			return;
		}

		// A limit of -1 skips every time and count check, so a "center" group search ends only
		// through completion or stop().
		if (limit > 0) {
			// && binds tighter than ||, giving three triggers: a broadcast search with no devices
			// after 10 s, elapsed time over the limit, or too many passes. Example: best-match
			// broadcast reaches checkCount 4 > 3 on its third pass, about 21 s in.
			if (!source.isGroupSearch() && devices.size() == 0 && (System.currentTimeMillis() - startTime) > 10000
					|| (System.currentTimeMillis() - startTime) > limit || checkCount > checkLimit) {
				Logger.println(logPrefix + "checkSearchProcess: to finish task");
				finishTask(findBestMatch);
				return;
			} 
		}
		
		
		// Completion of a group search: both sub-explorers finished and every unicast query
		// dispatched. The 2 s wait gives late replies time to arrive before finishing.
		if (source.isGroupSearch() && pdncExplorer.isFinished() && agentExplorer.isFinished() && this.stopped) {
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			finishTask(findBestMatch);
			return;
		}

		// Ends the pass loop when stop() was called from elsewhere.
		if (this.state == ExploreState.FINISH) {
			return;
		}

		if (findBestMatch) {
			Logger.println(logPrefix + "checkSearchProcess: start decide best match device");
			decideBestMatchDevice();
		}
		
		checkSearchProcess(findBestMatch, source);
	}

	/**
	 * Group progress is (sub-explorer progress + dispatched queries) / totalExpected × 100, e.g.
	 * (40 + 20 + 60) / 240 gives 50. Broadcast progress is elapsed time over 7 s, capped at 100,
	 * so 3.5 s gives 50. Each report sleeps 1 s and then continues on a new thread.
	 */
	private void reportProgress(boolean groupSearch) {
		if (this.state == ExploreState.FINISH) {
			return;
		}
			
		int progressValue = 0;
		if (groupSearch) {
	
			// totalExpected is zero before setup finishes and after stop() resets counters.
			// Returning here avoids dividing by zero and ends the chain.
			if (totalExpected == 0) {
				return;
			}
			
			progressDone = pdncExplorer.getProgress() + agentExplorer.getProgress() + this.countResponded();
	
			progressValue = (int) (Double.valueOf(progressDone) / Double.valueOf(totalExpected) * 100);
		} else {
			double totalSearchTimeInSecond = 7; 
			progressValue = Math.min(100, (int) (Double.valueOf(System.currentTimeMillis() - startTime) / Double.valueOf(totalSearchTimeInSecond * 1000) * 100));
		}
		
		Progress ps = new Progress();
		ps.setProgress(progressValue);
		exploreListener.reportProgress(ps);

		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			Logger.println(2, "Stop search progress");
			return;
		}

		// Only the newest thread is kept, so stop() can interrupt the link that is currently
		// sleeping.
		progressThread = new Thread(new Runnable() {

			@Override
			public void run() {
				reportProgress(groupSearch);
			}
		});
		progressThread.start();
	}
	
	/**
	 * Despite its name, this yields the number of unicast queries dispatched so far, not replies
	 * received.
	 */
	private long countResponded() {
		synchronized(progressLock) {
			return respondedCount - pendingCount;
		}
	}

	/**
	 * Works under the devices lock. For each device whose uptime is inside the window, it keeps
	 * the lowest-uptime PDU, agent/PMU and ATS, flagging each as selected. It then picks the best
	 * match from the PDU and agent only; ATS devices are tracked but never chosen.
	 */
	private void decideBestMatchDevice() {
		int timeRange = 1800;

		synchronized (devices) {
			// Decide best match power device
			if (checkCount > 1) {
				for (DeviceInfo device : devices) {
					// Uptime is divided by 100 to get seconds; e.g. 6000 gives 60, which still
					// qualifies outside an initial search.
					long deviceUptimeInSecond = device.getUptime() / 100;
					// The window is 1800 s for an initial search and 60 s otherwise.
					if (this.initSearch && deviceUptimeInSecond <= timeRange
							|| (this.initSearch == false && deviceUptimeInSecond <= 60)) {
						switch (device.getType()) {
						case PDU:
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
						case AGENT:
						case PMU:
							if (agentDevice != null) {
								if (device.getUptime() < agentDevice.getUptime()) {
									agentDevice.setSelected(false);
									agentDevice = device;
									agentDevice.setSelected(true);
								}
							} else {
								agentDevice = device;
								agentDevice.setSelected(true);
							}
							break;
						case ATS:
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
						default:
							break;
						}

						// In an initial search, the first agent/PMU found becomes the best match
						// and is reported once; it is not replaced later in the same search.
						if (this.initSearch) {
							if (agentDevice != null && bestMatchDevice == null) {
								bestMatchDevice = agentDevice;
								bestMatchDevice.setMatchLevel(1);
								exploreListener.reportBestMatch(
										bestMatchDevice.getIp(),
										bestMatchDevice.getMac(),
										bestMatchDevice.getLocation(),
										bestMatchDevice.getContact(),
										bestMatchDevice.getName());
								Logger.println(logPrefix + "decideBestMatchDevice:the best match is " + bestMatchDevice.getIp() + " - time: " + bestMatchDevice.getUptime());
							}
						} else {
							// Nothing to rank until a PDU or agent has been found
							if (pduDevice == null && agentDevice == null) {
								// Skips ranking for this device only; the loop goes on to the next
								// device.
								continue;
							}
							if (pduDevice == null && agentDevice != null) {
								bestMatchDevice = agentDevice;
								bestMatchDevice.setMatchLevel(1);
							} else if (pduDevice != null && agentDevice == null) {
								bestMatchDevice = pduDevice;
								bestMatchDevice.setMatchLevel(1);
							} else {
								// The lower uptime wins with level 1 and the other gets level 2;
								// equal uptimes go to the PDU.
								if (agentDevice.getUptime() < pduDevice.getUptime()) {
									bestMatchDevice = agentDevice;
									agentDevice.setMatchLevel(1);
									pduDevice.setMatchLevel(2);
								} else {
									bestMatchDevice = pduDevice;
									pduDevice.setMatchLevel(1);
									agentDevice.setMatchLevel(2);
								}
							}
							Logger.println(logPrefix + "decideBestMatchDevice:the best match is " + bestMatchDevice.getIp() + " - time: " + bestMatchDevice.getUptime());
						}
					} else {
						// Devices outside the window are unmarked, even if an earlier pass
						// selected them.
						device.setSelected(false);
						device.setMatchLevel(0);
					}
				}
			}
		}
	}

	/**
	 * Read without taking stateLock.
	 */
	public ExploreState getState() {
		return state;
	}
		
	/**
	 * Each getter recomputes the selection before returning, and may return null when nothing
	 * qualifies.
	 */
	public DeviceInfo getBestMatchDevice() {
		decideBestMatchDevice();
		if (bestMatchDevice != null) {
			return bestMatchDevice;
		}
		return null;
	}

	public DeviceInfo getPduDevice() {
		decideBestMatchDevice();
		if (this.pduDevice != null) {
			return this.pduDevice;
		}
		return null;
	}

	public DeviceInfo getAgentDevice() {
		decideBestMatchDevice();
		if (this.agentDevice != null) {
			return this.agentDevice;
		}
		return null;
	}

	public DeviceInfo getAtsDevice() {
		decideBestMatchDevice();
		if (this.atsDevice != null) {
			return this.atsDevice;
		}
		return null;
	}
	
	/**
	 * The copy-on-write list lets callbacks iterate listeners while others are added or removed.
	 */
	public void addListener(ExploreListener listener) {
		listeners.add(listener);
	}

	public void removeListener(ExploreListener listener) {
		listeners.remove(listener);
	}
		
	/**
	 * Idempotent: the FINISH check under stateLock makes repeat calls return early. Setting state
	 * first lets the checker and progress loops stop on their next check; shutdownNow interrupts
	 * sleeping unicast tasks so they return.
	 */
	public void stop() {
		synchronized(stateLock) {
			if (this.state == ExploreState.FINISH) {
				return;
			}
			this.state = ExploreState.FINISH;
		}
		
		this.pdncExplorer.stop();
		this.agentExplorer.stop();
		
		if (searchThread != null && !searchThread.isInterrupted()) {
			searchThread.interrupt();
		}
		
		if (progressThread != null && !progressThread.isInterrupted()) {
			progressThread.interrupt();
		}
		
		stopped = true;
		
		resetCounters();

		if (threadPool != null) {
			try {
				threadPool.shutdownNow();
				threadPool.shutdown();
			} catch (SecurityException e) {
				e.printStackTrace();
			}
			// With the pool nulled, later submitTask calls log and drop their task.
			threadPool = null;
		}
	}
			
	private void resetCounters() {
		progressDone = 0;
		unusedCounter = 0;
		unusedTotal = 0;
		totalExpected = 0;
		pendingCount = 0;
		respondedCount = 0;
	}

	/**
	 * A task rejected because the queue is full and all threads are busy, or because the pool is
	 * shut down, is logged and dropped, not retried.
	 */
	private void submitTask(ThreadPoolExecutor pool, Runnable task) {
		if (pool == null || pool.isShutdown()) {
			Logger.println(4, "thread pool is null or shutdown");
		} else {
			try {
				pool.execute(task);
			} catch (RejectedExecutionException e) {
				Logger.println(4, "Network RejectedExecutionException");
			} catch (Exception e) {
				Logger.println(4, "Network other exception" + e.getMessage());
			}
		}
	}
	
	/**
	 * The listener is told to finish before stop(), and an exception from it is only logged, so
	 * stop() still runs. Best-match selection is then done one last time.
	 */
	private void finishTask(boolean findBestMatch) {
		Logger.println(logPrefix + "finishTask: start");

		try {
			exploreListener.finish();
		} catch (Exception e) {
			Logger.println(logPrefix + "finishTask: stop" + e.getMessage());
		}
			
		stop();

		Logger.println(logPrefix + "finishTask: stop");
		if (findBestMatch) {
			decideBestMatchDevice();
		}
	}

	/**
	 * Builds one request for eight values. The MAC OID is requested twice, at index 1 and 2.
	 * Values go to deviceParser and completions go to the callback.
	 */
	private SnmpRequest createSnmpQuery(String ipAddress, SnmpConfig.ProbeVersion probeVersion,
			SnmpConfig config, Callback<?> callback, boolean isBroadcast, boolean isDemand) {
		SnmpRequest snmpOnVariables = new SnmpRequest(
				RequestType.SNMP_QUERY_DEMAND,
				ipAddress,
				probeVersion,
				config,
				Manufacturer.CPS,
				callback,
				deviceParser,
				isBroadcast,
				isDemand);
		ValueCell deviceTypeVar = new ValueCell(String.class);
		ValueCell productVar = new ValueCell(String.class);
		ValueCell deviceName = new ValueCell(String.class);
		ValueCell location = new ValueCell(String.class);
		ValueCell contact = new ValueCell(String.class);
		ValueCell uptime = new ValueCell(Long.class);
		ValueCell agentMac = new ValueCell(String.class);
		ValueCell dcimMac = new ValueCell(String.class);

		deviceTypeVar.oid = OidName.DESCRIPTION;
		productVar.oid = OidName.PRODUCT_OID;
		deviceName.oid = OidName.NAME;
		location.oid = OidName.LOCATION;
		contact.oid = OidName.CONTACT;
		uptime.oid = OidName.UPTIME;
		agentMac.oid = OidName.MAC_ADDRESS;
		agentMac.index = 1;
		dcimMac.oid = OidName.MAC_ADDRESS;
		dcimMac.index = 2;
					
		snmpOnVariables.addCell(deviceTypeVar);
		snmpOnVariables.addCell(productVar);
		snmpOnVariables.addCell(deviceName);
		snmpOnVariables.addCell(location);
		snmpOnVariables.addCell(contact);
		snmpOnVariables.addCell(uptime);
		snmpOnVariables.addCell(agentMac);
		snmpOnVariables.addCell(dcimMac);

		return snmpOnVariables;
	}
	
	/**
	 * Treats a device as known when its IP matches, or its MAC, or its UID. For a known device it
	 * only fills blank fields and refreshes uptime; the type is never updated. New devices are
	 * appended and reported exactly once.
	 */
	public void addDeviceWithCheck(DeviceInfo device) {

		System.out.println("newnew: " + device.getIp());

		Logger.println(logPrefix + "addDeviceWithCheck: before sync devices");
		synchronized (devices) {
			Logger.println(logPrefix + "addDeviceWithCheck: in sync devices");
			boolean found = false;
			for (DeviceInfo temp : devices) {
				// The first matching entry is merged and the scan stops, so at most one existing
				// entry is updated.
				if (temp.getIp().equals(device.getIp()) 
					|| temp.getMac() != null && temp.getMac().equals(device.getMac())
					|| temp.getUid() != null && temp.getUid().equals(device.getUid())) {
					found = true;

					if (temp.getContact() == null || temp.getContact().isEmpty()) {
						temp.setContact(device.getContact());
					}
					if (temp.getLocation() == null || temp.getLocation().isEmpty()) {
						temp.setLocation(device.getLocation());
					}
					if (temp.getMac() == null || temp.getMac().isEmpty()) {
						temp.setMac(device.getMac());
					}
					if (temp.getName() == null || temp.getName().isEmpty()) {
						temp.setName(device.getName());
					}
					Logger.println("old uptime=" + temp.getUptime() + "  --> new uptime=" + device.getUptime());
					// Uptime is always overwritten, even with a smaller value, so best-match
					// ranking sees the latest reading.
					temp.setUptime(device.getUptime());
	
	
					break;
				}
			}
			if (!found) {
				this.devices.add(device);
				this.exploreListener.reportDevice(device);
				Logger.println(2, "found device:" + device.getType() + "-" + device.getMac() + "-" + device.getIp());
				Logger.println(2, "\t\tname:" + device.getName()
						+ " -location:" + device.getLocation()
						+ " -contact:" + device.getContact()
						+ " -uptime:" + device.getUptime());
			}
		}

		
		Logger.println(logPrefix + "addDeviceWithCheck: after sync devices");
	}
	
	/**
	 * Counts completed requests and fires listeners only when the count exactly equals
	 * expectedCount: once for a broadcast, or once per address in group mode.
	 */
	class SearchAdvise extends Callback<NetworkDeviceExplorer> {
		
		ArrayList<Response> results;
		int expectedCount = 0;
		int doneCount = 0;
		
		public SearchAdvise(NetworkDeviceExplorer service) {
			super(service);
		}

		@Override
		public void onResponse(Response response) {
			doneCount++;
			Logger.println(logPrefix + "MyAdvise:done: count: " + doneCount);
	
			if (doneCount == expectedCount) {
				lastFinishTime = System.currentTimeMillis();
				for (ExploreListener l : listeners) {
					l.onSuccess();
				}
			}
		}

		@Override
		public void onFinalResponse(Response responses) {
			doneCount++;
			if (doneCount == expectedCount) {
				lastFinishTime = System.currentTimeMillis();
	
				// A final response reports success only if any device has been collected so far;
				// otherwise listeners get a failure.
				if (!devices.isEmpty()) {
					for (ExploreListener l : listeners) {
						l.onSuccess();
					}
				} else {
					for (ExploreListener l : listeners) {
						l.onFailure();
					}
				}
			}
		}
	}
	
	class DeviceInfoParser implements ResultHandler {
		@Override
		public void onResult(String sender, Vector<ValueCell<?>> varBindList) {
			ValueCell cell;
			DeviceInfo device = new DeviceInfo();
			device.setIp(sender.split("/")[0]);
			boolean isPDU = false;
			boolean isSupported = false;
			for (Iterator<ValueCell<?>> iter = varBindList.iterator(); iter.hasNext();) {
				cell = iter.next();
				// Cells with no value are skipped, so missing fields stay unset on the device.
				if (cell == null || cell.getValue() == null) {
					continue;
				}
	
				if (cell.oid == OidName.PRODUCT_OID) {
					ValueCell<Object> tempCell = (ValueCell<Object>) cell;
					if (tempCell != null && tempCell.getValue() != null) {
						Logger.println(2, "pdu name:" + tempCell.getValue());
						// Product OIDs are tested in order: two fixed values give PDU, then
						// PmuDetector gives PMU, then one exact value gives PDU, then a prefix
						// match gives PMU.
						if (tempCell.getValue().equals("1.3.6.1.4.1.318.1.3.4.5") || tempCell.getValue().equals("1.3.6.1.4.1.318.1.3.4.6")) {
							device.setType(DeviceType.PDU);
							isSupported = true;
						} else if (PmuDetector.isPmu((String) tempCell.getValue())) {
							device.setType(DeviceType.PMU);
							isSupported = true;
						} else if (((String) tempCell.getValue()).equals("1.3.6.1.4.1.3808.1.1.3")) {
							device.setType(DeviceType.PDU);
							isSupported = true;
						} else if (((String) tempCell.getValue()).startsWith("1.3.6.1.4.1.3808")) {
							// isPDU is true only when a "Power Manager" description was processed
							// earlier in the list; it keeps the prefix branch from turning that
							// device into a PMU.
							if (!isPDU) {
								device.setType(DeviceType.PMU);
							}
							isSupported = true;
							Logger.println(2, "product is CPS");
						}
					}
				} else if (cell.oid == OidName.DESCRIPTION) {
					// This description sets the type but not isSupported, so on its own it does
					// not get the device added.
					if (((String) cell.getValue()).equals("Power Manager")) {
						isPDU = true;
						device.setType(DeviceType.PDU);
					} else if (((String) cell.getValue()).equals("Power Management Card")) {
						device.setType(DeviceType.PMU);
						isSupported = true;
					}
				} else if (cell.oid == OidName.NAME) {
					device.setName((String) cell.getValue());
				} else if (cell.oid == OidName.LOCATION) {
					device.setLocation((String) cell.getValue());
				} else if (cell.oid == OidName.CONTACT) {
					device.setContact((String) cell.getValue());
				} else if (cell.oid == OidName.UPTIME) {
					device.setUptime((Long) cell.getValue());
				} else if (cell.oid == OidName.MAC_ADDRESS) {
					// Both MAC cells write here, so the last non-empty MAC in the list wins.
					if (!((String) cell.getValue()).isEmpty())
						device.setMac((String) cell.getValue());
				}
			}

			if (isSupported == false) {
				return;
			}

			addDeviceWithCheck(device);
		}
	}

}

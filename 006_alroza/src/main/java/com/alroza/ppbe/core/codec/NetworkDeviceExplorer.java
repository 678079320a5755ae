/*
 * Runs an SNMP discovery of devices and a separate one-target connection check. search() resets
 * all per-search state, builds a thread pool sized from the target groups, queues one unicast
 * query per target address, and starts two helper explorers on the same pool. Replies reach
 * SnmpResponseHandler, which classifies each one by product OID and passes recognised devices to
 * addDevice, which merges duplicates. startSearch also starts a 7-second polling thread that ends
 * the search by elapsed time, tick count or completion, and a chain of one-second progress
 * threads. The best match is the device with the lowest uptime among agent/PMU, PDU and ATS
 * devices.
 */
package com.alroza.ppbe.core.codec;

import com.alroza.ppbe.core.CoreServices;
import com.alroza.ppbe.core.agent.SearchState;
import com.alroza.ppbe.core.codec.SearchTargets.TargetGroup;
import com.alroza.ppbe.core.pdnc.DeviceInfo;
import com.alroza.ppbe.core.snmp.BroadcastSnmpDemand;
import com.alroza.ppbe.core.snmp.Broadcaster;
import com.alroza.ppbe.core.snmp.ConnectionSettings;
import com.alroza.ppbe.core.snmp.DemandListener;
import com.alroza.ppbe.core.snmp.EnterpriseType;
import com.alroza.ppbe.core.snmp.IndexedSnmpField;
import com.alroza.ppbe.core.snmp.OidMatcher;
import com.alroza.ppbe.core.snmp.SystemOid;
import com.alroza.ppbe.core.snmp.RequestType;
import com.alroza.ppbe.core.snmp.SnmpRequest;
import com.alroza.ppbe.core.snmp.SnmpVariable;
import com.alroza.ppbe.core.connectioncheck.CheckMode;
import com.alroza.ppbe.core.xml.network.device.Progress;
import com.alroza.utility.Logger;
import com.alroza.utility.Timer;
import com.alroza.utility.net.NetworkApiResult;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class NetworkDeviceExplorer {
	private List<DeviceInfo> devices;
	/**
	 * Set by search(); while it is false, the first getDevicesFrom call starts a search as a side
	 * effect.
	 */
	boolean triedSearch;
	long searchEndTime;
	
	/**
	 * NONE after construction, PROCESS from search() on, FINISH once stop() runs; search() refuses
	 * to start while PROCESS, and the polling and progress loops end on FINISH.
	 */
	SearchState state;
	/**
	 * Keyed by the same Long ids as searchRequest.groupsById(); each unicast query looks up its
	 * settings by its group's key.
	 */
	Map<Long, ConnectionSettings> snmpConfigs = new HashMap<Long, ConnectionSettings>();
	/**
	 * Polling ticks: search() sets it to 1 and each 7-second tick adds one; decideBestMatchDevice
	 * does nothing until it exceeds 1.
	 */
	private int count;
	CopyOnWriteArrayList<CompletionListener> listeners;
	Timer timer;
	final int SHORT_SEARCH_COUNT = 3;	//count times about 20 seconds and find best match
	final int LONG_SEARCH_COUNT  = 18;	//count times about 120 seconds and search finished
	/**
	 * completedWork over totalWork gives the progress percent when a targeted search is running.
	 */
	long completedWork = 0;
	long skippedWork = 0;
	long failedWork = 0;
	long totalWork = 0;
	/**
	 * Addresses not yet queried; it starts equal to unicastTotal and drops by one after each
	 * unicast send.
	 */
	Integer pendingUnicasts = 0;
	/**
	 * Total number of addresses across every target group, summed in submitTask order by
	 * submitSearchTasks.
	 */
	Integer unicastTotal = 0;
	/**
	 * Set once the last unicast is sent or by stop(); it ends the unicast loops and, with both
	 * explorers finished, lets the polling loop end a targeted search early.
	 */
	boolean searchAborted = false;

	Progress progress =  new Progress();
	/**
	 * Time search() began; both the time-based progress and the search time limits are measured
	 * from it.
	 */
	long startTime;
	/**
	 * Current pick per device category, cleared by search() and refresh() and kept across
	 * decideBestMatchDevice calls.
	 */
	private DeviceInfo pduDevice = null;
	private DeviceInfo agentDevice = null;
	private DeviceInfo atsDevice = null;
	private DeviceInfo bestDevice = null; 
	private PdncExplorer rmcardExplorer = null;
	private AgentExplorer localExplorer = null;
	private SearchTargets searchRequest = null;
	/**
	 * Copied from ConnectionState.isInit(); when true the uptime window widens to 1800 s and only
	 * the agent/PMU pick can become the best device.
	 */
	private boolean initSearch;
	private String logPrefix ="NetworkDeviceExplorer::";
	private String encryptionKey;
	String askUid; 

	ExplorerListener callback;
	/**
	 * A fresh pool is built by each search(); stop() shuts it down and sets it to null, after
	 * which submitTask drops any task.
	 */
	private ThreadPoolExecutor executor = null;
	private Thread searchThread = null;
	private Thread progressThread = null;
	private String module = "";
	private final int MAX_POOL_SIZE = 256;
	/**
	 * progressLock guards the pendingUnicasts decrement, countLock the unicast totals, and
	 * stateLock the state transitions in search() and stop().
	 */
	Object progressLock = new Object();
	Object stateLock = new Object();
	Object countLock = new Object();
	/**
	 * Counts demands reported done or failed to DeviceSearchAdvise; resetCounters sets it back to
	 * 0 for each search.
	 */
	int doneCount = 0;
	/**
	 * True from queryApi until endQuery; stop() passes it to the remote-card explorer.
	 */
	private Boolean busy;
	private final Object busyLock = new Object();
	/**
	 * Devices found by the connection check; kept apart from the search list and read by
	 * hasTargetDevice.
	 */
	private List<DeviceInfo> networkCheckDevices;
	/**
	 * Address of the current connection check; hasTargetDevice compares found devices against it.
	 */
	private String targetIp;
	
	/**
	 * The callback must be non-null, because the encryption key and uid are read from it once
	 * here; both explorers get a back-reference so they can add devices and reuse the pool.
	 */
	public NetworkDeviceExplorer(Map<Long, ConnectionSettings> snmpConfigs, Timer timer,ExplorerListener callback, String module) {
		Logger.println(logPrefix + "constructor");
		devices = new ArrayList<DeviceInfo>();
		state = SearchState.NONE;
		listeners = new CopyOnWriteArrayList<CompletionListener>();
		count = 0;
		this.snmpConfigs = snmpConfigs;
		this.timer = timer;
		this.callback = callback;
		this.encryptionKey = callback.getEncryptionKey();
		this.askUid = callback.getUid();
		rmcardExplorer = new PdncExplorer(this);
		localExplorer = new AgentExplorer(this);
		this.module = module;
		busy = false;
		networkCheckDevices = new ArrayList<DeviceInfo>();
		targetIp = "";
	}

	public Progress getProgress() {
		return progress;
	}
	
	public String getEncryptionKey() {
		return encryptionKey;
	}

	public void setEncryptionKey(String encryptionKey) {
		this.encryptionKey = encryptionKey;
	}
	public void setSearchRequest(SearchTargets targets) {
		this.searchRequest = targets;
	}

	/**
	 * Snapshot from index 0 without best-match timing; the first call also starts a search.
	 */
	public Enumeration<DeviceInfo> getDevices() {
		Logger.println(logPrefix + "getDevices()");
		return getDevicesFrom(0, false);
	}
	
	public void setSnmpConfigs(Map<Long, ConnectionSettings> snmpConfigs) {
		this.snmpConfigs = snmpConfigs;
	}
	/**
	 * The snapshot is copied under the devices lock, so devices added later do not show up in the
	 * returned enumeration. A startIndex at or past the size gives an empty result. When no search
	 * has been tried, a search is started after the copy, so the first call returns the list as it
	 * was beforehand; startSearch also blocks this caller for about one second in reportProgress.
	 */
	public Enumeration<DeviceInfo> getDevicesFrom(int startIndex, boolean findBestMatch) {
		Logger.println(logPrefix + "getDevices: findBestMatch:" +findBestMatch);
		ArrayList<DeviceInfo> result = new ArrayList<DeviceInfo>();
		synchronized (devices) {
			for (int i = startIndex; i < devices.size(); i++) 
				result.add(devices.get(i));
		}
		Logger.println(logPrefix + "getDevices: before tried: "+ triedSearch);
		// search() sets triedSearch, so this path starts at most one implicit search per instance.
		if (!triedSearch) {
			Logger.println(logPrefix + "getDevices: in tried: "+ triedSearch);
			ConnectionState connectionSettings = new ConnectionState(findBestMatch,false,searchRequest);
			startSearch(connectionSettings);
		}
		Logger.println(logPrefix + "getDevices: after tried: "+ triedSearch);
		final Iterator<DeviceInfo> iterator = result.iterator();
		return new Enumeration<DeviceInfo>() {
			@Override
			public boolean hasMoreElements() {
				return iterator.hasNext();
			}
			@Override
			public DeviceInfo nextElement() {
				return iterator.next();
			}
		};
	}
	
	/**
	 * Bounded queue size for the pool. A targeted search allows three queued tasks per group plus
	 * 10; for example, 4 groups give 4*3+10 = 22. An untargeted search gets 500. A targeted search
	 * never gets less than 10, which keeps the ArrayBlockingQueue capacity above zero.
	 */
	private int getQueueCapacity(SearchTargets searchRequest) {
		int queueCapacity = 500;
		if (searchRequest.isEnabled()) {
			int targetCount = searchRequest.getGroups().size();
			int retryNum = 3;
			queueCapacity = targetCount * retryNum;
			queueCapacity += 10; //for padding
		}
		return queueCapacity;
	}
	/**
	 * Returns false without changing anything when a search is already in PROCESS; otherwise it
	 * resets counters and picks, clears the device list, builds the pool and starts every producer
	 * of work.
	 */
	public boolean search(SearchTargets searchRequest) {
		Logger.println(logPrefix + "search: before tried: "+ triedSearch);
		if (!triedSearch) {
			Logger.println(logPrefix + "search: in tried: "+ triedSearch);
			triedSearch = true;
		}
		Logger.println(logPrefix + "search: after tried: "+ triedSearch);
		
		Logger.println(logPrefix + "search: before state1 sync : "+ state);
		synchronized (stateLock) {
			Logger.println(logPrefix + "search: in state1 sync : "+ state);
			if (state == SearchState.PROCESS)	{
				Logger.println(logPrefix + "search: in state1 sync process and will return");
				return false;
			}
		}
		Logger.println(logPrefix + "search: after state1 sync : "+ state);
		
		// Both sizes are computed before the state lock is taken, from the same request the tasks
		// are built from.
		int maxPoolSize = getThreadPoolSize(searchRequest);
		int queueCapacity = getQueueCapacity(searchRequest);
		
		resetCounters();
		Logger.println(logPrefix + "search: before state2 sync : "+ state);
		synchronized (stateLock) {
			Logger.println(logPrefix + "search: in state2 sync : "+ state);
			state = SearchState.PROCESS;
			synchronized (devices) {
				devices.clear();
			}
			// Starting at 1 means decideBestMatchDevice stays idle until the polling thread's
			// first tick makes count 2.
			count = 1;//initialized with 1 for there is always a search proc first run
			startTime = System.currentTimeMillis();
			bestDevice = null;
			pduDevice = null;
			agentDevice = null;
			atsDevice = null;
			initSearch = false;
			// The core size comes from getThreadPoolSize, which never exceeds MAX_POOL_SIZE, so
			// the constructor's rule that core must not exceed max holds; idle threads beyond the
			// core exit after 60 seconds.
			executor = new ThreadPoolExecutor(maxPoolSize, MAX_POOL_SIZE, 60, TimeUnit.SECONDS,
					new ArrayBlockingQueue <Runnable>(queueCapacity));
			
			Logger.println(logPrefix + "search: in state2 sync : call snmpDemandProcessor to execute demand");
			// This must run before totalWork is computed below, because it fills unicastTotal.
			submitSearchTasks(searchRequest);
			Logger.println(logPrefix + "search: in state2 sync : call pdnc explorer to search");
			
			rmcardExplorer.search3(executor,searchRequest);
			Logger.println(logPrefix + "search: in state2 sync : call agent explorer to search");
			localExplorer.search2(executor,searchRequest);
			Logger.println(logPrefix + "search: in state2 sync : call explorer ok");
			// The denominator for work-based progress; it is zero when no explorer or unicast
			// reports any work, and reportProgress then stops reporting.
			totalWork = rmcardExplorer.getTotal() + localExplorer.getTotalCount() + unicastTotal;
		}
		Logger.println(logPrefix + "search: after state2 sync : "+ state);
		return true;
	}
	
	/**
	 * Clears results from any earlier check and dispatches by mode; any mode other than LOCAL or
	 * RMCARD returns null. busy stays true until endQuery is called.
	 */
	public NetworkApiResult queryApi(CheckMode actionType, String targetIp) {
		NetworkApiResult result = null;
		synchronized(busyLock) {
			busy = true;
		}
		synchronized (networkCheckDevices) {
			networkCheckDevices.clear();
		}
		// Stored before dispatch so hasTargetDevice can match results that arrive through
		// addNetworkCheckDevice.
		this.targetIp = targetIp; 
		if (actionType.equals(CheckMode.LOCAL)) {
			result = localExplorer.checkNetworkConnection(targetIp);
		} else if (actionType.equals(CheckMode.RMCARD)) {
			result = rmcardExplorer.checkConnection(targetIp);
		}
		return result;
	}
	
	/**
	 * Only clears the busy flag, whatever mode is passed.
	 */
	public void endQuery(CheckMode type) {
		synchronized(busyLock) {
			busy = false;
		}
	}

	public boolean isQuerying() {
		boolean isQuerying = false;
		synchronized(busyLock) {
			isQuerying = busy;
		}
		return isQuerying;
	}
	
	/**
	 * True once any device collected by the connection check has exactly the checked IP; a null or
	 * empty target always gives false.
	 */
	public boolean hasTargetDevice() {
		boolean hasDevice = false;
		if (this.targetIp == null || this.targetIp.isEmpty()) return false;
		synchronized(this.networkCheckDevices) {
			for(DeviceInfo d: this.networkCheckDevices) {
				if (d.getIp().equals(this.targetIp)) {
					return true;
				}
			}
		}
		return hasDevice;
	}
	
	/**
	 * Core pool size: 10 for an untargeted search, otherwise one thread per group capped at 256.
	 * For example, 5 groups give 5 and 300 groups give 256. A targeted request with no groups
	 * gives 0.
	 */
	private int getThreadPoolSize(SearchTargets searchRequest) {
		int maxPoolSize = 10;
		int poolSizeAlert = 256;
		int targetCount = searchRequest.getGroups().size();
		if (searchRequest.isEnabled()) {
			if (targetCount > poolSizeAlert) { 
				maxPoolSize = poolSizeAlert;
			} else {
				maxPoolSize = targetCount;
			}
		}
		return maxPoolSize;
	}
	
	/**
	 * Runs on the pool and feeds it one task per target group, 300 ms apart. Each group task
	 * queries its addresses one by one, 100 ms apart.
	 */
	class UnicastSearchTask implements Runnable {
		SearchTargets request = new SearchTargets();
		DeviceSearchAdvise advise;
		public UnicastSearchTask(SearchTargets request, DeviceSearchAdvise advise) {
			this.request = request;
			this.advise = advise;
		}
		/**
		 * Once searchAborted is set, the outer loop stops submitting group tasks, and an interrupt
		 * from shutdownNow ends it during the sleep.
		 */
		public void run() {
			Runnable pduTask = null;
			Iterator<Long> itr = request.groupsById().keySet().iterator();
			while (itr.hasNext()) {
				final Long key = itr.next();
				ArrayList<TargetGroup> groups = new ArrayList<SearchTargets.TargetGroup>();
				// Copies the group collection, so iteration does not run over the request's own
				// collection.
				groups.addAll(request.groupsById().get(key));
				for (final TargetGroup group : groups) {
					pduTask = new Runnable() {
						public void run() {
							Iterator<String> ipList = group.getAddresses().iterator();
							while(ipList.hasNext()) {
								String ip = ipList.next();
								
								// Each group key must have an entry in snmpConfigs, because
								// toSnmpVersion reads the protocol from the looked-up settings.
								// local is false and proxied is true for every unicast query.
								BroadcastSnmpDemand demand = 
										buildSnmpQuery(ip, toSnmpVersion(snmpConfigs.get(key)), snmpConfigs.get(key), advise, 
												false,true); 
								CoreServices.getInstance().deviceStore.send(demand, false, true, null) ;
								// Spaces the sends 100 ms apart; an interrupt from stop() ends
								// this group's loop.
								try {
									Thread.sleep(100);
								} catch (InterruptedException e) {
									Logger.println(2,"snmp unicast interrupt");
									break;
								}
								// Example: two groups of three addresses give unicastTotal 6, and
								// after the sixth send pendingUnicasts reaches 0 and searchAborted
								// becomes true. The polling loop can then finish once both
								// explorers report they are finished.
								synchronized (progressLock) {
									pendingUnicasts--;
									if (pendingUnicasts == 0||pendingUnicasts<0) {
										searchAborted = true;
									}
								}	
								if (searchAborted) break;
							}
						}
					};
					// Checked before each submit, so no further group tasks are queued after the
					// last address is sent or after stop().
					if (searchAborted) return;
					submitTask(executor, pduTask);
					try {
						Thread.sleep(300);
					} catch (InterruptedException e) {
						Logger.println(2,"snmp unicast interrupt");
						return;
					}
				}
			}
		}
	}
	
	/**
	 * Clears searchAborted for the new search. One DeviceSearchAdvise is shared by every unicast
	 * demand, so its doneCount spans the whole search. Nothing is queued when the request is not
	 * enabled, which leaves unicastTotal at 0.
	 */
	private void submitSearchTasks(SearchTargets searchRequest) {
		searchAborted = false;
		final DeviceSearchAdvise advise = new DeviceSearchAdvise(this);
		if (searchRequest.isEnabled()) {
			Iterator<Long> itr = searchRequest.groupsById().keySet().iterator();
			while (itr.hasNext()) {
				final Long key = itr.next();
				ArrayList<TargetGroup> groups = new ArrayList<SearchTargets.TargetGroup>();
				groups.addAll(searchRequest.groupsById().get(key));
				// The same request-wide count is assigned on each pass; the advise fires its
				// listeners when doneCount reaches it.
				advise.expectedCount =  searchRequest.getCount();//unicast
				// unicastTotal accumulates across keys while pendingUnicasts is reassigned each
				// pass, so after the loop both hold the full total.
				synchronized (countLock) {
					for (final TargetGroup group : groups) {
						unicastTotal += group.getAddresses().size();
					} 
					pendingUnicasts = unicastTotal;
				}	
			}
			// A single task is submitted, and it then submits the per-group tasks itself.
			UnicastSearchTask unicastSearchTask = new UnicastSearchTask(searchRequest,advise);
			submitTask(executor,unicastSearchTask);
		}
	}
	/**
	 * V1 and V3 map directly; any other protocol value falls back to V1.
	 */
	private ConnectionSettings.SnmpVersion toSnmpVersion(ConnectionSettings connectionSettings) {
		switch(connectionSettings.getSnmpUseProtocol()) {
		case V1:
			return ConnectionSettings.SnmpVersion.V1;
		case V3:
			return ConnectionSettings.SnmpVersion.V3;
		default:
			break;
		}
		return ConnectionSettings.SnmpVersion.V1;
	}
	
	/**
	 * findBestMatch is only logged here; the polling thread reads isEnabled() again.
	 */
	public void startSearch(final ConnectionState connectionSettings) {
		boolean findBestMatch = connectionSettings.isEnabled();
		final SearchTargets searchRequest = connectionSettings.getHandler();
		Logger.println(logPrefix + "search: with findBestMatch:" +findBestMatch + " and init:" +initSearch + " and module:" + module);
		// A search already in PROCESS makes this call a no-op, so no second polling or progress
		// chain starts.
		if (!search(searchRequest)) {
			return;
		}
		// Work-based progress for targeted searches, time-based otherwise; this call sleeps one
		// second on the current thread before its own chain continues.
		reportProgress(searchRequest.isEnabled());
		// Set after search() has reset it to false and before the polling thread starts, so the
		// first best-match decision sees the requested mode.
		initSearch = connectionSettings.isInit();
		Logger.println(logPrefix + "search:run: start to check search process");
        // The polling loop runs here; stop() interrupts this thread to end it during a sleep.
        searchThread = new Thread(new Runnable() {
        	@Override
        	public void run() {
        		checkSearchProcess(connectionSettings.isEnabled(), searchRequest);
        	}
        });
        searchThread.start();
	}
	
	/**
	 * Polls every 7 seconds in a loop on the calling thread. Limits: best
	 * match ungrouped is 3 ticks or 60 s; grouped is 18 ticks or 120 s; plain grouped is the same,
	 * except in the "management" module, where -1 turns off the whole time and tick test so only
	 * stop() or the explorers finishing end it. A plain ungrouped search finishes after the first
	 * tick.
	 */
	private void checkSearchProcess(boolean findBestMatch, SearchTargets searchRequest) {
		while (true) {
		try {
			Thread.sleep(1000*7);
		} catch (InterruptedException e) {
			Logger.println(2,"stop scan");
			return;
		}
		// With the one-second delay in startSearch, ticks fall at roughly 8, 15, 22 s and so on
		// after startTime.
		count++;
		Logger.println(logPrefix + "checkSearchProcess: start count: "+count);
		int maxCount; //count times about 20 seconds and find best match  
		long networkSearchTime; //search Time in millisecond
		// Example for the grouped cases: 18 ticks of 7 s is 126 s, so the 120 s time limit
		// normally fires just before count passes 18.
		if (findBestMatch && !searchRequest.isEnabled()) {
			maxCount = 3;
			networkSearchTime = 60*1000;
		} else if (findBestMatch && searchRequest.isEnabled()) {
			maxCount = 18;
			networkSearchTime = 120*1000;
		} else if (!findBestMatch && searchRequest.isEnabled()) {
			maxCount = 18;	//count times about 120 seconds and search finished
			// A negative time makes the whole limit test false below.
			if (module.equals("management")) {
				networkSearchTime = -1; //scan infinitely until canceled.
			} else {
				networkSearchTime = 120*1000;
			}
		}
		else {
			Logger.println(logPrefix + "checkSearchProcess: to stop network explore.");
			finishTask(findBestMatch);
			return;
		}
		// An untargeted best-match search with no device found ends at the first tick past 10 s,
		// at roughly 15 s. With devices found, count passes 3 at the tick near 22 s, well before
		// 60 s.
		if (networkSearchTime > 0 && ((!searchRequest.isEnabled() && devices.size() == 0 && System.currentTimeMillis() - startTime > 10*1000)
				|| System.currentTimeMillis() - startTime > networkSearchTime || count > maxCount)) {
			Logger.println(logPrefix + "checkSearchProcess: to finish task");
			finishTask(findBestMatch);
			return;
		} 
		// The early end for a targeted search needs every unicast sent and both explorers
		// finished. It then waits 2 s before finishing, so replies still in flight can reach
		// addDevice.
		if (searchRequest.isEnabled() && (rmcardExplorer.isFinish() && localExplorer.isFinish()) && searchAborted) {
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				Logger.println(e);
			}
			finishTask(findBestMatch);
			return;
		}
		
		// FINISH here means stop() ran elsewhere, so the loop exits without calling finishTask
		// again.
		if (state == SearchState.FINISH) {
			return;
		}
		// The best match is recomputed on every tick, so it follows devices as they arrive.
		if (findBestMatch) {
			Logger.println(logPrefix + "checkSearchProcess: start decide best match device");
			decideBestMatchDevice();
		}
		}
	}
	/**
	 * Each call publishes one percentage, sleeps one second, then starts a new thread that calls
	 * it again. The result is about one report per second until state is FINISH or the current
	 * progress thread is interrupted during its sleep.
	 */
	private void reportProgress(final boolean byWork) {
		if (state == SearchState.FINISH) {
			return;
		}
		int currentProgress = 0;
		if (byWork) {
			// With no work to measure, the chain ends at once and no progress is ever sent for
			// this search.
			if (totalWork == 0) return;
			// Example: totalWork 40 and completedWork 10 give 25 percent.
			completedWork = rmcardExplorer.getRemaining()+localExplorer.getFoundCount() + getCompletedCount();
			currentProgress = (int)((Double.valueOf(completedWork)/ Double.valueOf(totalWork)) * 100);
		} else {
			// Time-based progress reaches 100 percent after 7 s and stays there; for example, 3.5
			// s elapsed gives 50.
			currentProgress = (int) Math.min(100, (Double.valueOf(System.currentTimeMillis() - startTime)/Double.valueOf(7*1000))*100);
		}
		progress.setProgress(currentProgress);	
		callback.onProgress(progress);	
		// A stop() that interrupts progressThread during this sleep ends the chain before the next
		// thread is created.
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			Logger.println(2,"Stop search progress");
			return;
		}
		// The field always holds the latest link in the chain, which is the thread stop()
		// interrupts.
		progressThread = new Thread(new Runnable() {
        	@Override
        	public void run() {
        		reportProgress(byWork);
        	}
        });
        progressThread.start();
	}
	
	/**
	 * Number of unicast queries already sent, read under countLock.
	 */
	private long getCompletedCount() {
		long com = 0;
		synchronized (countLock) {
			com = unicastTotal - pendingUnicasts;
		}
		return com;
	}

	/**
	 * Runs under the devices lock and skips everything before the first polling tick. Each
	 * category keeps the device with the lowest uptime, moving the selected flag when a newer pick
	 * replaces an older one. bestDevice and the match levels are updated after each device, so
	 * they reflect the final list once the loop ends.
	 */
	private void decideBestMatchDevice() {
		synchronized (devices) {
			if (count <= 1) return;
			Iterator<DeviceInfo> itr = devices.iterator();
			while (itr.hasNext()) {
				DeviceInfo device = itr.next();
				long uptime = device.getUptime()/100; // uptime ticks are hundredths of a second
				// only recently started devices are candidates for the best match
				if ((initSearch && uptime > 1800) || (!initSearch && uptime > 60)) { 
					// Example: uptime 7000 ticks is 70 s, which is outside the 60 s window when
					// not in init mode, so the device is deselected and given match level 0.
					device.setSelected(false);
					device.setMatchLevel(0);
					continue;
				}
				// Agent and PMU share one pick; any other type only passes the uptime filter.
				switch (device.getType()) {
					case AGENT:
					case PMU:
						if (agentDevice == null) {
							agentDevice = device;
							agentDevice.setSelected(true);
						} else {
							if (device.getUptime() < agentDevice.getUptime()) {
								agentDevice.setSelected(false);
								agentDevice = device;
								agentDevice.setSelected(true);
							}
						}
						break;
					case PDU:
						if (pduDevice == null) {
							pduDevice = device;
							pduDevice.setSelected(true);
						} else {
							if (device.getUptime() < pduDevice.getUptime()) {
								pduDevice.setSelected(false);
								pduDevice = device;
								pduDevice.setSelected(true);
							}
						}
						break;
					case ATS:
						if (atsDevice == null) {
							atsDevice = device;
							atsDevice.setSelected(true);
						} else {
							if (device.getUptime() < atsDevice.getUptime()) {
								atsDevice.setSelected(false);
								atsDevice = device;
								atsDevice.setSelected(true);
							}
						}
						break;
					default:
						break;
				}
				
				// the device with the lowest uptime is ranked highest
				if (initSearch) {
					// In init mode bestDevice is set only once, from the agent/PMU pick, and
					// onAccountInfo fires only for that first choice.
					if (agentDevice != null && bestDevice==null) {
						bestDevice = agentDevice;
						bestDevice.setMatchLevel(1);	
						callback.onAccountInfo(bestDevice.getIp(), bestDevice.getMac(), bestDevice.getLocation(), bestDevice.getContact(), bestDevice.getName());
						Logger.println(logPrefix + "decideBestMatchDevice:" + "the best match is " + bestDevice.getIp() + " - time: " + bestDevice.getUptime());
					}
					continue;	
				}
				// ATS devices are never chosen as best; with both agent and PDU picks, the lower
				// uptime gets level 1 and the other gets level 2.
				if (pduDevice == null && agentDevice != null) {
					bestDevice = agentDevice;
					bestDevice.setMatchLevel(1);
				}
				else if (pduDevice != null && agentDevice == null) {
					bestDevice = pduDevice;
					bestDevice.setMatchLevel(1);
				} else if (agentDevice != null && pduDevice != null) {
					if (agentDevice.getUptime() < pduDevice.getUptime()) {
						bestDevice = agentDevice;
						agentDevice.setMatchLevel(1);
						pduDevice.setMatchLevel(2);
					} else {
						bestDevice = pduDevice;
						pduDevice.setMatchLevel(1);
						agentDevice.setMatchLevel(2);
					}
				}
				if (bestDevice != null) {
					Logger.println(logPrefix + "decideBestMatchDevice:" + "the best match is " + bestDevice.getIp() + " - time: " + bestDevice.getUptime());
				}
			}
		}
	}
	
	public SearchState getState() {
		return state;
	}

	/**
	 * Recomputes first, then returns null when nothing qualifies, including before the first
	 * polling tick; the three category getters below follow the same pattern.
	 */
	public DeviceInfo getBestMatchDevice() {
		decideBestMatchDevice();
		DeviceInfo retVal = null;
		if (bestDevice != null ) retVal = bestDevice;
		return retVal;
	}
	
	public DeviceInfo getPduDevice() {
		decideBestMatchDevice();
		DeviceInfo retVal = null;
		if (pduDevice != null ) retVal = pduDevice;
		return retVal;
	}
	
	public DeviceInfo getAgentDevice() {
		decideBestMatchDevice();
		DeviceInfo retVal = null;
		if (agentDevice != null ) retVal = agentDevice;
		return retVal;
	}
	
	public DeviceInfo getAtsDevice() {
		decideBestMatchDevice();
		DeviceInfo retVal = null;
		if (atsDevice != null ) retVal = atsDevice;
		return retVal;
	}
	
	public void addListener(CompletionListener listener) {
		listeners.add(listener);
	}

	public void removeListener(CompletionListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Setting FINISH first makes stop() run once per search and lets the polling and progress
	 * loops see the end.
	 */
	public void stop() {
		synchronized(stateLock) {
			if (state == SearchState.FINISH) return;
			state = SearchState.FINISH;
		}
		progress.setProgress(0);
		
		// The remote-card explorer is told whether a connection check is in progress.
		rmcardExplorer.stop(isQuerying());
		localExplorer.stop();
		if (searchThread != null && !searchThread.isInterrupted()) {
			searchThread.interrupt();
		}
		if (progressThread != null && !progressThread.isInterrupted()) {
			progressThread.interrupt();
		}
		// Set so unicast loops that are not interrupted still exit at their next check.
		searchAborted = true;
		resetCounters();
		if (executor != null) {
			try {
				// shutdownNow interrupts running tasks and drops queued ones; nulling the field
				// makes later submitTask calls drop their tasks.
				executor.shutdownNow();
				executor.shutdown();
			} catch (SecurityException e) {
				Logger.println(e);
			}
			executor = null;
		}
	}

	/**
	 * Called at the start of each search and by stop(), so progress and unicast counts never carry
	 * over.
	 */
	private void resetCounters() {
		totalWork = 0;
		completedWork = 0;
		skippedWork = 0;
		failedWork = 0;
		totalWork = 0;
		pendingUnicasts = 0;
		unicastTotal = 0;
		doneCount = 0;
	}
	

	
	/**
	 * A task is dropped with a log entry when the pool is gone or shut down, or when the queue is
	 * full and every allowed thread is busy.
	 */
	private void submitTask(ThreadPoolExecutor executor,Runnable runnable) {
		if (executor == null || executor.isShutdown()) {
			Logger.println(4, "thread pool is null or shutdown");
			return;
		}
		try {
			executor.execute(runnable);
		} catch (RejectedExecutionException e) {
			Logger.println(4, "Network RejectedExecutionException");
		}catch(Exception e) {
			Logger.println(4, "Network other exception"+e.getMessage());
		}
	}
	
	private void finishTask(boolean findBestMatch) {
		Logger.println(logPrefix + "finishTask: start");
		// A failing finish callback is logged so stop() still runs.
		try {
			callback.finish();
		} catch (Exception e) {
			Logger.println (logPrefix + "finishTask: stop" + e.getMessage());
		}
		// stop() leaves count as it is, so the final best-match decision below still runs on the
		// complete list.
		this.stop();
		Logger.println (logPrefix +"finishTask: stop");
		if (findBestMatch) {
			decideBestMatchDevice();
		}
	}
	
	
	/**
	 * Each demand gets its own handler carrying the settings' snmpId and mibType, which broadcast
	 * uses to tag and classify the reply.
	 */
	private BroadcastSnmpDemand buildSnmpQuery(String ip, ConnectionSettings.SnmpVersion snmpVersion, ConnectionSettings connectionSettings, DemandListener<?> advise, boolean local, boolean proxied) {
		SnmpResponseHandler handler = new SnmpResponseHandler();
		handler.setSnmpId(connectionSettings.getSnmpId());
		handler.setMibType(connectionSettings.getMibType());
		BroadcastSnmpDemand demand =  new BroadcastSnmpDemand(RequestType.SNMP_QUERY_DEMAND, ip,snmpVersion,connectionSettings,EnterpriseType.APC,advise,handler,local,proxied);
		SnmpVariable<String> Description = new SnmpVariable<String>(String.class);
		SnmpVariable<String> ProductOID = new SnmpVariable<String>(String.class);
		SnmpVariable<String> Name = new SnmpVariable<String>(String.class);
		SnmpVariable<String> Location = new SnmpVariable<String>(String.class);
		SnmpVariable<String> Contact = new SnmpVariable<String>(String.class);
		SnmpVariable<Long> Time = new SnmpVariable<Long>(Long.class);
		// The MAC is read as an indexed field because several values can come back; broadcast
		// keeps the first 17-character one.
		IndexedSnmpField<String> MacAddr = new IndexedSnmpField<String>(String.class);
		
		Description.oid = SystemOid.DESCRIPTION;
		ProductOID.oid = SystemOid.PRODUCT_OID;
		Name.oid = SystemOid.NAME;
		Location.oid = SystemOid.LOCATION;
		Contact.oid = SystemOid.CONTACT;
		Time.oid = SystemOid.UPTIME;
		MacAddr.oid = SystemOid.MAC_ADDRESS;
		
		demand.addVariable(Description);
		demand.addVariable(ProductOID);
		demand.addVariable(Name);
		demand.addVariable(Location);
		demand.addVariable(Contact);
		demand.addVariable(Time);
		demand.addVariable(MacAddr);
		
		return demand;
	}
	
	/**
	 * Forgets the devices found so far, so the next search lists them anew.
	 */
	public void refresh() {
		synchronized (devices) {
			devices.clear();
		}
		// triedSearch and state are left as they are, so refresh alone does not start or stop a
		// search.
		bestDevice = pduDevice = agentDevice = atsDevice = null;
	}

	/**
	 * A device counts as already known when it has the same IP, the same non-null MAC, or the same
	 * non-null uid. A known entry only gets its blank contact, location, MAC or name and its null
	 * snmpId filled in, while its uptime is always replaced by the newer reading. Only a new
	 * device is appended and reported through onDeviceFound, which runs while the devices lock is
	 * held.
	 */
	public void addDevice(DeviceInfo newDevice) {
		Logger.println(logPrefix + "addDeviceWithCheck: before sync devices");
		synchronized (devices) {
			Logger.println(logPrefix + "addDeviceWithCheck: in sync devices");
			boolean isExist = false;
			for (DeviceInfo listDevice : devices) {//current list device
				if (listDevice.getType() == DeviceType.EATON_XUPS) {
				}
				if (listDevice.getIp().equals(newDevice.getIp()) || (listDevice.getMac() != null && listDevice.getMac().equals(newDevice.getMac()))
						|| (listDevice.getUid() != null && listDevice.getUid().equals(newDevice.getUid()))
						) {
						isExist = true;
						if (listDevice.getContact() == null || listDevice.getContact().isEmpty()) {
							listDevice.setContact(newDevice.getContact());
						} 
						if (listDevice.getLocation() == null || listDevice.getLocation().isEmpty()) {
							listDevice.setLocation(newDevice.getLocation());
						}
						if (listDevice.getMac() == null || listDevice.getMac().isEmpty()) {
							listDevice.setMac(newDevice.getMac());
						}
						if (listDevice.getName() == null || listDevice.getName().isEmpty()) {
							listDevice.setName(newDevice.getName());
						}
						if (listDevice.getSnmpId() == null)
							listDevice.setSnmpId(newDevice.getSnmpId());
						Logger.println("old uptime=" + listDevice.getUptime() + "  --> new uptime=" + newDevice.getUptime());
						// Keeping the newest uptime matters because decideBestMatchDevice ranks
						// devices by it.
						listDevice.setUptime(newDevice.getUptime());
					break;
				}
			} 
			if (!isExist) {
				devices.add(newDevice);
				callback.onDeviceFound(newDevice);
				Logger.println(2,"found device:" + newDevice.getType() + "-" + newDevice.getMac() + "-" + newDevice.getIp());
				Logger.println(2,"\t\tname:" + newDevice.getName() + " -location:" + newDevice.getLocation() + " -contact:"+newDevice.getContact()
						+ " -uptime:"+newDevice.getUptime());

			}
		}
		Logger.println(logPrefix + "addDeviceWithCheck: after sync devices");
	}

	/**
	 * Uses the same merge rule as addDevice but fills the connection-check list, without any
	 * found-device callback; hasTargetDevice reads this list.
	 */
	public void addNetworkCheckDevice(DeviceInfo newDevice) {
		Logger.println(logPrefix + "addNetworkCheckDevice: before sync networkCheckDevices");
		synchronized (networkCheckDevices) {
			Logger.println(logPrefix + "addNetworkCheckDevice: in sync networkCheckDevices");
			boolean isExist = false;
			for (DeviceInfo listDevice : networkCheckDevices) {//current list device
				if (listDevice.getType() == DeviceType.EATON_XUPS) {
				}
				if (listDevice.getIp().equals(newDevice.getIp()) || (listDevice.getMac() != null && listDevice.getMac().equals(newDevice.getMac()))
						|| (listDevice.getUid() != null && listDevice.getUid().equals(newDevice.getUid()))
						) {
						isExist = true;
						if (listDevice.getContact() == null || listDevice.getContact().isEmpty()) {
							listDevice.setContact(newDevice.getContact());
						} 
						if (listDevice.getLocation() == null || listDevice.getLocation().isEmpty()) {
							listDevice.setLocation(newDevice.getLocation());
						}
						if (listDevice.getMac() == null || listDevice.getMac().isEmpty()) {
							listDevice.setMac(newDevice.getMac());
						}
						if (listDevice.getName() == null || listDevice.getName().isEmpty()) {
							listDevice.setName(newDevice.getName());
						}
						if (listDevice.getSnmpId() == null)
							listDevice.setSnmpId(newDevice.getSnmpId());
						Logger.println("old uptime=" + listDevice.getUptime() + "  --> new uptime=" + newDevice.getUptime());
						listDevice.setUptime(newDevice.getUptime());
					break;
				}
			} 
			if (!isExist) {
				networkCheckDevices.add(newDevice);
				Logger.println(2,"found device:" + newDevice.getType() + "-" + newDevice.getMac() + "-" + newDevice.getIp());
				Logger.println(2,"\t\tname:" + newDevice.getName() + " -location:" + newDevice.getLocation() + " -contact:"+newDevice.getContact()
						+ " -uptime:"+newDevice.getUptime());

			}
		}
		Logger.println(logPrefix + "addNetworkCheckDevice: after sync networkCheckDevices");
	}
	
	/**
	 * Turns one SNMP reply into a DeviceInfo. Only replies whose product OID is recognised for the
	 * handler's mibType reach addDevice; any other mibType value never qualifies.
	 */
	class SnmpResponseHandler implements Broadcaster {
		private Long snmpId;
		private int mibType;
		@Override
		public void broadcast(String source, Vector<SnmpVariable<?>> result) {
			DeviceInfo device = new DeviceInfo();
			// Keeps the part before the first slash; for example, a source of "x/y" gives the IP
			// "x".
			device.setIp(source.split("/")[0]);
			boolean isCPSproduct = false;
			boolean isPDUproduct = false;
			device.setSnmpId(snmpId);
			
			for (SnmpVariable<?> variable: result) {
				// Variables without a value are skipped, so a partial reply still yields a device
				// when its product OID is present.
				if (variable == null || variable.getValue() == null) continue;
				if (variable.oid == SystemOid.PRODUCT_OID) {
					SnmpVariable<String> v = variable!=null && variable.getValue()!=null?(SnmpVariable<String>)variable:null;
					{
						if (v == null || v.getValue() == null) continue;
						Logger.println(2,"pdu name:" + v.getValue());
						// Under mibType 0, the two exact OIDs set PDU and ATS. Any other OID equal
						// to or under the base prefix sets PMU, unless a DESCRIPTION seen earlier
						// in the vector has already marked the device as a PDU.
						if (mibType == 0){
							if (v.getValue().equals("1.3.6.1.4.1.3808.1.1.3")) {
								device.setType(DeviceType.PDU);
								isCPSproduct = true;
							}else if (v.getValue().equals("1.3.6.1.4.1.3808.1.1.5")) {
								device.setType(DeviceType.ATS);
								isCPSproduct = true;
							}  else if (v.getValue().equals("1.3.6.1.4.1.3808") || v.getValue().startsWith("1.3.6.1.4.1.3808.")) {
								if (isPDUproduct == false) {
									device.setType(DeviceType.PMU);
								}
								Logger.println(2,"product is CPS");
								isCPSproduct = true;
							}
						} else if (mibType == 1){
							// Under mibType 1, the two exact OIDs set PDU, and OIDs accepted by
							// OidMatcher.isCpsOid set APC_POWERNET.
							if (v.getValue().equals("1.3.6.1.4.1.318.1.3.4.5") || v.getValue().equals("1.3.6.1.4.1.318.1.3.4.6")) {
								device.setType(DeviceType.PDU);
								isCPSproduct = true;
							} else  if(OidMatcher.isCpsOid(v.getValue())){
								device.setType(DeviceType.APC_POWERNET);
								isCPSproduct = true;
							}

						} else if (mibType == 2) {
							// mibType 2 relies only on OidMatcher.isAltVendorOid.
							if (OidMatcher.isAltVendorOid(v.getValue())) {
								device.setType(DeviceType.EATON_XUPS);
								isCPSproduct = true;
							}
						}
					}
				} else if (variable.oid == SystemOid.DESCRIPTION) {
					SnmpVariable<String> v  = (SnmpVariable<String>)variable;
					// This sets the type but not isCPSproduct, so the description alone never gets
					// a device added; it also depends on the order in which variables arrive.
					if (v.getValue().equals("Power Manager")) {
						isPDUproduct = true;
						device.setType(DeviceType.PDU);
					}
				} else if (variable.oid == SystemOid.NAME) {
					SnmpVariable<String> v  = (SnmpVariable<String>)variable;
					device.setName(v.getValue());
				} else if (variable.oid == SystemOid.LOCATION) {
					SnmpVariable<String> v  = (SnmpVariable<String>)variable;
					device.setLocation(v.getValue());
				}  else if (variable.oid == SystemOid.CONTACT) {
					SnmpVariable<String> v  = (SnmpVariable<String>)variable;
					device.setContact(v.getValue());
				}   else if (variable.oid == SystemOid.UPTIME) {
					SnmpVariable<Long> v  = (SnmpVariable<Long>)variable;
					device.setUptime(v.getValue());
				}  else if (variable.oid == SystemOid.MAC_ADDRESS) {
					IndexedSnmpField<String> v = (IndexedSnmpField<String>) variable;
					if (v == null || v.getValues() == null) continue;
					// Takes the first value exactly 17 characters long, the length of six hex byte
					// pairs joined by separators.
					Collection<String> vendors = v.getValues().values();
					for(String ven : vendors) {
						if (ven!=null && ven.length() == 17) {
							device.setMac(ven);
							break;
						}
					}
				}
			}
			// Replies that do not match any product OID are discarded here.
			if (isCPSproduct == false) return;
			addDevice(device);
		}
		public Long getSnmpId() {
			return snmpId;
		}
		public void setSnmpId(Long snmpId) {
			this.snmpId = snmpId;
		}
		public int getMibType() {
			return mibType;
		}
		public void setMibType(int mibType) {
			this.mibType = mibType;
		}
	}
	/**
	 * Shared by every unicast demand of one search; done and failed demands both count toward
	 * expectedCount.
	 */
	class DeviceSearchAdvise extends DemandListener<NetworkDeviceExplorer> {
		ArrayList<SnmpRequest> pendingNotices;
		/**
		 * Filled from the request's count by submitSearchTasks before any demand is sent.
		 */
		int expectedCount = 0;

		public DeviceSearchAdvise(NetworkDeviceExplorer search) {
			super(search);
		}

		/**
		 * Listeners fire only when doneCount equals expectedCount exactly, so they fire at most
		 * once per search, because doneCount resets for each search.
		 */
		@Override
		public void demandDone(SnmpRequest demand) {
			doneCount++;
			Logger.println(logPrefix + "MyAdvise:done: count: "+doneCount);
						
			if (doneCount == expectedCount) {
				searchEndTime = System.currentTimeMillis();
				for (CompletionListener listener : listeners) {
					listener.done();
				}
			}
		}
		@Override
		public void demandFailed(SnmpRequest demand) {
			doneCount++;
			
			if (doneCount == expectedCount) {
				searchEndTime = System.currentTimeMillis();
				// When the last demand fails, listeners get done() if any device was found and
				// onCancel() otherwise.
				if (!devices.isEmpty()) {
					for (CompletionListener listener : listeners) {
						listener.done();
					}
				} else {
					for (CompletionListener listener : listeners) {
						listener.onCancel();
					}
				}
			}
		}
	}
}

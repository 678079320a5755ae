/*
 * Sends discovery probes for the explorer and feeds valid replies back to it. A plain request
 * broadcasts one probe and is finished at once. An extended request creates a thread pool in which
 * a coordinating task queues one unicast send per CPS target, 300 ms apart; the finished flag
 * turns true when the pending count reaches zero. Replies arrive at the inner ProbeReceiver
 * registered in the constructor, which checks version, type and asking UID before passing a
 * DeviceInfo to the explorer's addDevice. The stop flag gates replies between explorations.
 */
package com.alroza.ppbe.center.core.explore;

import com.alroza.ppbe.center.database.model.filedb.DbSystemPreference;
import com.alroza.ppbe.center.database.service.DbSystemPreferenceService;
import com.alroza.ppbe.center.web.util.SpringUtilCenter;
import com.alroza.ppbe.core.CoreContext;
import com.alroza.ppbe.core.pdnc.DeviceInfo;
import com.alroza.ppbe.core.device.DeviceKind;
import com.alroza.ppbe.core.codec.DeviceType;
import com.alroza.ppbe.core.device.ExploreRequest;
import com.alroza.ppbe.core.device.ExploreRequest.ProbeTarget;
import com.alroza.ppbe.core.net.UdpMessageListener;
import com.alroza.ppbe.jaxb.AppType;
import com.alroza.ppbe.jaxb.Ppbe;
import com.alroza.ppbe.jaxb.PpbeFactory;
import com.alroza.utility.Logger;
import com.alroza.utility.net.LocalNetworkInfo;
import com.alroza.utility.net.Network;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ProbeSender {
	private DbSystemPreferenceService dbSystemPreferenceService = SpringUtilCenter.getBean(DbSystemPreferenceService.class);

	/**
	 * Shared by all instances and only changed inside the class-locked nextProbeId.
	 */
	private static int probeSeq;

	private ThreadPoolExecutor executor;
	/**
	 * Unicast sends not yet done; set by the coordinating task and lowered under this object's
	 * monitor.
	 */
	private Integer pendingCount;

	private DeviceExplorer listener;
	private volatile boolean finished;
	/**
	 * Starts true so replies arriving before the first startProbe are ignored.
	 */
	private volatile boolean stop = true;
	private final int maxPoolSize = 256;

	public ProbeSender(DeviceExplorer listener) {
		this.executor = null;
		this.pendingCount = 0;
		this.finished = false;
		this.listener = listener;
		ProbeReceiver receiver = new ProbeReceiver();
		// Registered once per sender and not removed here; the stop flag decides whether its
		// messages are used.
		CoreContext.getInstance().eventTransport.addListener(receiver);
	}

	public void startProbe(final ExploreRequest request) {
		this.finished = false;
		this.stop = false;
		// The stored encryption key and UID go into the probe; replies are decoded with the same
		// key and must carry this UID as their asking UID.
		DbSystemPreference dbSystemPreference = dbSystemPreferenceService.getDbSystemPreference();
		String encryptionKey = dbSystemPreference.getEncryptionKey();
		String uid = dbSystemPreference.getUid();
		final String ipcontent = LocalNetworkInfo.getInstance().getLocalhostIpContent();

		final String probe = PpbeFactory.getInstance().createProbe(nextProbeId(), encryptionKey, uid, null, null,
				ipcontent, 0L, AppType.AGENT, null, null, null, null);

		int initPoolSize = this.poolSize(request);
		int queueCatacity = this.queueCapacity(request);

		// A plain search ends here after one broadcast, so isFinish is true at once and no
		// executor is created.
		if (!request.isExtended()) {
			Network.broadcast(3052, probe.getBytes());
			this.finished = true;
			return;
		}

		// A new executor for each extended call. Core size and queue capacity follow the target
		// count, see poolSize and queueCapacity.
		this.executor = new ThreadPoolExecutor(
				initPoolSize, 
				this.maxPoolSize, 
				60L, 
				TimeUnit.SECONDS, 
				new ArrayBlockingQueue<Runnable>(queueCatacity)
				); 

		Runnable task = new Runnable() {

			@Override		
			public void run() {
				ArrayList<ProbeTarget> targets = new ArrayList<ProbeTarget>();
				// Targets come from the CPS entry of the target map, while pool and queue sizes
				// were taken from getTargets.
				targets.addAll((Collection<ProbeTarget>) request.getTargetMap().get(DeviceKind.CPS));
				// This is set before any send is queued, so finished turns true when the last
				// send brings it to zero, or at once when the list is empty.
				ProbeSender.this.pendingCount = targets.size();
				if (targets.isEmpty()) {
					ProbeSender.this.finished = true;
				}

				for (final ProbeTarget target : targets) {
					Runnable task = new Runnable() {						
						@Override
						public void run() {
							Network.send(target.getAddress(), 3052, probe.getBytes(), 100L);
							synchronized (ProbeSender.this) {
								Integer i = ProbeSender.this.pendingCount;
								ProbeSender.this.pendingCount = ProbeSender.this.pendingCount - 1;
								// Below zero is handled like zero, so finished stays true once the
								// count is used up.
								if (ProbeSender.this.pendingCount == 0 || ProbeSender.this.pendingCount < 0) {
									ProbeSender.this.finished = true;
								}
							}
						}
					};
					// With all threads busy and the bounded queue full, execute rejects the task;
					// queuing then stops for the remaining targets.
					try {
						ProbeSender.this.executor.execute(task);
					} catch (Exception e) {
						Logger.println(2, "snmp unicast interrupt");
						return;
					}

					// The 300 ms gap spreads the sends out; 40 targets take about 12 seconds to
					// queue, close to two explorer rounds.
					try {
						Thread.sleep(300);
					} catch (InterruptedException e) {
						Logger.println(2, "ClientExpolore interrupt");
						return;
					}
				}
			}
		};
		executor.execute(task);
	}

	/**
	 * Setting stop first makes the receiver drop further replies; shutdownNow interrupts running
	 * tasks, which ends the coordinating task's sleep and so its queuing.
	 */
	public void stop() {
		this.stop = true;
		if (this.executor != null) {
			try {
				this.executor.shutdownNow();
				this.executor.shutdown();
			} catch (SecurityException e) {
				Logger.println(e);
			}
		}
	}

	/**
	 * Plain requests get 10 core threads; extended ones get one per target up to 256, so 40
	 * targets give 40 and 300 give 256.
	 */
	private int poolSize(ExploreRequest request) {
		int maxPoolsize = 256;
		int size = 10;
		if (request.isExtended()) {
			if (request.getTargets().size() > maxPoolsize) {
				size = maxPoolsize;
			} else {
				size = request.getTargets().size();
			}
		}
		return size;
	}

	/**
	 * Plain requests get 500 slots; extended ones get three per target with a floor of 1, so 40
	 * targets give 120 and none give 1.
	 */
	private int queueCapacity(ExploreRequest request) {
		int queueCatacity = 500;
		if (request.isExtended()) {
			queueCatacity = Math.max(1, request.getTargets().size() * 3);
		}
		return queueCatacity;
	}

	/**
	 * Appends the decimal digits of the sequence number to the current time in milliseconds: the
	 * loop multiplies by 10 once per digit, so time T with sequence 12 gives T*100 + 12.
	 */
	public static synchronized long nextProbeId() {
		probeSeq += 1;
		long id = System.currentTimeMillis();
		for (int i = probeSeq; i != 0; i /= 10) {
			id *= 10;
		}
		return id + probeSeq;
	}

	/*
	 * 收到 agent, client 的探索回應
	 */
	class ProbeReceiver implements UdpMessageListener {
		@Override
		public void onMessage(String content, String remoteIp) {
			if (ProbeSender.this.stop)
				return;
			Logger.println("receive agent datagram: " + content);
			Ppbe ppbe = this.parsePpbe(content);
			if (ppbe == null)
				return;

			// The two compareTo checks together let only a version string equal to "1.3" through.
			int v = ppbe.getVersion().toString().compareTo("1.3");
			if (v > 0) {
				return;
			}
			if (v < 0) {
				return;
			}

			if (ppbe.getContent().getProbe() != null) {
				Ppbe.Content.Probe probe = ppbe.getContent().getProbe();
				if (probe.getType() == AppType.CLIENT) {
					

					DbSystemPreference dbSystemPreference = ProbeSender.this.dbSystemPreferenceService.getDbSystemPreference();
					
					// Replies whose asking UID differs from this center's UID answer some other
					// sender's probe and are skipped.
					if (!probe.getAskUid().equals(dbSystemPreference.getUid()))
						return;

					DeviceInfo c = new DeviceInfo();
					c.setMac(probe.getMac());
					c.setIp(probe.getIp());
					c.setUid(probe.getResponseUid());
					c.setType(DeviceType.CLIENT);
					// Stores the reported uptime divided by 10 with integer division.
					c.setUptime(probe.getUptime() / 10L);
					c.setName(probe.getName());
					c.setContact(probe.getContact());
					c.setLocation(probe.getLocation());
					c.setRedundantPolicy(probe.getRedundantPolicy());

					if (ProbeSender.this.listener == null)
						return;
					// addDevice merges this entry with any known device sharing its IP, MAC or
					// UID.
					ProbeSender.this.listener.addDevice(c);
				}
			}
		}

		private Ppbe parsePpbe(String content) {
			DbSystemPreference dbSystemPreference = ProbeSender.this.dbSystemPreferenceService.getDbSystemPreference();
			return PpbeFactory.getInstance().factoryPpbeBy(content, dbSystemPreference.getEncryptionKey());
		}
	}

	public boolean isFinish() {
		return this.finished;
	}

}

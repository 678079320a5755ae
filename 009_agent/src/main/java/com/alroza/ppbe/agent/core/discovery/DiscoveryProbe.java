/*
 * Sends the agent's discovery probe and feeds client replies back to the DeviceExplorer that owns
 * it. A plain request sends one UDP broadcast to port 3052. An extended request unicasts to each
 * target from a thread pool, one send every 300 ms, and sets the finished flag when all sends are
 * done. The inner listener accepts replies only between startDiscovery and stop. It keeps version
 * 1.3 client probes answering this agent's UID and passes them to mergeDevice.
 */
package com.alroza.ppbe.agent.core.discovery;

import com.alroza.ppbe.agent.core.EncryptionKeys;
import com.alroza.ppbe.agent.database.model.filedb.DbSystemPreference;
import com.alroza.ppbe.agent.database.service.DbSystemPreferenceService;
import com.alroza.ppbe.agent.web.util.SpringUtilAgent;
import com.alroza.ppbe.core.CoreContext;
import com.alroza.ppbe.core.pdnc.DeviceInfo;
import com.alroza.ppbe.core.codec.DeviceType;
import com.alroza.ppbe.core.device.ExploreRequest;
import com.alroza.ppbe.core.net.UdpMessageListener;
import com.alroza.ppbe.jaxb.AppType;
import com.alroza.ppbe.jaxb.Ppbe;
import com.alroza.ppbe.jaxb.PpbeFactory;
import com.alroza.utility.Logger;
import com.alroza.utility.net.LocalNetworkInfo;
import com.alroza.utility.net.Network;

import java.util.ArrayList;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DiscoveryProbe {

    /**
     * Looked up from the Spring context when the object is built, which is the source of the agent
     * UID.
     */
    private DbSystemPreferenceService dbSystemPreferenceService = SpringUtilAgent.getBean(DbSystemPreferenceService.class);

    private static int idCounter = 0;

    private DeviceExplorer explorer;

    /**
     * Starts true, so replies are ignored until the first startDiscovery.
     */
    private volatile boolean stop = true;

    private ThreadPoolExecutor executor = null;

    /**
     * Sends still outstanding in an extended pass. The send tasks decrement it under this object's
     * lock.
     */
    private Integer pendingCount =0;

    /**
     * Read by DeviceExplorer through isFinish to end an extended exploration.
     */
    private volatile boolean finished = false;

    private final int MAX_THREADS = 256;

    public DiscoveryProbe(final DeviceExplorer explorer) {
        this.explorer = explorer;
        ProbeReplyListener listener = new ProbeReplyListener();
        // Each probe adds its own listener to the shared transport.
        CoreContext.getInstance().eventTransport.addListener(listener);
    }

    public void startDiscovery(final ExploreRequest request) {
        DbSystemPreference dbSystemPreference = dbSystemPreferenceService.getDbSystemPreference();
        finished = false;
        stop = false;
        String key = EncryptionKeys.getEncryptionSeed();
        String uid = dbSystemPreference.getUid();
        String ip = LocalNetworkInfo.getInstance().getLocalhostIpContent();
        // The probe carries this agent's UID. Replies echo it back as askUid, which onMessage
        // checks.
        final String probeMessage = PpbeFactory.getInstance().createProbe(nextProbeId(), key, uid, null, null, ip, 0L, AppType.AGENT, null, null, null, null);
        final int threadPoolSize = calcThreadCount(request);
        final int queueSize = calcQueueSize(request);

        /* broadcast */
        if (!request.isExtended()) {
            Network.broadcast(3052, probeMessage.getBytes());
            // A broadcast counts as finished as soon as it is sent.
            finished = true;
            /* unicast */
        } else {
            // The core size is the target count, capped at 256, so most sends get their own
            // thread. Tasks beyond the queue capacity are rejected by execute.
            executor = new ThreadPoolExecutor(threadPoolSize, MAX_THREADS,
                    60, TimeUnit.SECONDS,
                    new ArrayBlockingQueue<Runnable>(queueSize));

            Runnable task = new Runnable() {
                public void run() {
                    ArrayList<ExploreRequest.ProbeTarget> targets = new ArrayList<>();
                    targets.addAll(request.getTargets());
                    pendingCount = targets.size();
                    // With an empty target list, no send decrements the counter, so the flag is
                    // set directly.
                    if (targets.isEmpty()) {
                        finished = true;
                    }
                    for (final ExploreRequest.ProbeTarget t : targets) {
                        Runnable send = new Runnable() {
                            public void run() {
                                Network.send(t.getAddress(), 3052, probeMessage.getBytes(), 100);
                                synchronized (DiscoveryProbe.this) {
                                    pendingCount -= 1;
                                    if (pendingCount == 0 || pendingCount < 0) {
                                        finished = true;
                                    }
                                }
                            }
                        };
                        try {
                            // A rejected execution ends the dispatch loop, and the remaining
                            // targets are not probed.
                            executor.execute(send);
                        } catch (Exception ex) {
                            Logger.println(2,
                                    "snmp unicast interrupt");
                            return;
                        }

                        try {
                            // Spaces the sends 300 ms apart. Because shutdownNow interrupts this
                            // sleep, stop() ends the loop.
                            Thread.sleep(300);
                        } catch (InterruptedException e) {
                            Logger.println(2,
                                    "ClientExpolore interrupt");
                            return;
                        }
                    }
                }
            };
            executor.execute(task);
        }
    }

    public void stop() {
        stop = true;
        if (executor != null) {
            try {
                // shutdownNow interrupts the dispatcher and the running sends and drops queued
                // ones.
                executor.shutdownNow();
                executor.shutdown();
            } catch (SecurityException se) {
                se.printStackTrace();
            }
        }
    }

    /**
     * Extended: one thread per target, capped at 256. For example, 40 targets give 40 and 300 give
     * 256. Other requests get 10.
     */
    private int calcThreadCount(ExploreRequest request) {
        int threadPoolSize = 10;
        int threadPoolMaxSize = MAX_THREADS;

        if (request.isExtended()) {
            if (request.getTargets().size() > threadPoolMaxSize) {
                threadPoolSize = threadPoolMaxSize;
            } else {
                threadPoolSize = request.getTargets().size();
            }
        }
        return threadPoolSize;
    }

    private int calcQueueSize(ExploreRequest request) {
        int queueSize = 500;
        if (request.isExtended()) {
            // Three slots per target, so 40 targets give 120. Zero targets give 1, since
            // ArrayBlockingQueue rejects a capacity below 1.
            queueSize = Math.max(1, request.getTargets().size() * 3);
        }
        return queueSize;
    }

    /**
     * Appends the counter's decimal digits to the current milliseconds. For example, millis 1000
     * and counter 12 give 1000 × 100 + 12 = 100012. A seven-digit counter pushes present-day
     * millisecond values past the long range, so the result wraps.
     */
    public static synchronized long nextProbeId() {
        idCounter++;

        long newProbeId = System.currentTimeMillis();

        int idCounterTemp = idCounter;
        while (idCounterTemp != 0) {
            newProbeId *= 10L;
            idCounterTemp /= 10;
        }
        newProbeId += idCounter;

        return newProbeId;
    }

    public boolean isFinish() {
        return finished;
    }

    class ProbeReplyListener implements UdpMessageListener {

        @Override
        public void onMessage(String content, String Ip) {
            // Replies that arrive after stop() or before any discovery are dropped.
            if (stop == true) {
                return;
            }

            Logger.println("receive agent datagram: " + content);
            Ppbe xml = parsePpbe(content);
            if (xml == null) {
                return;
            }

            // Anchor PPBE version.
            int fifterResult = xml.getVersion().toString()
                    .compareTo("1.3");
            if (fifterResult > 0) {
                // screen future request.
                return;
            } else if (fifterResult < 0) {
                // screen ancient request.
                return;
            }

            if (xml.getContent().getProbe() != null) {
                Ppbe.Content.Probe probe = xml.getContent().getProbe();
                if (probe.getType() == AppType.CLIENT) {
                    DbSystemPreference dbSystemPreference = dbSystemPreferenceService.getDbSystemPreference();
                    // Drops client replies to probes sent by other agents.
                    if (!probe.getAskUid().equals(dbSystemPreference.getUid())) {
                        return;
                    }
                    DeviceInfo client = new DeviceInfo();
                    client.setMac(probe.getMac());
                    client.setIp(probe.getIp());
                    client.setUid(probe.getResponseUid());
                    client.setType(DeviceType.CLIENT);
                    // The reported uptime is stored divided by 10.
                    client.setUptime(probe.getUptime()/10);
                    client.setName(probe.getName());
                    client.setContact(probe.getContact());
                    client.setLocation(probe.getLocation());
                    client.setRedundantPolicy(probe.getRedundantPolicy());
                    if (explorer == null) {
                        return;
                    }
                    explorer.mergeDevice(client);
                }
            }
        }

        private Ppbe parsePpbe(String content) {
            dbSystemPreferenceService.getDbSystemPreference();
            // Decodes with the same encryption seed the probe used. A null result is dropped by
            // onMessage.
            return PpbeFactory.getInstance().factoryPpbeBy(content, EncryptionKeys.getEncryptionSeed());
        }
    }
}

/*
 * Finds agents on the local network by sending probe messages over UDP and collecting the agents'
 * replies. The constructor registers an inner receiver with the shared transport. search2 sends
 * one probe either as a single broadcast, or as unicast to every address in the target groups,
 * with the sends paced on a thread pool and counted down under countLock. Replies reach onMessage,
 * which parses them, filters them by version and ask id, and hands them to the device explorer.
 * stopFlag stops replies from being taken outside a query; stop sets it and clears the counters;
 * checkNetworkConnection sends one unicast probe and then a broadcast.
 */
package com.alroza.ppbe.core.codec;

import com.alroza.ppbe.core.CoreServices;
import com.alroza.ppbe.core.net.UdpMessageListener;
import com.alroza.ppbe.core.pdnc.DeviceInfo;
import com.alroza.ppbe.jaxb.AppType;
import com.alroza.ppbe.jaxb.Ppbe;
import com.alroza.ppbe.jaxb.PpbeFactory;
import com.alroza.utility.Logger;
import com.alroza.utility.MutableBoolean;
import com.alroza.utility.net.LocalNetworkInfo;
import com.alroza.utility.net.Network;
import com.alroza.utility.net.NetworkApiResult;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Agent spider.
 *
 */
public class AgentExplorer {
    /**
     * Used for both sending and receiving: it supplies the encryption key and askUid for probes,
     * and it receives every agent that onMessage accepts.
     */
    private NetworkDeviceExplorer deviceExplorer = null;

    /**
     * Static, so it is shared by all instances; nextUniqueId increments it on every probe it
     * builds.
     */
    private static int sequence = 0;
    /**
     * While true, onMessage drops replies unless the device explorer is querying. The constructor
     * sets it, search2 clears it and stop sets it again, each time under the flag's own monitor.
     */
    private MutableBoolean stopFlag = new MutableBoolean();
    private String logPrefix = "AgentExplorer::";

    /**
     * Counts down once per unicast address attempted, or by a whole group if that group's socket
     * cannot open; zero or below marks the search finished.
     */
    private Integer remainingProbes = 0;
    /**
     * Increased by each enabled search2 call and cleared only by reset or stop, so totals add up
     * across searches that are not reset in between.
     */
    private Integer totalProbes = 0;

    /**
     * Volatile so that the sending threads see completion or stop set by other threads; every
     * unicast loop exits once it reads true.
     */
    private volatile boolean finished = false;

    /**
     * Guards every read-modify-write of remainingProbes and totalProbes.
     */
    Object countLock = new Object();

    public AgentExplorer(NetworkDeviceExplorer deviceExplorer) {
        // Replies are ignored from construction until search2 clears the flag.
        stopFlag.value = true;
        this.deviceExplorer = deviceExplorer;
        AgentDatagramReceiver receiver = new AgentDatagramReceiver();

        CoreServices geminiService = CoreServices.getInstance();
        geminiService.transport.addListener(receiver);
    }

    public class AgentDatagramReceiver implements UdpMessageListener {

        /**
         * Decodes the reply text with the device explorer's key; a null result means the text
         * could not be turned into a message.
         */
        private Ppbe parsePpbe(String xml) {
            PpbeFactory factory = PpbeFactory.getInstance();
            return factory.factoryPpbeBy(xml, deviceExplorer.getEncryptionKey());
        }

        @Override
        public void onMessage(String packet, String ip) {
            Logger.println(logPrefix + "AgentDatagramReceiver::receive: " + packet);
            // While a query is running, the stop flag is bypassed, so replies are still taken
            // after stop.
            if (!deviceExplorer.isQuerying()) {
                Logger.println(logPrefix + "AgentDatagramReceiver::receive: before sync stop: " + stopFlag.value);
                synchronized (stopFlag) {
                    Logger.println(logPrefix + "AgentDatagramReceiver::receive: in sync stop: " + stopFlag.value);
                    if (stopFlag.value) {
                        Logger.println(logPrefix + "AgentDatagramReceiver::receive: in sync stop is true, need to return");
                        return;
                    }
                }
                Logger.println(logPrefix + "AgentDatagramReceiver::receive: after sync stop: " + stopFlag.value);
            }

            Ppbe ppbe = parsePpbe(packet);
            if (ppbe == null) {
                Logger.println(logPrefix + "AgentDatagramReceiver::receive: ppbe is null, need to return");
                return;
            }
            // Compares version strings as text, so only a version of exactly "1.3" goes on; "1.4"
            // is dropped silently and "1.2" is dropped with a log line. Because the comparison is
            // by character, "1.10" counts as older.
            int result = ppbe.getVersion().toString().compareTo("1.3");
            if (result > 0) {
                return;
            }
            if (result < 0) {
                Logger.println(logPrefix + "AgentDatagramReceiver::receive: i am old version need to return");
                return;
            }

            if (ppbe.getContent().getProbe() != null) {
                Ppbe.Content.Probe probe = ppbe.getContent().getProbe();
                // Only probe content from an AGENT whose askUid matches this explorer's own
                // becomes a device; replies to other clients are skipped.
                if (probe.getType() == AppType.AGENT) {
                    /* check id */
                    if (!probe.getAskUid().equals(deviceExplorer.askUid)) {
                        Logger.println(logPrefix + "AgentDatagramReceiver::receive: don't care other Agents not my agent id");
                        return;
                    }

                    DeviceInfo result2 = new DeviceInfo();
                    result2.setMac(probe.getMac());
                    result2.setIp(probe.getIp());
                    result2.setType(DeviceType.AGENT);
                    result2.setUid(probe.getResponseUid());
                    // The probe's uptime is stored divided by 10.
                    result2.setUptime(probe.getUptime() / 10);
                    result2.setName(probe.getName());
                    result2.setContact(probe.getContact());
                    result2.setLocation(probe.getLocation());

                    if (deviceExplorer == null) {
                        Logger.println(logPrefix + "AgentDatagramReceiver::receive: deviceExplorer is null, need to return");
                        return;
                    }

                    // Every accepted agent is recorded; during a query it is also queued for the
                    // network check.
                    deviceExplorer.addDevice(result2);
                    //add device for network check;
                    if (deviceExplorer.isQuerying()) {
                        deviceExplorer.addNetworkCheckDevice(result2);
                    }
                }
            }
        }
    }

    /**
     * Clears finished and the stop flag first, so replies are accepted while probes go out. It
     * builds one probe with a fresh id and reuses it for every address. Enabled targets are sent
     * by unicast on engineExecutor; otherwise a single broadcast is sent and the search is
     * finished at once.
     */
    public void search2(ThreadPoolExecutor engineExecutor, final SearchTargets targets) {
        finished = false;
        Logger.println(logPrefix + "search: before sync stop");
        synchronized (stopFlag) {
            Logger.println(logPrefix + "search: in sync 1 stop: " + stopFlag.value);
            stopFlag.value = false;
            Logger.println(logPrefix + "search: in sync 2 stop: " + stopFlag.value);
        }
        Logger.println(logPrefix + "search: after sync stop: " + stopFlag.value);
        String ipContent = LocalNetworkInfo.getInstance().getLocalhostIpContent();
        final String probe = PpbeFactory.getInstance().createProbe(nextUniqueId(), deviceExplorer.getEncryptionKey(), deviceExplorer.askUid, null, null, ipContent, 0,
                AppType.CLIENT, null, null, null, null);
        Logger.println(logPrefix + "search: ready to send broadcast");
        if (targets.isEnabled()) {
            final ArrayList<SearchTargets.TargetGroup> targetGroups = new ArrayList<SearchTargets.TargetGroup>();
            targetGroups.addAll(targets.getGroups());
            // Totals are set before any task is submitted, so getFoundCount starts at zero. For
            // example, groups of 3 and 4 addresses give total and remaining of 7.
            synchronized (countLock) {
                for (SearchTargets.TargetGroup group : targetGroups) {
                    totalProbes += group.getAddresses().size();
                }
                remainingProbes = totalProbes;
            }
            // Starts one task per group, 300 ms apart, so the groups send in parallel on the
            // executor.
            Runnable sendRunnable = new Runnable() {
                @Override
                public void run() {
                    // Send discovery probes to each target group.
                    final ArrayList<SearchTargets.TargetGroup> targetGroups = new ArrayList<SearchTargets.TargetGroup>();
                    targetGroups.addAll(targets.getGroups());
                    //no probes left to send, so all IPs are already scanned
                    if (remainingProbes == 0) {
                        finished = true;
                    }
                    for (final SearchTargets.TargetGroup targetGroup : targetGroups) {
                        Runnable searchGroups = new Runnable() {
                            @Override
                            public void run() {
                                // Each group opens its own socket. If it can't be opened, the
                                // group is skipped and its IPs are counted down at once.
                                DatagramSocket socket = null;
                                try {
                                    /* only use unicast to search */
                                    socket = new DatagramSocket();
                                    socket.setBroadcast(false);
                                } catch (SocketException e) {
                                    Logger.println(e);
                                    // The whole group is counted down at once. For example, with
                                    // 10 remaining, a group of 4 whose socket fails leaves 6.
                                    synchronized (countLock) {
                                        remainingProbes -= targetGroup.getAddresses().size();
                                        if (remainingProbes <= 0) {
                                            finished = true;
                                        }
                                    }
                                    return;
                                }

                                for (String dstIp : targetGroup.getAddresses()) {
                                    try {
                                        synchronized (countLock) {
                                            // The count drops before the send, so it counts
                                            // attempts: an address that fails to resolve or send
                                            // still counts as done.
                                            remainingProbes--;
                                            if (remainingProbes == 0 || remainingProbes < 0) {
                                                finished = true;
                                            }
                                        }
                                        /* unicast */
                                        InetAddress dst = InetAddress.getByName(dstIp);
                                        // Every probe goes to port 3052, the same port the
                                        // broadcast path uses.
                                        socket.send(new DatagramPacket(probe.getBytes(), probe.getBytes().length, dst, 3052));
                                    } catch (Exception e) {
                                        Logger.println(e);
                                    }
                                    try {
                                        // Spaces sends within a group 100 ms apart; an interrupt
                                        // closes the socket and ends this group.
                                        Thread.sleep(100);
                                    } catch (InterruptedException e) {
                                        socket.close();
                                        return;
                                    }
                                    // Checked after each address, so stop() or the final countdown
                                    // ends this group's loop after at most one more send.
                                    if (finished) {
                                        socket.close();
                                        return;
                                    }
                                }

                                try {
                                    socket.close();
                                } catch (Exception e) {
                                    Logger.println(e);
                                }
                            }
                        };
                        // Once finished is set, no further groups are submitted.
                        if (!finished) {
                            runOnExecutor(engineExecutor, searchGroups);
                        } else {
                            return;
                        }
                        try {
                            Thread.sleep(300);
                        } catch (InterruptedException e) {
                            Logger.println(2, "agentexpolore interrupt");
                            break;
                        }
                    }
                }
            };
            // With a null executor, no unicast probe is sent and finished stays false while the
            // totals stay set.
            if (engineExecutor != null) {
                runOnExecutor(engineExecutor, sendRunnable);
            }
        } else {
            // The broadcast path leaves the counters unchanged.
            Network.broadcast(3052, probe.getBytes());
            finished = true;// just send broadcast and has finished
        }
        Logger.println(logPrefix + "search: already send broadcast");
    }

    /**
     * Sends one unicast probe to ip and, only if that send succeeds, a broadcast. The result is
     * finished only when both succeed, and each failure adds a message that names ip and the probe
     * text.
     */
    public NetworkApiResult checkNetworkConnection(String ip) {
        NetworkApiResult result = new NetworkApiResult();
        result.setFinished(false);
        String ipContent = LocalNetworkInfo.getInstance().getLocalhostIpContent();
        String probe = PpbeFactory.getInstance().createProbe(nextUniqueId(), deviceExplorer.getEncryptionKey(), deviceExplorer.askUid, null, null, ipContent, 0,
                AppType.CLIENT, null, null, null, null);
        DatagramSocket socket = null;
        try {
            socket = new DatagramSocket();
            socket.setBroadcast(false);
            /* unicast */
            InetAddress dst = InetAddress.getByName(ip);
            socket.send(new DatagramPacket(probe.getBytes(), probe.getBytes().length, dst, 3052));
            // Marks the unicast as sent so the broadcast step below runs.
            result.setFinished(true);
        } catch (Exception e) {
            Logger.println(3, e.getMessage());
            result.concatenateErrorMessage("AgentExplorer class networkConnectionCheckSearch method failed:Unicast search(" +
                    ip + ") exception:" + e.getMessage() + ":" + probe);
            result.setFinished(false);
        } finally {
            if (socket != null) {
                socket.close();
            }
        }
        if (result.isFinished()) {
            NetworkApiResult broadcastResult = Network.broadcast(3052, probe.getBytes());
            if (broadcastResult.isFinished()) {
                result.setFinished(true);
            } else {
                result.concatenateErrorMessage("AgentExplorer class networkConnectionCheckSearch method failed:Broadcast search("
                        + ip + ") error:" + broadcastResult.getErrorMessage() + ":" + probe);
                result.setFinished(false);
            }
        }
        return result;
    }

    /**
     * Runs the specified runnable on the specified thread pool executor unless the executor is null
     * or shut down. Failures are logged.
     *
     * @param executor The executor on which to run the runnable.
     * @param runnable The runnable to run.
     */
    private void runOnExecutor(ThreadPoolExecutor executor, Runnable runnable) {
        if (executor == null || executor.isShutdown()) {
            Logger.println(4, "thread pool is null or shutdown");
            return;
        }
        try {
            // A rejected group task is only logged; its addresses are never counted down, so
            // finished may stay false.
            executor.execute(runnable);
        } catch (RejectedExecutionException e) {
            //handle the rejected execution
            Logger.println(4, "Agent RejectedExecutionException");
        } catch (Exception e) {
            Logger.println(4, "other exception: " + e.getMessage());
        }
    }

    public void stop() {
        Logger.println(logPrefix + "stop: before sync stop");
        synchronized (stopFlag) {
            Logger.println(logPrefix + "stop: in sync 1 stop: " + stopFlag.value);
            // Setting the flag, clearing the counters and setting finished all happen under the
            // stop-flag monitor. After this, the sending loops exit and replies are dropped unless
            // a query is running.
            stopFlag.value = true;
            Logger.println(logPrefix + "stop: in sync 2 stop: " + stopFlag.value);
            reset();
            finished = true;
        }
        Logger.println(logPrefix + "stop: after sync 2 stop: " + stopFlag.value);
    }

    /**
     * Generates an id from the current time and a sequence counter.
     *
     * @return An id for use in a probe.
     */
    public static long nextUniqueId() {
        ++sequence;
        long id = System.currentTimeMillis();
        // Shifts the time left by one decimal digit for each digit in sequence, then adds
        // sequence, which appends its digits. For example, with time T, sequence 7 gives T*10+7
        // and sequence 12 gives T*100+12.
        for (int mutable = sequence; mutable != 0; mutable /= 10) id *= 10;
        return id + sequence;
    }

    /**
     * Whether the search has finished
     *
     * @return true if finished
     */
    public boolean isFinish() {
        return finished;
    }

    /**
     * Gets total IPs count
     *
     * @return IP numbers
     */
    public int getTotalCount() {
        return totalProbes;
    }

    /**
     * Gets the number of probes already sent
     *
     * @return Sent probes number
     */
    public int getFoundCount() {
        synchronized (countLock) {
            // Counts probes attempted so far; for example, a total of 20 with 5 remaining gives
            // 15. After reset or stop it gives 0.
            return totalProbes - remainingProbes;
        }
    }

    /**
     * Resets the total probes number and remaining probes number for next search.
     */
    public void reset() {
        synchronized (countLock) {
            // Clears both counters so the next search2 starts its totals from zero.
            totalProbes = 0;
            remainingProbes = 0;
        }
    }

}

/*
 * Tracks one SNMP poll for an SnmpPoller and decides when it has succeeded, failed or should be
 * retried under the other SNMP version. onResponse hands each good PDU to an SnmpResponseTask on
 * the dispatcher's executor. pendingCount is raised by addPendingCount and lowered by
 * completeTransaction or retryOtherVersion under the key lock. For an open poller, the first
 * response starts a 10-second timer that cancels the request and marks the poll timed out, and the
 * poll is finalized only after that; otherwise the request is cancelled at once.
 */
package com.alroza.ppbe.core.snmp;

import com.alroza.utility.Logger;
import com.alroza.utility.TimerTask;

import java.util.Collection;
import java.util.concurrent.ThreadPoolExecutor;

import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.TransportMapping;
import org.snmp4j.event.ResponseEvent;
import org.snmp4j.event.ResponseListener;
import org.snmp4j.smi.UdpAddress;

public class SnmpPollContext implements ResponseListener {
    /**
     * Each completion or failure subtracts one, and the poll is finalized once the count is zero
     * or below, so a count never raised with addPendingCount finalizes on the first result.
     */
    private int pendingCount;
    SnmpPoller demand;
    private AbstractSnmpRequester sender;
    private final ThreadPoolExecutor executor;
    private final SnmpRequestDispatcher config;
    private boolean cancelScheduled;
    /**
     * Set only by the cancel timer; for an open poller, completeTransaction finishes only once
     * this is true.
     */
    boolean timedOut;
    private boolean autoVersion;

    TimerTask cancelTask;
    private Integer requestId;

    boolean hasError = false;

    private final Object key = new Object();

    public SnmpPollContext(SnmpPoller snmpPoll, AbstractSnmpRequester requester, SnmpRequestDispatcher config, boolean autoVersion, Integer requestId) {
        this.demand = snmpPoll;
        this.sender = requester;
        this.executor = config.executor;
        this.config = config;
        this.autoVersion = autoVersion;
        pendingCount = 0;
        cancelScheduled = false;
        timedOut = false;
        this.requestId = requestId;
    }

    @Override
    public void onResponse(final ResponseEvent event) {
        // SNMP4J reports a timeout as a null response; that and any non-RESPONSE PDU both count as
        // a failure and go to the version retry path.
        if (event.getResponse() == null || event.getResponse().getType() != PDU.RESPONSE) {
            ((Snmp)event.getSource()).cancel(event.getRequest(), this);
            retryOtherVersion();
            return;
        }

        try{
            captureLocalAddress(event);
        }catch(Exception e){
            Logger.println(3, "extract snmp local address error" + e.getMessage());
            demand.refresh();
            return;
        }

        if (demand.isOpen()) {
            // keep the request open for further responses and cancel it later
            if (!cancelScheduled) {
                cancelScheduled = true;
                final SnmpPollContext context = this;
                if (cancelTask != null) {
                    cancelTask.cancel();
                }
                cancelTask = new TimerTask() {
                    @Override
                    public void run() {
                        ((Snmp)event.getSource()).cancel(event.getRequest(), context);
                        Logger.println(1, "cancel the source snmp request");
                        timedOut = true;
                        completeTransaction(event);
                    }
                };
                Logger.println(1, "start timer to cancel the source snmp request");
                // The timer runs on the shared requester scheduler after 10000 ms and counts as
                // one completion, which is what lets an open poll finish.
                AbstractSnmpRequester.scheduler.schedule(cancelTask, 10000L);
            }
        } else {
            ((Snmp)event.getSource()).cancel(event.getRequest(), this);
        }
        Logger.println(1, "from " + event.getPeerAddress() + "Received response PDU is: "
                + event.getResponse());
        SnmpResponseTask task = new SnmpResponseTask(this, event, requestId);
        executor.execute(task);

    }

    void completeTransaction(ResponseEvent event) {
        synchronized(key) {
            pendingCount--;
            // Example: an open poller with one pending request drops to 0 on a first call, but
            // with timedOut false nothing happens; the timer's call drops it to -1 with timedOut
            // true and finishes the poll.
            if (pendingCount <= 0 && ((demand.isOpen() && timedOut) || !demand.isOpen())) {
                if (!hasError) {
                    Logger.println(1, "snmpTransaction done on demand: " + demand);
                    try{
                        captureLocalAddress(event);
                    }catch(Exception e){
                        Logger.println(3, "extract snmp local address error" + e.getMessage());
                        demand.refresh();
                        return;
                    }
                    demand.done();
                } else {
                    Logger.println(1, "snmpTransaction error on ip " + demand.getAddress() + " with demand: " + demand.getVarbinds());
                    demand.refresh();
                }
            }
        }
    }

    private void captureLocalAddress(ResponseEvent event) throws Exception{
        for(TransportMapping<?> m : (Collection<TransportMapping<?>>) (Collection<?>) ((Snmp)event.getSource()).getMessageDispatcher().getTransportMappings()){
            if(m.getSupportedAddressClass().equals(UdpAddress.class)){
                demand.clearStored(m.getListenAddress().toString().split("/")[0]);
                break;
            }
        }
    }

    /**
     * Marks the poll failed; once nothing is pending, an auto-version poll switches V1 to V3 or V3
     * to V1 and is queried again, otherwise it is refreshed.
     */
    void retryOtherVersion() {
        synchronized(key) {
            hasError = true;
            pendingCount--;
            if (pendingCount <= 0) {
                if (autoVersion) {
                    Logger.println(1, "change snmp version by automatically, ip = " + demand.getAddress());
                    if (demand.getVersion() == SnmpSettings.SnmpVersion.V1) {
                        demand.setVersion(SnmpSettings.SnmpVersion.V3);
                    } else {
                        demand.setVersion(SnmpSettings.SnmpVersion.V1);
                    }
                    config.query(demand, false);
                } else {
                    Logger.println(1, "snmpTransaction 2 error on ip " + demand.getAddress() + " with demand: " + demand);
                    demand.refresh();
                }
            }
        }
    }

    void addPendingCount(int count) {
        synchronized(key) {
            pendingCount += count;
        }
    }

    public void onAddressError() {
        synchronized(key) {
            hasError = true;
            // Zeroes the count and refreshes at once instead of waiting for outstanding requests.
            pendingCount = 0;
            Logger.println(1, "snmpTransaction address error on ip " + demand.getAddress() + " with demand: " + demand);
            demand.refresh();
        }

    }

    public AbstractSnmpRequester getSender() {
        return sender;
    }

}

package com.alroza.ppbe.core.team;

import com.alroza.ppbe.core.xml.client.keepalive.Keepalive;

import java.util.List;

/**
 * Obtains keepalive information and stores into PowerSystem object.
 * 
 * If a system does not provide keepalive, it is rejected and tracked.
 * If a systems keepalive does not match canonical victor, it is rejected
 * and tracked. 
 *  
 *
 */
public class KeepaliveHandler implements PriorRegisterHandler {

    private PowerSystemMaintainer context;

    public KeepaliveHandler(PowerSystemMaintainer context) {
        this.context = context;
    }
    
    /**
     * 
     * @return True if registration successful. False if task should be stopped.
     */
    @Override
    public boolean runPrior(PowerSystem powerSystem, List<RegisterStatus> status, int canonicalVictor) {
        
        // Obtain keepalive from this power system. 
        Keepalive keepalive = context.sensorAggregator.createKeepalive(powerSystem, context.context, status);

        // Read after createKeepalive, which sets the victor as a side effect.
        short newVictor = powerSystem.getVictor();

        // The victor reported by the keepalive must match
        // the canonical victor exactly.
        if (keepalive != null && newVictor == canonicalVictor) {
            
            // The keepalive and the valid flag are stored even if the task rejects this victor
            // below.
            powerSystem.setKeepaliveOnAll(keepalive);
            powerSystem.setValidOnAll(true);

            // If the task does not support this system victor
            // we stop processing now.
            if (!powerSystem.supportsTask(canonicalVictor)) {
                return false;
            }

        } else {
            // Failed to create keepalive.
            FailureTracker tracker = context.activeSessions.get(powerSystem.getId());
            // Each failure marks the tracker FAILED and adds one to its count. A tracker keyed by
            // system id is created on the first failure.
            if (tracker != null) {
                tracker.state = FailureTracker.State.FAILED;
            } else {
                tracker = new FailureTracker();
                tracker.state = FailureTracker.State.FAILED;
                context.activeSessions.put(powerSystem.getId(), tracker);
            }
            tracker.increment();
            
            // We cannot proceed if keepalive not obtained
            return false;
        }
        
        // Good to go.
        return true;
    }

}

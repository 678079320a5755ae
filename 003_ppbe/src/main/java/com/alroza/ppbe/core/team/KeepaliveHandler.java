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
public class KeepaliveHandler implements RegisterInvoker2 {

    private PowerSystemMaintainer context;

    public KeepaliveHandler(PowerSystemMaintainer context) {
        this.context = context;
    }
    
    /**
     * 
     * @return True if registration successful. False if task should be stopped.
     */
    @Override
    public boolean processRegistration(Node2 powerSystem, List<RegisterResult> status, StringBuffer errMsg, OutletGroup canonicalVictor) {
        
        // Obtain keepalive from this power system. 
        Keepalive keepalive = new AgentKeepaliveInvoker().fetch(powerSystem, context.systemHost, status, errMsg);

        // A keepalive is taken only for the task's group.
        if (keepalive != null && canonicalVictor != null) {
            
            // The keepalive and the valid flag are stored even if the task rejects this victor
            // below.
            powerSystem.setKeepalive(keepalive);
            powerSystem.setAlive(true);

            // If the task does not support this system victor
            // we stop processing now.
            if (!powerSystem.isSupported(canonicalVictor.getGroupId())) {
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

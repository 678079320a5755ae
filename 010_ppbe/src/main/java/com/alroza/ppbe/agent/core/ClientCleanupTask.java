/*
 * Handles the reply about one client and decides whether that client is still bound to this host,
 * by comparing the reply's device IPs with the local IP. If it is not, the client's uid is removed
 * from a shared set. Each task lowers a shared Capacity counter by one, through done() or fail(),
 * and wakes any threads waiting on the counter once it reaches zero. A caller can therefore launch
 * several tasks and wait on the counter until all of them have finished. In this class, the set
 * and the counter are changed only under the counter's lock.
 */
package com.alroza.ppbe.agent.core;

import com.alroza.ppbe.core.demand.BaseDemand;
import com.alroza.ppbe.core.xml.facility.client.info.Client;
import com.alroza.ppbe.core.xml.facility.client.info.SlaveDevice;
import com.alroza.ppbe.core.xml.facility.client.info.SlaveParallelDevice;
import com.alroza.utility.net.LocalNetworkInfo;

import java.util.HashSet;

/************************************************************************//**
* Queries a client and drops its uid from the set when the client
* is not bound to this host
****************************************************************************/
class ClientCleanupTask extends BaseDemand<Object, Client> {

    /**
     * Shared with the other tasks of the same run and changed here only while the counter's lock
     * is held.
     */
    private   HashSet<String> clientUidSet;
    /**
     * Count of outstanding tasks; each task lowers it once, and waiters are woken when it reaches
     * zero or below.
     */
    private   Capacity       counter;
    private   String         clientUid;
    /**
     * The local IP is read once, when the task is built, and is compared with the device IPs in
     * the reply.
     */
    final     String         localIp   = LocalNetworkInfo.getInstance().getLocalhostIpContent();
          
    /**********************************************************************//**
    * c'tor
    * @param protocol   Protocol
    * @param hostname   Hostname
    * @param request    request object
    * @param reply      Class of the reply
    **************************************************************************/
    public ClientCleanupTask(String protocol, String hostname, Object request,
            Class<Client> reply, HashSet<String> clientUidSet, String clientUid, Capacity counter) {
        super(protocol, hostname, request, reply);
        this.clientUidSet = clientUidSet;
        this.counter      = counter;
        this.clientUid    = clientUid;
    }
    
    /**********************************************************************//**
    * Handles the reply
    **************************************************************************/
    public void done() {
        
        // Stays false for a null reply, so the uid is kept and the task only counts as finished.
        boolean remove = false;

        if (this.reply != null) {
            SlaveDevice         slaveDevice         = this.reply.getSlaveDevice();
            SlaveParallelDevice slaveParallelDevice = this.reply.getSlaveParallelDevice();
            
            // When either slave entry is available, only the slave entries decide, and the
            // client's own device IP is not looked at.
            if ((slaveDevice != null && slaveDevice.isAvailable()) || (slaveParallelDevice != null && slaveParallelDevice.isAvailable())) {
                boolean slaveDeviceRemoved         = true;
                boolean slaveParallelDeviceRemoved = true;
                if (slaveDevice != null && slaveDevice.isAvailable() && slaveDevice.getDeviceIp().equals(this.localIp)) {
                    slaveDeviceRemoved = false;
                }
                if (slaveParallelDevice != null && slaveParallelDevice.isAvailable() && slaveParallelDevice.getDeviceIp().equals(this.localIp)) {
                    slaveParallelDeviceRemoved = false;
                }
                // Both flags must stay set, so the uid is dropped only when no available slave
                // entry points at this host.
                remove = slaveDeviceRemoved && slaveParallelDeviceRemoved;
            } else {
                String deviceIp = this.reply.getDeviceIp();
                if (deviceIp == null || deviceIp.isEmpty()) {
                    remove = true;
                } else if (!deviceIp.equals(this.localIp)) {
                    remove = true;
                }
            }
        }
        
        // The removal and the decrement happen under one lock, so a waiter woken at zero sees
        // every removal made by the finished tasks.
        synchronized(this.counter) {
            if (remove) {
                this.clientUidSet.remove(this.clientUid);
            }
            
            this.counter.size--;
            
            // The test is <= 0, so waiters are also woken if the count has gone below zero.
            if (this.counter.size <= 0) {
                this.counter.notifyAll();
            }
        }
        
    }

    /**
     * A failed request gives no reply: it only counts as finished.
     */
    @Override
    public void fail() {
        release();
    }

    /**
     * Counts the task as finished without touching the set. done() does the same steps after its
     * removal, so calling both would lower the counter twice.
     */
    public void release() {
        synchronized(this.counter) {
            this.counter.size--;
            
            if (this.counter.size <= 0) {
                this.counter.notifyAll();
            }
        }
    }

}

/*
 * Handles the reply to one client-discovery request and settles its share of a count shared with
 * other requests. done() checks whether any available device in the reply matches this host's IP;
 * if no device is available, it checks the reply's own device IP instead. If there is no match,
 * clientUid is removed from the shared pendingUids set. Both done() and fail() decrement
 * counter.size under counter's lock and notify one waiter once it reaches zero or below.
 */
package com.alroza.ppbe.agent.core;

import com.alroza.ppbe.core.demand.BaseDemand;
import com.alroza.ppbe.core.xml.facility.client.info.Client;
import com.alroza.ppbe.core.xml.facility.client.info.SlaveDevice;
import com.alroza.ppbe.core.xml.facility.client.info.SlaveParallelDevice;
import com.alroza.utility.net.LocalNetworkInfo;

import java.util.HashSet;

class ClientDiscoveryTask extends BaseDemand<Object, Client> {

	/**
	 * Read once, when the task is created; every IP comparison in done() uses this value.
	 */
	final String localIp = LocalNetworkInfo.getInstance().getLocalhostIpContent();
	private HashSet<String> pendingUids;
	private Capacity counter;
	private String clientUid;
	
	public ClientDiscoveryTask (String callbackUrl,
			String deviceUrl, 
			Object _request,
			Class<Client> _replyClazz,
			HashSet<String> pendingUids,
			String clientUid,
			Capacity counter) {
		super(callbackUrl, deviceUrl, _request, _replyClazz);
		this.pendingUids = pendingUids;
		this.counter = counter;
		this.clientUid = clientUid;
	}
	
	@Override
	public void done() {
		boolean failed =false;
		// A null reply leaves failed false, so the uid stays pending and only the count is
		// released.
		if(this.reply!=null) {
			SlaveDevice singleDevice=this.reply.getSlaveDevice();
			SlaveParallelDevice parallelDevice = this.reply.getSlaveParallelDevice();
			// When at least one device is available, failure needs every available device to
			// report an IP other than this host.
			if((singleDevice!=null&&singleDevice.isAvailable())||(parallelDevice!=null&&parallelDevice.isAvailable())) {
				boolean isSingleDeviceUnderMaster = true;
				boolean isParallelDeviceUnderMaster = true;
				if(singleDevice!=null&&singleDevice.isAvailable()) {
					if(singleDevice.getDeviceIp().equals(localIp))
						isSingleDeviceUnderMaster = false;
				}
				if(parallelDevice!=null&&parallelDevice.isAvailable()) {
					if(parallelDevice.getDeviceIp().equals(localIp))
						isParallelDeviceUnderMaster = false;
				}
				if(isSingleDeviceUnderMaster&&isParallelDeviceUnderMaster)
					failed = true;
			} else {
				// No device is available, so the reply's own IP decides: null, empty, or any IP
				// other than this host's marks the client failed.
				String ip = this.reply.getDeviceIp();
				if(ip!=null && !ip.isEmpty()) {
					if(!ip.equals(localIp))
						failed = true;
				} else {
					failed = true;
				}
			}
		}
		synchronized(counter) {
			if(failed)
				pendingUids.remove(clientUid);
			counter.size--;
			if(counter.size <= 0)
				counter.notify();
		}
	}
	
	/**
	 * A failed request gives no reply: it only releases its count.
	 */
	@Override
	public void fail() {
		releaseCounter();
	}

	public void releaseCounter() {
		synchronized(counter) {
			counter.size--;
			if(counter.size <= 0)
				counter.notify();
		}
	}
}

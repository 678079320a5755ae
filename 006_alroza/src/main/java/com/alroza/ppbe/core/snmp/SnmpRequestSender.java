/*
 * Opens one SNMP4J session on a UDP transport and starts it listening, then builds a get handler
 * and a set handler that share it. If the default bind lands on a loopback address, the transport
 * is rebound to the local network address. send() picks a handler by SNMP version, wraps the
 * request in an SnmpRequestTask, and either starts it on the calling thread or passes it to a
 * four-thread pool.
 */
package com.alroza.ppbe.core.snmp;

import com.alroza.utility.Logger;
import com.alroza.utility.net.LocalNetworkInfo;

import java.io.IOException;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import org.snmp4j.Snmp;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/** Concurrently sends SNMP requests. */
public class SnmpRequestSender {
	/**
	 * The cast holds because newFixedThreadPool returns a ThreadPoolExecutor; when all four
	 * threads are busy, extra tasks wait in its queue.
	 */
	ThreadPoolExecutor threadPool = (ThreadPoolExecutor)Executors.newFixedThreadPool(4);
	private SnmpGetHandler getHandler;
	private SnmpSetHandler setHandler;

	static final int MAX_QUEUED = 10;
	final Snmp snmp;
	
	public SnmpRequestSender() {
		DefaultUdpTransportMapping transport = null;
		try {
			transport = new DefaultUdpTransportMapping();

			// rebind to the local network address when bound to loopback
			if (transport.getListenAddress().toString().startsWith("127.")) {
				// Port 0 lets the system pick a free port. The new transport is built before the
				// loopback one is closed, so a failed bind leaves the original in place.
				DefaultUdpTransportMapping bound = new DefaultUdpTransportMapping(new UdpAddress(LocalNetworkInfo.getInstance().getLocalhostIp(), 0));
				transport.close();
				transport = bound;
			}
		} catch (IOException e) {
			Logger.println(4, "socket bind failed for UDP");
			Logger.println(e);
		}
		snmp = new Snmp(transport);

		try {
			// A listen failure is only logged, and construction goes on.
			snmp.listen();
		} catch (IOException e) {
			Logger.println(e);
		}
	
		getHandler = new SnmpGetHandler( snmp );
		setHandler = new SnmpSetHandler( snmp );
	}
		
	/** Convenience method for synchronous=false with default settings. */
	public void send(SnmpRequest req, boolean doProbe) {
		this.send(req, doProbe, false, null, null, null);
	}

	/** Convenience method leaving the last two settings at their defaults. */
	public void send(SnmpRequest req, boolean doProbe, boolean synchronous, Integer timeout) {
		this.send(req, doProbe, synchronous, timeout, null, null);
	}

	/** Sends the request either on the calling thread or through the thread pool. */
	public void send(SnmpRequest req, boolean doProbe, boolean synchronous, Integer timeout, Integer retries, Long delay) {
		SnmpResponseHandler responseHandler = null;
		// The handler is chosen by SNMP version: V3 uses setHandler and every other version uses
		// getHandler.
		if (req.getRequestType() == ConnectionSettings.SnmpVersion.V3)
			responseHandler = setHandler;
		else
			responseHandler = getHandler;
		
		SnmpRequestTask task = null;
		// Probing happens only when the caller asks for it and the device's protocol preference is
		// AUTO.
		if (doProbe && req.getDevice().getSnmpUseProtocol() == ConnectionSettings.ProtocolPreference.AUTO) {
			task = new SnmpRequestTask(req, responseHandler, this, true, timeout, retries, delay);
		} else {
			task = new SnmpRequestTask(req, responseHandler, this, false, timeout, retries, delay);
		}

		if (synchronous) {
			// A null response tells handleResponse that this is the first pass, which builds the
			// initial requests.
			task.getRequestBuilder().handleResponse(task, null);
		} else {
			SnmpRequestRunnable runnable = new SnmpRequestRunnable( task );
			threadPool.execute( runnable );
		}
	}

	public ThreadPoolExecutor getThreadPoolExecutor() {
		return threadPool;
	}
}

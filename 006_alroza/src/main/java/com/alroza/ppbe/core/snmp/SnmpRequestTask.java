/*
 * Tracks one SNMP transaction for an SnmpRequest, counting its outstanding requests under the key
 * lock. As the snmp4j ResponseListener, it takes each real response, records the local address as
 * the device group and passes the event to the thread pool, where SnmpRequestRunnable calls the
 * handler's handleResponse. finish and handleError decrement the count and report done or onError
 * once it reaches zero, so addPending must be called before the matching replies arrive. Broadcast
 * requests stay open for ten seconds to gather several replies, and with autoVersion a failure
 * resends the request using the other SNMP version.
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

public class SnmpRequestTask implements ResponseListener {
	boolean failed;
	SnmpRequest device;
	private int pendingRequests;
	private SnmpResponseHandler requestBuilder;
	private final ThreadPoolExecutor executor;
	final private Object key = new Object();
	private Integer retryLimit;
	private Integer pollLimit;
	private Long transactionId;
	private final SnmpRequestSender context;
	TimerTask cancelTimer;
	private boolean timerScheduled;
	boolean timedOut;
	private boolean autoVersion;

	public SnmpRequestTask(SnmpRequest device, SnmpResponseHandler requestBuilder, SnmpRequestSender context,
			boolean autoVersion, Integer retryLimit, Integer pollLimit, Long transactionId) {
		this.failed = false;
		this.device = device;
		this.requestBuilder = requestBuilder;
		this.executor = context.threadPool;
		this.context = context;
		this.autoVersion = autoVersion;
		pendingRequests = 0;
		this.timerScheduled = false;
		this.timedOut = false;

		this.retryLimit = retryLimit;
		this.pollLimit = pollLimit;
		this.transactionId = transactionId;
	}

	/**
	 * A null response, which snmp4j delivers on timeout, or any PDU type other than RESPONSE, is
	 * treated as a failure; the request is cancelled so this listener gets no further events for
	 * it.
	 */
	public void onResponse(final ResponseEvent event) {
		// Anything but a response PDU counts as an error
		if (event.getResponse() == null || event.getResponse().getType() != PDU.RESPONSE) {
			((Snmp) event.getSource()).cancel(event.getRequest(), this);
			handleError();
			return;
		}

		try {
			// If the local address cannot be read, the error is reported at once without changing
			// pendingRequests.
			extractLocalAddress(event);
		} catch (Exception e) {
			Logger.println(3, "extract snmp local address error" + e.getMessage());
			device.onError();
			return;
		}

		// For a broadcast, only the first response starts the cancel timer, so replies from
		// several agents can keep arriving; a unicast request is cancelled after its single reply.
		if (device.isBroadcast()) {
			if (!this.timerScheduled) {
				final SnmpRequestTask transaction = this;
				this.timerScheduled = true;
				if (this.cancelTimer != null) {
					this.cancelTimer.cancel();
				}
				this.cancelTimer = new TimerTask() {
					public void run() {
						// cancel the request avoiding source snmp receive
						// response from diff address.
						((Snmp) event.getSource()).cancel(event.getRequest(), transaction);
						Logger.println(1, "cancel the source snmp request");
						// timedOut must be set before finish, because finish completes a broadcast
						// only after the timer has run.
						timedOut = true;
						finish(event);
					}
				};
				Logger.println(1, "start timer to cancel the source snmp request");
				SnmpResponseHandler.scheduler.schedule(cancelTimer, 10000L);
			}
		} else {
			((Snmp) event.getSource()).cancel(event.getRequest(), this);
		}
		Logger.println(1, "from " + event.getPeerAddress() + "Received response PDU is: " + event.getResponse());
		SnmpRequestRunnable runnable = new SnmpRequestRunnable(this, event);
		// Response handling runs on the executor, not on the snmp4j listener thread that called
		// onResponse.
		executor.execute(runnable);
	}

	void finish(ResponseEvent event) {
		synchronized (key) {
			pendingRequests -= 1;
			// Completion needs the pending count at zero and, for a broadcast, the timer to have
			// fired; for example, with two pending requests the first call only lowers the count
			// to 1.
			if (pendingRequests <= 0 && ((device.isBroadcast() && timedOut) || !device.isBroadcast())) {
				if (failed) {
					Logger.println(1,
							"snmpTransaction error on ip " + device.getAddress() + " with demand: " + device.variables());
					device.onError();
				} else {
					Logger.println(1, "snmpTransaction done on demand: " + device);
					try {
						extractLocalAddress(event);
					} catch (Exception e) {
						Logger.println(3, "extract snmp local address error" + e.getMessage());
						device.onError();
						return;
					}

					device.done();
				}
			}
		}
	}

	private void extractLocalAddress(ResponseEvent event) throws Exception {
		for (TransportMapping tm : (Collection<TransportMapping>) (Collection) ((Snmp) event.getSource())
				.getMessageDispatcher().getTransportMappings()) {
			if (tm.getSupportedAddressClass().equals(UdpAddress.class)) {
				device.setGroup(tm.getListenAddress().toString().split("/")[0]);
				break;
			}
		}
	}

	/**
	 * Handles a failed response. It marks this task as failed and, once no
	 * request is pending, either retries with the other SNMP version or
	 * reports the error.
	 */
	void handleError() {
		synchronized (key) {
			// This task is failed
			failed = true;

			pendingRequests -= 1;
			if (pendingRequests <= 0) {
				// With autoVersion, V1 becomes V3 and anything else becomes V1, and the same
				// device is sent again through the sender.
				if (autoVersion) {
					Logger.println(1, "change snmp version by automatically, ip = "+device.getAddress());
					if (device.getRequestType() == ConnectionSettings.SnmpVersion.V1) {
						device.setRequestType(ConnectionSettings.SnmpVersion.V3);
					} else {
						device.setRequestType(ConnectionSettings.SnmpVersion.V1);
					}
					// send again with the other version
					context.send(device, false);
				} else {
					Logger.println(1, "snmpTransaction 2 error on ip "+device.getAddress()+" with demand: " + device);
					device.onError();
				}
			}
		}
	}

	/**
	 * Adds the given number of pending requests to the task.
	 * 
	 * @param i
	 */
	void addPending(int i) {
		synchronized (key) {
			pendingRequests += i;
		}
	}

	public void handleAddressError() {
		synchronized (key) {
			// This task is failed
			failed = true;
			// Unlike handleError, an address error clears every pending request and reports the
			// error at once, with no version retry.
			pendingRequests = 0;
			Logger.println(1, "snmpTransaction address error on ip "+device.getAddress()+" with demand: " + device);
			device.onError();
		}
	}
	
	/**
	 * Getter for the response handler.
	 */
	public SnmpResponseHandler getRequestBuilder() {
		return requestBuilder;
	}

	public Integer getRetryLimit() {
		return retryLimit;
	}

	public Integer getPollLimit() {
		return pollLimit;
	}
	
	public Long getTransactionId() {
		return transactionId;
	}

}

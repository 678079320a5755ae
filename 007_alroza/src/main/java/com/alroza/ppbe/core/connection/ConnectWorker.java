/*
 * Runs one connection attempt for a DeviceSession with a single DeviceFilter, then joins a barrier
 * shared by all of the session's workers for that round. An attempt tries each registry entry
 * under the session device's name, copying in its credential, until the filter accepts one. A
 * success records this worker's type as the session's active type. The worker that finishes last
 * clears the session's exhausted flag and calls evaluateConnection.
 */
package com.alroza.ppbe.core.connection;

import com.alroza.utility.Logger;

import java.util.ArrayList;
import java.util.Enumeration;

public class ConnectWorker implements Runnable {
	DeviceFilter checker;
	DeviceSession session;

	boolean connected;
	short type;
	short state;

	static final short PRIMARY = 0;
	static final short SECONDARY = 1;

	public ConnectWorker(short type, DeviceFilter checker, DeviceSession session) {
		this.type = type;
		this.checker = checker;
		this.session = session;
		this.state = PRIMARY;
		this.connected = false;
	}

	@Override
	public void run() {
		// 1. Try connect if not connected
		if (session.isEnabled()) {
			// The attempt is skipped only while the session is neither exhausted nor disconnected
			// and has an active type. In that case this worker's connected flag keeps its value
			// from its previous attempt.
			if (session.exhausted || !session.connected
					|| session.activeType == 0)
			// Use newest credential from registry
			{
				ArrayList<String> deviceIds = new ArrayList<String>();
				deviceIds.add(session.device.deviceName);
				Enumeration<Device> devices = session.getManager().registry
						.findByNames(deviceIds);
				boolean found = false;
				while (devices.hasMoreElements()) {
					Device device = devices.nextElement();
					// The session copy's credential is overwritten for each candidate, so after a
					// loop where none is accepted it holds the last one tried.
					session.device.credential = device.credential;
					connected = checker.accepts(session.device);
                    Logger.println("PowerSystem: " + session.device.getDeviceName() +
                            " type-" + type + " connect status: " + connected);
                    if (connected) {
                    	found = true;
                    	break;
                    }
				}

				// Remember the active type in session
				// Synchronized by multi-calls of ConnectWorker.run
				if (found) {
					synchronized (session) {
						// If both workers succeed, whichever finishes later sets the active type.
						session.activeType = type;
					}
				}
			}
		}

		// 2. Set to idle state
		synchronized (session) {
			// SECONDARY marks this worker as done for the round. The check below runs under the
			// session lock, so only the worker that finishes last sees every state as SECONDARY
			// and evaluates.
			state = SECONDARY;

			// 3. If all are idle
			boolean finished = true;
			for (ConnectWorker worker : session.workers) {
				if (worker.state != SECONDARY) {
					finished = false;
					break;
				}
			}

			// 4. Finalize eventually
			if (finished) {
				session.exhausted = false;
				session.evaluateConnection();
			}
		}
	}

	void reset() {
		state = PRIMARY;
	}
}

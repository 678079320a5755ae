/*
 * Central coordinator that keeps one DeviceSession per registered device name. It installs itself
 * as the registry's listener, so adding a device with a dotted name starts or resets a session,
 * and removing a name's last device stops it. Sessions share its daemon timer, two-thread pool and
 * two filters. They call back onConnectOk and onConnectFail, which notify MatchDispatcher
 * listeners every round and broadcast through EventNotifier only when the status changes. The idle
 * listener resets pending sessions, and the server listener moves named sessions to the longest
 * retry delay.
 */
package com.alroza.ppbe.core.connection;

import com.alroza.ppbe.core.alert.AgentListener;
import com.alroza.ppbe.core.events.EventNotifier;
import com.alroza.utility.Logger;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.Vector;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 事件調度器: 負責device連線
 */
public class EventDispatcher {

	EventNotifier messageSender;
	DeviceRegistry registry;
	Settings settings;
	public final MatchDispatcher listeners;
	// 裝置連線thread
	Vector<DeviceSession> sessions;
	/**
	 * Daemon timer, so scheduled retries don't keep the JVM alive; its single thread runs every
	 * session's RetryTask.
	 */
	final Timer idleTimer;

	// 註冊連線器
	RegistrationConnector connector;
	// 連線確認器
	ConnectionChecker connectionChecker;
	// - EventNotifier messageSender
	// - DeviceRegistry 設備紀錄
	// - Settings 設定參數
	public EventDispatcher(EventNotifier messageSender, DeviceRegistry registry, Settings settings) {
		this.messageSender = messageSender;
		this.registry = registry;
		this.settings = settings;
		listeners = new MatchDispatcher();
		sessions = new Vector<DeviceSession>();
		// 用來排程裝置連線重試
		idleTimer = new Timer("EventDispatcher idle controller", true);
		connector = new RegistrationConnector(settings);
		connectionChecker = new ConnectionChecker();
		
		// 2 條執行緒的執行緒池
		executor = new ThreadPoolExecutor(2, 2, 0L, TimeUnit.SECONDS,
				new ArrayBlockingQueue<Runnable>(2),
				new ThreadPoolExecutor.CallerRunsPolicy());

		// Each change notification resets every session whose device copy is pending.
		idleListener = new ChangeListener() {
			@Override
			public void onChanged() {
				retryPending();
			}
		};

		// Receives lists of agent names and applies scheduleMaxRetry to each matching session
		// through wakeSessions.
		serverListener = new AgentListener() {
			@Override
			public void onAgents(List<String> names) {
				wakeSessions(names);
			}
		};
		
		// 設備監聽
		registry.listener = new DeviceListener() {
			@Override
			public void onAdded(Device device) {
				// Names without a dot are ignored, so no session is created for them.
				if (device.getDeviceName().indexOf(".") == -1) {
					return;
				}
								
				// A pending flag is copied onto an existing session's device before that session
				// is reset below, so its next register request carries it.
				markPending(device);

				boolean reconnect = false;
				for (DeviceSession client : sessions) {
					if (client.device.deviceName.equals(device.deviceName)) {
						reconnect = true;
						break;
					}
				}

				// An existing session for the name is reset to retry at once; otherwise a new
				// session starts after its initial delay.
				if (reconnect) {
					restartSession(device);
				} else {
					startSession(device);
				}
			}

			@Override
			public void onRemoved(Device device) {
				// Reached only when the registry has no device left under this name.
				stopSession(device);
			}
		};
	}

	public ChangeListener getIdleListener() {
		return idleListener;
	}

	public AgentListener getServerListener() {
		return serverListener;
	}

	ChangeListener idleListener;
	AgentListener serverListener;

	// 開始所有 DeviceSession
	public void startAll() {
		// Starts only sessions that already exist; sessions created by onAdded start themselves.
		for (DeviceSession client : sessions) {
			client.start();
		}
	}

	private void wakeSessions(List<String> names) {
		for (DeviceSession client : sessions) {
			for (String name : names) {
				// scheduleMaxRetry does nothing while the matched session is already exhausted.
				if (client.device.deviceName.equals(name)) {
					client.scheduleMaxRetry();
					break;
				}
			}
		}
	}

	// 執行緒池包含兩個ConnectWorker Thread
	final ThreadPoolExecutor executor;

	// 新增註冊裝置
	public void register(Device device) {
		registry.addDevice(device);
	}

	// 清除註冊裝置
	public void unregister(Device device) {
		// Removal comes first. If this was the name's last device, the session is already stopped,
		// clearPending finds none and nothing restarts.
		registry.removeDevice(device);
		// Remove from pending list
		if (clearPending(device)) {
			restartSession(device);
		}
	}

	private void markPending(Device device) {
		// Only sets the flag; a device that isn't pending never clears it here.
		if (!device.pending) {
			return;
		}
		for (DeviceSession client : sessions) {
			if (client.device.deviceName.equals(device.deviceName)) {
				client.device.setPending(true);
				return;
			}
		}
	}

	private boolean clearPending(Device device) {
		if (!device.pending) {
			return false;
		}
		for (DeviceSession client : sessions) {
			if (client.device.deviceName.equals(device.deviceName)) {
				client.device.setPending(false);
				return true;
			}
		}
		return false;
	}

	private void retryPending() {
		// Each pending session is reset to an immediate round with both workers.
		for (DeviceSession client : sessions) {
			if (client.device.pending) {
				client.reset();
			}
		}
	}

	/**
	 * True when the session's device status is connected; unknown names give false.
	 */
	public boolean isConnected(String deviceName) {
		for (DeviceSession client : sessions) {
			if (client.device.deviceName.equals(deviceName)) {
				return client.device.status == Device.STATUS_CONNECTED;
			}
		}
		return false;
	}

	public void restartSession(Device device) {
		// Only the first session with the name is reset; an unknown name does nothing.
		for (DeviceSession client : sessions) {
			if (client.device.deviceName.equals(device.deviceName)) {
				// Force stop and retry now
				client.reset();
				break;
			}
		}
	}

	public void moveDevice(Device removed, Device readd) {	
		// The registry swap fires its own listener calls first (see replaceDevice); then a pending
		// removed device clears the session's mark and restarts it.
		registry.replaceDevice(removed, readd);
		clearPending(removed);
		if (clearPending(removed)) {
			restartSession(removed);
		}
	}

	public void startSession(Device device) {
		// The session copies the device's fields, so later reassignments on the argument don't
		// reach it.
		DeviceSession client = new DeviceSession(device, this);
		sessions.add(client);
		client.start();
	}

	public void stopSession(Device device) {
		// Disables and removes the first session with this name, which also cancels its scheduled
		// RetryTask.
		Iterator<DeviceSession> iterator = sessions.iterator();
		while (iterator.hasNext()) {
			DeviceSession client = iterator.next();
			if (client.device.deviceName.equals(device.deviceName)) {
				client.disable();
				iterator.remove();
				break;
			}
		}
	}

	// 連線成功
	void onConnectOk(Device device) {
		// Locks the session's device copy, which is also what evaluateConnection passes, so
		// success and failure reports for one device don't interleave.
		synchronized (device) {
			Logger.println("PowerSystem: " + device.getDeviceName() +
					" type-" + device.type + " connect ok");

			Vector<String> names = new Vector<String>();
			names.add(device.deviceName);
			// Listeners matching the name hear about every successful round, not only about
			// transitions.
			listeners.fireMatched(device.deviceName);

			// The status change, registry update and broadcast happen only on the transition from
			// another status, so repeated successes broadcast once.
			if (device.status != Device.STATUS_CONNECTED) {
				device.status = Device.STATUS_CONNECTED;

				// Registry entries with this name receive the session's type and status.
				Enumeration<Device> oldDevices = registry.findByName(device
						.getDeviceName());
				while (oldDevices.hasMoreElements()) {
					Device d = oldDevices.nextElement();
					d.type = device.type;
					d.status = device.status;
				}

				messageSender.broadcast(names,
						(short) 42,
						System.currentTimeMillis());
			}
		}
	}

	// 連線失敗
	void onConnectFail(Device device) {
		synchronized (device) {
			Logger.println("PowerSystem: " + device.getDeviceName() +
					" both connect fail");

			Vector<String> names = new Vector<String>();
			names.add(device.deviceName);
			listeners.fireMissed(device.deviceName);

			// Broadcasts only when entering the failed status; registry entries keep their old
			// status here.
			if (device.status != Device.STATUS_FAILED) {
				device.status = Device.STATUS_FAILED;
				messageSender.broadcast(names,
						(short) 43,
						System.currentTimeMillis());
			}
		}
	}
}

/*
 * Keeps devices grouped by name in a concurrent map of name to Vector, so several entries with
 * different credentials can share one name. Mutators are synchronized and notify one
 * DeviceListener: onAdded on every add, and onRemoved only when the last device of a name leaves
 * and its key is dropped. Lookups copy the matching devices into a new list and return an
 * enumeration over that snapshot.
 */
package com.alroza.ppbe.core.connection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 裝置註冊器: 用來註冊與取消註冊裝置
 */
public class DeviceRegistry {

	// 裝置註冊資訊
	private ConcurrentHashMap<String, Vector<Device>> devicesByName;
	// 設備監聽器
	DeviceListener listener;

	public DeviceRegistry() {
		// Starts with the no-op listener, so adds and removes made before EventDispatcher installs
		// its own listener never reach a null one.
		this.listener = NO_OP_LISTENER;
		this.devicesByName = new ConcurrentHashMap<String, Vector<Device>>();
	}
	
	/**
	 * Returns true as soon as any one name has a key; a null or empty list gives false.
	 */
	public boolean containsAny(List<String> deviceNames) {
		if (deviceNames == null) {
			return false;
		}

		for (String deviceName : deviceNames) {
			if (devicesByName.containsKey(deviceName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 取代裝置：先從dictionary中取出oldDevice, 然後註冊newDevice
	 */
	public synchronized void replaceDevice(Device oldDevice, Device newDevice) {
		// Remove old device
		if (devicesByName.containsKey(oldDevice.deviceName)) {
			Vector<Device> collection = devicesByName.get(oldDevice.deviceName);
			if (collection != null) {
				// Vector.remove matches by equals, which Device does not override, so only this
				// exact instance is removed; an unknown old device changes nothing.
				collection.remove(oldDevice);

				// If last one, also remove the key
				if (collection.isEmpty()) {
					// When the old and new devices share a name and the old one was its only
					// entry, the key is dropped here and onRemoved fires before onAdded re-adds
					// the name. EventDispatcher then stops that session and starts a fresh one.
					devicesByName.remove(oldDevice.deviceName);
					listener.onRemoved(oldDevice);
				}
			}

		}
		// Add new one
		if (devicesByName.containsKey(newDevice.deviceName)) {
			Vector<Device> collection = devicesByName.get(newDevice.deviceName);
			if (collection != null) {
				collection.add(newDevice);
			} else {
				collection = new Vector<Device>();
				collection.add(newDevice);
				devicesByName.put(newDevice.deviceName, collection);
			}
		} else {
			Vector<Device> collection = new Vector<Device>();
			collection.add(newDevice);
			devicesByName.put(newDevice.deviceName, collection);
		}
		listener.onAdded(newDevice);
	}

	/**
	 * 裝置註冊到 dictionary
	 * 
	 * @param device
	 *            裝置
	 */
	public synchronized void addDevice(Device device) {
		// Appends even if the same instance is already listed, so a duplicate add needs two
		// removes before the key and onRemoved go.
		if (devicesByName.containsKey(device.deviceName)) {
			Vector<Device> collection = devicesByName.get(device.deviceName);
			if (collection != null) {
				collection.add(device);
			} else {
				collection = new Vector<Device>();
				collection.add(device);
				devicesByName.put(device.deviceName, collection);
			}
		} else {
			Vector<Device> collection = new Vector<Device>();
			collection.add(device);
			devicesByName.put(device.deviceName, collection);
		}
		listener.onAdded(device);
	}

	public synchronized void removeDevice(Device device) {
		// An unknown name, or a device that isn't in the list, leaves the map unchanged and fires
		// nothing.
		Vector<Device> collection = devicesByName.get(device.deviceName);
		if (collection != null) {
			collection.remove(device);
			if (collection.isEmpty()) {
				devicesByName.remove(device.deviceName);
				listener.onRemoved(device);
			}
		}
	}

	/**
	 * Single-name form of findByNames.
	 */
	public Enumeration<Device> findByName(String deviceName) {
		List<String> list = new ArrayList<String>();
		list.add(deviceName);
		return findByNames(list);
	}

	public Enumeration<Device> findByNames(List<String> deviceNames) {
		List<Device> rv = new ArrayList<Device>();
		// Names are looked up in list order, and a name listed twice adds its devices twice.
		for (String deviceName : deviceNames) {
			if (devicesByName.containsKey(deviceName)) {
				Vector<Device> collection = devicesByName.get(deviceName);
				if (collection != null) {
					rv.addAll(collection);
				}
			}
		}
		// The enumeration walks a private copy, so later adds or removes don't affect it, though
		// the Device objects themselves are the same references.
		return Collections.enumeration(rv);
	}

	public Enumeration<Device> getAll() {
		List<Device> rv = new ArrayList<Device>();
		// Order across names follows ConcurrentHashMap iteration and is unspecified.
		for (Vector<Device> collection : devicesByName.values()) {
			if (collection != null) {
				rv.addAll(collection);
			}
		}

		return Collections.enumeration(rv);
	}

	/**
	 * Shared listener that ignores both events; it is the constructor default.
	 */
	public static final DeviceListener NO_OP_LISTENER = new DeviceListener() {
		@Override
		public void onAdded(Device device) {
		}

		@Override
		public void onRemoved(Device device) {
		}
	};
}

/*
 * Mutable holder for the system name, location, contact, state, device and boot times, event
 * flags, protection flag, redundancy policy and per-serial outlet and bank ids, read by
 * registration code such as RmcRegisterInvoker.buildSetup. Setters only store values, and no
 * listener is notified until changed() calls the registered ChangeListener.
 */
package com.alroza.ppbe.core.team;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public class SystemSettings {
	private String contact;
	private String location;
	private String name;
	private int state;
	private int redundantPolicy;
	/**
	 * -1 until setDeviceTime or setBootTime stores a value.
	 */
	private int deviceTime = -1;
	private int bootTime = -1;
	private HashMap<Integer, Boolean> eventFlags;
	private ConcurrentHashMap<String, Integer> outletIds;
	private ConcurrentHashMap<String, Integer> bankIds;
	private SystemLookup lookup;
	private boolean protectedSystem = false;
	/**
	 * Starts as a listener that does nothing, so changed() works before setListener is called.
	 */
	ChangeListener listener = NO_OP_LISTENER;
    public static final ChangeListener NO_OP_LISTENER = new ChangeListener() {
        @Override
        public void done() {
        }
    };
    
    /**
     * The strings start empty rather than null, so the getBytes calls buildSetup makes on name,
     * location and contact do not fail on a fresh instance. The event flags start with keys 5, 14
     * and 81, all false.
     */
    public SystemSettings() {
        this.contact = "";
        this.location = "";
        this.name = "";
        outletIds = new ConcurrentHashMap<String, Integer>();
        bankIds = new ConcurrentHashMap<String, Integer>();
        eventFlags = new HashMap<Integer, Boolean>();
        eventFlags.put(5, false);
        eventFlags.put(14, false);
        eventFlags.put(81, false);
    }

    public void clearOutletIds() {
        outletIds.clear();
    }
    
    public void clearBankIds() {
        bankIds.clear();
    }
    
    public void setListener(ChangeListener listener) {
        this.listener = listener;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setDeviceTime(int deviceTime) {
        this.deviceTime = deviceTime;
    }

    public void setBootTime(int bootTime) {
        this.bootTime = bootTime;
    }

    /**
     * A repeated serial replaces its earlier id; putBankId behaves the same way.
     */
    public void putOutletId(String serial, int id) {
        this.outletIds.put(serial, id);
    }

    public void putBankId(String serial, int id) {
        this.bankIds.put(serial, id);
    }

    public void setLookup(SystemLookup lookup) {
        this.lookup = lookup;
    }

    public void setProtected(boolean s) {
        this.protectedSystem = s;
    }

    public void setRedundantPolicy(int policy) {
        this.redundantPolicy = policy;
    }


    public String getName() {
        return name;
    }

    public String getContact() {
        return contact;
    }

    public String getLocation() {
        return location;
    }

    public int getState() {
        return state;
    }

    public int getDeviceTime() {
        return deviceTime;
    }

    public int getBootTime() {
        return bootTime;
    }

    /**
     * Returns the live map, so changes made through it alter these settings directly.
     */
    public HashMap<Integer, Boolean> getEventFlags() {
        return eventFlags;
    }

    /**
     * A serial with no stored id yields 0; getBankId behaves the same way.
     */
    public int getOutletId(String serial) {
        Integer outletId = outletIds.get(serial);
        if (outletId == null) {
            outletId = new Integer(0);
        }
        return outletId;
    }

    public int getBankId(String serial) {
        Integer bankId = bankIds.get(serial);
        if (bankId == null) {
            bankId = new Integer(0);
        }
        return bankId;
    }

    public SystemLookup getLookup() {
        return lookup;
    }

    public boolean isProtected() {
        return this.protectedSystem;
    }

    public void changed() {
        listener.done();
    }

	public int getRedundantPolicy() {
		return this.redundantPolicy;
	}
}

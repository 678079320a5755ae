/*
 * Holds a team's configuration, filled in through setters and read back through getters: three
 * identity strings, device and boot event types, a status code, outlet and bank ids keyed by
 * option, event flags, an outlet resolver, protected mode, a redundant policy and a completion
 * callback. The strings start empty, the two types start at -1, the id maps are
 * ConcurrentHashMaps, and the event flags are a HashMap seeded with three keys. fireDone runs the
 * callback that was set last, or the shared no-op if none was set.
 */
package com.alroza.ppbe.core.team;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public class TeamSettings {
    private String name;
    private String contact;
    private String location;
    /**
     * Stays -1 until a setter runs, so a getter returns -1 if the setter never ran.
     */
    private int deviceType = -1;
    private int bootEventType = -1;
    private int statusCode;
    private ConcurrentHashMap<String, Integer> outletIds;
    private ConcurrentHashMap<String, Integer> bankIds;
    private HashMap<Integer, Boolean> eventFlags;
    private OutletResolver outletResolver;
    private boolean protectedMode = false;
    /**
     * Defaults to NO_OP so fireDone works before any callback is set; passing null to
     * setDoneCallback makes fireDone throw NullPointerException.
     */
    TeamCallback doneCallback = NO_OP;
    private int redundantPolicy;

    public TeamSettings() {
        contact = "";
        location = "";
        name = "";
        outletIds = new ConcurrentHashMap<String, Integer>();
        bankIds = new ConcurrentHashMap<String, Integer>();
        eventFlags = new HashMap<Integer, Boolean>();
        // Seeds the three event keys as false so callers of getEventFlags find them present before
        // anything sets them.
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

    public void setDoneCallback(TeamCallback callback) {
        doneCallback = callback;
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

    public void setStatusCode(int code) {
        statusCode = code;
    }

    public void setDeviceType(int type) {
        deviceType = type;
    }

    public void setBootEventType(int type) {
        bootEventType = type;
    }

    /**
     * A repeated option key replaces the earlier id; a null option throws, because
     * ConcurrentHashMap rejects null keys.
     */
    public void putOutletId(String opt, int id) {
        outletIds.put(opt, id);
    }

    public void putBankId(String opt, int id) {
        bankIds.put(opt, id);
    }

    public void setOutletResolver(OutletResolver resolver) {
        outletResolver = resolver;
    }

    public void setProtectedMode(boolean isProtected) {
        protectedMode = isProtected;
    }

    public void setRedundantPolicy(int policy) {
        redundantPolicy = policy;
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

    public int getStatusCode() {
        return statusCode;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public int getBootEventType() {
        return bootEventType;
    }

    /**
     * Returns the live map rather than a copy, so a caller's changes show up here.
     */
    public HashMap<Integer, Boolean> getEventFlags() {
        return eventFlags;
    }

    /**
     * Gives 0 when the option is unknown, so getOutletId("x") with nothing stored returns 0, the
     * same as a stored 0; a null option throws NullPointerException.
     */
    public int getOutletId(String opt) {
        Integer id = new Integer(0);
        Integer found = outletIds.get(opt);
        if (found != null) {
            id = found;
        }

        return id;
    }

    /**
     * Looks up the bank map the same way getOutletId looks up outlets, with 0 for a missing
     * option.
     */
    public int getBankId(String opt) {
        Integer id = new Integer(0);
        Integer found = bankIds.get(opt);
        if (found != null) {
            id = found;
        }

        return id;
    }

    public OutletResolver getOutletResolver() {
        return outletResolver;
    }

    public boolean isProtectedMode() {
        return protectedMode;
    }

    public void fireDone() {
        doneCallback.done();
    }

    public int getRedundantPolicy() {
        return redundantPolicy;
    }

    /**
     * Shared callback that does nothing, used as the default.
     */
    public static final TeamCallback NO_OP = new TeamCallback() {
        @Override
        public void done() {
        }
    };
}

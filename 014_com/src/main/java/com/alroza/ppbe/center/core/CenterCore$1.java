/*
 * Relays network device detection results to the client sessions registered on this listener.
 * Clients join through addClient. onDeviceFound turns one probe result into a Devices message in
 * PROCESS state, and onProgress forwards progress values from 0 to 99. finish sends a FINISH
 * message and 100 percent progress, then drops every client. The identity getters read the owner's
 * device preferences each time they are called.
 */
package com.alroza.ppbe.center.core;

import com.alroza.ppbe.core.xml.network.device.Device;
import com.alroza.ppbe.core.xml.network.device.Devices;
import com.alroza.ppbe.core.xml.network.device.Progress;
import com.alroza.ppbe.core.xml.network.device.State;
import com.alroza.ppbe.core.xml.network.device.Type;
import com.alroza.ppbe.core.pdnc.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

class CenterCore$1
implements CenterCore.DetectionListener {
    /**
     * Session ids to push to. addClient keeps them unique and in registration order, and refresh
     * and finish empty the list.
     */
    List<String> clients;
    final CenterCore owner;

    CenterCore$1(CenterCore core) {
        this.owner = core;
        this.clients = new ArrayList<String>();
    }

    public String getEncryptionKey() {
        return this.owner.preferences.getDevice().getEncryptionKey().value();
    }

    public String getUid() {
        return this.owner.preferences.getDevice().getUid().value();
    }

    /**
     * Returns the built client identity. If building it throws, it returns the configured model
     * name with "ODM" appended.
     */
    public String getProductName() {
        String name = "";
        try {
            name = ClientIdentity.buildIdentity();
        }
        catch (Exception e) {
            name = this.owner.preferences.getDevice().getModelName().value() + "ODM";
        }
        return name;
    }

    public String getBrand() {
        return this.owner.preferences.getDevice().getBrandName().value();
    }

    /**
     * Account details are accepted and ignored.
     */
    public void onAccountInfo(String first, String second, String third, String fourth, String fifth) {
    }

    @Override
    public void addClient(String clientId) {
        if (!this.clients.contains(clientId)) {
            this.clients.add(clientId);
        }
    }

    /**
     * Forgets the registered clients; a later detection reaches only clients that register again.
     */
    public void refresh() {
        this.clients.clear();
    }

    public void onDeviceFound(DeviceInfo probeResult) {
        Devices devices = new Devices();
        this.appendDevices(devices, probeResult);
        devices.setState(State.PROCESS);
        ScriptPusher pusher = new ScriptPusher();
        // Each client receives the same payload under both script names, so listeners for either
        // name see the detection.
        pusher.pushToSessions(this.clients, "devicesDetected", devices);
        pusher.pushToSessions(this.clients, "newProbedDetected", devices);
    }

    @Override
    public void finish() {
        Devices devices = new Devices();
        devices.setState(State.FINISH);
        ScriptPusher pusher = new ScriptPusher();
        pusher.pushToSessions(this.clients, "devicesDetected", devices);
        pusher.pushToSessions(this.clients, "newProbedDetected", devices);
        Progress progress = new Progress();
        progress.setProgress(100);
        pusher.pushToSessions(this.clients, "devicesProgress", progress);
        // Runs after the final pushes, so a new detection reaches only clients that register
        // again.
        this.clients.clear();
    }

    private void appendDevices(Devices devices, DeviceInfo probeResult) {
        // The loop runs over this one-element list, so at most one device is added.
        ArrayList<DeviceInfo> results = new ArrayList<DeviceInfo>();
        results.add(probeResult);
        for (DeviceInfo result : results) {
            Device device = new Device();
            DeviceInfo current = result;
            device.setContact(current.getContact());
            String address = current.getIp();
            // only devices not yet known to the facility are reported
            if (this.owner.facilityStore.findDeviceByAddress(address) != null) continue;
            device.setIp(address);
            device.setLocation(current.getLocation());
            // Placeholder used when the probe reports no MAC. A reported MAC is upper-cased and
            // its colons become hyphens.
            String mac = "---";
            if (current.getMac() != null) {
                mac = current.getMac().toUpperCase().replace(":", "-");
            }
            device.setMac(mac);
            device.setName(current.getName());
            device.setType(Type.fromValue(current.getType()));
            device.setUptime(current.getUptime());
            // When the address is already known, nothing is added, but onDeviceFound still pushes
            // the empty PROCESS message.
            devices.getDevice().add(device);
        }
    }

    public void onProgress(Progress progress) {
        ScriptPusher pusher = new ScriptPusher();
        // A value of 100 is left out because finish sends the 100 percent progress itself. Null
        // and negative values are dropped.
        if (progress != null && progress.getProgress() < 100 && progress.getProgress() >= 0) {
            pusher.pushToSessions(this.clients, "devicesProgress", progress);
        }
    }
}

/*
 * Re-queries legacy PDUs when a device event arrives for them. The owner's address is reset first,
 * then the legacy query is issued with both flags false.
 */
package com.alroza.ppbe.center.core;

import com.alroza.ppbe.center.core.xml.facility.structure.Device;
import com.alroza.ppbe.center.core.xml.facility.structure.DeviceType;
import com.alroza.ppbe.core.event.DeviceEventHandler;

class CenterCore$23
extends DeviceEventHandler {
    final CenterCore owner;

    CenterCore$23(CenterCore core) {
        this.owner = core;
    }

    public void onDeviceEvent(int id) {
        Device device = this.owner.facilityStore.getDevice(id);
        // Ids unknown to the facility store, non-PDU devices and non-legacy PDUs are ignored.
        if (device != null && device.getType() == DeviceType.PDU && device.isLegacy()) {
            this.owner.resetAddress(device.getAddress());
            this.owner.deviceManagement.queryLegacyDevice(device, false, false);
        }
    }
}

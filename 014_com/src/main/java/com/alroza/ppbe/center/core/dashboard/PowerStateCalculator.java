/*
 * Computes power status for a group tree by recursive scans that return -1, 0 or 1 and keep the
 * largest value found, so on outweighs off and off outweighs none. scanDevices and outletStatus
 * also set package-visible flags that MenuNodeBuilder reads after the call. These flags and
 * deviceCount are never reset and accumulate across recursion and repeated calls, so each menu
 * build uses a new instance. groupStatus and loadStatus read only the tree and the facility store.
 */
package com.alroza.ppbe.center.core.dashboard;

import com.alroza.ppbe.center.core.CenterContext;
import com.alroza.ppbe.center.core.cache.FacilityStore;
import com.alroza.ppbe.center.core.cache.ManagementView;
import com.alroza.ppbe.center.core.xml.facility.structure.Device;
import com.alroza.ppbe.center.core.xml.facility.structure.DeviceType;
import com.alroza.ppbe.center.core.xml.facility.structure.Event;
import com.alroza.ppbe.center.core.xml.facility.structure.Group;
import com.alroza.ppbe.center.core.xml.facility.structure.Load;
import com.alroza.ppbe.center.core.xml.facility.structure.Outlet;

import java.util.List;

/**
 * 对分组进行各种状态的检测
 */
public class PowerStateCalculator {

	/**
	 * The three constant families share the same numbers, so a value from one family can be
	 * compared with another's constants.
	 */
	public static final int LOAD_NONE = -1;
	public static final int LOAD_OFF  = 0;
	public static final int LOAD_ON   = 1;

	public static final int DEVICE_NONE = -1;
	public static final int DEVICE_OFF  = 0;
	public static final int DEVICE_ON   = 1;

	public static final int GROUP_NONE = -1;
	public static final int GROUP_OFF  = 0;
	public static final int GROUP_ON   = 1;

	/**
	 * Set only to true during a scan, so each flag reports whether at least one device or outlet
	 * in the scanned subtree matched.
	 */
	boolean anyPowerOn;
	boolean anyPowerOff;

	boolean anyAlarmOn;
	boolean anyAlarmOff;

	boolean anyBeeping;

	boolean hasNonPduDevice;
	boolean hasManagedDevice;
	boolean hasLegacyRmc;
	boolean firstIsAgent;

	/**
	 * Counts devices across the whole recursive scan, not per group.
	 */
	int deviceCount = 0;

	private FacilityStore deviceRepository;

	public PowerStateCalculator() {
		deviceRepository = CenterContext.getInstance().getFacilityStructure();
	}

	/**
	 * 确定分组在 Load 视图下的电源状态
	 *
	 * @param loads 负载列表
	 * @return 状态
	 */
	public int loadStatus(List<Load> loads) {

		// Empty input returns LOAD_NONE; loads giving OFF, ON and NONE combine to LOAD_ON.
		int value = LOAD_NONE;
		for (Load load : loads) {
			int loadValue = LOAD_NONE;
			switch (load.getType()) {
				case AGENT:
				case CLIENT:
					if (load.isUntouched()) {
						loadValue = LOAD_OFF;
					}
					else {
						loadValue = LOAD_ON;
					}
					break;
				case PDU:
				case ATS:
					// PDU and ATS loads take their status from the loads of the device found at
					// that address.
					Device device = deviceRepository.findDeviceByAddress(load.getAddress());
					if (!device.getLoads().isEmpty()) {
						loadValue = loadStatus(device.getLoads());
					}
				default:
			}
			if (loadValue >= value) {
				value = loadValue;
			}
		}
		return value;
	}

	/**
	 * 确定分组在 Device 和 Load 视图下的电源状态
	 *
	 * @param group 待检测的分组
	 * @return 电源状态
	 */
	public int groupStatus(Group group) {
		int value = GROUP_NONE;

		// 检查当前分组中所有 Load 或 Device
		// 并确定 Load 的状态
		if (group.getBelongView() == ManagementView.LOAD) {
			if (!group.getLoads().isEmpty()) {
				int subValue = loadStatus(group.getLoads());
				if (subValue >= value) {
					value = subValue;
				}
			}
		}
		else {
			if (!group.getDevices().isEmpty()) {
				for (Device device : group.getDevices()) {
					int subValue = loadStatus(device.getLoads());
					if (subValue >= value) {
						value = subValue;
					}
				}
			}
		}

		if (!group.getGroups().isEmpty()) {
			for (Group subGroup : group.getGroups()) {
				int subValue = groupStatus(subGroup);
				if (subValue >= value) {
					value = subValue;
				}
			}
		}

		return value;
	}

	/**
	 * 判定分组的状态
	 *
	 * @param group 待判定的分组
	 * @return 状态
	 */
	public int scanDevices(Group group) {
		int value = DEVICE_NONE;

		if (!group.getDevices().isEmpty()) {
			for (Device device : group.getDevices()) {
				deviceCount ++;
				// Set true only when the first device counted is an agent, and reset by any later
				// device, so it ends true only when exactly one device was scanned and it is an
				// agent.
				if (	deviceCount == 1) {
					if (device.getType() == DeviceType.AGENT) {
						firstIsAgent = true;
					}
				}
				else {
					firstIsAgent = false;
				}

				Event event = device.getState().getEvent();

				// Alarm flags come only from non-PDU, non-ATS devices that have not lost local
				// communication.
				if (device.getType() != DeviceType.PDU && device.getType() != DeviceType.ATS) {
					hasNonPduDevice = true;
					if (event.isLocalCommLost() != null && event.isLocalCommLost()) {
						// no alarm state while local communication is lost
					}
					else {
						if (device.getProperties().isAlarm()) {
							anyAlarmOn = true;
						}
						else {
							anyAlarmOff = true;
						}
					}
				}

				if (!device.isUntouched()) {
					value = DEVICE_ON;

					// A touched device with unknown power state still marks the group on but adds
					// no flags.
					if (device.getState().isPowerOn() == null || device.getState().isPowerOff() == null) {
						continue;
					}

					if (device.getType() != DeviceType.PDU && device.getType() != DeviceType.ATS &&
						event.isLocalCommLost() != null && event.isLocalCommLost()) {
						// Lost communication turns value back to DEVICE_OFF, even when an earlier
						// device in this group had set it on.
						value = DEVICE_OFF;
						continue;
					}

					if (device.getType() != DeviceType.PDU && device.getType() != DeviceType.ATS) {
						hasManagedDevice = true;
						if (device.getType() == DeviceType.RMC && device.isLegacy()){
							hasLegacyRmc = true;
						}

						if (device.getState().isBeeping()) {
							anyBeeping = true;
						}
					}

					if (device.getState().isPowerOn()) {
						anyPowerOn = true;
					}

					// Agents never set anyPowerOff, so they cannot enable power-on.
					if (device.getState().isPowerOff() && device.getType() != DeviceType.AGENT) {
						anyPowerOff = true;
					}
				}
				else {
					// Untouched devices give DEVICE_OFF only if nothing before them gave
					// DEVICE_ON.
					if (value < DEVICE_ON) {
						value = DEVICE_OFF;
					}
				}
			}
		} // end if

		if (!group.getGroups().isEmpty()) {
			for (Group subGroup : group.getGroups()) {
				int subValue = scanDevices(subGroup);
				if (subValue >= value) {
					value = subValue;
				}
			}
		}

		return value;
	}

	public boolean isSingleLegacyRmc(){
		// True only when the whole scan counted one device and that device set hasLegacyRmc.
		return (hasLegacyRmc && (deviceCount == 1));
	}

	public int outletStatus(Group group) {

		int value = LOAD_NONE;

		FacilityStore deviceStore = CenterContext.getInstance().getFacilityStructure();

		if (!group.getLoads().isEmpty()) {
			for (Load load : group.getLoads()) {
				Device device = deviceStore.getDevice(load.getDeviceId());
				if (device == null) {
					continue;
				}

				Outlet outlet = CenterContext.getInstance().getOutlet2(device, load.getOutletId());
				if (outlet == null || !outlet.isHandleable()) {
					continue;
				}

				Event event = device.getState().getEvent();

				// && binds tighter than ||: the branch runs for untouched devices, or for devices
				// whose lost-communication flag is non-null and true.
				if (device.isUntouched() || event.isLocalCommLost() != null && event.isLocalCommLost()) {
					if (device.getType() != DeviceType.AGENT) {
						value = DEVICE_ON;
					}
					else {
						if (value < DEVICE_OFF) {
							value = DEVICE_OFF;
						}
					}
				}
				else {
					if (device.getType() == DeviceType.AGENT) {
						if (value < DEVICE_OFF) {
							value = DEVICE_OFF;
						}
					}
					else {
						value = DEVICE_ON;
					}

					// Power flags come only from reachable devices with handleable outlets.
					if (outlet.isOn()) {
						anyPowerOn = true;
					}
					else {
						anyPowerOff = true;
					}
				}
			} // end for
		} // end if

		if (!group.getGroups().isEmpty()) {
			for (Group subGroup : group.getGroups()) {
				int subValue = outletStatus(subGroup);
				if (subValue >= value) {
					value = subValue;
				}
			}
		}

		return value;
	}

}

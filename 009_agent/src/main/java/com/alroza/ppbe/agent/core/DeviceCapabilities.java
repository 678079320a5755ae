/*
 * Decides whether device operations are allowed from two sources: a map of device properties keyed
 * by property number, and the output and transfer state sets held by SystemState's
 * DeviceStatusPoller. isSupportedModel() gates most checks, and any model it rejects gets true
 * from every check except isOutputAvailable(). isOutputAvailable() instead reads SystemState's
 * outlet model name and restricts only names starting with "OLS", also using a stored device
 * status value. Missing state sets are replaced by empty ones, so state tests on them fail.
 */
package com.alroza.ppbe.agent.core;

import com.alroza.ppbe.agent.database.model.filedb.DbDeviceProperty;
import com.alroza.ppbe.agent.database.model.filedb.DbDeviceStatus;
import com.alroza.ppbe.agent.database.service.DbDeviceStatusService;
import com.alroza.ppbe.agent.web.util.SpringUtilAgent;

import java.util.Map;

public class DeviceCapabilities {
	private DbDeviceStatusService dbDeviceStatusService = SpringUtilAgent
			.getBean(DbDeviceStatusService.class);
	/**
	 * The constructor stores the caller's map itself, so later changes the caller makes to it are
	 * seen here.
	 */
	Map<Integer, DbDeviceProperty> deviceProperties;

	public DeviceCapabilities(Map<Integer, DbDeviceProperty> deviceProperties) {
		this.deviceProperties = deviceProperties;
	}

	/**
	 * Property 52 must be present in the map; when it is marked unavailable the model stays null
	 * and the result is false.
	 */
	public boolean isSupportedModel() {
		// property 52 holds the model name
		DbDeviceProperty dbDeviceProperty = deviceProperties
				.get(52);
		String model = null;
		if (dbDeviceProperty.isAvailable()) {
			model = dbDeviceProperty.getStringValue();
		}
		if (model != null) {
			// OLS models won't be unsupported
			if (model.startsWith("OLS")) {
				return true;
			} else if (model != null
					&& (model.equals("OL6000RT3U")
							|| model.equals("OL8000RT3U")
							|| model.equals("OL10000RT3U")
							|| model.equals("OL6000RT3UTF")
							|| model.equals("OL8000RT3UTF")
							|| model.equals("OL10000RT3UTF")
							|| model.equals("OL6000RT3UPDU")
							|| model.equals("OL8000RT3UPDU")
							|| model.equals("OL10000RT3UPDU")
							|| model.equals("OL6000RT3UPDUTF")
							|| model.equals("OL8000RT3UPDUTF")
							|| model.equals("OL10000RT3UPDUTF")
							|| model.equals("OL6000HWTF")
							|| model.equals("OL8000HWTF")
							|| model.equals("OL10000HWTF")
							|| model.equals("OL6000")
							|| model.equals("OL8000")
							|| model.equals("OL10000")
							|| model.equals("OL6000TF")
							|| model.equals("OL8000TF")
							|| model.equals("OL10000TF")
							|| model.equals("OL6000ELCDRTXL3UU")
							|| model.equals("OL8000ELCDRTXL3UU")
							|| model.equals("OL10000ELCDRTXL3UU")
							|| model.equals("OL6000ELCDRTXL3UPU")
							|| model.equals("OL8000ELCDRTXL3UPU")
							|| model.equals("OL10000ELCDRTXL3UPU")
							|| model.equals("OL1000RTXL2U")
							|| model.equals("OL1500RTXL2U")
							|| model.equals("OL2000RTXL2U")
							|| model.equals("OL3000RTXL2U")
							|| model.equals("OL1000XL")
							|| model.equals("OL1500XL")
							|| model.equals("OL2000XL")
							|| model.equals("OL3000XL")
							|| model.equals("OL6000HW")
							|| model.equals("OL8000HW")
							|| model.equals("OL10000HW")
							|| model.equals("OL6000ERT3U")
							|| model.equals("OL8000ERT3U")
							|| model.equals("OL10000ERT3U")
							|| model.equals("OL6000ERT3UD")
							|| model.equals("OL8000ERT3UD")
							|| model.equals("OL10000ERT3UD")
							|| model.equals("OL6000ERT3UP")
							|| model.equals("OL8000ERT3UP")
							|| model.equals("OL10000ERT3UP")
							|| model.equals("OL6000ETW")
							|| model.equals("OL8000ETW")
							|| model.equals("OL10000ETW")
							|| model.equals("OL1000ERTXL2U")
							|| model.equals("OL1500ERTXL2U")
							|| model.equals("OL2000ERTXL2U")
							|| model.equals("OL3000ERTXL2U")
							|| model.equals("OL1000EXL")
							|| model.equals("OL1500EXL")
							|| model.equals("OL2000EXL")
							|| model.equals("OL3000EXL")
							|| model.equals("OL6000ERT3UM")
							|| model.equals("OL8000ERT3UM")
							|| model.equals("OL10000ERT3UM")
							|| model.equals("OL6KRT3UHW")
							|| model.equals("OL8KRT3UHW")
							|| model.equals("OL10KRT3UHW")
							|| model.equals("OL6000E")
							|| model.equals("OL8000E")
							|| model.equals("OL10000E")
							|| model.equals("OL6000ELCDRTXL3UE")
							|| model.equals("OL8000ELCDRTXL3UE")
							|| model.equals("OL10000ELCDRTXL3UE")
							|| model.equals("OL6000ELCDRTXL3UED")
							|| model.equals("OL8000ELCDRTXL3UED")
							|| model.equals("OL10000ELCDRTXL3UED")
							|| model.equals("OL6000ELCDRTXL3UPE")
							|| model.equals("OL8000ELCDRTXL3UPE")
							|| model.equals("OL10000ELCDRTXL3UPE")
							|| model.equals("OL6000ELCDRTXL3UPM")
							|| model.equals("OL8000ELCDRTXL3UPM")
							|| model.equals("OL10000ELCDRTXL3UPM")
							|| model.equals("OL1000RT JP")
							|| model.equals("OL1500RT JP")
							|| model.equals("OL2200RT JP")
							|| model.equals("OL3000RT JP"))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * When operating states are not available, an empty set is returned, so every hasState() check
	 * on it is false.
	 */
	private DeviceStatusPoller.StateSet getOutputState() {
		DeviceStatusPoller.StateSet operatingStates;
		DeviceStatusPoller deviceStatusSyncer = SystemState.getInstance()
				.getDeviceStatus();
		if (deviceStatusSyncer.getOutputStates().isAvailable()) {
			operatingStates = deviceStatusSyncer.getOutputStates();
		} else {
			operatingStates = new DeviceStatusPoller.StateSet();
		}
		return operatingStates;
	}

	/**
	 * Same fallback as getOutputState(): an empty set when transfer states are not available.
	 */
	private DeviceStatusPoller.StateSet getUtilityState() {
		DeviceStatusPoller.StateSet inputTransferResons;
		DeviceStatusPoller deviceStatusSyncer = SystemState.getInstance()
				.getDeviceStatus();
		if (deviceStatusSyncer.getTransferStates().isAvailable()) {
			inputTransferResons = deviceStatusSyncer.getTransferStates();
		} else {
			inputTransferResons = new DeviceStatusPoller.StateSet();
		}
		return inputTransferResons;
	}

	public boolean isOutputAvailable() {
		String model = SystemState.getInstance().getOutletModel().getModelName();
		// other models would be OK
		if (model != null && model.startsWith("OLS")) {
			DeviceStatusPoller.StateSet operatingStates = getOutputState();
			// Status 22 of device 1 is read on every OLS call, but its boolean is only used when
			// output state 1 or 9 is present, since the || and && short-circuit.
			DbDeviceStatus dbDeviceStatus = dbDeviceStatusService
					.getDbDeviceStatusMap(1L).get(22);
			// on and off are available for OLS
			if ((operatingStates.hasState(1) || operatingStates
					.hasState(9))
					&& dbDeviceStatus.getBooleanValue()) {
				return true;
			} else if (operatingStates.hasState(2)) {
				return true;
			}
			return false;
		}
		return true;
	}

	public boolean isOutputOnline() {
		// For supported models the answer is only whether output state 2 is present; unsupported
		// models always return true.
		if (isSupportedModel()) {
			DeviceStatusPoller.StateSet operatingStates = getOutputState();
			if (operatingStates.hasState(2)) {
				return true;
			} else {
				return false;
			}
		}
		return true;
	}

	/**
	 * Denied when property 82 is available and false, or when 207 or 203 is available and true;
	 * unavailable properties do not deny. Example: 82 true, 207 false, 203 true returns false. The
	 * three properties must be in the map.
	 */
	public boolean isOperationAllowed() {
		if (isSupportedModel()) {
			DbDeviceProperty dbDeviceProperty;
			dbDeviceProperty = deviceProperties.get(82);
			if (dbDeviceProperty.isAvailable() && !dbDeviceProperty.getBooleanValue())
				return false;
			dbDeviceProperty = deviceProperties.get(207);
			if (dbDeviceProperty.isAvailable() && dbDeviceProperty.getBooleanValue())
				return false;
			dbDeviceProperty = deviceProperties.get(203);
			if (dbDeviceProperty.isAvailable() && dbDeviceProperty.getBooleanValue())
				return false;
		}
		return true;
	}

	/**
	 * Same as isOperationAllowed() without the property 203 check, so a device blocked only by 203
	 * may still restart.
	 */
	public boolean isRestartAllowed() {
		if (isSupportedModel()) {
			DbDeviceProperty dbDeviceProperty;
			dbDeviceProperty = deviceProperties.get(82);
			DbDeviceProperty dbDeviceProperty1;
			dbDeviceProperty1 = deviceProperties.get(207);
			if (dbDeviceProperty.isAvailable() && !dbDeviceProperty.getBooleanValue())
				return false;
			if (dbDeviceProperty1.isAvailable() && dbDeviceProperty1.getBooleanValue())
				return false;
		}
		return true;
	}

	public boolean isUtilityOk() {
		if (isSupportedModel()) {
			DeviceStatusPoller.StateSet inputTransferReason = getUtilityState();
			DeviceStatusPoller.StateSet operatingStates = getOutputState();
			// Transfer state 0 or 2 is enough; failing both, output state 8 still returns true; a
			// supported model with none of these returns false.
			if (inputTransferReason.hasState(0)
					|| inputTransferReason.hasState(2)) {
				return true;
			} else if (operatingStates.hasState(8)) {
				return true;
			}
			return false;
		}
		return true;
	}

	/**
	 * Whether the remote control setting (property 207) may be changed: as isOperationAllowed, but
	 * only property 82 is checked, since 207 is the setting being changed.
	 */
	public boolean isRemoteControlAdjustable() {
		if (isSupportedModel()) {
			DbDeviceProperty dbDeviceProperty = deviceProperties.get(82);
			if (dbDeviceProperty.isAvailable() && !dbDeviceProperty.getBooleanValue())
				return false;
		}
		return true;
	}
}

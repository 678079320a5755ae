/*
 * Serves the power-configuration page over REST by handing each request to an injected
 * PowerConfigurationOperator and returning its result with status 200. Device discovery is split
 * in two: a POST on list_devices asks the operator to scan, and a GET on the same path composes
 * the list from SlaveCoreService's device scanner. Agent removal bypasses the operator and goes
 * through the DeviceCommander callback held by SlaveDeviceService.
 */
package com.alroza.ppbe.slave.web.controller.rest.v1;

import com.alroza.ppbe.core.xml.agent.request.Client;
import com.alroza.ppbe.core.xml.agent.request.ConnectType;
import com.alroza.ppbe.slave.core.DeviceCommander;
import com.alroza.ppbe.slave.core.SlaveDeviceService;
import com.alroza.ppbe.slave.core.SlaveCoreService;
import com.alroza.ppbe.slave.web.model.powerConfiguration.DetectDevice;
import com.alroza.ppbe.slave.web.model.powerConfiguration.DeviceData;
import com.alroza.ppbe.slave.web.model.powerConfiguration.OutletBank;
import com.alroza.ppbe.slave.web.model.powerConfiguration.PowerConfigurationData;
import com.alroza.ppbe.slave.web.model.powerConfiguration.PowerConfigurationOperator;
import com.alroza.ppbe.slave.web.model.powerConfiguration.PowerConfigurationState;
import com.alroza.ppbe.slave.web.model.powerConfiguration.ScanDeviceCategory;
import com.alroza.utility.Logger;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "rest/v1/powerConfig", produces = MediaType.APPLICATION_JSON_VALUE)
public class PowerConfigurationController {

	@Autowired
	private PowerConfigurationOperator opearator;
	/**
	 * Each of these holds the last result of its matching GET handler. On the one shared
	 * controller instance, each call overwrites them, and they serve only as the value returned.
	 */
	private PowerConfigurationData config;
	private List<ScanDeviceCategory> scanDevices;
	private PowerConfigurationState state;
	
	@GetMapping("/list_devices")
	public ResponseEntity<List<ScanDeviceCategory>> getScanDevices() {
		
		scanDevices = opearator.composeDevices(SlaveCoreService.getInstance().getDeviceScanner(), 0);

		return ResponseEntity.status(HttpStatus.OK).body(scanDevices);
	}
	
	@PostMapping("/list_devices")
	public ResponseEntity<?> ScanDevices() {
		
		opearator.scanDevices();

		return ResponseEntity.status(HttpStatus.OK).body(null);
	}
	
	@PostMapping("/detect_device")
	public ResponseEntity<?> detectDevice(@RequestBody PowerConfigurationData config) {
		
		// The body goes to the operator as given. This parameter shadows the config field, which
		// stays untouched.
		DetectDevice detectDevice = opearator.detectingDevice(config);
		
		return ResponseEntity.status(HttpStatus.OK).body(detectDevice);
	}
	
	@GetMapping("/state")
	public ResponseEntity<PowerConfigurationState> getState() {
		
		state = opearator.composeState();

		// Writes SlaveDeviceService's negotiation flag to standard output on every poll; it does
		// not affect the response.
		System.out.println("DeviceService.getInstance().isNegotiating(): " + SlaveDeviceService.getInstance().isNegotiating());
		return ResponseEntity.status(HttpStatus.OK).body(state);
	}
	
	@GetMapping("/settings")
	public ResponseEntity<PowerConfigurationData> getPowerConfig() {
		
		config = opearator.composePowerConfigurationData();

		return ResponseEntity.status(HttpStatus.OK).body(config);
	}
	
	@PostMapping("/settings")
	public ResponseEntity<?> connectPowerDevices(@RequestBody PowerConfigurationData sender) {
		
		if (sender == null) {
			return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
		}
		
		opearator.connectPowerDevices(sender);
		
		return ResponseEntity.status(HttpStatus.OK).body(null);
	}

	@PostMapping("/agent/unregister")
	public ResponseEntity<?> unregisterAgent(@RequestBody Client client) {

		// source defaults to 1 and is replaced by the client's powerSupplyOrder when present.
		// client must not be null, since it is dereferenced at once.
		int source = 1;
		if (client.getPowerSupplyOrder() != null)
			source = client.getPowerSupplyOrder();

		Logger.println("PowerConfigurationController.unregisterAgent(), receive a agent request REMOVE action");

		DeviceCommander deviceCommander = SlaveDeviceService.getInstance().getCallback();

		// Only UPS agents with a non-empty device id are checked, and the request is refused with
		// 400 if the outlet for that id and source is not on. Example: a UPS agent with id "A" and
		// no order gives source 1, and if isOutletOn("A", 1) is false the handler returns 400
		// without sending. Other agents, and UPS agents with no id, go straight to sendMessage.
		if (client.getConnectType() != null && client.getConnectType() == ConnectType.UPS) {

			if (client.getDeviceId() != null && !client.getDeviceId().isEmpty()) {

				if (!deviceCommander.isOutletOn(client.getDeviceId(), source)) {

					Logger.println("PowerConfigurationController.unregisterAgent(), receive a agent request REMOVE action - wrong agent address");
					return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
				}
			}
		}

		// The removal is sent with the device id, address and source as received, even when the id
		// is null or empty.
		deviceCommander.sendMessage(client.getDeviceId(), client.getDeviceIp(), source);
		Logger.println("PowerConfigurationController.unregisterAgent(), receive a agent request REMOVE action - remove done");
		
		return ResponseEntity.status(HttpStatus.OK).body(null);
	}
	

	@PostMapping("/outletBank")
	public ResponseEntity<OutletBank> getOutletBank(@RequestBody DeviceData sender) {

		if (sender == null) {
			return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
		}

		// The operator computes the outlet bank for the posted device, and the result is returned
		// as is.
		return ResponseEntity.status(HttpStatus.OK).body(opearator.getUpsOutletBank(sender));
	}
	
}

/*
 * Serves REST endpoints under rest/v1/clientHost for reading and changing client host settings and
 * for power or locate commands on the host. Most endpoints come in GET/POST pairs: the GET asks
 * ClientHostOperator to compose a data object and returns it as JSON with 200, and the POST hands
 * the request body to the matching apply method. The quick_control endpoint instead acts directly
 * through AlertNotifier or a Windows beep.
 */
package com.alroza.ppbe.slave.web.controller.rest.v1;

import com.alroza.ppbe.core.xml.client.setting.control.ControlAction;
import com.alroza.ppbe.core.xml.client.setting.control.QuickControl;
import com.alroza.ppbe.core.xml.facility.client.info.Client;
import com.alroza.ppbe.slave.core.AlertNotifier;
import com.alroza.ppbe.slave.web.model.clientHost.ClientHostAutoDiscoverData;
import com.alroza.ppbe.slave.web.model.clientHost.ClientHostAutoReconnectData;
import com.alroza.ppbe.slave.web.model.clientHost.ClientHostInfoData;
import com.alroza.ppbe.slave.web.model.clientHost.ClientHostOperator;
import com.alroza.utility.WindowsBeep;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "rest/v1/clientHost", produces = MediaType.APPLICATION_JSON_VALUE)
public class ClientHostController {
	
	@Autowired
	private ClientHostOperator operator;

	@GetMapping("/info")
	public ResponseEntity<ClientHostInfoData> getInfoData() {
		ClientHostInfoData info = operator.composeClientHostInfoData();
		return ResponseEntity.status(HttpStatus.OK).body(info);
	}
	
	@PostMapping("/info")
	public ResponseEntity<?> applyInfoData(@RequestBody ClientHostInfoData sender){
		// A null body gets 400 with an empty body and the operator is not called; the discover and
		// reconnect POSTs follow the same rule.
		if (sender == null) return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
		
		// The 200 is sent only after the apply call returns; an exception from the operator
		// propagates to Spring's error handling instead.
		operator.applyClientHostInfoData(sender);
		return ResponseEntity.status(HttpStatus.OK).body(null);
	}
	
	@GetMapping("/info_as_load")
	public ResponseEntity<Client> getClientAsLoadInfo(@RequestParam String deviceAddress, @RequestParam Integer outletId) {
		Client client = operator.composeClientAsLoadInfo(deviceAddress, outletId);
		return ResponseEntity.status(HttpStatus.OK).body(client);
	}
	
	@GetMapping("/discover")
	public ResponseEntity<ClientHostAutoDiscoverData> getAutoDiscoverData() {
		ClientHostAutoDiscoverData discover = operator.composeClientHostAutoDiscoverData();
		return ResponseEntity.status(HttpStatus.OK).body(discover);
	}
	
	@PostMapping("/discover")
	public ResponseEntity<?> applyAutoDiscoverData(@RequestBody ClientHostAutoDiscoverData sender) {
		if (sender == null) return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
		
		operator.applyClientHostAutoDiscoverData(sender);
		return ResponseEntity.status(HttpStatus.OK).body(null);
	}
	
	@GetMapping("/reconnect")
	public ResponseEntity<ClientHostAutoReconnectData> getAutoReconnectData() {
		ClientHostAutoReconnectData reconnect = operator.composeClientHostAutoReconnectData();
		return ResponseEntity.status(HttpStatus.OK).body(reconnect);
	}
	
	@PostMapping("/reconnect")
	public ResponseEntity<?> applyAutoReconnectData(@RequestBody ClientHostAutoReconnectData sender) {
		if (sender == null) return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
		
		operator.applyClientHostAutoReconnectData(sender);
		return ResponseEntity.status(HttpStatus.OK).body(null);
	}
	
	@PostMapping("/quick_control")
	public ResponseEntity<?> quickControl(@RequestBody QuickControl config) {
		ControlAction action = config.getAction();
		
		// RESTART, LOCATE and SHUTDOWN each trigger an action and then reach the 200 below; START
		// is accepted with no action; any other ControlAction value gets 400. For example, action
		// LOCATE beeps on the host machine and returns 200 with an empty body.
		switch (action) {
		case RESTART:
			AlertNotifier.getInstance().reboot();
			break;
		case LOCATE:
			// A new beeper is created per request, so no state carries over between locate calls.
			WindowsBeep beeper = new WindowsBeep();
			beeper.beep();
			break;
		case SHUTDOWN:
			AlertNotifier.getInstance().shutdown();
			break;
		case START:
			break;
		default:
			return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
		}
		
		
		return ResponseEntity.status(HttpStatus.OK).body(null);
	}
}

/*
 * Exposes the client host's settings over REST: each GET asks the injected ClientHostOperator to
 * compose a data object and returns it with 200, and each POST hands the request body back to the
 * operator to apply. The discover and reconnect fields keep the object composed by the latest
 * matching GET and are overwritten on every such call; under Spring's default singleton scope they
 * are shared by all requests. The quick_control endpoint acts on the local machine directly
 * instead of going through the operator.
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
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "rest/v1/clientHost", produces = "application/json")
public class ClientHostController
{
	private ClientHostAutoDiscoverData discover;
	private ClientHostAutoReconnectData reconnect;
	
	@Autowired
	private ClientHostOperator operator;
	
	@GetMapping("/info")
	public ResponseEntity<ClientHostInfoData> getInfoData()
	{
		ClientHostInfoData info = operator.composeClientHostInfoData();
		return ResponseEntity.status(HttpStatus.OK).body(info);
	}
	
	@PostMapping("/info")
	public ResponseEntity<?> applyInfoData(@RequestBody ClientHostInfoData sender)
	{
		// A missing body is answered with 400 and no body, and the operator is never called; the
		// same check guards the other POST endpoints here.
		if (sender == null) 
		{
			return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
		}
		operator.applyClientHostInfoData(sender);
		return ResponseEntity.status(HttpStatus.OK).body(null);
	}

	/**
	 * Composes the Client description for one outlet of one device; both query parameters are
	 * required by default, so Spring rejects a request lacking either before this method runs.
	 */
	@GetMapping("/info_as_load")
	public ResponseEntity<Client> getClientAsLoadInfo(
			@RequestParam("deviceAddress") String deviceAddress,
			@RequestParam("outletId") Integer outletId)
	{
		Client client = operator.composeClientAsLoadInfo(deviceAddress, outletId);
		return ResponseEntity.status(HttpStatus.OK).body(client);
	}

	@GetMapping("/discover")
	public ResponseEntity<ClientHostAutoDiscoverData> getAutoDiscoverData()
	{
		discover = operator.composeClientHostAutoDiscoverData();
		return ResponseEntity.status(HttpStatus.OK).body(discover);
	}

	@PostMapping("/discover")
	public ResponseEntity<Integer> applyAutoDiscoverData(@RequestBody ClientHostAutoDiscoverData sender)
	{
		if (sender == null) {
			return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
		}
		// The int from the operator is passed through unchanged as the body of the 200 response;
		// this class gives it no meaning of its own.
		int result = operator.applyClientHostAutoDiscoverData(sender);
		return ResponseEntity.status(HttpStatus.OK).body(result);
	}

	@GetMapping("/reconnect")
	public ResponseEntity<ClientHostAutoReconnectData> getAutoReconnectData()
	{
		reconnect = operator.composeClientHostAutoReconnectData();
		return ResponseEntity.status(HttpStatus.OK).body(reconnect);
	}
	
	@PostMapping("/reconnect")
	public ResponseEntity<?> applyAutoReconnectData(@RequestBody ClientHostAutoReconnectData sender)
	{
		if (sender == null) {
			return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
		}
		operator.applyClientHostAutoReconnectData(sender);
		return ResponseEntity.status(HttpStatus.OK).body(null);
	}

	@PostMapping("/quick_control")
	public ResponseEntity<?> quickControl(@RequestBody QuickControl config)
	{
		// Only the action field of the posted QuickControl is read; every other setting in the
		// body is ignored here.
		ControlAction action = config.getAction();
		switch (action)
		{
		// LOCATE makes the host running this service beep through WindowsBeep.
		case LOCATE:
			new WindowsBeep().beep();
			break;
		// RESTART and SHUTDOWN are passed to the AlertNotifier singleton. The 200 is sent only
		// after that call returns.
		case RESTART:
			AlertNotifier.getInstance().reboot();
			break;
		case SHUTDOWN:
			AlertNotifier.getInstance().shutdown();
			break;
		case START:
			break;
		// Any action not handled by the cases above gets 400 with no body.
		default:
			return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
		}
		
		return ResponseEntity.status(HttpStatus.OK).body(null);
	}
	
}

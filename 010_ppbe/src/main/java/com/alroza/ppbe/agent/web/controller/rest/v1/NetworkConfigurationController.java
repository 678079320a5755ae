/*
 * Reads and applies host network settings under rest/v1/network. GET handlers return the
 * operator's interface list, the current host interface and the HTTPS security data. POST handlers
 * reject a null body with 400 and false; otherwise they pass the body to the operator and return
 * its boolean with 200.
 */
package com.alroza.ppbe.agent.web.controller.rest.v1;

import com.alroza.ppbe.agent.web.model.network.NetworkOperator;
import com.alroza.ppbe.agent.web.model.network.SecurityHttpsData;
import com.alroza.utility.net.NetInterface;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "rest/v1/network", produces = "application/json")
public class NetworkConfigurationController {
	@Autowired
	private NetworkOperator operator;

	/**
	 * Holds the HTTPS data last fetched by GET /https; the controller is one shared bean, so each
	 * GET overwrites this single value for all requests.
	 */
	private SecurityHttpsData https;
	
	@GetMapping(value = "/hostIpList")
	public ResponseEntity<List<NetInterface>> getHostIpList() {
		List<NetInterface> list = operator.composeHostIpList();

		return ResponseEntity.status(HttpStatus.OK).body(list);
	}

	@GetMapping(value = "/hostIp")
	public ResponseEntity<NetInterface> getHostIp() {
		NetInterface data = operator.composeHostIp();

		return ResponseEntity.status(HttpStatus.OK).body(data);
	}

	@PostMapping(value = "/hostIp")
	public ResponseEntity<?> applyHostIp(@RequestBody NetInterface sender) {
		// A missing body yields 400 with false, the same body type as the success path, so clients
		// can read a boolean either way.
		if (sender == null) {
			return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(false);
		}
		boolean result = this.operator.applyHostIp(sender);

		return ResponseEntity.status(HttpStatus.OK).body(result);
	}

	@GetMapping(value = "/https")
	public ResponseEntity<SecurityHttpsData> getHttpsData() {
		https = operator.composeSecurityHttpsData();

		return ResponseEntity.status(HttpStatus.OK).body(https);
	}
	
	@PostMapping(value = "/https")
	public ResponseEntity<?> applyHttpsData(@RequestBody SecurityHttpsData sender) {
		if (sender == null) {
			return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(false);
		}
		boolean result = operator.applySecurityHttpsData(sender);

		return ResponseEntity.status(HttpStatus.OK).body(result);
	}
}

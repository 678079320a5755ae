/*
 * Reads and writes the host's network interface and HTTPS settings under rest/v1/network,
 * delegating each request to NetworkOperator. The GET endpoints return what the operator composes,
 * and the POST endpoints pass the body to an apply method and return its boolean result.
 */
package com.alroza.ppbe.slave.web.controller.rest.v1;

import com.alroza.ppbe.slave.web.model.network.NetworkOperator;
import com.alroza.ppbe.slave.web.model.network.SecurityHttpsData;
import com.alroza.utility.net.NetInterface;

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
@RequestMapping(value = "rest/v1/network", produces = MediaType.APPLICATION_JSON_VALUE)
public class NetworkConfigurationController {

	private SecurityHttpsData https;
	
	@Autowired
	private NetworkOperator operator;
	
	@GetMapping("/hostIpList")
	public ResponseEntity<List<NetInterface>> getHostIpList() {
		List<NetInterface> netifList = operator.composeHostIpList();
		return ResponseEntity.status(HttpStatus.OK).body(netifList);
	}
	
	@GetMapping("/hostIp")
	public ResponseEntity<NetInterface> getHostIp() {
		NetInterface netif = operator.composeHostIp();
		return ResponseEntity.status(HttpStatus.OK).body(netif);
	}
	
	@PostMapping("/hostIp")
	public ResponseEntity<?> applyHostIp(@RequestBody NetInterface sender) {
		// A null body yields 400 with false. Otherwise the status is 200 even when the operator
		// reports failure, so callers must read the body: applyHostIp returning false gives 200
		// with body false.
		if (sender == null) return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(false);
		
		boolean bSuccess = operator.applyHostIp(sender);
		return ResponseEntity.status(HttpStatus.OK).body(bSuccess);
	}
	
	@GetMapping("/https")
	public ResponseEntity<SecurityHttpsData> getHttpsData() {
		// The composed HTTPS data is kept in the https field as well as returned.
		https = operator.composeSecurityHttpsData();
		return ResponseEntity.status(HttpStatus.OK).body(https);
	}
	
	@PostMapping("/https")
	public ResponseEntity<?> applyHttpsData(@RequestBody SecurityHttpsData sender) {
		// Same contract as applyHostIp: 400 with false for a null body, otherwise 200 carrying the
		// operator's success flag.
		if (sender == null) return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(false);
		
		boolean bSuccess = operator.applySecurityHttpsData(sender);
		return ResponseEntity.status(HttpStatus.OK).body(bSuccess);
	}
	
}

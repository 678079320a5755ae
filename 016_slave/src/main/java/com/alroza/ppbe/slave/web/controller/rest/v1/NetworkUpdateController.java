/*
 * Accepts a client's menu settings at POST rest/v1/networkUpdate/client/menu/settings.
 * NetworkUpdateOperator saves them, and the string the operator returns is sent back as the body
 * with status 200.
 */
package com.alroza.ppbe.slave.web.controller.rest.v1;

import com.alroza.ppbe.core.xml.agent.request.Client;
import com.alroza.ppbe.slave.web.model.networkUpdate.NetworkUpdateOperator;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "rest/v1/networkUpdate/client", produces = MediaType.APPLICATION_JSON_VALUE)
public class NetworkUpdateController {
	
	@Autowired
	private NetworkUpdateOperator opearator;

	@PostMapping("/menu/settings")
	public ResponseEntity<String> saveAgentMenuSettingsData(@RequestBody Client sender){
		// A null body gets 400 with no body, and nothing is saved.
		if (sender == null) return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
		
		String newClientIpPort = opearator.saveClientMenuSettingsData(sender);
		return ResponseEntity.status(HttpStatus.OK).body(newClientIpPort);
}
}

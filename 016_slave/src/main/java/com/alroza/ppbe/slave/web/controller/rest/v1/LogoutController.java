/*
 * Handles logout confirmation at rest/v1/logout/makesure: the GET replies 200 with an empty body
 * and touches no state, and the POST passes the request body to LogoutOperator.applylogout.
 */
package com.alroza.ppbe.slave.web.controller.rest.v1;

import com.alroza.ppbe.slave.web.model.logout.LogoutData;
import com.alroza.ppbe.slave.web.model.logout.LogoutOperator;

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
@RequestMapping(value = "rest/v1/logout", produces = MediaType.APPLICATION_JSON_VALUE)
public class LogoutController {
	
	@Autowired
	private LogoutOperator operator;

	@GetMapping("/makesure")
	public ResponseEntity<?> getLogoutMessage(){
		return ResponseEntity.status(HttpStatus.OK).body(null);
	}
	
	@PostMapping("/makesure")
	public ResponseEntity<?> makeSureLogout(@RequestBody LogoutData sender){
		// The reply is 200 with an empty body once applylogout returns; the response carries
		// nothing from the operator's outcome.
		operator.applylogout(sender);
		return ResponseEntity.status(HttpStatus.OK).body(null);
	}
}

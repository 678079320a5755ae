/*
 * Handles logout confirmation under rest/v1/logout: GET answers an empty 200, and POST hands the
 * posted logout data to an operator before answering an empty 200.
 */
package com.alroza.ppbe.agent.web.controller.rest.v1;

import com.alroza.ppbe.agent.web.model.logout.LogoutData;
import com.alroza.ppbe.agent.web.model.logout.LogoutOperator;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "rest/v1/logout", produces = "application/json")
public class LogoutController {
	private LogoutOperator operator;
	
	/**
	 * The operator is built here with new, not injected by Spring, so it lives as long as this
	 * controller instance.
	 */
	public LogoutController() {
		operator = new LogoutOperator();
	}


	@GetMapping(value="/makesure")
	public ResponseEntity<?> getLogoutMessage() {
		
		return ResponseEntity.status(HttpStatus.OK).body(null);
	}
	
	@PostMapping(value="/makesure")
	public ResponseEntity<?> makeSureLogout(@RequestBody LogoutData sender) {
		// The response is an empty 200 either way; nothing from applylogout reaches the client.
		this.operator.applylogout(sender);
		
		return ResponseEntity.status(HttpStatus.OK).body(null);
	}
	
}

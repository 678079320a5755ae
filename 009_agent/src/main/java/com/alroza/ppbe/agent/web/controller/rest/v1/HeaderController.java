/*
 * Serves the header bar's JSON endpoints under rest/v1/header and hands all work to the injected
 * HeaderOperator. GET /data and GET /account return whatever the operator composes. POST /account
 * passes the posted account data to the operator and turns the operator's integer result into the
 * HTTP status.
 */
package com.alroza.ppbe.agent.web.controller.rest.v1;

import com.alroza.ppbe.agent.web.model.header.AccountData;
import com.alroza.ppbe.agent.web.model.header.HeaderData;
import com.alroza.ppbe.agent.web.model.header.HeaderOperator;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Rest Controller for Header bar
 *
 */
@RestController
@RequestMapping(value = "rest/v1/header", produces = "application/json")
public class HeaderController {

	@Autowired
	private HeaderOperator operator;

	/**
	 * Compose the header data for Header bar
	 * 
	 * @return HeaderData
	 */
	@GetMapping(value = "/data")
	public ResponseEntity<HeaderData> getHeaderData() {
		HeaderData headerData = operator.composeHeaderData();
		return ResponseEntity.status(HttpStatus.OK).body(headerData);
	}

	/**
	 * Compose the account data for Header bar
	 * 
	 * @return AccountData
	 */
	@GetMapping(value = "/account")
	public ResponseEntity<AccountData> getAccountData() {
		AccountData user = operator.composeAccountData();
		return ResponseEntity.status(HttpStatus.OK).body(user);
	}

	/**
	 * Save the account data for Header bar
	 * 
	 * @param sender
	 * @return http 200 or 400
	 */
	@PostMapping(value = "/account")
	public ResponseEntity<?> applyAccountData(@RequestBody AccountData sender) {
		if (sender == null) {
			return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
		}

		// The operator reports its outcome as an int. Zero gives 200 with no body; any other
		// value, for example 3, is sent back as the body of a 400 so the client sees which code
		// came back.
		int status = operator.applyAccountData(sender);
		if (status == 0) {
			return ResponseEntity.status(HttpStatus.OK).body(null);
		}
		return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(status);
	}
}

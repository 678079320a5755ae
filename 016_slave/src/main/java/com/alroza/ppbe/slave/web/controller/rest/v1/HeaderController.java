/*
 * Serves header and account data under rest/v1/header, delegating composing and applying to
 * HeaderOperator and wrapping each result in a JSON response.
 */
package com.alroza.ppbe.slave.web.controller.rest.v1;

import com.alroza.ppbe.slave.web.model.header.AccountData;
import com.alroza.ppbe.slave.web.model.header.HeaderData;
import com.alroza.ppbe.slave.web.model.header.HeaderOperator;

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
@RequestMapping(value = "rest/v1/header", produces = MediaType.APPLICATION_JSON_VALUE)
public class HeaderController {
	
	@Autowired
	private HeaderOperator operator;

	@GetMapping("/data")
	public ResponseEntity<HeaderData> getHeaderData() {
		HeaderData headerData = operator.composeHeaderData();
		return ResponseEntity.status(HttpStatus.OK).body(headerData);
	}
	
	@GetMapping("/account")
	public ResponseEntity<AccountData> getUserData() {
		AccountData account = operator.composeAccountData();
		return ResponseEntity.status(HttpStatus.OK).body(account);
	}
	
	@PostMapping("/account")
	public ResponseEntity<?> applyUserData(@RequestBody AccountData sender){
		// A null body gets 400 without calling the operator.
		if (sender == null) return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);

		// applyAccountData reports an int code where 0 means success. On success the reply is 200
		// with no body; otherwise it is 400 with the code itself as the body, so a result of 2
		// yields 400 with body 2.
		int errMsg = operator.applyAccountData(sender);
		if (errMsg == 0)
			return ResponseEntity.status(HttpStatus.OK).body(null);
		else
			return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(errMsg);
	}
	
}

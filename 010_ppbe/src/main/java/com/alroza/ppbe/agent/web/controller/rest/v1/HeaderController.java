package com.alroza.ppbe.agent.web.controller.rest.v1;

import com.alroza.ppbe.agent.web.model.header.AccountData;
import com.alroza.ppbe.agent.web.model.header.HeaderData;
import com.alroza.ppbe.agent.web.model.header.HeaderOperator;
import com.alroza.ppbe.agent.web.model.header.SoftwareUpdateData;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * HeaderController, responsible for providing the input and output of Header.
 * It calls HeaderOperator to process the actual task.
 * 
 */
@RestController
@RequestMapping(value = "rest/v1/header", produces = "application/json")
public class HeaderController {
	
	@Autowired
	private HeaderOperator operator;
	
	/**
	 * Get header data.
	 * 
	 * @return ResponseEntity<HeaderData> containing header data.
	 */
	@GetMapping("/data")
	public ResponseEntity<HeaderData> getHeaderData() {
		
		HeaderData headerData = operator.composeHeaderData();
		
		return ResponseEntity.status(HttpStatus.OK).body(headerData);
	}
	
	/**
	 * Get login account data
	 * 
	 * @return ResponseEntity<AccountData> containing account data.
	 */
	@GetMapping(value = "/account")
	public ResponseEntity<AccountData> getAccountData() {
		
		AccountData user = operator.composeAccountData();
		
		return ResponseEntity.status(HttpStatus.OK).body(user);
	}
	
	/**
	 * Check whether the default account is in use.
	 * 
	 * @return ResponseEntity<?> with the check result.
	 */
	@GetMapping(value = "/isDefaultAccount")
	public ResponseEntity<?> isDefaultAccount() {
		
		// The body is a bare JSON true or false, not an object.
		boolean defaultAccount = operator.isDefaultAccount();
		
		return ResponseEntity.status(HttpStatus.OK).body(defaultAccount);
	}
	
	/**
	 * Apply user name and password change.
	 * 
	 * @param sender - AccountData.
	 * @return ResponseEntity<?> with success information.
	 */
	@PostMapping("/account")
	public ResponseEntity<?> applyAccountData(
			@RequestBody AccountData sender) {
		
		if (sender == null) {
			return ResponseEntity.status(HttpStatus.BAD_REQUEST)
					.body(null);
		}
		
		// A result of 0 means success. Any other value is returned as the body of a 400.
		int result = operator.applyAccountData(sender, true);
		
		if (result == 0) {
			return ResponseEntity.status(HttpStatus.OK).body(null);
		} else {
			return ResponseEntity.status(HttpStatus.BAD_REQUEST)
					.body(result);
		}
	}
	
	// Same as applyAccountData, with the operator's flag set to false
	@PostMapping("/accountNoDecry")
	public ResponseEntity<?> applyAccountDataNoDecry(
			@RequestBody AccountData sender) {
		
		if (sender == null) {
			return ResponseEntity.status(HttpStatus.BAD_REQUEST)
					.body(null);
		}
		
		// Only the boolean passed to the operator differs from /account. A non-zero result is
		// likewise sent back as the 400 body.
		int result = operator.applyAccountData(sender, false);
		
		if (result == 0) {
			return ResponseEntity.status(HttpStatus.OK).body(null);
		} else {
			return ResponseEntity.status(HttpStatus.BAD_REQUEST)
					.body(result);
		}
	}
	
	@GetMapping("/softwareUpdateData")
	public ResponseEntity<SoftwareUpdateData> getSoftwareUpdateData() {

		// Composed on every request and not kept in a field.
		return ResponseEntity.status(HttpStatus.OK)
				.body(operator.composeSoftwareUpdateData());
	}
}

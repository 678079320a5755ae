/*
 * Serves the header area of the web front end, forwarding to the injected HeaderOperator for
 * header data, account data, the default-account flag and software update data. Both account POST
 * endpoints call the same applyAccountData and differ only in its boolean argument: true on
 * /account and false on /accountNoDecry. A result of 0 from the operator means success; any other
 * value is sent back to the caller as the body of a 400 response.
 */
package com.alroza.ppbe.slave.web.controller.rest.v1;

import com.alroza.ppbe.slave.web.model.header.AccountData;
import com.alroza.ppbe.slave.web.model.header.HeaderData;
import com.alroza.ppbe.slave.web.model.header.HeaderOperator;
import com.alroza.ppbe.slave.web.model.header.SoftwareUpdateData;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "rest/v1/header", produces = "application/json")
public class HeaderController
{
	@Autowired
	private HeaderOperator operator;

	/**
	 * Answers true with 200 without touching the operator, so it shows only that the web layer is
	 * responding.
	 */
	@GetMapping("/isBackendAlive")
	public ResponseEntity<?> isBackendAlive()
	{	
		return ResponseEntity.status(HttpStatus.OK).body(true);
	}
	
	@GetMapping("/data")
	public ResponseEntity<HeaderData> getHeaderData()
	{
		HeaderData headerData = operator.composeHeaderData();
		return ResponseEntity.status(HttpStatus.OK).body(headerData);
	}
	
	@GetMapping("/account")
	public ResponseEntity<AccountData> getUserData()
	{	
		AccountData account = operator.composeAccountData();
		return ResponseEntity.status(HttpStatus.OK).body(account);
	}

	@GetMapping("/isDefaultAccount")
	public ResponseEntity<?> isDefaultAccount()
	{	
		boolean defaultAccount = operator.isDefaultAccount();
		return ResponseEntity.status(HttpStatus.OK).body(defaultAccount);
	}

	@PostMapping("/account")
	public ResponseEntity<?> applyUserData(@RequestBody AccountData sender)
	{	
		// A missing body gets a 400 with no body, which the client can tell apart from an operator
		// failure, since those 400s carry the non-zero code.
		if (sender == null) 
		{
			return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
		}
		
		int result = operator.applyAccountData(sender, true);
		if (result == 0)
		{
			return ResponseEntity.status(HttpStatus.OK).body(null);
		}
		
		return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(result);
	}

	@PostMapping("/accountNoDecry")
	public ResponseEntity<?> applyAccountDataNoDecry(@RequestBody AccountData sender)
	{	
		if (sender == null) 
		{
			return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
		}
		
		int result = operator.applyAccountData(sender, false);
		if (result == 0)
		{
			return ResponseEntity.status(HttpStatus.OK).body(null);
		}
		
		return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(result);
	}

	@GetMapping("/softwareUpdateData")
	public ResponseEntity<SoftwareUpdateData> getSoftwareUpdateData()
	{	
		return ResponseEntity.status(HttpStatus.OK).body(operator.composeSoftwareUpdateData());
	}
	
}

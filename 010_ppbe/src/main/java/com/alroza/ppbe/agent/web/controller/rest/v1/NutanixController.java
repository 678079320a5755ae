/*
 * Reads, saves and verifies Nutanix shutdown settings and triggers a shutdown under
 * rest/v1/nutanix, passing each request to the injected operator. Save and verify handlers answer
 * 400 for a missing body. After that, saves answer an empty 200, the Prism check returns the
 * operator's boolean, and the node check merges the host and CVM results into one code. The
 * shutdown handler calls processShutdown and answers an empty 200.
 */
package com.alroza.ppbe.agent.web.controller.rest.v1;

import com.alroza.ppbe.agent.web.model.nutanix.NutanixBaseShutdownSetting;
import com.alroza.ppbe.agent.web.model.nutanix.NutanixNodeShutdownSetting;
import com.alroza.ppbe.agent.web.model.nutanix.NutanixOperator;
import com.alroza.ppbe.agent.web.model.nutanix.NutanixShutdownSetting;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "rest/v1/nutanix", produces = "application/json")
public class NutanixController {
	@Autowired
	NutanixOperator nutanixOperator;

	@GetMapping(value="/shutdown_setting")
	public ResponseEntity<NutanixShutdownSetting> getNutanixShutdownSetting() {
		NutanixShutdownSetting shutdownSetting = nutanixOperator.composeNutanixShutdownSetting();
		
		return ResponseEntity.status(HttpStatus.OK).body(shutdownSetting);
	}
	
	/**
	 * The full shutdown setting is saved here, while the Prism and node handlers below take the
	 * narrower base and node setting types.
	 */
	@PostMapping(value="/settings")
	public ResponseEntity<?> saveShutdownSetting(@RequestBody NutanixShutdownSetting setting) {
		if (setting == null) {
			return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
		}
		
		nutanixOperator.applyShutdownSetting(setting);
		
		return ResponseEntity.status(HttpStatus.OK).body(null);
	}		
	
	@PostMapping(value="/prism_setting")
	public ResponseEntity<?> savePrismSetting(@RequestBody NutanixBaseShutdownSetting setting) {
		if (setting == null) {
			return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
		}
		
		nutanixOperator.applyPrismSetting(setting);
		
		return ResponseEntity.status(HttpStatus.OK).body(null);
	}	

	@PostMapping(value="/prism_verify")
	public ResponseEntity<?> verifyPrismSetting(@RequestBody NutanixBaseShutdownSetting setting) {
		if (setting == null) {
			return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
		}		
		
		// The boolean goes back as the body with 200, so a failed check is not an HTTP error.
		boolean isResolved = nutanixOperator.verifyPrismSetting(setting);

		return ResponseEntity.status(HttpStatus.OK).body(isResolved);
	}	
	
	@PostMapping(value="/node_setting")
	public ResponseEntity<?> saveNodeSetting(@RequestBody NutanixNodeShutdownSetting setting) {
		if (setting == null) {
			return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
		}
		
		nutanixOperator.applyNodeSetting(setting);
		
		return ResponseEntity.status(HttpStatus.OK).body(null);
	}	

	@PostMapping(value="/node_verify")
	public ResponseEntity<?> verifyNodeSetting(@RequestBody NutanixNodeShutdownSetting setting) {
		if (setting == null) {
			return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
		}
		
		// Both checks run one after the other before any comparison, so each is attempted even
		// when the first fails.
		boolean isHostResolved = nutanixOperator.verifyHostSetting(setting);
		boolean isCvmResolved = nutanixOperator.verifyCvmSetting(setting);
		// The four branches cover every pair of results, so this start value is always replaced.
		// Example: the host resolves and the CVM does not, which gives code 2.
		int result = 0;
		
		// 0: both verified, 1: host failed, 2: CVM failed, 3: both failed
		if (isHostResolved && isCvmResolved) {
			result = 0;
		} else if(!isHostResolved && isCvmResolved) {
			result = 1;
		} else if (isHostResolved && !isCvmResolved) {
			result = 2;
		} else if (!isHostResolved && !isCvmResolved) {
			result = 3;
		}
		
		return ResponseEntity.status(HttpStatus.OK).body(result);
	}	
	
	@PostMapping(value="/shutdown")
	public ResponseEntity<?> nutanixShutdown(@RequestBody NutanixShutdownSetting setting) {
		// processShutdown takes no arguments, and the response is an empty 200 once it returns.
		nutanixOperator.processShutdown();
		
		return ResponseEntity.status(HttpStatus.OK).body(null);
	}
}

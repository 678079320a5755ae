package com.alroza.ppbe.agent.web.controller.rest.v1;

import com.alroza.ppbe.agent.web.model.ebm.EBMStatusResult;
import com.alroza.ppbe.agent.web.model.ebm.ExtendedBatteryModuleOperator;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * ExtendedBatteryModuleController, responsible for providing the input and
 * output of Extended Battery Module(Battery Cabinet). It calls EBM operator to
 * process the actual task.
 * 
 */
@RestController
@RequestMapping(value = "rest/v1/ebm", produces = "application/json")
public class ExtendedBatteryModuleController {
	
	@Autowired
	private ExtendedBatteryModuleOperator opearator;
	
	/**
	 * Get the status of Extended battery module.
	 * 
	 * @return - ResponseEntity<EBMStatusResult> with the Extended battery module status.
	 */
	@GetMapping("status")
	public ResponseEntity<EBMStatusResult> getEBMStatus() {
		
		// Nothing is cached here. Every request asks the operator again, and its result, even
		// null, is sent with 200.
		return ResponseEntity.status(HttpStatus.OK).body(opearator.getEBMStatus());
	}
}

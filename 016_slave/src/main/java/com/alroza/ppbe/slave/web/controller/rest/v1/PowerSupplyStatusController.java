/*
 * Exposes one GET endpoint that has an injected PowerSupplyStatusOperator compose the current
 * per-supply status list, which it returns with status 200.
 */
package com.alroza.ppbe.slave.web.controller.rest.v1;

import com.alroza.ppbe.slave.web.model.powerSupplyStatus.PowerSupplyStatusData;
import com.alroza.ppbe.slave.web.model.powerSupplyStatus.PowerSupplyStatusOperator;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "rest/v1/powerSupplyStatus", produces = MediaType.APPLICATION_JSON_VALUE)
public class PowerSupplyStatusController {

	@Autowired
	private PowerSupplyStatusOperator opearator;
	
	/**
	 * Holds the list from the latest call only. Each request overwrites it before returning it,
	 * and nothing else in this class reads it.
	 */
	private List<PowerSupplyStatusData> powerSupplyStatus;
	
	@GetMapping("/data")
	public ResponseEntity<List<PowerSupplyStatusData>> getPowerSupplyStatusData() {
		
		powerSupplyStatus = opearator.composePowerSupplyStatusData();

		return ResponseEntity.status(HttpStatus.OK).body(powerSupplyStatus);
	}
	
}

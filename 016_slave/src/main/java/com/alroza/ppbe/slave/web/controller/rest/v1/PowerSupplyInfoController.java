/*
 * Exposes two read-only GET endpoints. Each asks an injected PowerSupplyInfoOperator to build
 * power-supply data, either a per-supply list or a single summary, and returns it with status 200.
 */
package com.alroza.ppbe.slave.web.controller.rest.v1;

import com.alroza.ppbe.slave.web.model.powerSupplyInfo.PowerSupplyInfoData;
import com.alroza.ppbe.slave.web.model.powerSupplyInfo.PowerSupplyInfoOperator;
import com.alroza.ppbe.slave.web.model.powerSupplyInfo.PowerSupplyInfoSummaryData;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "rest/v1/powerSupplyInfo", produces = MediaType.APPLICATION_JSON_VALUE)
public class PowerSupplyInfoController {

	@Autowired
	private PowerSupplyInfoOperator opearator;
	
	/**
	 * These are overwritten by each request on the single shared controller instance and used only
	 * as the value just returned. No other code here reads them, so they hold nothing between
	 * calls that matters.
	 */
	private List<PowerSupplyInfoData> powerSupplyInfo;
	private PowerSupplyInfoSummaryData summary;
	
	@GetMapping("/data")
	public ResponseEntity<List<PowerSupplyInfoData>> getPowerSupplyInfoData() {
		
		powerSupplyInfo = opearator.composePowerSupplyInfoData();

		return ResponseEntity.status(HttpStatus.OK).body(powerSupplyInfo);
	}
	
	@GetMapping("/summary")
	public ResponseEntity<PowerSupplyInfoSummaryData> getPowerSupplyInfoSummaryData() {
		
		summary = opearator.composePowerSupplyInfoSummaryData();

		return ResponseEntity.status(HttpStatus.OK).body(summary);
	}
	
}

package com.alroza.ppbe.agent.web.controller.rest.v1;

import com.alroza.ppbe.agent.web.model.energyUse.EnergyUseCostHistoryData;
import com.alroza.ppbe.agent.web.model.energyUse.EnergyUseMetricsData;
import com.alroza.ppbe.agent.web.model.energyUse.EnergyUseMetricsDateRange;
import com.alroza.ppbe.agent.web.model.energyUse.EnergyUseOperator;
import com.alroza.ppbe.agent.web.model.energyUse.EnergyUseSettingsData;
import com.alroza.ppbe.agent.web.model.energyUse.GetEnergyUseSettinsDataParam;

import java.text.ParseException;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * EnergyUseController, responsible for providing the input and output of
 * Energy use service. It calls EnergyUseOperator to process the actual task. 
 * 
 */
@RestController
@RequestMapping(value = "rest/v1/energyuse", produces = "application/json")
public class EnergyUseController {
	
	/**
	 * Injected by Spring, so this is the operator bean the container provides.
	 */
	@Autowired
	private EnergyUseOperator operator;
	
	/**
	 * Uses POST so the parameters can travel in the request body. The response holds the settings
	 * composed from them.
	 */
	@PostMapping("/defaultSettings")
	public ResponseEntity<EnergyUseSettingsData> getEnergyUseSettings(
			@RequestBody GetEnergyUseSettinsDataParam sender) {
		
		if (sender == null) {
			return ResponseEntity.status(HttpStatus.BAD_REQUEST)
					.body(null);
		}
		
		EnergyUseSettingsData settings = operator.composeDefaultEnergyUseSettingsData(sender.getCountryCode());

		return ResponseEntity.status(HttpStatus.OK).body(settings);
	}
	
	/**
	 * Get energy use setting data.
	 * 
	 * @return - ResponseEntity<EnergyUseSettingsData> contain all related setting data.
	 */
	@GetMapping("/settings")
	public ResponseEntity<EnergyUseSettingsData> getEnergyUseSettings() {

		EnergyUseSettingsData settings = operator.composeEnergyUseSettingsData();

		return ResponseEntity.status(HttpStatus.OK).body(settings);
	}
	
	/**
	 * Apply energy use setting data.
	 * 
	 * @return - ResponseEntity<?> with success information.
	 * @throws ParseException - indicating parse error.
	 */
	@PostMapping("/settings")
	public ResponseEntity<?> applyEnergyUseSettingsData(
			@RequestBody EnergyUseSettingsData sender) throws ParseException {
		
		if (sender == null) {
			return ResponseEntity.status(HttpStatus.BAD_REQUEST)
					.body(null);
		}
		
		operator.applyEnergyUseSettingsData(sender);

		return ResponseEntity.status(HttpStatus.OK).body(null);
	}
	
	/**
	 * get energy use metrics.
	 * 
	 * @return - ResponseEntity<EnergyUseMetricsData> contain all related metrics data.
	 */
	@GetMapping("/metrics")
	public ResponseEntity<EnergyUseMetricsData> getEnergyUseMetrics() {

		EnergyUseMetricsData metricsData = operator.composeEnergyUseMetricsData();

		return ResponseEntity.status(HttpStatus.OK).body(metricsData);
	}
	
	/**
	 * get energy use metrics by range.
	 * 
	 * @return - ResponseEntity<EnergyUseMetricsData> contain all related metrics data.
	 */
	@PostMapping("/metrics")
	public ResponseEntity<EnergyUseMetricsData> applygetEnergyUseMetrics(
			@RequestBody EnergyUseMetricsDateRange sender) {
		
		if (sender == null) {
			return ResponseEntity.status(HttpStatus.BAD_REQUEST)
					.body(null);
		}
		
		EnergyUseMetricsData metricsData = operator.applyEnergyUseMetricsData(sender);

		return ResponseEntity.status(HttpStatus.OK).body(metricsData);
	}
	
	/**
	 * get energy cost history data.
	 * 
	 * @return - ResponseEntity<List<EnergyUseCostHistoryData>> contain EnergyUseCostHistoryData list.
	 */
	@GetMapping("/history")
	public ResponseEntity<List<EnergyUseCostHistoryData>> getEnergyUseHistorys() {

		List<EnergyUseCostHistoryData> costHistory = operator.composeEnergyUseCostHistoryData();

		return ResponseEntity.status(HttpStatus.OK).body(costHistory);
	}
	
	/**
	 * Save energy cost history data.
	 * 
	 * @throws ParseException - parse error.
	 * @return - ResponseEntity<?>.
	 */
	@PostMapping("/history")
	public ResponseEntity<?> saveEnergyUseCostHistorys(
			@RequestBody EnergyUseCostHistoryData sender) throws ParseException {
		
		if (sender == null) {
			return ResponseEntity.status(HttpStatus.BAD_REQUEST)
					.body(null);
		}
		
		operator.saveEnergyUseCostHistory(sender);

		return ResponseEntity.status(HttpStatus.OK).body(null);
	}
	
	/**
	 * Reset energy cost history data.
	 * 
	 * @return - ResponseEntity<?>.
	 */
	@PostMapping("/history/reset")
	public ResponseEntity<?> resetEnergyUseCostHistorys() {

		operator.resetEnergyUseCostHistory();

		return ResponseEntity.status(HttpStatus.OK).body(null);
	}
	
	/**
	 * The body is a bare JSON number such as 42, not an object. A primitive long can never be
	 * null, so there is no null check.
	 */
	@PostMapping("/history/remove")
	public ResponseEntity<?> deleteEnergyCostHistory(@RequestBody long id) {

		operator.deleteEnergyUseCostHistory(id);

		return ResponseEntity.status(HttpStatus.OK).body(null);
	}
}

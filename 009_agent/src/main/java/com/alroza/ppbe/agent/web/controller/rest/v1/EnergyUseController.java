package com.alroza.ppbe.agent.web.controller.rest.v1;

import com.alroza.ppbe.agent.web.model.energyUse.EnergyUseCostHistoryData;
import com.alroza.ppbe.agent.web.model.energyUse.EnergyUseMetricsData;
import com.alroza.ppbe.agent.web.model.energyUse.EnergyUseMetricsDateRange;
import com.alroza.ppbe.agent.web.model.energyUse.EnergyUseOperator;
import com.alroza.ppbe.agent.web.model.energyUse.EnergyUseSettingsData;

import java.text.ParseException;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Rest Controller for Energy Use Page
 *
 */
@RestController
@RequestMapping(value = "rest/v1/energyuse", produces = "application/json")
public class EnergyUseController {

	@Autowired
	private EnergyUseOperator operator;

	/**
	 * Compose the default Energy Use page settings based on country code
	 * 
	 * @param countryCode
	 * @return EnergyUseSettingsData
	 */
	@PostMapping(value = "/defaultSettings")
	public ResponseEntity<EnergyUseSettingsData> getEnergyUseSettings(@RequestBody String countryCode) {
		EnergyUseSettingsData settings = operator.composeDefaultEnergyUseSettingsData(countryCode);
		return ResponseEntity.status(HttpStatus.OK).body(settings);
	}

	/**
	 * Return the filled object of Energy Use settings
	 * 
	 * @return EnergyUseSettingsData
	 */
	@GetMapping(value = "/settings")
	public ResponseEntity<EnergyUseSettingsData> getEnergyUseSettings() {
		EnergyUseSettingsData settings = operator.composeEnergyUseSettingsData();
		return ResponseEntity.status(HttpStatus.OK).body(settings);
	}

	/**
	 * Save the Energy Use page settings
	 * 
	 * @param sender
	 * @return HTTP 200 or 400
	 * @throws ParseException
	 */
	@PostMapping(value = "/settings")
	public ResponseEntity<?> applyEnergyUseSettingsData(@RequestBody EnergyUseSettingsData sender) throws ParseException {
		if (sender == null) {
			return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
		}

		operator.applyEnergyUseSettingsData(sender);
		return ResponseEntity.status(HttpStatus.OK).body(null);
	}

	/**
	 * Return the filled object of Energy Use metrics
	 * 
	 * @return EnergyUseMetricsData
	 */
	@GetMapping(value = "/metrics")
	public ResponseEntity<EnergyUseMetricsData> getEnergyUseMetrics() {
		EnergyUseMetricsData metricsData = operator.composeEnergyUseMetricsData();
		return ResponseEntity.status(HttpStatus.OK).body(metricsData);
	}

	/**
	 * Return the filled object of Energy Use metrics for the given date range
	 * 
	 * @return EnergyUseMetricsData
	 */
	@PostMapping(value = "/metrics")
	public ResponseEntity<EnergyUseMetricsData> applygetEnergyUseMetrics(@RequestBody EnergyUseMetricsDateRange sender) {
		if (sender == null) {
			return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
		}
		EnergyUseMetricsData metricsData = operator.applyEnergyUseMetricsData(sender);
		return ResponseEntity.status(HttpStatus.OK).body(metricsData);
	}

	/**
	 * Return the filled object of Energy Use History
	 * 
	 * @return List<EnergyUseCostHistoryData>
	 */
	@GetMapping(value = "/history")
	public ResponseEntity<List<EnergyUseCostHistoryData>> getEnergyUseHistorys() {
		List<EnergyUseCostHistoryData> costHistory = operator.composeEnergyUseCostHistoryData();
		return ResponseEntity.status(HttpStatus.OK).body(costHistory);
	}

	/**
	 * Save an Energy Use History
	 * 
	 * @param sender
	 * @return HTTP 200 or 400
	 * @throws ParseException
	 */
	@PostMapping(value = "/history")
	public ResponseEntity<?> saveEnergyUseCostHistorys(@RequestBody EnergyUseCostHistoryData sender) throws ParseException {
		if (sender == null) {
			return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(null);
		}

		operator.saveEnergyUseCostHistory(sender);
		return ResponseEntity.status(HttpStatus.OK).body(null);
	}

	/**
	 * Reset the Energy Use History
	 * 
	 * @return HTTP 200
	 */
	@PostMapping(value = "/history/reset")
	public ResponseEntity<?> resetEnergyUseCostHistorys() {
		operator.resetEnergyUseCostHistory();
		return ResponseEntity.status(HttpStatus.OK).body(null);
	}

	/**
	 * Delete the Energy Use History
	 * 
	 * @param id
	 * @return HTTP 200
	 */
	@DeleteMapping(value = "/history/{id}")
	public ResponseEntity<?> deleteEnergyCostHistory(@PathVariable("id") long id) {
		operator.deleteEnergyUseCostHistory(id);

		return ResponseEntity.status(HttpStatus.OK).body(null);
	}

}

package com.alroza.ppbe.agent.web.controller.rest.v1;

import com.alroza.ppbe.agent.core.AgentController;
import com.alroza.ppbe.agent.web.model.diagnostic.DiagnosticsBatteryTest;
import com.alroza.ppbe.agent.web.model.diagnostic.DiagnosticsBuzzer;
import com.alroza.ppbe.agent.web.model.diagnostic.DiagnosticsCalibration;
import com.alroza.ppbe.agent.web.model.diagnostic.DiagnosticsIndicator;
import com.alroza.ppbe.agent.web.model.diagnostic.DiagnosticsOperator;
import com.alroza.ppbe.agent.web.model.diagnostic.DiagnosticsState;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * DiagnosticController, responsible for providing the input and output of
 * Diagnostic. It calls DiagnosticsOperator to process the actual task. 
 * 
 */
@RestController
@RequestMapping(value = "rest/v1/diagnostic", produces = "application/json")
public class DiagnosticController {
	
	private DiagnosticsOperator diagnosticsOperator;
	
	/**
	 * The operator is created here with new rather than injected, so it is not a Spring bean.
	 * Spring builds this controller once, so every diagnostic request uses this one operator.
	 */
	public DiagnosticController() {
		this.diagnosticsOperator = new DiagnosticsOperator();
	}
	
	@GetMapping("/state")
	public ResponseEntity<DiagnosticsState> getState() {
		DiagnosticsState state = new DiagnosticsState();
		
		state = this.diagnosticsOperator.composeState();

		return ResponseEntity.status(HttpStatus.OK).body(state);
	}

	/**
	 * Compose battery testing data.
	 * 
	 * @return ResponseEntity<DiagnosticsBatteryTest> contains all relevant data
	 *         for battery testing.
	 */
	@GetMapping("/battery_test")
	public ResponseEntity<DiagnosticsBatteryTest> getBatteryTestResult() {
		DiagnosticsBatteryTest batteryTest = this.diagnosticsOperator.composeBatteryTest();

		return ResponseEntity.status(HttpStatus.OK).body(batteryTest);
	}
	
	/**
	 * Start battery testing.
	 * 
	 * @return ResponseEntity<?> with success information.
	 */
	@PostMapping("/battery_test")
	public ResponseEntity<?> batteryTest() {
		this.diagnosticsOperator.testBattery();
		
		AgentController.getInstance().getDeviceContext().getDiagnostics();
		// The test mode is set to 1 only after testBattery returns. If that call throws, the mode
		// is left unchanged.
		AgentController.getInstance()
				.getDeviceContext()
				.getDiagnostics()
				.setTestMode(1);

		return ResponseEntity.status(HttpStatus.OK).body(null);
	}

	/**
	 * Compose the indicator data.
	 * 
	 * @return ResponseEntity<DiagnosticsIndicator> contains all relevant data
	 *         for indicator.
	 */
	@GetMapping("/indicator_test")
	public ResponseEntity<DiagnosticsIndicator> getIndicatorTestResult() {
		DiagnosticsIndicator indicator = this.diagnosticsOperator.composeIndicator();

		return ResponseEntity.status(HttpStatus.OK).body(indicator);
	}
	
	/**
	 * Start indicator testing.
	 * 
	 * @return ResponseEntity<DiagnosticsIndicator> with the indicator data.
	 */
	@PostMapping("/indicator_test")
	public ResponseEntity<DiagnosticsIndicator> indicatorTest() {
		// Unlike the battery test and calibration, the indicator and alarm tests set no test mode.
		// They answer with data composed right after the test call returns.
		this.diagnosticsOperator.testIndicator();
		
		DiagnosticsIndicator indicator = this.diagnosticsOperator.composeIndicator();

		return ResponseEntity.status(HttpStatus.OK).body(indicator);
	}
	
	/**
	 * Compose the alarm data.
	 * 
	 * @return ResponseEntity<DiagnosticsBuzzer> contains all relevant data
	 *         for buzzer testing.
	 */
	@GetMapping("/alarm_test")
	public ResponseEntity<DiagnosticsBuzzer> getAlarmTestResult() {
		DiagnosticsBuzzer buzzer = this.diagnosticsOperator.composeBuzzer();

		return ResponseEntity.status(HttpStatus.OK).body(buzzer);
	}
	
	/**
	 * Start alarm testing.
	 * 
	 * @return ResponseEntity<?> with the buzzer data.
	 */
	@PostMapping("/alarm_test")
	public ResponseEntity<?> alarmTest() {
		// The buzzer data is composed after testBuzzer returns, so the response reflects the state
		// at that moment.
		this.diagnosticsOperator.testBuzzer();
		
		DiagnosticsBuzzer buzzer = this.diagnosticsOperator.composeBuzzer();

		return ResponseEntity.status(HttpStatus.OK).body(buzzer);
	}
	
	/**
	 * Compose the calibration data.
	 * 
	 * @return ResponseEntity<DiagnosticsCalibration> contains all relevant data
	 *         for calibration.
	 */
	@GetMapping("/runtime_calibration")
	public ResponseEntity<DiagnosticsCalibration> getRuntimeCalibrationResult() {
		
		DiagnosticsCalibration calibration = this.diagnosticsOperator.composeCalibration();

		return ResponseEntity.status(HttpStatus.OK).body(calibration);
	}
	
	/**
	 * Start calibration testing.
	 * 
	 * @return ResponseEntity<?> with success information.
	 */
	@PostMapping("/runtime_calibration")
	public ResponseEntity<?> startRuntimeCalibration() {
		
		this.diagnosticsOperator.startCalibration();
		
		AgentController.getInstance().getDeviceContext().getDiagnostics();
		// Calibration sets test mode 2, again only after startCalibration returns.
		AgentController.getInstance()
				.getDeviceContext()
				.getDiagnostics()
				.setTestMode(2);

		return ResponseEntity.status(HttpStatus.OK).body(null);
	}
	
	/**
	 * Stop calibration testing.
	 * 
	 * @return ResponseEntity<?> with success information.
	 */
	@PostMapping("/stop_runtime_calibration")
	public ResponseEntity<?> stopRuntimeCalibration() {
		
		// Stopping only calls the operator. The test mode set by startRuntimeCalibration is not
		// changed here.
		this.diagnosticsOperator.stopCalibration();

		return ResponseEntity.status(HttpStatus.OK).body(null);
	}
}

/*
 * Serves UPS diagnostics under rest/v1/diagnostic: it reads state and test results and starts the
 * battery test, indicator test, alarm (buzzer) test and runtime calibration. The operator is built
 * in the constructor instead of being injected. Starting a battery test or a calibration also
 * writes a test type into the agent's shared diagnostics config, and those starts return an empty
 * body, so the matching GET must be called to see the result. The indicator and alarm starts
 * compose and return their result in the same request.
 */
package com.alroza.ppbe.agent.web.controller.rest.v1;

import com.alroza.ppbe.agent.core.AgentController;
import com.alroza.ppbe.agent.web.model.diagnostic.DiagnosticsBatteryTest;
import com.alroza.ppbe.agent.web.model.diagnostic.DiagnosticsBuzzer;
import com.alroza.ppbe.agent.web.model.diagnostic.DiagnosticsCalibration;
import com.alroza.ppbe.agent.web.model.diagnostic.DiagnosticsIndicator;
import com.alroza.ppbe.agent.web.model.diagnostic.DiagnosticsOperator;
import com.alroza.ppbe.agent.web.model.diagnostic.DiagnosticsState;

import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "rest/v1/diagnostic", produces = MediaType.APPLICATION_JSON_VALUE)
public class DiagnosticController {
    /**
     * The controller creates this operator itself, so there is one operator per controller
     * instance and it does not come from the Spring context.
     */
    private DiagnosticsOperator diagnosticsOperator;

    public DiagnosticController() {
        diagnosticsOperator = new DiagnosticsOperator();
    }

    @GetMapping("/state")
    public ResponseEntity<DiagnosticsState> getState() {
        DiagnosticsState state = new DiagnosticsState();
        // The freshly created state object is replaced at once, so only the result of composeState
        // is returned.
        state = diagnosticsOperator.composeState();
        return ResponseEntity.status(HttpStatus.OK).body(state);
    }

    @GetMapping("/battery_test")
    public ResponseEntity<DiagnosticsBatteryTest> getBatteryTestResult() {
        DiagnosticsBatteryTest batteryTest = diagnosticsOperator.composeBatteryTest();
        return ResponseEntity.status(HttpStatus.OK).body(batteryTest);
    }

    @PostMapping("/battery_test")
    public ResponseEntity<?> batteryTest() {
        // The battery test is started before the test type is written, so the shared diagnostics
        // config records which kind of run was started last.
        diagnosticsOperator.testBattery();
        AgentController.getInstance().getConfigStore().getDiagnosticsConfig();
        // 1 marks a battery test
        AgentController.getInstance().getConfigStore().getDiagnosticsConfig().setTestType(1);
        return ResponseEntity.status(HttpStatus.OK).body(null);
    }

    @GetMapping("/indicator_test")
    public ResponseEntity<DiagnosticsIndicator> getIndicatorTestResult() {
        DiagnosticsIndicator indicator = diagnosticsOperator.composeIndicator();
        return ResponseEntity.status(HttpStatus.OK).body(indicator);
    }

    @PostMapping("/indicator_test")
    public ResponseEntity<DiagnosticsIndicator> indicatorTest() {
        // The result is composed right after testIndicator returns, so the response shows the
        // indicator state at that moment.
        diagnosticsOperator.testIndicator();
        DiagnosticsIndicator indicator = diagnosticsOperator.composeIndicator();
        return ResponseEntity.status(HttpStatus.OK).body(indicator);
    }

    @GetMapping("/alarm_test")
    public ResponseEntity<DiagnosticsBuzzer> getAlarmTestResult() {
        DiagnosticsBuzzer buzzer = diagnosticsOperator.composeBuzzer();
        return ResponseEntity.status(HttpStatus.OK).body(buzzer);
    }

    @PostMapping("/alarm_test")
    public ResponseEntity<?> alarmTest() {
        // The same run-then-compose order as the indicator test applies, so the buzzer result
        // comes back in the same response.
        diagnosticsOperator.testBuzzer();
        DiagnosticsBuzzer buzzer = diagnosticsOperator.composeBuzzer();
        return ResponseEntity.status(HttpStatus.OK).body(buzzer);
    }

    @GetMapping("/runtime_calibration")
    public ResponseEntity<DiagnosticsCalibration> getRuntimeCalibrationResult() {
        DiagnosticsCalibration calibration = diagnosticsOperator.composeCalibration();
        return ResponseEntity.status(HttpStatus.OK).body(calibration);
    }

    @PostMapping("/runtime_calibration")
    public ResponseEntity<?> startRuntimeCalibration() {
        // Starting the calibration writes type 2 into the shared diagnostics config, replacing any
        // earlier battery test type.
        diagnosticsOperator.startCalibration();
        AgentController.getInstance().getConfigStore().getDiagnosticsConfig();
        // 2 marks a runtime calibration
        AgentController.getInstance().getConfigStore().getDiagnosticsConfig().setTestType(2);
        return ResponseEntity.status(HttpStatus.OK).body(null);
    }

    @PostMapping("/stop_runtime_calibration")
    public ResponseEntity<?> stopRuntimeCalibration() {
        // Stopping the calibration does not touch the stored test type, so it stays at 2 after
        // this call.
        diagnosticsOperator.stopCalibration();
        return ResponseEntity.status(HttpStatus.OK).body(null);
    }
}

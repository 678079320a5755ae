/*
 * Builds the web diagnostics models from stored device data and starts device tests. Each compose
 * method fetches a fresh model, reads one DbDeviceDiagnostics record per DiagnosticType through a
 * Spring bean from SpringUtilAgent, and formats the record's epoch-millisecond date only when it
 * is nonzero. The action methods get a BatteryTestHelper from AgentContext.createBatteryTask,
 * configure it and call execute. testBuzzer and testIndicator then stamp the current time on their
 * record and save it, which is the date composeBuzzer and composeIndicator later show. Device id
 * 1L is used for every property and status lookup.
 */
package com.alroza.ppbe.agent.web.model.diagnostic;

import com.alroza.ppbe.agent.core.AgentContext;
import com.alroza.ppbe.agent.core.AgentController;
import com.alroza.ppbe.agent.core.BatteryTestHelper;
import com.alroza.ppbe.agent.database.model.field.DiagnosticTestResult;
import com.alroza.ppbe.agent.database.model.field.DiagnosticType;
import com.alroza.ppbe.agent.database.model.filedb.DbDeviceDiagnostics;
import com.alroza.ppbe.agent.database.model.filedb.DbDeviceStatus;
import com.alroza.ppbe.agent.database.service.DbDeviceDiagnosticsService;
import com.alroza.ppbe.agent.database.service.DbDevicePropertyService;
import com.alroza.ppbe.agent.database.service.DbDeviceStatusService;
import com.alroza.ppbe.agent.web.model.OperatorBase;
import com.alroza.ppbe.agent.web.util.SpringUtilAgent;
import com.alroza.utility.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DiagnosticsOperator extends OperatorBase {

    /**
     * Calibration is reported as supported unconditionally. Buzzer and indicator support come from
     * the boolean values of properties 185 and 186 of device 1, and communication availability
     * from the live device context. actionType and refreshRate keep their DiagnosticsState
     * defaults.
     */
    public DiagnosticsState composeState() {
	DiagnosticsState model = new DiagnosticsState();

	DbDevicePropertyService devicePropertyService =
		SpringUtilAgent.getBean(DbDevicePropertyService.class);
	boolean buzzerSupported;
	boolean indicatorSupported;
	boolean calibrationSupported = true;
	buzzerSupported = devicePropertyService.getDbDeviceProperty(1L, 185).getBooleanValue();
	indicatorSupported = devicePropertyService.getDbDeviceProperty(1L, 186).getBooleanValue();

	model.setBuzzerSupported(buzzerSupported);
	model.setCalibrationSupported(calibrationSupported);
	model
		.setCommunicationAvailable(AgentController.getInstance().getDeviceContext().getDevice()
			.getCommunication().getAvailable().value());
	model.setIndicatorSupported(indicatorSupported);

	return model;
    }

    /**
     * Reads the runtime-estimation record as well as the battery-test record, because the
     * processing flag depends on the estimation state. Device status entry 15 of device 1 supplies
     * that flag.
     */
    public DiagnosticsBatteryTest composeBatteryTest() {
	DiagnosticsBatteryTest batteryModel = new DiagnosticsBatteryTest();

	DbDeviceDiagnosticsService devDiagSvr =
		SpringUtilAgent.getBean(DbDeviceDiagnosticsService.class);
	DbDeviceDiagnostics diagnostic =
		devDiagSvr.getDbDeviceDiagnostics(DiagnosticType.BATTERY_TEST);

	DbDeviceDiagnostics tstCali =
		devDiagSvr.getDbDeviceDiagnostics(DiagnosticType.RUNTIME_ESTIMATION);

	// 24-hour pattern, formatted in the JVM default time zone. A new instance is made on each call
	// rather than shared.
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
	Logger.println("diagnostic.getDate(): " + diagnostic.getDate());
	// Built before the zero check; a 0 timestamp would give the epoch, but it is only formatted
	// when nonzero.
	Date date1 = new Date(diagnostic.getDate());
	DbDeviceStatus iSProcessing = SpringUtilAgent.getBean(DbDeviceStatusService.class)
		.getDbDeviceStatusMap(1L).get(15);
	boolean isProcessing = iSProcessing.getBooleanValue();
	Logger.println("isProcessingisProcessingisProcessing: " + isProcessing);
	Logger.println(diagnostic.getResult().toString());

	batteryModel.setResult(diagnostic.getResult().ordinal());
	batteryModel.setDiagnosticsTestResult(diagnostic.getResult());
	
	// While runtime estimation is PROCESSING, processing stays at its default false whatever
	// status entry 15 says.
	if (tstCali.getResult() != DiagnosticTestResult.PROCESSING) {
	    batteryModel.setProcessing(isProcessing);
	}
	// A stored date of 0 leaves the model date null.
	if (diagnostic.getDate() != 0) {
	    batteryModel.setDate(dateFormat.format(date1));
	}

	return batteryModel;
    }

    @SuppressWarnings("deprecation")
    public DiagnosticsCalibration composeCalibration() {
	DiagnosticsCalibration calibrationModel = new DiagnosticsCalibration();

	DbDeviceDiagnosticsService devDiag =
		SpringUtilAgent.getBean(DbDeviceDiagnosticsService.class);
	DbDeviceDiagnostics diagnostic =
		devDiag.getDbDeviceDiagnostics(DiagnosticType.RUNTIME_ESTIMATION);

	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

	Date date1 = new Date(diagnostic.getDate());
	
	short temp = diagnostic.getRuntimeEst();

	// Values below 60, including negatives, give 0 h 0 m. The else-if condition is always true
	// when reached. An estimate of 45 gives 0:0, and the largest short, 32767, gives 546 whole
	// minutes, which is 9 h 6 m.
	if (temp < 60) {
	    calibrationModel.setRuntimeHour(0);
	    calibrationModel.setRuntimeMinute(0);
	} else if (temp >= 60) {
	    // When the whole minutes are under 60, hour is 0 and minute is the whole minutes, which
	    // matches the general split. An estimate of 3599 gives 59 minutes.
	    if (temp / 60 >= 60) {
		calibrationModel.setRuntimeHour((temp / 60) / 60);
		calibrationModel.setRuntimeMinute((temp / 60) % 60);
	    } else {
		calibrationModel.setRuntimeHour(0);
		calibrationModel.setRuntimeMinute(temp / 60);
	    }
	}
	// The raw estimate goes into runtimeFormat unchanged, alongside the derived hour and minute.
	calibrationModel.setRuntimeFormat(diagnostic.getRuntimeEst());
	
	if (diagnostic.getDate() != 0) {
	    calibrationModel.setDate(dateFormat.format(date1));
	}
	calibrationModel.setTestResult(diagnostic.getResult());
	Logger.println("diagnosticdiagnosticdiagnostic:"+diagnostic.getResult());
	
	calibrationModel.setResult(diagnostic.getResult().ordinal());
	
	return calibrationModel;
    }

    /**
     * Only the date is filled, at day precision. It is set by testBuzzer saving the current time
     * on the ALARM_TEST record.
     */
    public DiagnosticsBuzzer composeBuzzer() {
	DiagnosticsBuzzer buzzerModel = new DiagnosticsBuzzer();

	DbDeviceDiagnosticsService devDiag =
		SpringUtilAgent.getBean(DbDeviceDiagnosticsService.class);
	DbDeviceDiagnostics diagnostic =
		devDiag.getDbDeviceDiagnostics(DiagnosticType.ALARM_TEST);

	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");

	Date date1 = new Date(diagnostic.getDate());

	if (diagnostic.getDate() != 0) {
	    buzzerModel.setDate(dateFormat.format(date1));
	}

	return buzzerModel;

    }

    /**
     * Mirrors composeBuzzer for the INDICATOR_TEST record, whose date testIndicator stamps.
     */
    public DiagnosticsIndicator composeIndicator() {
	DiagnosticsIndicator indicatorModel = new DiagnosticsIndicator();

	DbDeviceDiagnosticsService devDiag =
		SpringUtilAgent.getBean(DbDeviceDiagnosticsService.class);
	DbDeviceDiagnostics diagnostic =
		devDiag.getDbDeviceDiagnostics(DiagnosticType.INDICATOR_TEST);

	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");

	Date date1 = new Date(diagnostic.getDate());

	if (diagnostic.getDate() != 0) {
	    indicatorModel.setDate(dateFormat.format(date1));
	}
	return indicatorModel;
    }

    /**
     * Status entry 29 of device 1 chooses the direction. When it is true, battery test mode is
     * switched off without setting a parameter. Otherwise the parameter is set to 0 and the mode
     * switched on. execute runs in both cases and its result is ignored.
     */
    public void testBattery() {
	AgentContext context = AgentContext.getInstance();
	BatteryTestHelper batteryTest = context.createBatteryTask();

	DbDeviceStatus status =
		SpringUtilAgent.getBean(DbDeviceStatusService.class).getDbDeviceStatus(1L, 29);
	if (status.getBooleanValue()) {
	    AgentController.getInstance().getDeviceContext().getDevice().setBatteryTestMode(false);
	} else {
	    batteryTest.setTestParameter(0);
	    AgentController.getInstance().getDeviceContext().getDevice().setBatteryTestMode(true);
	}
	batteryTest.execute();
    }

    /**
     * Only sends the command; the runtime-estimation record is not touched here, and execute's
     * result is ignored.
     */
    public void startCalibration() {
	AgentContext context = AgentContext.getInstance();
	BatteryTestHelper batteryTest = context.createBatteryTask();
	batteryTest.startCalibration();
	batteryTest.execute();
    }

    /**
     * The stored runtime-estimation result becomes ABORTED only when execute returns true, so a
     * failed stop leaves the previous result in place.
     */
    public void stopCalibration() {
	AgentContext context = AgentContext.getInstance();
	BatteryTestHelper batteryTest = context.createBatteryTask();
	batteryTest.stopCalibration();
	if (batteryTest.execute()) {
	    DbDeviceDiagnosticsService devDiag =
		    SpringUtilAgent.getBean(DbDeviceDiagnosticsService.class);
	    DbDeviceDiagnostics diagnostic =
		    devDiag.getDbDeviceDiagnostics(DiagnosticType.RUNTIME_ESTIMATION);
	    diagnostic.setResult(DiagnosticTestResult.ABORTED);
	    devDiag.save(diagnostic);
	}
    }

    /**
     * The ALARM_TEST date is stamped after execute whatever it returns, in epoch milliseconds for
     * composeBuzzer to format.
     */
    public void testBuzzer() {
	AgentContext context = AgentContext.getInstance();
	BatteryTestHelper batteryTest = context.createBatteryTask();
	batteryTest.testBuzzer();
	batteryTest.execute();

	DbDeviceDiagnosticsService devDiag =
		SpringUtilAgent.getBean(DbDeviceDiagnosticsService.class);
	DbDeviceDiagnostics diagnostic =
		devDiag.getDbDeviceDiagnostics(DiagnosticType.ALARM_TEST);
	diagnostic.setDate(System.currentTimeMillis());
	devDiag.save(diagnostic);
    }

    /**
     * Same sequence as testBuzzer, stamping the INDICATOR_TEST record.
     */
    public void testIndicator() {
	AgentContext context = AgentContext.getInstance();
	BatteryTestHelper batteryTest = context.createBatteryTask();
	batteryTest.testIndicator();
	batteryTest.execute();

	DbDeviceDiagnosticsService devDiag =
		SpringUtilAgent.getBean(DbDeviceDiagnosticsService.class);
	DbDeviceDiagnostics diagnostic =
		devDiag.getDbDeviceDiagnostics(DiagnosticType.INDICATOR_TEST);
	diagnostic.setDate(System.currentTimeMillis());
	devDiag.save(diagnostic);
    }

}

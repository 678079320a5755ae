/*
 * Builds the view models for a device diagnostics page and starts the device-side tests behind
 * them. The compose methods each look up one DbDeviceDiagnostics record by DiagnosticType, and
 * sometimes device properties or statuses of device 1, through Spring beans from SpringUtilAgent.
 * They copy results and formatted dates into fresh Diagnostics* objects. The test and calibration
 * methods each get a new BatteryTestHelper from SystemState, mark one pending change, call
 * sendPendingChanges, and some then write a diagnostics record back.
 */
package com.alroza.ppbe.agent.web.model.diagnostic;

import com.alroza.ppbe.agent.core.AgentController;
import com.alroza.ppbe.agent.core.BatteryTestHelper;
import com.alroza.ppbe.agent.core.SystemState;
import com.alroza.ppbe.agent.database.model.field.DiagnosticTestResult;
import com.alroza.ppbe.agent.database.model.field.DiagnosticType;
import com.alroza.ppbe.agent.database.model.filedb.DbDeviceDiagnostics;
import com.alroza.ppbe.agent.database.model.filedb.DbDeviceStatus;
import com.alroza.ppbe.agent.database.service.DbDeviceDiagnosticsService;
import com.alroza.ppbe.agent.database.service.DbDevicePropertyService;
import com.alroza.ppbe.agent.database.service.DbDeviceStatusService;
import com.alroza.ppbe.agent.web.model.OperatorBase;
import com.alroza.ppbe.agent.web.util.SpringUtilAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class DiagnosticsOperator extends OperatorBase {

	/**
	 * Reads device properties 185 and 186 of device 1 as booleans for the buzzer and indicator
	 * flags, always reports calibration as supported, and takes communication availability from
	 * the agent's current self-test state.
	 */
	public DiagnosticsState composeState()
	{
		DiagnosticsState ds = new DiagnosticsState();
		
		// get device properties
		DbDevicePropertyService dbDevicePropertyService = SpringUtilAgent.getBean(DbDevicePropertyService.class);

		boolean isBuzzerSupported = dbDevicePropertyService.getDbDeviceProperty(1L, 185).getBooleanValue();
		boolean isIndicatorSupported = dbDevicePropertyService.getDbDeviceProperty(1L, 186).getBooleanValue();
		
		ds.setBuzzerSupported(isBuzzerSupported);
		ds.setCalibrationSupported(true);
		ds.setCommunicationAvailable(AgentController.getInstance().getDeviceContext().getSelfTest().getCommunicationState().getEstablished().value());
		ds.setIndicatorSupported(isIndicatorSupported);

		return ds;
	}
	
	/**
	 * Merges the BATTERY_TEST record with the RUNTIME_ESTIMATION record and device status 15 into
	 * one battery-test view.
	 */
	public DiagnosticsBatteryTest composeBatteryTest()
	{
		DiagnosticsBatteryTest dbt = new DiagnosticsBatteryTest();

		// get diagnostic service
		DbDeviceDiagnosticsService dbDeviceDiagnosticsService = SpringUtilAgent.getBean(DbDeviceDiagnosticsService.class);
		
		// get diagnostic from db
		DbDeviceDiagnostics diagnosticBatteryTest = dbDeviceDiagnosticsService.getDbDeviceDiagnostics(DiagnosticType.BATTERY_TEST);
		DbDeviceDiagnostics diagnosticRuntimeEstimate = dbDeviceDiagnosticsService.getDbDeviceDiagnostics(DiagnosticType.RUNTIME_ESTIMATION);
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		System.out.println("diagnostic.getDate(): " + diagnosticBatteryTest.getDate());
		// getDate is used as epoch milliseconds; SimpleDateFormat renders it in the JVM default
		// time zone.
		Date curdate = new Date(diagnosticBatteryTest.getDate()); 
		
		// get is processing from db
		DbDeviceStatusService dbDeviceStatusService = SpringUtilAgent.getBean(DbDeviceStatusService.class);
		Map<Integer, DbDeviceStatus> deviceStatusMap = dbDeviceStatusService.getDbDeviceStatusMap(1L);
		boolean isProcessing = deviceStatusMap.get(15).getBooleanValue();
		System.out.println("isProcessingisProcessingisProcessing: "+isProcessing);
		System.out.println(diagnosticBatteryTest.getResult().toString());
		// The result is sent both as the enum and as its ordinal, so reordering
		// DiagnosticTestResult constants changes the numbers clients receive.
		dbt.setResult(diagnosticBatteryTest.getResult().ordinal());
		dbt.setDiagnosticsTestResult(diagnosticBatteryTest.getResult());
		// While a runtime estimation is PROCESSING, status 15 is not copied and the processing
		// flag keeps whatever value a new DiagnosticsBatteryTest holds.
		if (diagnosticRuntimeEstimate.getResult() != DiagnosticTestResult.PROCESSING)
		{
			dbt.setProcessing(isProcessing);
		}
		
		// A stored date of 0 means no test time is recorded, so the date field is left unset
		// rather than showing the epoch.
		if (diagnosticBatteryTest.getDate()!= 0)
		{
			dbt.setDate(simpleDateFormat.format(curdate));
		}

		return dbt;
	}
	
	/**
	 * Builds the calibration view from the RUNTIME_ESTIMATION record: the estimate split into
	 * hours and minutes, the raw value, the result and the test time.
	 */
	public DiagnosticsCalibration composeCalibration()
	{
		DiagnosticsCalibration dc = new DiagnosticsCalibration();

		// get diagnostic service
		DbDeviceDiagnosticsService dbDeviceDiagnosticsService = SpringUtilAgent.getBean(DbDeviceDiagnosticsService.class);
		
		// get diagnostic from db
		DbDeviceDiagnostics diagnosticRuntimeEstimate = dbDeviceDiagnosticsService.getDbDeviceDiagnostics(DiagnosticType.RUNTIME_ESTIMATION);
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");	
		Date curdate = new Date(diagnosticRuntimeEstimate.getDate()); 
		short runtimeEstimate = diagnosticRuntimeEstimate.getRuntimeEst();
		
		// The estimate is divided as seconds, so any value under 60, negatives included, shows as
		// 0 h 0 min; remaining seconds are dropped.
		if(runtimeEstimate < 60){
			dc.setRuntimeHour(0);
			dc.setRuntimeMinute(0);
		} else if (runtimeEstimate >= 60){
			// Example: 5400 gives 90 minutes, then 1 h 30 min; 3599 gives 59 minutes, so 0 h 59
			// min. The short maximum 32767 gives 546 minutes, 9 h 6 min.
			int minutes = runtimeEstimate / 60;
			if(minutes >= 60){
				dc.setRuntimeHour(minutes / 60);
				dc.setRuntimeMinute(minutes % 60);
			} else {
				dc.setRuntimeHour(0);
				dc.setRuntimeMinute(minutes);
			}
		}
		// The unconverted estimate is passed on as well, leaving any other formatting to
		// DiagnosticsCalibration.
		dc.setRuntimeFormat(diagnosticRuntimeEstimate.getRuntimeEst());
		if (diagnosticRuntimeEstimate.getDate()!= 0)
		{
			dc.setDate(simpleDateFormat.format(curdate));
		}
		dc.setTestResult(diagnosticRuntimeEstimate.getResult());
		System.out.println("diagnosticdiagnosticdiagnostic:"+diagnosticRuntimeEstimate.getResult());
		dc.setResult(diagnosticRuntimeEstimate.getResult().ordinal());
		return dc;
	}
	
	/**
	 * Only the last alarm test date is reported, and it is set only when non-zero; testBuzzer
	 * writes that date.
	 */
	public DiagnosticsBuzzer composeBuzzer()
	{
		DiagnosticsBuzzer db = new DiagnosticsBuzzer();

		// get diagnostic service
		DbDeviceDiagnosticsService dbDeviceDiagnosticsService = SpringUtilAgent.getBean(DbDeviceDiagnosticsService.class);
		
		// get diagnostic from db
		DbDeviceDiagnostics diagnosticAlarmTest = dbDeviceDiagnosticsService.getDbDeviceDiagnostics(DiagnosticType.ALARM_TEST);
		// Buzzer and indicator dates show the day only, unlike the battery and calibration views,
		// which include the time.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
		Date curdate = new Date(diagnosticAlarmTest.getDate());
		if (diagnosticAlarmTest.getDate()!= 0)
		{
			db.setDate(simpleDateFormat.format(curdate));
		}
		return db;
	}
	
	/**
	 * Mirrors composeBuzzer for the INDICATOR_TEST record, whose date testIndicator writes.
	 */
	public DiagnosticsIndicator composeIndicator()
	{
		DiagnosticsIndicator di = new DiagnosticsIndicator();

		// get diagnostic service
		DbDeviceDiagnosticsService dbDeviceDiagnosticsService = SpringUtilAgent.getBean(DbDeviceDiagnosticsService.class);
		
		// get diagnostic from db
		DbDeviceDiagnostics diagnosticIndicatorTest = dbDeviceDiagnosticsService.getDbDeviceDiagnostics(DiagnosticType.INDICATOR_TEST);
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
		Date curdate = new Date(diagnosticIndicatorTest.getDate()); 
		if (diagnosticIndicatorTest.getDate()!= 0)
		{
			di.setDate(simpleDateFormat.format(curdate));
		}
		return di;
	}
	
	public void testBattery()
	{
		BatteryTestHelper deviceConfigSync = SystemState.getInstance().createBatteryTask();
		
		DbDeviceStatusService dbDeviceStatusService = SpringUtilAgent.getBean(DbDeviceStatusService.class);
		
		// device status 29 decides whether the battery test is switched off or started
		DbDeviceStatus dbProcessing = dbDeviceStatusService.getDbDeviceStatus(1L, 29);
		// Because status 29 is read before anything is sent, the same call starts the battery test
		// when it is false and stops it when it is true.
		if (dbProcessing.getBooleanValue())
		{
			deviceConfigSync.stopBatteryTest();
		}
		else
		{
			// The start point 0 is set before startBatteryTest in this same helper, and the single
			// sendPendingChanges call below sends whichever branch's changes were marked.
			deviceConfigSync.setBatteryTestFrom(Integer.valueOf(0));
			deviceConfigSync.startBatteryTest();
		}
		// send changes to hardware
		deviceConfigSync.sendPendingChanges();
	}
	
	/**
	 * Marks the pending change markPendingRuntimeEstimation124 and sends it; no diagnostics record
	 * is changed here.
	 */
	public void startCalibration()
	{
		BatteryTestHelper deviceConfigSync = SystemState.getInstance().createBatteryTask();
		deviceConfigSync.markPendingRuntimeEstimation124();
		deviceConfigSync.sendPendingChanges();
	}
	
	public void stopCalibration()
	{
		BatteryTestHelper deviceConfigSync = SystemState.getInstance().createBatteryTask();
		deviceConfigSync.markPendingValue126();
		
		// The RUNTIME_ESTIMATION record is set to ABORTED only when sendPendingChanges returns
		// true, so after a failed send the stored result keeps its old value.
		if (deviceConfigSync.sendPendingChanges())
		{
			// get diagnostic service
			DbDeviceDiagnosticsService dbDeviceDiagnosticsService = SpringUtilAgent.getBean(DbDeviceDiagnosticsService.class);
			
			// get diagnostic from db
			DbDeviceDiagnostics diagnosticRuntimeEstimate = dbDeviceDiagnosticsService.getDbDeviceDiagnostics(DiagnosticType.RUNTIME_ESTIMATION);
			diagnosticRuntimeEstimate.setResult(DiagnosticTestResult.ABORTED);
			dbDeviceDiagnosticsService.save(diagnosticRuntimeEstimate);
		}
	}
	
	/**
	 * Sends the markPendingValue121 change and then stamps the ALARM_TEST record with the current
	 * time in milliseconds, which composeBuzzer later formats.
	 */
	public void testBuzzer()
	{
		BatteryTestHelper deviceConfigSync = SystemState.getInstance().createBatteryTask();
		deviceConfigSync.markPendingValue121();
		deviceConfigSync.sendPendingChanges();
		
		// get diagnostic service
		DbDeviceDiagnosticsService dbDeviceDiagnosticsService = SpringUtilAgent.getBean(DbDeviceDiagnosticsService.class);

		DbDeviceDiagnostics dbDeviceAlarmTest = dbDeviceDiagnosticsService.getDbDeviceDiagnostics(DiagnosticType.ALARM_TEST);
		// The date is saved whatever sendPendingChanges returned, since its result is not checked.
		dbDeviceAlarmTest.setDate(System.currentTimeMillis());
		dbDeviceDiagnosticsService.save(dbDeviceAlarmTest);
	}
	
	/**
	 * Sends the markPendingValue177 change and then stamps the INDICATOR_TEST record with the
	 * current time, which composeIndicator later formats.
	 */
	public void testIndicator()
	{
		BatteryTestHelper deviceConfigSync = SystemState.getInstance().createBatteryTask();
		deviceConfigSync.markPendingValue177();
		deviceConfigSync.sendPendingChanges();
		
		// get diagnostic service
		DbDeviceDiagnosticsService dbDeviceDiagnosticsService = SpringUtilAgent.getBean(DbDeviceDiagnosticsService.class);

		DbDeviceDiagnostics dbDeviceAlarmTest = dbDeviceDiagnosticsService.getDbDeviceDiagnostics(DiagnosticType.INDICATOR_TEST);
		// The current time is saved after the send is attempted, regardless of its outcome, and
		// overwrites any earlier indicator test date.
		dbDeviceAlarmTest.setDate(System.currentTimeMillis());
		dbDeviceDiagnosticsService.save(dbDeviceAlarmTest);
	}
}

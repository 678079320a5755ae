package com.alroza.ppbe.agent.core;

import com.alroza.ppbe.agent.database.model.field.DiagnosticType;
import com.alroza.ppbe.agent.database.model.filedb.DbDeviceDiagnostics;
import com.alroza.ppbe.agent.database.service.DbDeviceDiagnosticsService;
import com.alroza.ppbe.agent.web.model.diagnostic.DiagnosticsOperator;
import com.alroza.ppbe.agent.web.util.SpringUtilAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

/**
 * The diagnostics actions that the older handlers start on the UPS, through the running core's
 * command sender ({@link SystemState#createBatteryTask()}), as the agent's diagnostics page
 * ({@link DiagnosticsOperator}) starts them. The latest log holds the commands of the last action
 * that the UPS did not take, by command id (121 alarm test, 124 runtime calibration, 177
 * indicator test), each with result 1 (failed).
 */
public class AgentActions {

	private static final Map<Integer, Integer> latestLog = new HashMap<Integer, Integer>();

	public void initiateBatteryTest() {
		clearLog();
		new DiagnosticsOperator().testBattery();
	}

	public void startCalibration() {
		send(124, BatteryTestHelper::markPendingRuntimeEstimation124);
	}

	public void abortCalibration() {
		clearLog();
		new DiagnosticsOperator().stopCalibration();
	}

	/** Sounds the UPS's alarm; the alarm test's date is stamped, as the diagnostics page does. */
	public void startAlarmTest() {
		send(121, BatteryTestHelper::markPendingValue121);
		stamp(DiagnosticType.ALARM_TEST);
	}

	/** Lights the UPS's indicators; the indicator test's date is stamped. */
	public void startIndicatorTest() {
		send(177, BatteryTestHelper::markPendingValue177);
		stamp(DiagnosticType.INDICATOR_TEST);
	}

	public boolean isLogAvailable() {
		synchronized (latestLog) {
			return !latestLog.isEmpty();
		}
	}

	public Map<Integer, Integer> getLatestLog() {
		synchronized (latestLog) {
			return new HashMap<Integer, Integer>(latestLog);
		}
	}

	private static void clearLog() {
		synchronized (latestLog) {
			latestLog.clear();
		}
	}

	private static void send(int command, Consumer<BatteryTestHelper> pending) {
		clearLog();
		BatteryTestHelper sender = SystemState.getInstance().createBatteryTask();
		pending.accept(sender);
		if (!sender.sendPendingChanges()) {
			synchronized (latestLog) {
				latestLog.put(command, 1);
			}
		}
	}

	private static void stamp(DiagnosticType type) {
		DbDeviceDiagnosticsService service = SpringUtilAgent.getBean(DbDeviceDiagnosticsService.class);
		DbDeviceDiagnostics test = service.getDbDeviceDiagnostics(type);
		test.setDate(System.currentTimeMillis());
		service.save(test);
	}
}

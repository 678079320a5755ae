package com.alroza.ppbe.agent.core;

import com.alroza.ppbe.agent.database.model.field.DiagnosticTestResult;
import com.alroza.ppbe.agent.database.model.field.DiagnosticType;
import com.alroza.ppbe.agent.database.model.filedb.DbDeviceDiagnostics;
import com.alroza.ppbe.agent.database.service.DbDeviceDiagnosticsService;
import com.alroza.ppbe.agent.web.util.SpringUtilAgent;

/**
 * The agent's information as the older handlers read it, over the running core: the diagnostics
 * state is the core's link to the UPS, its running tests and the stored diagnostics records (their
 * dates and results). The core keeps no reason that forbids a test, so none is prohibited.
 */
public class AgentInfo {

	private final DiagnosticsStatus diagnosticsStatus = new DiagnosticsStatus();

	public DiagnosticsStatus getDiagnosticsStatus() {
		return diagnosticsStatus;
	}

	/** A state read when asked. */
	public interface State {
		boolean value();
	}

	public static class Communication {
		public State getState() {
			return () -> AgentController.getInstance().getDeviceContext().getSelfTest().getCommunicationState().getEstablished().value();
		}
	}

	/** One diagnostics test: whether it runs, when it was last made (ms, 0 none) and its result code. */
	public static class Test {
		final DiagnosticType type;

		Test(DiagnosticType type) {
			this.type = type;
		}

		DbDeviceDiagnostics record() {
			return SpringUtilAgent.getBean(DbDeviceDiagnosticsService.class).getDbDeviceDiagnostics(type);
		}

		public State getState() {
			return () -> {
				UpsDevice device = new UpsDevice();
				device.init();
				if (type == DiagnosticType.BATTERY_TEST)
					return device.isBatteryTestRunning();
				if (type == DiagnosticType.RUNTIME_ESTIMATION)
					return device.isRuntimeCalibrationRunning() || record().getResult() == DiagnosticTestResult.PROCESSING;
				return false;
			};
		}

		public boolean isProhibited() {
			return false;
		}

		public int getProhibitionReason() {
			return 0;
		}

		public long getLastTime() {
			return record().getDate();
		}

		/**
		 * The result as the older codes: 3 aborted, 4 passed, 5 failed, 6 finished, 8 incomplete
		 * (the calibration's 4 and 6 both finished, 5 and 8 incomplete), else 0 (none).
		 */
		public int getResult() {
			switch (record().getResult()) {
			case ABORTED:
				return 3;
			case PASSED:
				return 4;
			case FAILED:
				return 5;
			case FINISH:
				return 6;
			case INCOMPLETE:
				return 8;
			default:
				return 0;
			}
		}

		/** The calibration's estimated runtime in seconds; -1 when none was made. */
		public int getRuntime() {
			DbDeviceDiagnostics d = record();
			return d.getDate() != 0 ? d.getRuntimeEst() : -1;
		}
	}

	public static class DiagnosticsStatus {
		private final Communication communication = new Communication();
		private final Test batteryTest = new Test(DiagnosticType.BATTERY_TEST);
		private final Test calibration = new Test(DiagnosticType.RUNTIME_ESTIMATION);
		private final Test alarmTest = new Test(DiagnosticType.ALARM_TEST);
		private final Test indicatorTest = new Test(DiagnosticType.INDICATOR_TEST);

		public Communication getCommunication() {
			return communication;
		}

		public Test getBatteryTest() {
			return batteryTest;
		}

		public Test getCalibration() {
			return calibration;
		}

		public Test getAlarmTest() {
			return alarmTest;
		}

		public Test getIndicatorTest() {
			return indicatorTest;
		}

		/** 1 while a battery test runs, 4 while a runtime calibration runs (it may be stopped), else 0. */
		public int getMode() {
			if (batteryTest.getState().value())
				return 1;
			if (calibration.getState().value())
				return 4;
			return 0;
		}
	}
}

/*
 * Builds the UPS diagnostics page response. handle reads the agent's diagnostics status and may
 * fire the test or calibration named by the request's action type. It then fills the Diagnostics
 * object passed in as resultOut with messages, dates, result labels, button states and a refresh
 * rate. Localized texts are loaded into instance fields at the start of every call, and the
 * private helpers read those fields, so they give meaningful output only after that loading. Three
 * static volatile pending flags carry state between calls and across every instance, so a button
 * press in one request shapes the messages of later refreshes. The latest agent log is read only
 * after a press, and its entries can replace messages with failure texts.
 */
package com.alroza.ppbe.agent.core.xmlservice.handler;

import com.alroza.develop.utility.jsp.JspTool;
import com.alroza.ppbe.agent.core.AgentActions;
import com.alroza.ppbe.agent.core.AgentContext;
import com.alroza.ppbe.agent.core.AgentDevice;
import com.alroza.ppbe.agent.core.AgentInfo;
import com.alroza.ppbe.agent.core.AgentMessages;
import com.alroza.ppbe.agent.core.xml.battery.backup.diagnostics.Diagnostics;
import com.alroza.ppbe.agent.core.xmlservice.RequestContext;
import com.alroza.ppbe.agent.core.xmlservice.RequestHandler;
import com.alroza.ppbe.core.LocaleRegistry;
import com.alroza.ppbe.core.team.i18nMessages;
import com.alroza.ppbe.core.xmlservice.RequestException;

import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

/**
 * Handler to process the related request from UPS Diagnostics page.
 */
public class BackupDiagnosticsHandler implements RequestHandler {
	/**
	 * <p>
	 * Diagnostics handle flow:
	 * </p>
	 * <blockquote>
	 * <p>
	 * 1. determine if agent is able to communicate with UPS.<br>
	 * 2. process the event if the event is causes by diagnostics page.<br>
	 * 3. collect the diagnostics information.<br>
	 * 4. process the diagnostics and return the Diagnostics information.
	 * </p>
	 * </blockquote>
	 * 
	 * @throws RequestException
	 */
	@Override
	public Object handle(RequestContext ctx, Object resultOut) throws RequestException {
		AgentInfo agentInfo = null;
		AgentActions actions = null;

		String actionCode = null; // request action code

		/* String for actions, status and messages */
		String upsRuntime = null;
		String alarmTestMessage = null;
		String indicatorTestMessage = null;
		String batteryTestMesage = null;

		String batteryTestResultCode = null;
		String batteryTestMessageDate = null;
		String batteryTestMessage = null;
		boolean batteryTestInitiateDisabled = false;

		String calibrationResultCode = null; // calibration result
		String calibrationMessageDate = null;
		String calibrationMessage = null;

		String runtime = null;
		String runtimeHour = null;
		String runtimeMinute = null;

		// Runtime display category, passed to Short.valueOf at the end: "1" means hours and
		// minutes, "2" minutes and "3" seconds (see resolveRuntimeFormat); it stays "0" while no
		// runtime figures are set.
		String runtimeFormat = "0";
		int refreshRate = 0; // 0 for no refresh
		boolean calibrationDisable = true;
		// No initializer is needed because every branch of the mode switch, including default,
		// assigns it before it is read when the response is built.
		boolean stopDisable;
		boolean calibrationSupported = true;

		// Assigned in every branch of the mode switch, and always to one of the four mode constant
		// fields, which the refresh-rate checks rely on.
		String diagnosticsAlert;
		boolean batteryTestMessageAlert = false;
		boolean calibrationMessageAlert = false;

		String buzzerTestMessageDate = null;
		boolean buzzerTestDisabled = true;

		String indicatorTestMessageDate = null;
		boolean indicatorTestDisabled = true;

		Diagnostics diag = null;

		Locale locale = null;
		// Stays null unless a button press produced a message and the agent reports a log as
		// available; every log lookup below checks for null first.
		Map logMap = null;// get latest log information
		int performanceEvent = 0;

		/*
		 * Determine which language should be used by the locale; fall back to the default one.
		 */
		locale = (Locale) ctx.getHandler().getAttribute("org.apache.struts.action.LOCALE");
		// An unsupported language falls back to a Locale built from the registry's default
		// language; the chosen locale drives both the message texts and the date helpers.
		if (!LocaleRegistry.getInstance().isSupportedLanguage(locale.getLanguage())) {
			locale = new Locale(LocaleRegistry.getInstance().getDefaultLanguage());
		}

		/*
		 * The expected messages are kept in a messages file per language. The i18nMessages class
		 * finds out the proper message.
		 */
		i18nMessages strings = AgentMessages.create();

		strings.setLocale(locale);

		// Every localized text must be loaded into the instance fields before any helper runs,
		// because resolveBatteryTestResult, resolveCalibrationResult and isCalibrationWarning read
		// these fields instead of taking them as arguments.
		alarmTestProcessing = strings.getString("alarm_test_processing");
		indicatorTestProcessing = strings.getString("indicator_test_processing");

		// The status fields and the label fields further down read the same keys;
		// resolveCalibrationResult compares against the status set and resolveBatteryTestResult
		// returns the label set.
		passedStatus = strings.getString("passed__diagnostics");
		failedStatus = strings.getString("failed__diagnostics");
		abortedStatus = strings.getString("aborted__diagnostics");
		noneStatus = strings.getString("none__diagnostics");
		finishedStatus = strings.getString("finished__diagnostics");
		forbiddenStatus = strings.getString("forbidden__diagnostics");
		interruptedStatus = strings.getString("interrupted__diagnostics");
		incompleteStatus = strings.getString("incomplete__diagnostics");

		runtimeCalibrationProcessing = strings.getString("runtime_calibration_processing");
		abortingDiagnostics = strings.getString("aborting__diagnostics");
		upsFaultMessage = strings.getString("prohibition_ups_fault");
		failDueUpsFault = strings.getString("fail_due_ups_fault");
		powerFailureMessage = strings.getString("prohibition_due_power_failure");
		fixedFrequencyMessage = strings.getString("prohibition_due_fixed_frequency");
		noBatteryMessage = strings.getString("prohibition_no_battery");
		noOutputMessage = strings.getString("prohibition_no_output");
		fullCapacitySuggested = strings.getString("full_capacity_suggested");
		cantFinishCalibration = strings.getString("cant_finish_calibration");
		estimatedRuntime = strings.getString("estimated_runtime");
		remainingRuntime = strings.getString("remaining_runtime__diagnostics");

		upsNotSupport = strings.getString("ups_not_support");
		batteryTestFailed = strings.getString("battery_test_failed");
		runtimeCalibrationFailed = strings.getString("runtime_calibration_failed");
		abortingCalibrationFailed = strings.getString("aborting_calibration_failed");
		alarmTestFailed = strings.getString("alarm_test_failed");
		indicatorTestFailed = strings.getString("indicator_test_failed");

		noneLabel = strings.getString("none__diagnostics");
		forbiddenLabel = strings.getString("forbidden__diagnostics");
		passedLabel = strings.getString("passed__diagnostics");
		failedLabel = strings.getString("failed__diagnostics");
		finishedLabel = strings.getString("finished__diagnostics");
		interruptedLabel = strings.getString("interrupted__diagnostics");
		incompleteLabel = strings.getString("incomplete__diagnostics");
		abortedLabel = strings.getString("aborted__diagnostics");
		batteryTestProcessing = strings.getString("battery_test_processing");
		upsFaultLabel = strings.getString("prohibition_ups_fault");
		upsFaultFailure = strings.getString("fail_due_ups_fault");
		powerFailureLabel = strings.getString("prohibition_due_power_failure");
		fixedFrequencyLabel = strings.getString("prohibition_due_fixed_frequency");
		noBatteryLabel = strings.getString("prohibition_no_battery");
		noOutputLabel = strings.getString("prohibition_no_output");
		cantFinishBatteryTest = strings.getString("cant_finish_battery_test");

		agentInfo = AgentContext.getInstance().getAgentInfo();

		// resultOut must be a Diagnostics: it carries the requested action type in and is filled
		// and returned as the response, so any other type fails here with a ClassCastException.
		diag = (Diagnostics) resultOut;

		// Without UPS communication, the response carries only communicationAvailable=false; no
		// action runs and no pending flag changes.
		if (!agentInfo.getDiagnosticsStatus().getCommunication().getState().value()) {
			diag.setCommunicationAvailable(false);
			return diag;
		}

		// Capabilities are read once per call. They gate the buzzer and indicator buttons here and
		// decide later whether the Buzzer and Indicator sections are attached.
		boolean buzzerTestSupported = buzzerSupported();
		boolean indicatorTestSupported = indicatorSupported();

		/*
		 * The action type identifies which button the user pressed; invoke the agent
		 * accordingly.
		 */
		actionCode = diag.getActionType();
		// A null action type means a plain refresh: no agent action runs and logMap stays null.
		if (actionCode != null) {
			actions = AgentContext.getInstance().getActions();
			AgentDevice.TestPolicy testPolicy = AgentContext.getInstance().getDevice().getTestPolicy();

			// The battery test start is skipped when the device test policy denies it;
			// initiatePending then records false, so the shared state shows that no test was
			// started here.
			if (actionCode.equals("btnInitiate")) {
				if (testPolicy.isTestDenied()) {
					batteryTestMesage = null;
					initiatePending = false;
				} else {
					actions.initiateBatteryTest();
					batteryTestMesage = batteryTestProcessing;
					initiatePending = true;
				}
			} else if (actionCode.equals("btnStart")) {
				// Calibration start obeys the same test policy; when it is denied, upsRuntime
				// stays null and the log is not read.
				if (testPolicy.isTestDenied()) {
					upsRuntime = null;
				} else {
					actions.startCalibration();
					upsRuntime = runtimeCalibrationProcessing;
				}
			} else if (actionCode.equals("btnAbort")) {
				// Abort is sent without a test policy check and always leads to a log read below.
				actions.abortCalibration();
				upsRuntime = abortingDiagnostics;
			} else if (actionCode.equals("btnBuzzer")) {
				// Without alarm test support the press does nothing: alarmTestMessage stays null
				// and, unless another message is set, the log is not read.
				if (buzzerTestSupported) {
					buzzerPending = true;
					actions.startAlarmTest();
					alarmTestMessage = alarmTestProcessing;
				}
			} else if (actionCode.equals("btnIndicator")) {
				if (indicatorTestSupported) {
					indicatorPending = true;
					actions.startIndicatorTest();
					indicatorTestMessage = indicatorTestProcessing;
				}
			}
			// Each of these four messages is set only by a press that actually invoked an agent
			// action, so an ignored or denied press leaves logMap null.
			if (batteryTestMesage != null || upsRuntime != null || alarmTestMessage != null || indicatorTestMessage != null) {

				/*
				 * Use the latest log to find out the result of the requested diagnostics.
				 */
				if (actions.isLogAvailable()) {
					logMap = actions.getLatestLog();
				}
			}
		}

		// Mode values map to page states: 0 and unknown values are idle, 1 is battery test, 2 and
		// 4 are calibration, and 3 is aborting.
		int diagnosticsMode = agentInfo.getDiagnosticsStatus().getMode();

		switch (diagnosticsMode) {
		case 0: // NONE MODE
		default:
			// Idle leaves both start buttons enabled and stop disabled. It also leaves both
			// message strings empty, and that empty state is what later lets the prohibition and
			// log block run.
			diagnosticsAlert = NONE_MODE;
			batteryTestInitiateDisabled = false;
			calibrationDisable = false;
			stopDisable = true;
			calibrationMessage = "";
			runtime = estimatedRuntime;
			batteryTestMessage = "";
			break;
		case 1: // BATTERY TEST MODE
			diagnosticsAlert = BATTERY_TEST_MODE;
			batteryTestInitiateDisabled = true;
			calibrationDisable = true;
			stopDisable = true;
			calibrationMessage = "";
			runtime = estimatedRuntime;
			batteryTestMessage = batteryTestProcessing;
			break;
		case 2:
		case 4: // RUNTIME CALIBRATION / RUN MODE
			diagnosticsAlert = RUNTIME_CALI_MODE;
			batteryTestInitiateDisabled = true;
			calibrationDisable = true;
			calibrationMessage = runtimeCalibrationProcessing;
			runtime = remainingRuntime;
			batteryTestMessage = "";
			// Only mode 4 enables the stop button; mode 2 shows the same calibration state with
			// stop disabled.
			stopDisable = (diagnosticsMode == 4) ? false : true;
			break;
		case 3: // ABORTING MODE
			diagnosticsAlert = ABORTING_MODE;
			batteryTestInitiateDisabled = true;
			calibrationDisable = true;
			stopDisable = true;
			calibrationMessage = abortingDiagnostics;
			runtime = estimatedRuntime;
			batteryTestMessage = "";
			break;
		}

		// Alarm test message precedence: a prohibition reason wins, then a running test, then the
		// idle case, where the log may supply a result. Prohibition reasons other than 1, 4 and 5
		// leave alarmTestMessage as the button handling set it, which may be null.
		if (agentInfo.getDiagnosticsStatus().getAlarmTest().isProhibited()) {
			buzzerPending = false;

			switch (agentInfo.getDiagnosticsStatus().getAlarmTest().getProhibitionReason()) {
			case 1:
				alarmTestMessage = upsFaultLabel;
				break;
			case 4:
				alarmTestMessage = noBatteryLabel;
				break;
			case 5:
				alarmTestMessage = noOutputLabel;
				break;
			}
		} else if (agentInfo.getDiagnosticsStatus().getAlarmTest().getState().value()) {
			// While the test runs, the processing text is shown only when buzzerPending says the
			// test was started through btnBuzzer; otherwise the message keeps whatever the action
			// handling left.
			if (buzzerPending)
				alarmTestMessage = alarmTestProcessing;
		} else {
			// When the alarm test is idle, the pending flag clears and the button is enabled.
			// Under log key 121, values 1 or 2 show the failure text, 3 shows the not-supported
			// text and keeps the button disabled, and any other value leaves the message empty.
			buzzerPending = false;
			buzzerTestDisabled = false;
			alarmTestMessage = "";

			if (logMap != null && logMap.containsKey(121)) {
				performanceEvent = ((Integer) logMap.get(121)).intValue();

				switch (performanceEvent) {
				case 1:
				case 2:
					alarmTestMessage = alarmTestFailed;
					break;
				case 3:
					alarmTestMessage = upsNotSupport;
					buzzerTestDisabled = true;// do not open button even start to sending
					// request
					break;
				}
			}
		}

		// Indicator handling mirrors the alarm block, except that the idle branch consults log key
		// 177 only while indicatorPending is set and then clears it, so a log result is reported
		// at most once per press.
		if (agentInfo.getDiagnosticsStatus().getIndicatorTest().isProhibited()) {
			indicatorPending = false;
			switch (agentInfo.getDiagnosticsStatus().getIndicatorTest().getProhibitionReason()) {
			case 1:
				indicatorTestMessage = upsFaultLabel;
				break;
			case 4:
				indicatorTestMessage = noBatteryLabel;
				break;
			case 5:
				indicatorTestMessage = noOutputLabel;
				break;
			}
		} else if (agentInfo.getDiagnosticsStatus().getIndicatorTest().getState().value()) {
			if (indicatorPending)
				indicatorTestMessage = indicatorTestProcessing;
		} else {
			indicatorTestDisabled = false;
			indicatorTestMessage = "";

			if (indicatorPending) {
				if (logMap != null && logMap.containsKey(177)) {
					performanceEvent = ((Integer) logMap.get(177)).intValue();

					switch (performanceEvent) {
					case 1:
					case 2:
						indicatorTestMessage = indicatorTestFailed;
						break;
					case 3:
						indicatorTestMessage = upsNotSupport;
						indicatorTestDisabled = true;
						break;
					}
				}
				indicatorPending = false;
			}
		}

		// The reference comparison works because diagnosticsAlert always holds one of these
		// constant fields. Rates are 0 when idle, 5 for battery test, 10 for calibration and 1 for
		// aborting. buzzerTestDisabled starts true and is cleared only in the idle, non-prohibited
		// alarm branch without a not-supported result, so a running or prohibited alarm or
		// indicator test then forces the rate to 1 in any mode.
		if (diagnosticsAlert == NONE_MODE)
			refreshRate = 0;
		else if (diagnosticsAlert == BATTERY_TEST_MODE)
			refreshRate = 5;
		else if (diagnosticsAlert == RUNTIME_CALI_MODE)
			refreshRate = 10;
		else if (diagnosticsAlert == ABORTING_MODE)
			refreshRate = 1;

		/*
		 * Still have a chance that the UPS does not support this button/event, but agent had
		 * triggered. We would like to return fresh information rather than report the old one.
		 */
		if (buzzerTestDisabled)
			refreshRate = 1;
		else if (indicatorTestDisabled)
			refreshRate = 1;

		/*
		 * Update battery test message
		 */
		batteryTestMessageDate = formatBatteryTestDate(agentInfo, locale);

		// Result labels and dates come from the agent's stored last results, not from this
		// request's action; a date is null when its stored time is 0.
		batteryTestResultCode = resolveBatteryTestResult(agentInfo);
		calibrationMessageDate = formatCalibrationDate(agentInfo, locale);

		// This call must come after the mode switch and before the prohibition block rewrites
		// calibrationMessage, because its default case looks for the aborting text set in mode 3.
		calibrationResultCode = resolveCalibrationResult(agentInfo, calibrationMessage);
		buzzerTestMessageDate = formatBuzzerDate(agentInfo, locale);

		indicatorTestMessageDate = formatIndicatorDate(agentInfo, locale);

		/*
		 * When the calibration has finished, display the latest runtime calibration result.
		 */
		if (calibrationResultCode.equals(finishedStatus)) {
			// Calibration result codes 4 and 6 both map to finishedStatus, and a runtime of -1
			// means none is stored. Example: 3725 gives hour "1", minute "2" and format "1".
			int currentRuntime = agentInfo.getDiagnosticsStatus().getCalibration().getRuntime();

			if (currentRuntime != -1) {
				runtimeHour = runtimeHours(currentRuntime);
				runtimeMinute = runtimeMinutes(currentRuntime);
				runtimeFormat = resolveRuntimeFormat(runtimeHour, runtimeMinute, currentRuntime);
			}
		}

		/*
		 * When diagnostics calibration is under proceeding, we use the runtime left instead.
		 */
		if (diagnosticsMode == 2 || diagnosticsMode == 4) {
			// During calibration (modes 2 and 4), the live runtime-left value, when available,
			// overwrites any figures taken from the stored calibration result above.
			AgentDevice info = AgentContext.getInstance().getDevice();
			int currentRuntime = -1;
			if (info.getRuntimeLeft().isAvailable()) {
				currentRuntime = info.getRuntimeLeft().getValue();
			}
			if (currentRuntime != -1) {
				runtimeHour = runtimeHours(currentRuntime);
				runtimeMinute = runtimeMinutes(currentRuntime);
				runtimeFormat = resolveRuntimeFormat(runtimeHour, runtimeMinute, currentRuntime);
			}
		}

		// In aborting mode calibrationMessage is the aborting text, so hour, minute and format are
		// cleared even if set above; this step must follow both runtime blocks.
		if (calibrationMessage.equals(abortingDiagnostics)) {
			runtimeHour = null;
			runtimeMinute = null;
			runtimeFormat = "0";
		}

		/*
		 * When diagnostics is under proceeding or aborting section, battery test result and
		 * calibration result are not updated.
		 */
		if (!batteryTestMessage.equals("") || !calibrationMessage.equals("")) {
			// keep the message of the running diagnostics
		} else {
			// With non-empty texts, both messages are empty only in mode 0 or an unknown mode, so
			// prohibitions and log results are applied only when no diagnostics is running. The
			// initiate button is disabled exactly when the battery test is prohibited.
			boolean disableToTest = false;
			if (agentInfo.getDiagnosticsStatus().getBatteryTest().isProhibited()) {
				disableToTest = true;
				batteryTestInitiateDisabled = disableToTest;
			} else {
				batteryTestInitiateDisabled = disableToTest;
			}
			// The reason is read even when isProhibited is false. Reason 1 shows the fault-failure
			// text only when the stored result is 5, and reason 6, 0 or any unknown reason clears
			// the message.
			switch (agentInfo.getDiagnosticsStatus().getBatteryTest().getProhibitionReason()) {
			case 1: {
				if (agentInfo.getDiagnosticsStatus().getBatteryTest().getResult() == 5)
					batteryTestMessage = upsFaultFailure;
				else
					batteryTestMessage = upsFaultLabel;
				break;
			}
			case 2: {
				batteryTestMessage = powerFailureLabel;
				break;
			}
			case 3: {
				batteryTestMessage = fixedFrequencyLabel;
				break;
			}
			case 4: {
				batteryTestMessage = noBatteryLabel;
				break;
			}
			case 5: {
				batteryTestMessage = noOutputLabel;
				break;
			}
			case 6: {
				batteryTestMessage = "";
				break;
			}
			case 7: {
				batteryTestMessage = cantFinishBatteryTest;
				break;
			}
			default: {
				batteryTestMessage = "";
			}
			}

			/* For Calibration */
			disableToTest = false;
			// Calibration start follows the same rule, but reason 6 shows the full-capacity text
			// instead of clearing the message.
			if (agentInfo.getDiagnosticsStatus().getCalibration().isProhibited()) {
				disableToTest = true;
				calibrationDisable = disableToTest;
			} else {
				calibrationDisable = disableToTest;
			}

			switch (agentInfo.getDiagnosticsStatus().getCalibration().getProhibitionReason()) {
			case 1: {
				if (agentInfo.getDiagnosticsStatus().getCalibration().getResult() == 5)
					calibrationMessage = failDueUpsFault;
				else
					calibrationMessage = upsFaultMessage;
				break;
			}
			case 2:
				calibrationMessage = powerFailureMessage;
				break;
			case 3:
				calibrationMessage = fixedFrequencyMessage;
				break;
			case 4:
				calibrationMessage = noBatteryMessage;
				break;
			case 5:
				calibrationMessage = noOutputMessage;
				break;
			case 6:
				calibrationMessage = fullCapacitySuggested;
				break;
			case 7:
				calibrationMessage = cantFinishCalibration;
				break;
			default:
				calibrationMessage = "";
			}

			/*
			 * A failed battery test, runtime calibration or abort found in the log replaces the
			 * message and marks it as a warning.
			 */
			if (logMap != null && logMap.containsKey(123)) {
				// Any value under log key 123 marks the battery message as an alert; only values 1
				// and 2 replace the text with the failure message.
				performanceEvent = ((Integer) logMap.get(123)).intValue();

				switch (performanceEvent) {
				case 1:
				case 2: {
					batteryTestMessage = batteryTestFailed;
					break;
				}
				}
				batteryTestMessageAlert = true;
			}

			// Keys 124 and 126 both target the calibration message; 126 is read last, so when both
			// hold 1 or 2 its abort-failure text wins.
			if (logMap != null && logMap.containsKey(124)) {
				performanceEvent = ((Integer) logMap.get(124)).intValue();

				switch (performanceEvent) {
				case 1:
				case 2:
					calibrationMessage = runtimeCalibrationFailed;
					break;
				}
				calibrationMessageAlert = true;
			}

			if (logMap != null && logMap.containsKey(126)) {
				performanceEvent = ((Integer) logMap.get(126)).intValue();

				switch (performanceEvent) {
				case 1:
				case 2:
					calibrationMessage = abortingCalibrationFailed;
					break;
				}
				calibrationMessageAlert = true;
			}
		}

		// Set to true unconditionally, so the Calibration section is always attached below.
		calibrationSupported = true;

		Diagnostics.BatteryTest batteryTest = new Diagnostics.BatteryTest();
		batteryTest.setDate(batteryTestMessageDate);
		batteryTest.setResult(batteryTestResultCode);
		// The warning needs both a stored result of 5 or 2 and a log entry read during this call,
		// so it appears only in the response to a button press.
		batteryTest.setResultWarning(isBatteryTestWarning(agentInfo)
				&& batteryTestMessageAlert);
		batteryTest.setMessage(batteryTestMessage);
		batteryTest.setInitiateDisabled(batteryTestInitiateDisabled);

		Diagnostics.Calibration calibration = new Diagnostics.Calibration();

		calibration.setRuntimeString(runtime);
		// runtimeFormat is always one of "0" to "3" here, so the Short conversion gets a valid
		// number.
		calibration.setRuntimeFormat(Short.valueOf(runtimeFormat));
		// Format "3", a runtime of under one minute, is flagged as a warning.
		calibration.setRuntimeWarning(isFormatWarning(runtimeFormat));
		// Hour and minute are set only when a runtime was computed and the aborting check did not
		// clear it.
		if (runtimeHour != null) {
			calibration.setRuntimeHour(Short.valueOf(runtimeHour));
		}
		if (runtimeMinute != null) {
			calibration.setRuntimeMinute(Short.valueOf(runtimeMinute));
		}
		calibration.setDate(calibrationMessageDate);
		calibration.setResult(calibrationResultCode);
		// As with the battery test, the warning also requires a log entry read during this call.
		calibration.setResultWarning(isCalibrationWarning(agentInfo, calibrationMessage)
				&& calibrationMessageAlert);
		if (calibrationMessage != null) {
			calibration.setMessage(calibrationMessage);
		}
		calibration.setStartDisabled(calibrationDisable);
		calibration.setStopDisabled(stopDisable);

		Diagnostics.Buzzer buzzer = null;
		Diagnostics.Indicator indicator = null;

		diag.setCommunicationAvailable(true);
		diag.setRefreshRate((short) refreshRate);
		diag.setCalibrationSupported(calibrationSupported);
		diag.setBuzzerSupported(buzzerTestSupported);
		diag.setIndicatorSupported(indicatorTestSupported);
		diag.setBatteryTest(batteryTest);
		if (calibrationSupported) {
			diag.setCalibration(calibration);
		}
		// Buzzer and Indicator sections are attached only when supported, and a null message is
		// left unset rather than written.
		if (buzzerTestSupported) {
			buzzer = new Diagnostics.Buzzer();
			buzzer.setDate(buzzerTestMessageDate);
			if (alarmTestMessage != null) {
				buzzer.setMessage(alarmTestMessage);
			}
			buzzer.setTestDisabled(buzzerTestDisabled);
			diag.setBuzzer(buzzer);
		}
		if (indicatorTestSupported) {
			indicator = new Diagnostics.Indicator();
			indicator.setDate(indicatorTestMessageDate);
			if (indicatorTestMessage != null) {
				indicator.setMessage(indicatorTestMessage);
			}
			indicator.setTestDisabled(indicatorTestDisabled);
			diag.setIndicator(indicator);
		}

		return diag;
	}

	/**
	 * These flags are static and volatile, so every handler instance and request thread shares
	 * them. They mark tests started through this page, so that later refreshes can show progress
	 * or a log result.
	 */
	static volatile boolean buzzerPending = false;
	static volatile boolean indicatorPending = false;
	/**
	 * Set on btnInitiate (false when the policy denies the test) and exposed through the static
	 * accessors below.
	 */
	static volatile boolean initiatePending = false;

	/**
	 * Set whether a battery test initiation is pending.
	 * 
	 * @param pending
	 *            true if a battery test initiation is pending.
	 */
	public static void setInitiatePending(boolean pending) {
		initiatePending = pending;
	}

	public static boolean isInitiatePending() {
		return initiatePending;
	}

	/*
	 * Because of UPS runtime will be returned in integer, with some kind of
	 * calculation we inspect that it knows what unit of time there is.<br> Seconds,
	 * minutes or hours ?
	 */
	private String resolveRuntimeFormat(String firstArgument, String secondArgument,
			int currentRuntime) {
		// Both strings come from runtimeHours and runtimeMinutes, so the runtime is treated as
		// seconds. Examples: 3725 gives hour 1 and "1"; 125 gives 0 and 2 and "2"; 45 gives 0 and
		// 0 with a non-zero runtime and "3"; 0 gives "2".
		String categoryCode = "0";
		int hourPart = Integer.parseInt(firstArgument);
		int minPart = Integer.parseInt(secondArgument);

		if (hourPart != 0) {
			categoryCode = "1"; // hr:min
		} else if (hourPart == 0 && minPart >= 1) {
			categoryCode = "2"; // min
		} else if (hourPart == 0 && minPart < 1 && currentRuntime != 0) {
			categoryCode = "3"; // sec
		} else if (hourPart == 0 && minPart == 0 && currentRuntime == 0) {
			categoryCode = "2"; // min
		}
		return categoryCode;
	}

	private String formatCalibrationDate(AgentInfo agentInfo, Locale locale) {
		String resultDate = null;
		Calendar c = Calendar.getInstance();

		// A stored time of 0 means no calibration was recorded and yields a null date; otherwise
		// the millisecond timestamp and locale go to JspTool.getUniversalDate.
		if (agentInfo.getDiagnosticsStatus().getCalibration().getLastTime() != 0L) {
			c.setTimeInMillis(agentInfo.getDiagnosticsStatus().getCalibration().getLastTime());
			resultDate = JspTool.getUniversalDate(c.getTimeInMillis(), true, locale);
		}
		return resultDate;
	}

	private String resolveCalibrationResult(AgentInfo agentInfo, String calibrationMessage) {
		String calibrationResult = null;

		// Codes 4 and 6 both count as finished, and 5, 7 and 8 as incomplete; any other code is
		// aborted while the aborting text is shown, and none otherwise.
		switch (agentInfo.getDiagnosticsStatus().getCalibration().getResult()) {
		case 2:
			calibrationResult = forbiddenStatus;
			break;

		case 3:
			calibrationResult = abortedStatus;
			break;

		case 4:
			calibrationResult = finishedStatus;
			break;

		case 6:
			calibrationResult = finishedStatus;
			break;

		case 5:
		case 7:
		case 8:
			calibrationResult = incompleteStatus;
			break;

		default:
			if (calibrationMessage.equals(abortingDiagnostics)) {
				calibrationResult = abortedStatus;
				break;
			} else {
				calibrationResult = noneStatus;
				break;
			}
		}
		return calibrationResult;
	}

	private String formatBatteryTestDate(AgentInfo agentInfo, Locale locale) {
		String resultDate = null;
		Calendar c = Calendar.getInstance();

		if (agentInfo.getDiagnosticsStatus().getBatteryTest().getLastTime() != 0) {
			c.setTimeInMillis(agentInfo.getDiagnosticsStatus().getBatteryTest().getLastTime());
			resultDate = JspTool.getUniversalDate(c.getTimeInMillis(), true, locale);
		}
		return resultDate;
	}

	private String resolveBatteryTestResult(AgentInfo agentInfo) {
		String batteryTestResult = null;

		// Battery codes 5 and 7 give failed, 2 forbidden, 4 passed, 3 aborted, 6 finished and 8
		// incomplete; anything else, including 0, gives the none label.
		switch (agentInfo.getDiagnosticsStatus().getBatteryTest().getResult()) {
		case 5:
		case 7:
			batteryTestResult = failedLabel;
			break;

		case 2:
			batteryTestResult = forbiddenLabel;
			break;

		case 4:
			batteryTestResult = passedLabel;
			break;

		case 3:
			batteryTestResult = abortedLabel;
			break;

		case 6:
			batteryTestResult = finishedLabel;
			break;

		case 8:
			batteryTestResult = incompleteLabel;
			break;

		default:
			batteryTestResult = noneLabel;
		}
		return batteryTestResult;
	}

	private String formatBuzzerDate(AgentInfo agentInfo, Locale locale) {
		String resultDate = null;
		Calendar c = Calendar.getInstance();

		if (agentInfo.getDiagnosticsStatus().getAlarmTest().getLastTime() != 0L) {
			c.setTimeInMillis(agentInfo.getDiagnosticsStatus().getAlarmTest().getLastTime());
			resultDate = JspTool.getUniversalDate(c.getTimeInMillis(), true, locale);
		}
		return resultDate;
	}

	private String formatIndicatorDate(AgentInfo agentInfo, Locale locale) {
		String resultDate = null;
		Calendar c = Calendar.getInstance();

		if (agentInfo.getDiagnosticsStatus().getIndicatorTest().getLastTime() != 0L) {
			c.setTimeInMillis(agentInfo.getDiagnosticsStatus().getIndicatorTest().getLastTime());
			resultDate = JspTool.getUniversalDate(c.getTimeInMillis(), true, locale);
		}
		return resultDate;
	}

	private String runtimeHours(int currentRuntime) {
		// Integer division of seconds: 3725 / 3600 gives "1".
		return String.valueOf(currentRuntime / 3600);
	}

	private String runtimeMinutes(int currentRuntime) {
		// Minutes left after whole hours: 3725 % 3600 = 125, and 125 / 60 gives "2".
		return String.valueOf(currentRuntime % 3600 / 60);
	}

	/**
	 * Stored result codes 5 and 2 count as warnings; handle also requires a log alert before
	 * showing one.
	 */
	private boolean isBatteryTestWarning(AgentInfo agentInfo) {
		boolean flag = true;
		int testResultCode = agentInfo.getDiagnosticsStatus().getBatteryTest().getResult();

		if (testResultCode == 5
			|| testResultCode == 2) {
			flag = true;
		} else {
			flag = false;
		}
		return flag;
	}

	private boolean isFormatWarning(String runtimeFormat) {
		boolean warningFlag = false;

		if (runtimeFormat.equals("3"))
			warningFlag = true;
		else
			warningFlag = false;

		return warningFlag;
	}

	/**
	 * Codes 2, 3 and 5 warn and 4 and 6 do not; any other code warns only while the message is the
	 * aborting text, which is the case in mode 3 because the prohibition block is skipped there.
	 */
	private boolean isCalibrationWarning(AgentInfo agentInfo, String calibrationMessage) {
		boolean flag = false;
		int calibrationResultCode = agentInfo.getDiagnosticsStatus().getCalibration().getResult();

		switch (calibrationResultCode) {
		case 2:
		case 5:
			flag = true;
			break;
		case 4:
		case 6:
			flag = false;
			break;
		case 3:
			flag = true;
			break;
		default:
			if (calibrationMessage.equals(abortingDiagnostics)) {
				flag = true;
			} else {
				flag = false;
			}
		}

		return flag;
	}

	/**
	 * Looked up through the agent context on each call, so a change in capabilities shows up on
	 * the next request.
	 */
	private boolean buzzerSupported() {
		return AgentContext.getInstance().getCapabilities().getAlarmTestSupport().isSupported();
	}

	private boolean indicatorSupported() {
		return AgentContext.getInstance().getCapabilities().getIndicatorTestSupport().isSupported();
	}

	/**
	 * Localized texts, overwritten on every handle call for the request's locale; the helper
	 * methods depend on them being loaded first.
	 */
	String noneLabel = null;
	String forbiddenLabel = null;
	String passedLabel = null;
	String failedLabel = null;
	String finishedLabel = null;
	String interruptedLabel = null;
	String incompleteLabel = null;
	String abortedLabel = null;

	final String blankText = ""; // blank mark
	String batteryTestProcessing = null;

	String upsFaultLabel = null;
	String upsFaultFailure = null;
	String powerFailureLabel = null;
	String fixedFrequencyLabel = null;
	String noBatteryLabel = null;
	String noOutputLabel = null;
	String cantFinishBatteryTest = null;

	final String emptyValue = "";
	String alarmTestProcessing = null;
	final String emptyMarker = "";
	String indicatorTestProcessing = null;

	// Used to inspect UPS diagnostics result
	String passedStatus = null;
	String failedStatus = null;
	String abortedStatus = null;
	String noneStatus = null;
	String finishedStatus = null;
	String forbiddenStatus = null;
	String interruptedStatus = null;
	String incompleteStatus = null;

	final String emptyNote = "";
	String runtimeCalibrationProcessing = null;
	String abortingDiagnostics = null;
	String upsFaultMessage = null;
	String failDueUpsFault = null;
	String powerFailureMessage = null;
	String fixedFrequencyMessage = null;
	String noBatteryMessage = null;
	String noOutputMessage = null;
	String fullCapacitySuggested = null;
	String cantFinishCalibration = null;

	final boolean buzzerSupportedByXML = false;
	final boolean indicatorSupportedByXML = true;
	final boolean calibrationSupportedByXML = false;
	final boolean batteryTestSupportedByXML = true;
	final boolean buzzerDisabledByXML = false;
	final boolean indicatorDisabledByXML = true;
	final boolean calibrationDisabledByXML = false;
	final boolean batteryTestDisabledByXML = true;

	/**
	 * Mode codes held in diagnosticsAlert; handle compares them by reference.
	 */
	final String NONE_MODE = "0"; // NONE MODE
	final String BATTERY_TEST_MODE = "1"; // BATTERY TEST MODE
	final String RUNTIME_CALI_MODE = "2"; // RUNTIME CALIBRATION
	final String ABORTING_MODE = "3"; // ABORTING MODE

	final String NO_ISSUE = "0";
	final String IMPORTANT_ISSUE_1 = "1";
	final String IMPORTANT_ISSUE_2 = "2";
	final String CRITICAL_ISSUE = "3";

	/**
	 * Runtime caption: the estimated text when idle, in battery test or when aborting, and the
	 * remaining text during calibration.
	 */
	String estimatedRuntime = null;
	String remainingRuntime = null;
	String upsNotSupport = null;
	String batteryTestFailed = null;
	String runtimeCalibrationFailed = null;
	String abortingCalibrationFailed = null;
	String alarmTestFailed = null;
	String indicatorTestFailed = null;
}

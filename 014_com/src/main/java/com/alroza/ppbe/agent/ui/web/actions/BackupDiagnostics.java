/*
 * Serves the battery backup diagnostics page. It first sends the battery-test or
 * runtime-calibration command named by the form's "action" value, if there is one. It then reads
 * the device's exam state and last results through InformationProxy and fills the MapForm with
 * message keys, runtime figures and button states. The exam state decides the refresh period, the
 * processing labels and which buttons are disabled. Prohibition reasons are looked up only when
 * neither a test nor a calibration is in progress. The private helpers map numeric status codes to
 * message keys, format stored times for the user's locale, and split a runtime in seconds into
 * hours and minutes.
 */
package com.alroza.ppbe.agent.ui.web.actions;

import com.alroza.develop.utility.jsp.JspTool;
import com.alroza.ppbe.agent.ui.web.forms.MapForm;
import com.alroza.ppbe.agent.ui.web.proxy.DevicePropertyProxy;
import com.alroza.ppbe.agent.ui.web.proxy.DeviceStatusProxy;
import com.alroza.ppbe.agent.ui.web.proxy.InformationProxy;
import com.alroza.ppbe.core.LocaleRegistry;

import java.util.Calendar;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * This action class retrieves data for backup diagnostics.
 * 
 */
public class BackupDiagnostics extends Action {

    /**
     * Result keys for the last battery test, passed to the view as message key strings.
     * BATTERY_TEST_NONE and BATTERY_TEST_FINISHED hold the same text as CALIBRATION_NONE and
     * CALIBRATION_FINISHED.
     */
    final String BATTERY_TEST_NONE = "none__diagnostics";
    final String BATTERY_TEST_FORBIDDEN = "forbidden__diagnostics";
    final String BATTERY_TEST_PASSED = "passed__diagnostics";
    final String BATTERY_TEST_FAILED = "failed__diagnostics";
    final String BATTERY_TEST_FINISHED = "finished__diagnostics";
    
    /**
     * Keys for the battery test action area. The processing key marks a running test and is
     * compared later to set isTestActionProcessing. The WARN keys name why a test is prohibited
     * and are picked from the numeric prohibition reason.
     */
    final String TEST_ACTION_NONE = "battery_test_none";
    final String battery_test_processing = "battery_test_processing";
    final String TEST_ACTION_WARN_FAULT = "prohibition_due_ups_fault";
    final String TEST_ACTION_WARN_POWER_FAULT = "prohibition_due_power_failure";
    final String TEST_ACTION_WARN_CONVERT = "prohibition_due_fixed_frequency";
    final String TEST_ACTION_WARN_NO_BATTERY = "prohibition_due_no_battery";
    final String TEST_ACTION_WARN_NO_OUTPUT = "battery_test_no_output";
    final String TEST_ACTION_WARN_NOT_FULL = "battery_test_not_full";

    /**
     * Last-calibration result keys. CALIBRATION_FINISHED is also the condition in execute for
     * showing the estimated runtime.
     */
    final String CALIBRATION_PASSED = "passed__diagnostics";
    final String CALIBRATION_INCOMPLETE = "incomplete__diagnostics";
    final String CALIBRATION_ABORTED = "aborted__diagnostics";
    final String CALIBRATION_NONE = "none__diagnostics";
    final String CALIBRATION_FINISHED = "finished__diagnostics";
    final String CALIBRATION_FORBIDDEN = "forbidden__diagnostics";
    final String CALIBRATION_INTERRUPTED = "interrupted__diagnostics";
    
    /**
     * Calibration action keys. ACTION_NONE together with TEST_ACTION_NONE is the condition for
     * looking up prohibition reasons. ACTION_ABORTED clears the runtime output and lets
     * getCalibrationResult report an abort.
     */
    final String CALIBRATION_ACTION_NONE = "calibration_none";
    final String runtime_calibration_processing = "runtime_calibration_processing";
    final String CALIBRATION_ACTION_ABORTED = "calibration_aborted";
    final String CALIBRATION_ACTION_WARN_FAULT = "prohibition_due_ups_fault";
    final String CALIBRATION_ACTION_WARN_POWER_FAULT = "prohibition_due_power_failure"; 
    final String CALIBRATION_ACTION_WARN_CONVERT = "prohibition_due_fixed_frequency";
    final String CALIBRATION_ACTION_WARN_NO_BATTERY = "prohibition_due_no_battery"; 
    final String CALIBRATION_ACTION_WARN_NO_OUTPUT = "prohibition_due_no_output";
    final String CALIBRATION_ACTION_WARN_NOT_FULL = "full_capacity_suggested";
    
    /**
     * Refresh markers chosen by the exam state and mapped to a refresh period in seconds. execute
     * compares them by reference, which holds because refresh is only ever assigned these same
     * fields.
     */
    final String BTN_NONE = "0";
    final String BTN_TEST_START = "1";
    final String BTN_CALIBRATION_START = "2";
    final String BTN_CALIBRATION_CANCEL = "3";
    
    /**
     * Label key for the runtime line: estimated while idle or after an abort, remaining while a
     * calibration starts or runs.
     */
    final String CALIBRATION_ESTIMATED = "estimated_runtime";
    final String CALIBRATION_REMAINING = "remaining_runtime__diagnostics";
    
    /**
     * Runtime display formats returned by checkRuntimeFormat. RUNTIME_NONE stays when no runtime
     * is available or when it was cleared after an abort.
     */
    final String RUNTIME_NONE = "none";
    final String RUNTIME_HRMIN = "hrmin";
    final String RUNTIME_MIN = "min";
    final String RUNTIME_LESS_1_MIN = "less1min";

    public ActionForward execute(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) {

        // The UI language comes from the session attribute "loc". A missing or empty value falls
        // back to the registry's default language, so the Locale is never built from null.
        String language = (String) request.getSession().getAttribute("loc");
        if (language == null || language.equals("")) {
            language = LocaleRegistry.getInstance().getDefaultLanguage();
        }
        Locale userLocale = new Locale(language);
        
        // Data holder;
        String testDate = null;
        String testResult = null;
        String runtimeHour = null;
        String runtimeMinute = null;
        String calibrationDate = null;
        String calibrationResult = null;
        // Button defaults for an idle page: test and calibration start are enabled and stop is
        // disabled. The state switch below overwrites all three.
        boolean btnInitiateDisabled = false;
        boolean btnStartDisabled = false;
        boolean btnStopDisabled = true;

        String testAction = TEST_ACTION_NONE;
        String calibrationAction = CALIBRATION_ACTION_NONE;
        String runtimeString = CALIBRATION_ESTIMATED;
        // Overwritten by dip.getState() before any use.
        int examStatus = -1;
        String runtimeFormat = RUNTIME_NONE;
        String canCalibration = "false";
        String refresh = BTN_NONE;
        int refreshSec = 0;

        // Parse the action in the form.
        MapForm mf = (MapForm) form;
        String action = (String) mf.getValue("action");

        // One InformationProxy serves all the status, date, result and prohibition reads below,
        // which happen after any command has been sent.
        InformationProxy dip = new InformationProxy();

        // Choose the action.
        // If there is not any action, just loading page.
        if (action != null) {

            // get device property proxy.
            DevicePropertyProxy dpp = new DevicePropertyProxy(true);

            // An action name that matches none of the three branches sends no command, but the
            // proxy is still finished.
            if (action.equals("btnInitiate")) {

                // Start a battery test immediately.
                dpp.initiateBatteryTest();
                
                testAction = battery_test_processing;
                
            } else if (action.equals("btnStart")) {
                
                // Start a runtime calibration immediately.
                dpp.startCalibration();
                
                calibrationAction = runtime_calibration_processing;
                
            } else if (action.equals("btnAbort")) {
                
                // Interrupt a runtime calibration that started.
                dpp.abortCalibration();
              
                calibrationAction = CALIBRATION_ACTION_ABORTED;
            }

            // Called once for every non-null action, including names that match no branch.
            dpp.finish();
        }
        
        // Get the exam status and set the UI values for it.
        examStatus = dip.getState();
        
        // State codes: 1 test running, 2 calibration running, 4 calibration starting, 3
        // calibration aborted, anything else idle. Every branch assigns testAction,
        // calibrationAction, runtimeString and all three button flags, so the values set by the
        // command branches above are replaced here. Only state 2 enables the stop button; state 4
        // shows the same labels but keeps stop disabled.
        switch (examStatus) {
        
        case 1: // battery test running
            
            refresh = BTN_TEST_START;
            calibrationAction = CALIBRATION_ACTION_NONE;
            runtimeString = CALIBRATION_ESTIMATED;
            testAction = battery_test_processing;
            btnInitiateDisabled = true;
            btnStartDisabled = true;
            btnStopDisabled = true;
            break;
            
        case 2: // runtime calibration running
            
            refresh = BTN_CALIBRATION_START;
            calibrationAction = runtime_calibration_processing;
            runtimeString = CALIBRATION_REMAINING;
            testAction = TEST_ACTION_NONE;
            btnInitiateDisabled = true;
            btnStartDisabled = true;
            btnStopDisabled = false;
            break;
            
        case 4: // runtime calibration starting
            
            refresh = BTN_CALIBRATION_START;
            calibrationAction = runtime_calibration_processing;
            runtimeString = CALIBRATION_REMAINING;
            testAction = TEST_ACTION_NONE;
            btnInitiateDisabled = true;
            btnStartDisabled = true;
            btnStopDisabled = true;
            break;
            
        case 3: // runtime calibration aborted
            
            refresh = BTN_CALIBRATION_CANCEL;
            calibrationAction = CALIBRATION_ACTION_ABORTED;
            runtimeString = CALIBRATION_ESTIMATED;
            testAction = TEST_ACTION_NONE;
            btnInitiateDisabled = true;
            btnStartDisabled = true;
            btnStopDisabled = true;
            break;

        default:
            
            refresh = BTN_NONE;
            calibrationAction = CALIBRATION_ACTION_NONE;
            runtimeString = CALIBRATION_ESTIMATED;
            testAction = TEST_ACTION_NONE;
            btnInitiateDisabled = false;
            btnStartDisabled = false;
            btnStopDisabled = true;
            break;
        }
        
        // Refresh periods: idle 0, test 5 seconds, calibration starting or running 10 seconds,
        // aborted 1 second. The period is handed to the view as the request attribute "refresh".
        if (refresh == BTN_NONE) {

            refreshSec = 0;

        } else if (refresh == BTN_TEST_START) {

            refreshSec = 5;

        } else if (refresh == BTN_CALIBRATION_START) {

            refreshSec = 10;

        } else if (refresh == BTN_CALIBRATION_CANCEL) {

            refreshSec = 1;
        }
        
        // Get test date.
        testDate = this.getBatteryTestDate(dip, userLocale);
        
        // Get test result.
        testResult = this.getBatteryTestResult(dip);
       
        // Get calibration date.
        calibrationDate = this.getCalibrationDate(dip, userLocale);
       
        // Get calibration result.
        calibrationResult = this.getCalibrationResult(dip, calibrationAction);
        
        // Get estimated runtime here.
        if (calibrationResult.equals(CALIBRATION_FINISHED)) {
            
            // Estimated runtime is shown only after a finished calibration (status 4 or 6). A
            // value of -1 from the proxy means none, and leaves hours, minutes and format unset.
            int estimatedRuntime = dip.getEstimatedRuntime();

            if (estimatedRuntime != -1) {

                runtimeHour = this.getRuntimeHour(estimatedRuntime);
                runtimeMinute = this.getRuntimeMinute(estimatedRuntime);

                runtimeFormat = this.checkRuntimeFormat(runtimeHour,
                        runtimeMinute, estimatedRuntime);
            }
        }
        
        // Get remaining runtime here.
        if (examStatus == 2 || examStatus == 4) {

            // While a calibration starts or runs, the remaining runtime from the device status
            // replaces any estimated figures computed above, because it writes the same variables
            // afterwards.
            DeviceStatusProxy dsp = new DeviceStatusProxy();
            
            int remainingRuntime = dsp.getRemainingRuntime();
            
            if (remainingRuntime != -1) {
            
                runtimeHour = this.getRuntimeHour(remainingRuntime);
                runtimeMinute = this.getRuntimeMinute(remainingRuntime);

                runtimeFormat = this.checkRuntimeFormat(runtimeHour,
                        runtimeMinute, remainingRuntime);
            }
        }

        // No runtime is shown while the calibration is aborted.
        if (calibrationAction.equals(CALIBRATION_ACTION_ABORTED)) {

            // Runs after both runtime reads, so in state 3 it overrides whatever they set.
            runtimeHour = null;
            runtimeMinute = null;
            runtimeFormat = RUNTIME_NONE;
        }

        // Get prohibition reason.
        if (testAction.equals(TEST_ACTION_NONE) 
                && calibrationAction.equals(CALIBRATION_ACTION_NONE)) {

            // Battery test.
            if (!dip.isTestAllowed()) {

                // This block runs only in the idle state, which is the only switch branch that
                // leaves both actions at NONE. The allowed flag alone decides each button, and the
                // reason code only picks the warning text, so the two are set independently.
                btnInitiateDisabled = true;

            } else {

                btnInitiateDisabled = false;
            }

            // Reason codes 1 to 5 pick a warning. Code 6 and any other code show no test warning,
            // whereas for calibration code 6 picks the full-capacity suggestion.
            switch (dip.getTestProhibitionReason()) {

            case 1:
                testAction = TEST_ACTION_WARN_FAULT;
                break;
            case 2:
                testAction = TEST_ACTION_WARN_POWER_FAULT;
                break;
            case 3:
                testAction = TEST_ACTION_WARN_CONVERT;
                break;
            case 4:
                testAction = TEST_ACTION_WARN_NO_BATTERY;
                break;
            case 5:
                testAction = TEST_ACTION_WARN_NO_OUTPUT;
                break;
            case 6:
                testAction = TEST_ACTION_NONE;
                break;
            default:
                testAction = TEST_ACTION_NONE;
                break;
            }
            
            // Runtime calibration.
            if (!dip.isCalibrationAllowed()) {
                
                btnStartDisabled = true;
                
            } else {
                
                btnStartDisabled = false;
            }
            
            // Same codes as for the test, except that 5 maps to a calibration-specific no-output
            // key and 6 maps to CALIBRATION_ACTION_WARN_NOT_FULL.
            switch (dip.getCalibrationProhibitionReason()) {
            
            case 1:
                calibrationAction = CALIBRATION_ACTION_WARN_FAULT;
                break;
            case 2:
                calibrationAction = CALIBRATION_ACTION_WARN_POWER_FAULT;
                break;
            case 3:
                calibrationAction = CALIBRATION_ACTION_WARN_CONVERT;
                break;
            case 4:
                calibrationAction = CALIBRATION_ACTION_WARN_NO_BATTERY;
                break;
            case 5:
                calibrationAction = CALIBRATION_ACTION_WARN_NO_OUTPUT;
                break;
            case 6:
                calibrationAction = CALIBRATION_ACTION_WARN_NOT_FULL;
                break;
            default:
                calibrationAction = CALIBRATION_ACTION_NONE;
                break;
            }
            
        }

        //////////////////////////////////////////
        // Refresh the value of UI to send out to FORM.
        canCalibration = "true";
        
        // Dates, hours and minutes can be null here when no record or runtime exists.
        mf.setValue("batteryTestDate", testDate);
        mf.setValue("batteryTestResult", testResult);
        mf.setValue("runtimeHour", runtimeHour);
        mf.setValue("runtimeMinute", runtimeMinute);
        
        mf.setValue("calibrationDate", calibrationDate);
        mf.setValue("calibrationResult", calibrationResult);
                
        mf.setValue("testAction", testAction);
        mf.setValue("calibrationAction", calibrationAction);
        mf.setValue("runtimeString", runtimeString);
        mf.setValue("runtimeFormat", runtimeFormat);

        // Derived from the final action keys, so test processing is true only in state 1 and
        // calibration processing only in states 2 and 4. Prohibition warnings never set them.
        boolean testProcess = testAction.equals(battery_test_processing);
        boolean canProcess = calibrationAction.equals(runtime_calibration_processing);
        mf.setValue("isTestActionProcessing", testProcess);
        mf.setValue("isCalibrationActionProcessing", canProcess);
        
        // Seconds as text; "0" when idle.
        request.setAttribute("refresh", String.valueOf(refreshSec));
        
        mf.setValue("btnInitiateDisabled", btnInitiateDisabled);
        mf.setValue("btnStartDisabled", btnStartDisabled);
        mf.setValue("btnStopDisabled", btnStopDisabled);
        
        // Always "true" here, whatever the state.
        mf.setValue("canCalibrated", canCalibration);
        
        //////////////////////////////////////////
        
        return mapping.findForward("BATTERY_BACKUP_DIAGNOSTICS");
    }
    
    /*
     * This method is used for checking run time value whether is "hrmin" format: Ex: 12 h 21 min.
     * "min" format: Ex: 0 h 22 min or 0 h 31 min. "less1min" format: Ex: 0 h 0 min.
     */
    private String checkRuntimeFormat(String hr, String min, int runtime) {
        // Both strings come from getRuntimeHour and getRuntimeMinute, so they parse as integers.
        // 4500 s gives 1 h 15 min, which is hrmin. 1380 s gives 0 h 23 min, which is min. 45 s
        // gives 0 h 0 min with a non-zero runtime, which is less1min. 0 s gives min, so it shows
        // as 0 min rather than as under a minute.
        int hrValue = Integer.parseInt(hr);
        int minValue = Integer.parseInt(min);
        String runtimeStr = RUNTIME_NONE;
        if (hrValue != 0) {
            runtimeStr = RUNTIME_HRMIN;
        }
        else if ((hrValue == 0) && (minValue >= 1)) {
            runtimeStr = RUNTIME_MIN;
        }
        else if((hrValue == 0) && (minValue < 1) && (runtime != 0) ) {
            runtimeStr = RUNTIME_LESS_1_MIN;
        }
        else if((hrValue == 0) && (minValue == 0) && (runtime == 0) ) {
            runtimeStr = RUNTIME_MIN;
        }
        return runtimeStr;
    }

    /*
     * This method is used for getting the last battery remaining runtime calibration date.
     * Return value is formatted for the given locale.
     */
    private String getCalibrationDate(InformationProxy dip, Locale loc) {
        
        // A stored time of 0 means no calibration is recorded, and null is returned. Otherwise the
        // millisecond time is formatted with JspTool for the given locale.
        String date = null;
        Calendar calendar = Calendar.getInstance();
        if (dip.getCalibrationTime() != 0) {
            calendar.setTimeInMillis(dip.getCalibrationTime());
            date = JspTool.getUniversalDate(calendar.getTimeInMillis(), true, loc);
        }
        
        return date;
    }
    
    /*
     * This method is used for get last runtime calibration result.
     */
    private String getCalibrationResult(InformationProxy dip, String calibrationActionResult) {
        
        // Status codes: 2 forbidden, 3 aborted, 4 and 6 finished, 5 and 7 incomplete. Any other
        // code falls back to the current calibration action, so state 3 reports aborted even when
        // the device status records no abort.
        String result = CALIBRATION_NONE;
        
        int calibrationStatus = dip.getCalibrationStatus();
        switch (calibrationStatus) {
        case 2:
            result = CALIBRATION_FORBIDDEN;
            break;
        case 3:
            result = CALIBRATION_ABORTED;
            break;
        case 4:
            result = CALIBRATION_FINISHED;
            break;
        case 6:
            result = CALIBRATION_FINISHED;
            break;
        case 5:
            result = CALIBRATION_INCOMPLETE;
            break;
        case 7:
            result = CALIBRATION_INCOMPLETE;
            break;
        default:
            if (calibrationActionResult.equals(CALIBRATION_ACTION_ABORTED)) {
                result = CALIBRATION_ABORTED;
            }else {
                result = CALIBRATION_NONE;
            }
            break;
        }
        return result;
    }
    
    /*
     * This method is used for getting the last battery test date.
     * Return value is formatted for the given locale.
     */
    private String getBatteryTestDate(InformationProxy dip, Locale loc) {
        
        // A stored time of 0 means no battery test is recorded, and null is returned. Otherwise
        // the millisecond time is formatted for the locale.
        String date = null;
        Calendar calendar = Calendar.getInstance();
        if (dip.getBatteryTestTime() != 0) {
            calendar.setTimeInMillis(dip.getBatteryTestTime());
            date = JspTool.getUniversalDate(calendar.getTimeInMillis(), true, loc);
        }
        
        return date;
    }
    
    /*
     * This method is used for get last battery test result.
     */
    private String getBatteryTestResult(InformationProxy dip) {
        
        String result = BATTERY_TEST_NONE;
        
        // Codes: 2 forbidden, 4 passed, 5 and 7 failed, 6 finished. Any other code, including 3,
        // gives none.
        int batteryTestStatus = dip.getBatteryTestStatus();
        switch (batteryTestStatus) {
        case 2:
            result = BATTERY_TEST_FORBIDDEN;
            break;
        case 4:
            result = BATTERY_TEST_PASSED;
            break;
        case 5:
            result = BATTERY_TEST_FAILED;
            break;
        case 6:
            result = BATTERY_TEST_FINISHED;
            break;
        case 7:
            result = BATTERY_TEST_FAILED;
            break;
        default:
            result = BATTERY_TEST_NONE;
            break;
        }
        return result;
    }

    /*
     * This method is used for getting the whole hours of a runtime given in seconds.
     */
    private String getRuntimeHour(int rtEnd) {

        // Integer division truncates, so 7199 s gives 1 hour.
        int hr = rtEnd / 3600;
        return String.valueOf(hr);
    }

    /*
     * This method is used for getting the minutes beyond whole hours of a runtime given in seconds.
     */
    private String getRuntimeMinute(int rtEnd) {

        // Takes the remainder after whole hours, then whole minutes. 7199 s leaves 3599 s, which
        // gives 59 minutes; leftover seconds are dropped.
        int min = (rtEnd % 3600) / 60;
        return String.valueOf(min);
    }

}

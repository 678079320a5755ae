/*
 * Carries out one quick-control request on the UPS and reports the outcome in a Successful object.
 * Alarm and mute actions go through a BatteryTestHelper taken from SystemState, power and system
 * actions go to the CoreService notifier, and LOCATE sounds a beep. A battery test uses the phase
 * field of the device context's batteryTestState as shared state. control sets phase to 1 and
 * sends the request, then getTestResult polls phase until it leaves 1 or about a minute passes.
 * The final phase is then mapped to a DiagnosticResult.
 */
package com.alroza.ppbe.agent.web.model.ups.quickControl;

import com.alroza.ppbe.agent.core.AgentController;
import com.alroza.ppbe.agent.core.BatteryTestHelper;
import com.alroza.ppbe.agent.core.SystemState;
import com.alroza.ppbe.agent.core.CoreService;
import com.alroza.ppbe.agent.database.service.DbDeviceStatusService;
import com.alroza.ppbe.agent.web.util.SpringUtilAgent;
import com.alroza.ppbe.core.xml.agent.setting.control.ControlAction;
import com.alroza.ppbe.core.xml.agent.setting.control.DiagnosticResult;
import com.alroza.ppbe.core.xml.agent.setting.control.QuickControl;
import com.alroza.ppbe.core.xml.agent.setting.control.Successful;
import com.alroza.utility.Logger;
import com.alroza.utility.WindowsBeep;

import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class QuickControlOperator
{
    /**
     * Returns null for any action without a case. Every action other than BATTERY_TEST gets a
     * Successful with no test result. The helper is created on each call, before the switch,
     * whether or not the chosen action uses it.
     */
    public Successful control(QuickControl controlInquire)
    {
        ControlAction action = controlInquire.getAction();
        Successful successful = new Successful();
        BatteryTestHelper statusReader = SystemState.getInstance().createBatteryTask();

        switch (action)
        {
            case ALARM_ENABLE:
                // Each alarm branch stages a change on the helper and then calls
                // sendPendingChanges; the boolean that sendPendingChanges returns is not checked
                // in these branches.
                statusReader.setPendingValue76(true);
                statusReader.sendPendingChanges();
                Logger.println(action.name());
                break;
            case ALARM_DISABLE:
                statusReader.setPendingValue76(false);
                statusReader.sendPendingChanges();
                Logger.println(action.name());
                break;
            case MUTE:
                statusReader.resetAlarm(0);
                statusReader.sendPendingChanges();
                Logger.println("mute");
                break;
            case FORCED_POWER_ON:
            case POWER_ON:
            case FORCED_POWER_OFF:
            case POWER_OFF:
            case FORCED_POWER_CYCLE:
            case POWER_CYCLE:
            {
                Integer outletId = controlInquire.getOutletId();
                // A request without an outlet id is sent as outlet 0, so all six power actions
                // share one call.
                outletId = (outletId == null) ? 0: outletId;
                CoreService.getInstance().getNotifier().executeControlAction(action, outletId, true);
                Logger.println("POWER_CYCLE/POWER_OFF");
                break;
            }
            case RESTART:
                CoreService.getInstance().getNotifier().rebootSystem();
                break;
            case SHUTDOWN:
                CoreService.getInstance().getNotifier().shutdownSystem();
                break;
            case LOCATE:
                WindowsBeep wb = new WindowsBeep();
                wb.beep();
                break;
            case BATTERY_TEST:
                Logger.println("Battery test");
                DbDeviceStatusService dbDeviceStatusService =
                        SpringUtilAgent.getBean(DbDeviceStatusService.class);
                // A true value for status 29 under key 1 takes the early branch below, which
                // returns the Successful with no test result set.
                boolean doingTest = dbDeviceStatusService.getDbDeviceStatus(1L, 29).getBooleanValue();
                if (doingTest)
                {
                    // to end another battery test if the battery test is doing
                    AgentController.getInstance().getDeviceContext().batteryTestState.phase = 0;
                    break;
                }
                // ABORT stays unless the request is sent, the pending map lacks key 123, and the
                // polled phase ends at 5, 4 or 0. A phase still at 1 after the timeout, or any
                // other value, also leaves ABORT.
                DiagnosticResult diagnosticResult = DiagnosticResult.ABORT;
                int view = AgentController.getInstance().getDeviceContext().batteryTestState.phase;
                // tester states 2, 4 and 1 do not start a new test
                if ((view != 2) && (view != 4) && (view != 1))
                {
                    Map applied = null;
                    statusReader.setBatteryTestFrom(0);
                    // Phase is set to 1 before sending, so getTestResult, called next, treats the
                    // test as running from the start.
                    AgentController.getInstance().getDeviceContext().batteryTestState.phase = 1;

                    if (statusReader.sendPendingChanges())
                    {
                        // A pending map holding key 123 skips the wait and leaves ABORT; a null
                        // map goes on to polling.
                        applied = statusReader.getPendingMap();
                        Logger.println("Battery test, error code: " + applied);
                        if ((applied == null) || !applied.containsKey(123))
                        {
                            // Blocks the calling thread for up to about a minute while polling.
                            int testResult = getTestResult();
                            if (testResult == 5)
                            {
                                diagnosticResult = DiagnosticResult.FAIL;
                            }
                            else if (testResult == 4)
                            {
                                diagnosticResult = DiagnosticResult.PASS;
                            }
                            else if (testResult == 0)
                            {
                                diagnosticResult = DiagnosticResult.NEVER;
                            }
                        }
                    }
                }

                successful.setTestResult(diagnosticResult);
                break;
            case START:
                break;
            default:
                return null;
        }

        return successful;
    }

    /**
     * Polls the shared phase every 500 ms while it is 1. time counts sleeps and the loop runs
     * while time <= 60000 / 500 = 120, so there are at most 121 sleeps, about 60.5 s. The last
     * phase read is returned, and it may still be 1.
     */
    private int getTestResult()
    {
        int intervalTime = 500;
        int testResult;
        int time = 0;
        int timeout = 60 * 1000;
        testResult = AgentController.getInstance().getDeviceContext().batteryTestState.phase;
        // state 1: the test is still running
        while ((testResult == 1)
                && (time <= (timeout / intervalTime)))
        {
            try
            {
                Thread.sleep(intervalTime);
                time++;
                testResult = AgentController.getInstance().getDeviceContext().batteryTestState.phase;
            }
            catch (InterruptedException e1)
            {
                // An interrupt is logged, the interrupt flag is restored and polling stops.
                Logger.println(e1);
                Thread.currentThread().interrupt();
                break;
            }
        }
        return testResult;
    }

}

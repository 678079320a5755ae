/*
 * Runs a quick-control action for the "agent.setting.control" command and answers with a
 * Successful object; any other command raises a RequestException with code 20 and a message
 * localized from the Struts locale attribute. Outlet power actions go to the core notifier. Alarm
 * and mute changes are queued on a BatteryTestHelper and sent at once. A battery test is started
 * the same way, and then the shared device state is polled until the test leaves its running
 * status.
 */
package com.alroza.ppbe.agent.core.xmlservice.handler;

import com.alroza.ppbe.agent.core.AgentController;
import com.alroza.ppbe.agent.core.BatteryTestHelper;
import com.alroza.ppbe.agent.core.CoreService;
import com.alroza.ppbe.agent.core.DeviceInformation2;
import com.alroza.ppbe.agent.core.SystemState;
import com.alroza.ppbe.agent.core.AgentMessages;
import com.alroza.ppbe.agent.core.xmlservice.RequestContext;
import com.alroza.ppbe.agent.core.xmlservice.RequestHandler;
import com.alroza.ppbe.core.team.i18nMessages;
import com.alroza.ppbe.core.xml.agent.setting.control.ControlAction;
import com.alroza.ppbe.core.xml.agent.setting.control.DiagnosticResult;
import com.alroza.ppbe.core.xml.agent.setting.control.QuickControl;
import com.alroza.ppbe.core.xml.agent.setting.control.Successful;
import com.alroza.ppbe.core.xmlservice.RequestException;
import com.alroza.utility.Logger;
import com.alroza.utility.WindowsBeep;

import java.util.Locale;
import java.util.Map;

public class SettingControlHandler implements RequestHandler {

	/**
	 * Device context taken when the handler is constructed; its state.testStatus is read before a
	 * battery test starts and on every polling step.
	 */
	DeviceInformation2 batteryStatus = AgentController.getInstance().getDeviceContext();

	@Override
	public Object handle(RequestContext ctx, Object req)
			throws RequestException {

		if (ctx.getRequest().getCommand().equals("agent.setting.control")) {

			// Helper shared by the battery test, mute and alarm branches; each of those branches
			// queues its value and then sends it itself.
			BatteryTestHelper action = SystemState.getInstance().createBatteryTask();

			QuickControl quickControl = (QuickControl) req;
			ControlAction controlAction = quickControl.getAction();

			Successful success = new Successful();
			switch (controlAction) {
			case POWER_OFF:
			case POWER_ON:
			case POWER_CYCLE:
			case FORCED_POWER_ON:
			case FORCED_POWER_OFF:
			case FORCED_POWER_CYCLE:
				// Outlet 1 is used when the request names no outlet.
				int outletNumber = 1;

				Integer outletId = quickControl.getOutletId();
				if (outletId != null) {
					outletNumber = outletId.intValue();
				}

				CoreService.getInstance().getNotifier()
						.executeControlAction(controlAction, outletNumber, true);
				Logger.println("POWER_CYCLE/POWER_OFF");
				break;

			case BATTERY_TEST:

				// The result stays ABORT unless the last status is none of 1, 2 and 4, the changes
				// are sent, the pending map holds no key 123, and the final status is 5, 4 or 0,
				// which map to FAIL, PASS and NEVER.
				DiagnosticResult result = DiagnosticResult.ABORT;

				int last_test_status = batteryStatus.state.testStatus;

				if (last_test_status != 2
						&& last_test_status != 4
						&& last_test_status != 1) {

					action.setBatteryTestFrom(0);
					if (action.sendPendingChanges()) {

						@SuppressWarnings("unchecked")
						Map<Integer, Integer> attrMap = action.getPendingMap();

						if (attrMap == null || !attrMap.containsKey(123)) {

							int testResult = waitForBatteryTest();

							if (testResult == 5)
								result = DiagnosticResult.FAIL;
							else if (testResult == 4)
								result = DiagnosticResult.PASS;
							else if (testResult == 0)
								result = DiagnosticResult.NEVER;
						}
					}
				}

				Logger.println("Battery test");
				success.setTestResult(result);
				break;

			case LOCATE:
				// buzzer
				WindowsBeep b = new WindowsBeep();
				b.beep();
				break;

			case RESTART:

				CoreService.getInstance().getNotifier().rebootSystem();
				break;
			case MUTE:
				// Each settings change is sent right away. The sendPendingChanges result is ignored
				// here, unlike in the battery test.
				action.resetAlarm(0);
				action.sendPendingChanges();

				Logger.println("mute");
				break;
			case ALARM_ENABLE:
				action.setPendingValue76(true);
				action.sendPendingChanges();

				Logger.println(controlAction.name());
				break;
			case ALARM_DISABLE:
				action.setPendingValue76(false);
				action.sendPendingChanges();

				Logger.println(controlAction.name());
				break;

			case SHUTDOWN:

				CoreService.getInstance().getNotifier().shutdownSystem();
				break;


			default:
				break;

			}
			return success;
		}

		// RequestHandler cant handle.
		Locale locale = (Locale) ctx.getHandler().getAttribute(
				"org.apache.struts.action.LOCALE");


		i18nMessages msg = AgentMessages.create();
		msg.setLocale(locale);
		throw new RequestException(20,
				msg.getString("cant_handle_unknown_command"));
	}

	// polls the battery test status every 500 ms while it is still running
	private int waitForBatteryTest() {
		// Polling stops when the status is no longer 1, or after 121 sleeps of 500 ms (count runs
		// from 0 to 120), about 60.5 s. An interrupted sleep is logged and is not counted. The
		// last status read is returned, so a test still running at that point returns 1 and the
		// caller reports ABORT.
		int count = 0;
		int resultCode = batteryStatus.state.testStatus;
		while (resultCode == 1
				&& count <= 120) {

			try {
				Thread.sleep(500L);
				count++;

				resultCode = batteryStatus.state.testStatus;
			} catch (InterruptedException e) {
				Logger.println(e);
			}

		}

		return resultCode;
	}
}

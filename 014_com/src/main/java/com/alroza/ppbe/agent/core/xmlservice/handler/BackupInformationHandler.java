/*
 * Serves the page's Find action. A btnFind press starts the UPS alarm test and, when that is also
 * supported, the indicator test. Every call then reports through the Buzzer section whether that
 * run is in progress, prohibited or failed. The static findPending flag links the press to later
 * refresh calls, so progress and failure texts appear only for runs started here, and a refresh
 * rate of 1 keeps the page polling while either test runs.
 */
package com.alroza.ppbe.agent.core.xmlservice.handler;

import com.alroza.develop.utility.jsp.JspTool;
import com.alroza.ppbe.agent.core.AgentActions;
import com.alroza.ppbe.agent.core.AgentContext;
import com.alroza.ppbe.agent.core.AgentInfo;
import com.alroza.ppbe.agent.core.AgentMessages;
import com.alroza.ppbe.agent.core.xml.battery.backup.information.diagnostics.Diagnostics;
import com.alroza.ppbe.agent.core.xmlservice.RequestContext;
import com.alroza.ppbe.agent.core.xmlservice.RequestHandler;
import com.alroza.ppbe.core.team.i18nMessages;
import com.alroza.ppbe.core.xmlservice.RequestException;

import java.util.Calendar;
import java.util.Locale;

/**
 * Each call loads its texts into local variables, so the only state kept between calls is the
 * static findPending flag.
 */
public class BackupInformationHandler implements RequestHandler {
	@Override
	public Object handle(RequestContext ctx, Object resultOut) throws RequestException {
		AgentInfo agentInfo = null;
		AgentActions actions = null;

		/* String for actions, status and messages */
		String actionCode = null; // request action code
		String buzzerTestMessage = null;

		String strDate = null;

		boolean buzzerTestDisabled = true;

		int refreshRate = 0;

		Locale locale = null; // determine what language should be processed
		Diagnostics diag = null;

		boolean messageAlert = false;

		i18nMessages strings = AgentMessages.create();

		// The locale is used as stored on the request handler, for both the message texts and the
		// buzzer date.
		locale = (Locale) ctx.getHandler().getAttribute("org.apache.struts.action.LOCALE");

		strings.setLocale(locale);

		String beginToFind = strings.getString("alarm_processing");
		String alarmIndicatorProcessing = strings.getString("alarm_indicator_porcessing");
		String upsFaultMessage = strings.getString("prohibition_ups_fault");
		String noBatteryMessage = strings.getString("prohibition_no_battery");
		String noOutputMessage = strings.getString("prohibition_no_output");
		String failedToExecuteFind = strings.getString("fail_to_execute");

		agentInfo = AgentContext.getInstance().getAgentInfo();

		diag = (Diagnostics) resultOut;

		if (!agentInfo.getDiagnosticsStatus().getCommunication().getState().value()) {
			diag.setCommunicationAvailable(false);
			return diag;
		}

		boolean buzzerTestSupported = buzzerSupported();

		boolean indicatorTestSupported = indicatorSupported();

		actionCode = diag.getActionType();
		if (actionCode != null) {
			actions = AgentContext.getInstance().getActions();

			// Without alarm test support the Find press does nothing: buzzerTestMessage stays null
			// and the log is not consulted.
			if (actionCode.equals("btnFind")) {
				if (buzzerTestSupported) {
					findPending = true;
					actions.startAlarmTest();
					buzzerTestMessage = beginToFind;

					if (indicatorTestSupported) {
						actions.startIndicatorTest();
						buzzerTestMessage = alarmIndicatorProcessing;
					}
				}
			}

			// After a press, any entry under log key 121 or 177, whatever its value, sets
			// messageAlert. That flag turns on the buzzer warning and, while findPending is set,
			// replaces the message with the failure text.
			if (buzzerTestMessage != null) {
				if (actions.isLogAvailable()) {
					if (actions.getLatestLog().containsKey(121)) {
						messageAlert = true;
					} else if (actions.getLatestLog().containsKey(177)) {
						messageAlert = true;
					}
				}
			}
		}

		/*
		 * Update testing date
		 */
		strDate = formatBuzzerDate(agentInfo, locale);

		// A prohibition clears findPending; reasons other than 1, 4 and 5 keep the message set by
		// the press, which may be null.
		if (agentInfo.getDiagnosticsStatus().getAlarmTest().isProhibited()) {
			findPending = false;
			switch (agentInfo.getDiagnosticsStatus().getAlarmTest().getProhibitionReason()) {
			case 1:
				buzzerTestMessage = upsFaultMessage;
				break;
			case 4:
				buzzerTestMessage = noBatteryMessage;
				break;
			case 5:
				buzzerTestMessage = noOutputMessage;
				break;
			}
		} else {
			if (messageAlert) {
				if (findPending) {
					buzzerTestMessage = failedToExecuteFind;
					findPending = false;
				}
				buzzerTestDisabled = false;
			} else {
				// The indicator state is checked first, so while both tests run the combined
				// processing text is shown; either running test sets refresh rate 1, and the page
				// keeps polling until the test finishes.
				if (agentInfo.getDiagnosticsStatus().getIndicatorTest().getState().value()) {
					refreshRate = 1;
					if (findPending) {
						buzzerTestMessage = alarmIndicatorProcessing;
					}
				} else if (agentInfo.getDiagnosticsStatus().getAlarmTest().getState().value()) {
					refreshRate = 1;
					if (findPending) {
						buzzerTestMessage = beginToFind;
					}
				} else {
					// When both tests are idle, the pending flag is dropped without a result and
					// the button is re-enabled with an empty message.
					if (findPending) {
						findPending = false;
					}
					buzzerTestMessage = "";
					buzzerTestDisabled = false;
				}
			}
		}

		diag.setCommunicationAvailable(true);
		diag.setBuzzerSupported(buzzerTestSupported);
		diag.setRefreshRate((short) refreshRate);

		if (buzzerTestSupported) {
			Diagnostics.Buzzer buzzer = new Diagnostics.Buzzer();
			buzzer.setDate(strDate);
			buzzer.setMessage(buzzerTestMessage);
			buzzer.setMessageWarning(messageAlert);
			buzzer.setTestDisabled(buzzerTestDisabled);
			diag.setBuzzer(buzzer);
		}

		return diag;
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

	private boolean buzzerSupported() {
		return AgentContext.getInstance().getCapabilities().getAlarmTestSupport().isSupported();
	}

	private boolean indicatorSupported() {
		return AgentContext.getInstance().getCapabilities().getIndicatorTestSupport().isSupported();
	}

	/**
	 * Static, so every instance and request shares it. It is set by btnFind and cleared on a
	 * prohibition, on a log failure, or once both tests are idle.
	 */
	static boolean findPending = false;
}

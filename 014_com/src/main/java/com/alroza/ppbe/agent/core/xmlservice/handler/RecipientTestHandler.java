package com.alroza.ppbe.agent.core.xmlservice.handler;

import com.alroza.ppbe.agent.core.CoreService;
import com.alroza.ppbe.agent.core.xmlservice.RequestContext;
import com.alroza.ppbe.agent.core.xmlservice.RequestHandler;
import com.alroza.ppbe.core.AgentOperations;
import com.alroza.ppbe.core.xml.action.notification.recipient.Result;
import com.alroza.ppbe.core.xml.action.notification.recipient.ResultValue;
import com.alroza.ppbe.core.xml.action.notification.recipient.Test;
import com.alroza.ppbe.core.xmlservice.RequestException;
import com.alroza.utility.Logger;

public class RecipientTestHandler implements RequestHandler {

	@Override
	public Object handle(RequestContext context, Object request) throws RequestException {
		AgentOperations tester = CoreService.getInstance().getNotifier();

		Logger.println(1, "User test recipient");
		Test test = (Test) request;
		Result result = new Result();

		// An action or type not listed in these switches leaves the Result value unset.
		switch (test.getAction()) {
			case PEEK:
				switch (test.getType()) {
					case EMAIL:
						result.setValue(ResultValue.fromName(tester.getEmailTestStatus()));
						break;

					case SMS:
						result.setValue(ResultValue.fromName(tester.getNotificationTestStatus(3)));
						break;

					case WM:
						result.setValue(ResultValue.fromName(tester.getNotificationTestStatus(0)));
						break;

					case XMPP:
						result.setValue(ResultValue.fromName(tester.getNotificationTestStatus(1)));
						break;
				}
				break;

			case TODO:
				switch (test.getType()) {
					case EMAIL:
						tester.sendTestEmail("", test.getParameter(), test.getLanguage());
						// The status is read right after sending, so it shows what the notifier
						// reports at that moment, which may not be a final outcome.
						result.setValue(ResultValue.fromName(tester.getEmailTestStatus()));
						break;

					case SMS:
						tester.sendTestNotification(test.getParameter(), 3, test.getLanguage());
						result.setValue(ResultValue.fromName(tester.getNotificationTestStatus(3)));
						break;

					case WM:
						tester.sendTestNotification(test.getParameter(), 0, test.getLanguage());
						result.setValue(ResultValue.fromName(tester.getNotificationTestStatus(0)));
						break;

					case XMPP:
						tester.sendTestNotification(test.getParameter(), 1, test.getLanguage());
						result.setValue(ResultValue.fromName(tester.getNotificationTestStatus(1)));
						break;
				}
				break;
		}

		return result;
	}

}

package com.alroza.ppbe.agent.core.xmlservice.handler;

import com.alroza.ppbe.agent.core.AgentContext;
import com.alroza.ppbe.agent.core.xmlservice.RequestContext;
import com.alroza.ppbe.agent.core.xmlservice.RequestHandler;
import com.alroza.ppbe.core.Callback;
import com.alroza.ppbe.core.xml.action.notification.recipient.Result;
import com.alroza.ppbe.core.xml.action.notification.recipient.ResultValue;
import com.alroza.ppbe.core.xml.action.notification.recipient.Test;
import com.alroza.ppbe.core.xmlservice.RequestException;
import com.alroza.utility.Logger;

/**
 * Runs or polls a test notification for one channel and returns the tester's result name as a
 * ResultValue.
 */
public class RecipientTestHandler implements RequestHandler {

	@Override
	public Object handle(RequestContext context, Object request) throws RequestException {
		Callback tester = AgentContext.getInstance().getNotifier();

		Logger.println(1, "User test recipient");
		Test test = (Test) request;
		Result result = new Result();

		switch (test.getAction()) {
			case PEEK:
				switch (test.getType()) {
					case EMAIL:
						result.setValue(ResultValue.fromName(AgentContext.getInstance().getNotifier().getSendStatus()));
						break;

					case SMS:
						result.setValue(ResultValue.fromName(tester.getStatusFor(3)));
						break;

					case WM:
						result.setValue(ResultValue.fromName(tester.getStatusFor(0)));
						break;

					case XMPP:
						result.setValue(ResultValue.fromName(tester.getStatusFor(1)));
						break;
				}
				break;

			case TODO:
				switch (test.getType()) {
					case EMAIL:
						tester.sendEmail("", test.getParameter(), test.getLanguage());
						result.setValue(ResultValue.fromName(tester.getSendStatus()));
						break;

					case SMS:
						tester.sendTestReceipt(test.getParameter(), 3, test.getLanguage());
						result.setValue(ResultValue.fromName(tester.getStatusFor(3)));
						break;

					case WM:
						tester.sendTestReceipt(test.getParameter(), 0, test.getLanguage());
						result.setValue(ResultValue.fromName(tester.getStatusFor(0)));
						break;

					case XMPP:
						tester.sendTestReceipt(test.getParameter(), 1, test.getLanguage());
						result.setValue(ResultValue.fromName(tester.getStatusFor(1)));
						break;
				}
				break;
		}

		return result;
	}

}

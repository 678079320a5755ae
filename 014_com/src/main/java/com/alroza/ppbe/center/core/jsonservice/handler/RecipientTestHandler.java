package com.alroza.ppbe.center.core.jsonservice.handler;

import com.alroza.ppbe.center.core.CenterContext;
import com.alroza.ppbe.center.core.jsonservice.RequestContext;
import com.alroza.ppbe.center.core.jsonservice.RequestHandler;
import com.alroza.ppbe.center.core.NotificationTestManager;
import com.alroza.ppbe.core.xml.action.notification.recipient.Result;
import com.alroza.ppbe.core.xml.action.notification.recipient.ResultValue;
import com.alroza.ppbe.core.xml.action.notification.recipient.Test;
import com.alroza.ppbe.core.xmlservice.RequestException;

public class RecipientTestHandler implements RequestHandler {

	@Override
	public Object handle(RequestContext context, Object request) throws RequestException {
		// message type codes: 0 = WM, 1 = XMPP, 3 = SMS
		NotificationTestManager config = CenterContext.getInstance().getConfiguration();
		Test req = (Test)request;
		Result result = new Result();
		// An action or type that no case matches leaves the Result without a value.
		switch (req.getAction()) {
		case TODO:
			switch (req.getType()) {
			case WM:
				config.sendTestReceipt(req.getParameter(), 0, req.getLanguage());
				result.setValue(ResultValue.fromName(config.getStateByType(0)));
				break;
			case XMPP:
				config.sendTestReceipt(req.getParameter(), 1, req.getLanguage());
				result.setValue(ResultValue.fromName(config.getStateByType(1)));
				break;
			case EMAIL:
				// Email has no type code: it uses its own send method, with an empty first
				// argument, and its own result getter.
				config.sendEmail("", req.getParameter(), req.getLanguage());
				result.setValue(ResultValue.fromName(config.getEmailResult()));
				break;
			case SMS:
				config.sendTestReceipt(req.getParameter(), 3, req.getLanguage());
				result.setValue(ResultValue.fromName(config.getStateByType(3)));
				break;
			}
			break;
		// PEEK sends nothing and reports whatever state is currently recorded for the type.
		case PEEK:
			switch (req.getType()) {
			case EMAIL:
				
				result.setValue(ResultValue.fromName(CenterContext.getInstance().getConfiguration().getEmailResult()));
				break;
			case XMPP:
				result.setValue(ResultValue.fromName(config.getStateByType(1)));
				break;
			case SMS:
				result.setValue(ResultValue.fromName(config.getStateByType(3)));
				break;
			case WM:
				result.setValue(ResultValue.fromName(config.getStateByType(0)));
				break;
			}
			break;
		}
		return result;
	}	

}

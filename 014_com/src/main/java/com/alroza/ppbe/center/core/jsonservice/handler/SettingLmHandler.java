/*
 * Stores the request's activation flag as the messenger setting's LM activation value in the
 * shared center settings and returns a Successful response; nothing else is changed.
 */
package com.alroza.ppbe.center.core.jsonservice.handler;

import com.alroza.ppbe.center.core.CenterContext;
import com.alroza.ppbe.center.core.jsonservice.RequestContext;
import com.alroza.ppbe.center.core.jsonservice.RequestHandler;
import com.alroza.ppbe.core.xml.action.setting.lm.LinuxMessage;
import com.alroza.ppbe.core.xml.action.setting.lm.Successful;
import com.alroza.ppbe.core.xmlservice.RequestException;

public class SettingLmHandler implements RequestHandler {

	@Override
	public Object handle(RequestContext context, Object req) throws RequestException {
		LinuxMessage request = (LinuxMessage) req;
		CenterContext.getInstance().getSettings().getNotification().getMessenger().getLmActivate().setValue(request.isActivate());
		return new Successful();
	}

}

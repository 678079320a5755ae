/*
 * Builds the battery backup status reply. It reads the UPS settings and unit services from the
 * shared agent context, takes the locale from the result handler's attributes, and sets a message
 * bundle to that locale. StatusFormatter then fills an empty Status that is already wrapped in the
 * returned StatusObject.
 */
package com.alroza.ppbe.agent.core.jsonservice.handler;

import com.alroza.ppbe.agent.core.AgentContext;
import com.alroza.ppbe.agent.core.AgentServices;
import com.alroza.ppbe.agent.core.AgentMessages;
import com.alroza.ppbe.agent.core.Preference;
import com.alroza.ppbe.agent.core.display.StatusFormatter;
import com.alroza.ppbe.agent.core.json.battery.backup.status.Status;
import com.alroza.ppbe.agent.core.json.battery.backup.status.StatusObject;
import com.alroza.ppbe.agent.core.jsonservice.RequestHandler;
import com.alroza.ppbe.agent.core.jsonservice.RequestContext;
import com.alroza.ppbe.core.team.i18nMessages;
import com.alroza.ppbe.core.xmlservice.RequestException;

import java.util.Locale;

public class BackupStatusHandler implements RequestHandler {

	@Override
	public Object handle(RequestContext context, Object request) throws RequestException {
		Preference.UpsSettings backupStatus = AgentContext.getInstance().getDeviceConfig().getUps();
		AgentServices agentDevice = AgentContext.getInstance().getUnits();
		
		// The locale is read from the attribute Struts uses for the user's locale, and whatever it
		// holds is passed to both the messages and the formatter.
		Locale locale = (Locale) context.getResultHandler().getAttribute("org.apache.struts.action.LOCALE");
		i18nMessages messages = AgentMessages.create();
		messages.setLocale(locale);
		StatusObject statusObject = new StatusObject();
		Status status = new Status();
		// Status is attached before it is filled, so the formatter's changes to it show up in the
		// returned object.
		statusObject.setStatus(status);

		StatusFormatter c = new StatusFormatter();
		c.formatAll(backupStatus, locale, messages, status, agentDevice);
		return statusObject;
	}

}

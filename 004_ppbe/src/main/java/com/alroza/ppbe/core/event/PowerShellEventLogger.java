/*
 * Writes events to the Windows Application event log by starting a powershell process for each
 * one. The constructor builds a product name from the module and registers it as an event source
 * if it is missing. handleEvent maps the level to an entry type and looks up a localized template.
 * It fills the template with the event parameters, adding a device description for modules other
 * than "local". It then escapes quote characters and runs WriteEntry. Legacy events are ignored.
 */
package com.alroza.ppbe.core.event;

import com.alroza.ppbe.core.team.i18nMessages;
import com.alroza.utility.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class PowerShellEventLogger extends EventListener {

	private String module;
	protected String productName;
	protected i18nMessages messages;

	public PowerShellEventLogger(String module, i18nMessages messages) {
		this.module = module;
		this.messages = messages;
		// Module "local" gives "PowerMaster Plus Local". An empty module name makes charAt(0)
		// throw StringIndexOutOfBoundsException.
		this.productName = "PowerMaster Plus "
				+ Character.toUpperCase(module.charAt(0)) + module.substring(1);
		
		// Registers the event source in the Application log if it does not exist yet.
		String command = "if ([System.Diagnostics.EventLog]::SourceExists('" + productName + "') -eq $false) {"
				+ "[System.Diagnostics.EventLog]::CreateEventSource('" + productName + "', 'Application')"
				+ "}";
		
		ProcessBuilder pb = new ProcessBuilder("powershell", command);
		pb.redirectErrorStream(true);
		try {
			// The registration command is started but not waited on, so the constructor returns
			// before it finishes.
			Process p = pb.start();
			p.getOutputStream().flush();
			p.getOutputStream().close();
			powershellInstalled = true;
		} catch (IOException e1) {
			Logger.println(1, e1.getMessage());
		}
	}

	// Eventlog entry type.
	// ( Error, FailureAudit, Information, SuccessAudit, Warning )
	@Override
	public void handleEvent(EventObserver.EventArgs e) {	
		
		String entryType = "INFORMATION";		
		// Level 1 gives WARNING and level 2 gives ERROR. Any other level, including 0, stays
		// INFORMATION.
		switch (e.eventInfo.level) {
		case 1:
			entryType = "WARNING";
			break;
		case 2:
			entryType = "ERROR";
			break;
		default:
			break;
		}
		
		String source = productName;
		String logName = "Application";
		
		String message = messages.getString("eventDescription.eventId." + e.eventInfo.id);

		if (module.equals("local")) {
			message = translateTemplateToI18nMessage(message, e.event.params,
					messages, 1);
		} else {
			String s = "";
			if (e.event.category.ordinal() < EventCategory.values().length) {
				// The category's enum name is passed along with the device name and IP to build
				// the description that is put in front of the message.
				String t = EventCategory.values()[e.event.category.ordinal()].toString();				
				s = getDeviceDescription(messages, t, e.event.getDeviceName(),
						e.event.getDeviceIp(), false);
				message = s + translateTemplateToI18nMessage(message, e.event.getRemoteParams(),
						messages, 1);
			}
		}
		
		// Escape every character PowerShell accepts as a single quote inside the literal.
		if (message.contains("'")) {
			// For example, "it's" becomes "it''s", which PowerShell reads back as a single quote.
			message = message.replace("'", "''");
		}
		message = message.replace("\u2018", "\u2018\u2018")
				.replace("\u2019", "\u2019\u2019")
				.replace("\u201A", "\u201A\u201A")
				.replace("\u201B", "\u201B\u201B");
				
		try {
			String command = "[System.Diagnostics.EventLog]::WriteEntry('%source','%message', [System.Diagnostics.EventLogEntryType]::%entryType, %eventId)";
	
			// Fill in the command template
			command = command.replace("%entryType", entryType);
			command = command.replace("%logName", logName);
			command = command.replace("%source", source);
			command = command.replace("%message", message);
			// Every entry is written with this same fixed event id, not with eventInfo.id.
			command = command.replace("%eventId", String.valueOf(2485));
	
			ProcessBuilder pb = new ProcessBuilder("powershell", command);
			pb.redirectErrorStream(true);
			Process p = pb.start();
			p.getOutputStream().flush();
			p.getOutputStream().close();
			// stderr is merged into stdout, so reading stdout to the end drains all output before
			// waitFor.
			try (InputStream in = p.getInputStream()) {
				byte[] buf = new byte[1024];
				while (in.read(buf) != -1) {
				}
			}
			p.getErrorStream().close();
			p.waitFor();
		} catch (Exception ex) {
			// Any failure is printed and that event is dropped. Nothing is rethrown to the caller.
			ex.printStackTrace();
		}
	}

	/**
	 * Legacy events produce no log entry.
	 */
	@Override
	public void handleLegacyEvent(int category, String message, int subCategory,
			String messageTemplate, ArrayList<String> params) {
	}
}

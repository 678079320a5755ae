/*
 * Writes event notices to the Windows Application event log by running PowerShell commands through
 * ProcessBuilder. The constructor derives the event source name from the module name and starts a
 * script that registers that source only when it is missing. processResult picks the entry type
 * from the definition's level and looks up the message template by event id. For the "local"
 * module it fills in the record's parameters; for any other module it also prefixes device
 * details. It then writes the entry and waits for PowerShell to exit. processEvent does nothing.
 */
package com.alroza.ppbe.core.event;

import com.alroza.ppbe.core.team.i18nMessages;
import com.alroza.utility.Logger;

import java.io.IOException;
import java.util.ArrayList;

public class PowerShellEventLogger extends MessageFormatterBase  {
	private String                              module;
	protected String              productName;
	protected i18nMessages   messages;

	public PowerShellEventLogger( String main, i18nMessages msgResHandler ) {
		module                  =  main;
		messages             	 = msgResHandler;
		// The argument must be non-empty; its first letter is upper-cased,
		// e.g. "local" gives "PowerMaster Plus Local".
		productName   = "PowerMaster Plus " + Character.toUpperCase( main.charAt(0) ) + main.substring(1);

		// The sanitized product name sits inside single quotes in the script, and
		// CreateEventSource runs only when SourceExists returns false.
		String source = "if ([System.Diagnostics.EventLog]::SourceExists('" +
				com.alroza.ppbe.core.support.InputSanitizer.vaildCommand(productName)+
				"') -eq $false) {"+
				"[System.Diagnostics.EventLog]::CreateEventSource('" +
				com.alroza.ppbe.core.support.InputSanitizer.vaildCommand(productName)+
				"', 'Application')}";

		ProcessBuilder pb = new ProcessBuilder("powershell", source);
		pb.redirectErrorStream(true);
		Process child;
		try {
			// Only a successful start sets the inherited powershellInstalled flag; the script's
			// output and exit status are neither read nor awaited.
			child = pb.start();
			child.getOutputStream().flush();
			child.getOutputStream().close();
			powershellInstalled = true;
		} catch (IOException e) {
			Logger.println(1, e.getMessage());
		}



	}


	@Override
	public void processResult(EventSink.EventNotice record ) {
		String entryType = "INFORMATION";

		// Level 1 gives WARNING, level 2 gives ERROR, and any other value stays INFORMATION.
		switch(record.details.level){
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
		String msg = messages.getString("eventDescription.eventId." + record.details.id);

		if(module.equals("local")){
			msg = translateTemplateToI18nMessage( msg, record.device.params, messages, 1);
		}
		else{
			String details = "";
			// The category's ordinal indexes DeviceType, so an ordinal past DeviceType's end
			// leaves msg as the raw template with no device prefix.
			if(record.device.category.ordinal() < DeviceType.values().length){
				String categoryName = DeviceType.values()[record.device.category.ordinal()].toString();

				details +=
						buildDetail(messages,
								categoryName,
								record.device.getDeviceName(), record.device.getDeviceIp(), false);

				msg = details + translateTemplateToI18nMessage( msg, record.device.getParams(), messages, 1);
			}

		}

		// Escape single quotes for the PowerShell string literal.
		if(msg.contains("'"))
			msg = msg.replace("'", "''");

		try {
			// Each entry uses productName as its source and event id 2485, whatever the notice's
			// own id.
			String command = "[System.Diagnostics.EventLog]::WriteEntry('%source','%message', [System.Diagnostics.EventLogEntryType]::%entryType, %eventId)";

			command = command.replace("%entryType", com.alroza.ppbe.core.support.InputSanitizer.vaildCommand(entryType));
			command = command.replace("%logName", com.alroza.ppbe.core.support.InputSanitizer.vaildCommand(logName));
			command = command.replace("%source", com.alroza.ppbe.core.support.InputSanitizer.vaildCommand(source));
			command = command.replace("%message", com.alroza.ppbe.core.support.InputSanitizer.vaildCommand(msg));
			command = command.replace("%eventId", com.alroza.ppbe.core.support.InputSanitizer.vaildCommand("2485"));

			ProcessBuilder pb = new ProcessBuilder("powershell", command);
			pb.redirectErrorStream(true);

			Process child = pb.start();
			child.getOutputStream().flush();
			child.getOutputStream().close();
			// Reading the merged output to its end before waitFor stops the child from blocking on
			// a full pipe buffer.
			try (java.io.InputStream in = child.getInputStream()) {
				in.transferTo(java.io.OutputStream.nullOutputStream());
			}
			child.waitFor();
		}
		catch (Exception ex) {
			Logger.println(ex);
		}

	}


	@Override
	public void processEvent( int produtType, String brand, int event, String hostName, ArrayList<String> parts )	{

	}

}

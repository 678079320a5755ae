/*
 * Writes center events to the Windows Application event log by running PowerShell. The constructor
 * registers the event source without waiting. processEvent then builds a localized message for
 * each event, picks the entry level, and runs a Base64-encoded WriteEntry command, waiting for it
 * to finish. PowerShell failures are logged or printed rather than thrown.
 */
package com.alroza.ppbe.center.core.events;

import com.alroza.ppbe.center.core.xml.loglist.event.FilterUtil;
import com.alroza.ppbe.core.event.EventSink;
import com.alroza.ppbe.core.event.MessageFormatterBase;
import com.alroza.ppbe.core.team.i18nMessages;
import com.alroza.utility.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;

public class EventLogWriter extends MessageFormatterBase {
	private String sourceName;
	
	private FilterUtil filterUtil = new FilterUtil();
	protected String eventSource;
	protected i18nMessages messages;
	
	
	public EventLogWriter(String sourceName, i18nMessages messages) {
		this.sourceName = sourceName;
		this.messages = messages;
		// Only the first character is upper-cased, for example "alpha" gives "Alpha". An empty
		// sourceName throws.
		this.eventSource = "PowerMaster " + Character.toUpperCase(sourceName.charAt(0)) + sourceName.substring(1);
		
		// Registers the event source in the Windows Application log when it does not exist yet
		String command = 
				"if ([System.Diagnostics.EventLog]::SourceExists('" + eventSource + "') -eq $false) {" +
				"[System.Diagnostics.EventLog]::CreateEventSource('" + eventSource + "', 'Application')" +
				"}";
		// The process is not awaited, so powershellInstalled becomes true once PowerShell starts, whether or
		// not the source was created.
		ProcessBuilder pb = new ProcessBuilder("powershell", command);
		pb.redirectErrorStream(true);
		Process process;
		try {
			process = pb.start();
			process.getOutputStream().flush();
			process.getOutputStream().close();
			powershellInstalled = true;
		} catch (IOException e) {
			Logger.println(1, e.getMessage());
		}
	}
	
	@Override
	public void processEvent(int eventCode, String logType, int notifyCategory,
			String identity, ArrayList<String> eventDisplayParams) {
		String eventLogName = "Application";
		String eventSource = this.eventSource;
		String logLevel = "INFORMATION";
		
		// Level 1 maps to WARNING, 2 to ERROR, and any other level to INFORMATION.
		switch (filterUtil.eventById(eventCode).level()) {
		case 1:
			logLevel = "WARNING";
			break;
			
		case 2:
			logLevel = "ERROR";
			break;
		}
		
		String message = messages.getString("eventDescription.eventId." + eventCode);
		message = translateTemplateToI18nMessage(message, 
				eventDisplayParams, messages, 1);
		
		// The prefix built from category, logType and identity replaces the %Identity marker in
		// the message.
		String name = buildPrefix(messages, notifyCategory, logType, identity);
		
		message = message.replace("%Identity", name);

		String command = "[System.Diagnostics.EventLog]::WriteEntry('%source','%message', [System.Diagnostics.EventLogEntryType]::%entryType, %eventId)";
		// Quote characters are doubled so the message stays inside the PowerShell string literal
		StringBuffer messageRep = new StringBuffer(doubleQuoteChars(message));
		
		command = command.replace("%entryType", logLevel);
		command = command.replace("%logName", eventLogName);
		command = command.replace("%source", eventSource);
		command = command.replace("%message", messageRep.toString());
		// Each entry carries the same event id whatever eventCode is, so entries differ only in
		// their message.
		command = command.replace("%eventId", "2485");
		
		// -EncodedCommand takes Base64 of UTF-16LE text, so the message needs no further quoting
		// on the command line.
		String encodedCommand = Base64.getEncoder().encodeToString(command.getBytes(StandardCharsets.UTF_16LE));
		ProcessBuilder pb = new ProcessBuilder("powershell", "-EncodedCommand", encodedCommand);
		pb.redirectErrorStream(true);
		Process process;
		try {
			process = pb.start();
			process.getOutputStream().flush();
			process.getOutputStream().close();
			// Output is drained before waitFor so that a full output pipe cannot stall the
			// process.
			try (InputStream in = process.getInputStream()) {
				in.transferTo(java.io.OutputStream.nullOutputStream());
			}
			process.waitFor();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void setEventObserver(EventSink.EventNotice observer) {
	}
	
	private static String doubleQuoteChars(String value) {
		// Example: it's becomes it''s, which PowerShell reads back as one apostrophe inside a
		// single-quoted string.
		return value.replaceAll("(['\u2018\u2019\u201A\u201B])", "$1$1");
	}
}

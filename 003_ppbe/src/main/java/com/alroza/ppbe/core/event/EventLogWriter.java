/*
 * Writes entries to the Windows Application event log by starting PowerShell processes. The
 * constructor builds a source name from kind and starts a script that registers that source when
 * it is missing, without waiting for that script to finish. handle turns one event's details into
 * an entry type and a localized body, then starts a second script that writes the entry and waits
 * for it to end.
 */
package com.alroza.ppbe.core.event;

import com.alroza.ppbe.core.team.i18nMessages;
import com.alroza.utility.Logger;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;

public class EventLogWriter extends MessageFormatterBase {
    
    /**
     * Built from kind in the constructor, e.g. "agent" gives "PowerMaster Agent", and used as the
     * source of every entry handle writes.
     */
    protected String sourceName;
    
    /**
     * Selects how handle builds the body: "agent" fills arguments only, any other value adds a
     * device prefix.
     */
    private String kind;
            
    protected i18nMessages messages;
    
    public EventLogWriter(String kind, i18nMessages messages) {
        this.kind = kind;
        this.messages = messages;
        
        // create the event source if necessary
        this.sourceName = "PowerMaster " + Character.toUpperCase(kind.charAt(0)) + kind.substring(1);
        // The source is created under the Application log only when SourceExists reports false, so
        // a second writer for the same kind leaves the existing source in place.
        String command =
            "if ([System.Diagnostics.EventLog]::SourceExists('" + sourceName + "') -eq $false) {" +
            "[System.Diagnostics.EventLog]::CreateEventSource('" + sourceName + "', 'Application')" +
            "}";
        ProcessBuilder builder = new ProcessBuilder("powershell", command);
        // Merges stderr into stdout, so the child's output arrives on one stream.
        builder.redirectErrorStream(true);
        try {
            Process process = builder.start();
            process.getOutputStream().flush();
            process.getOutputStream().close();
            powershellInstalled = true;
        } catch (IOException e) {
            Logger.println(1, e.getMessage());
        }
    }

    public void handle(SysEventListener.EventDetails details) {
        
        // Level 1 maps to WARNING and level 2 to ERROR; any other value, including 0, stays
        // INFORMATION.
        String entryType = "INFORMATION";
        switch(details.definition.level()) {
            case 1: entryType = "WARNING";
                    break;
            case 2: entryType = "ERROR";
                    break;
        }
        
        String source = this.sourceName;
        String logName = "Application";
        // Every entry carries event id 2485; the definition id only picks the message key below,
        // e.g. id 12 reads "eventDescription.eventId.12".
        String id = "2485";
        String body;
        String key = "eventDescription.eventId." + details.definition.id();
        body = messages.getString(key);
        // For "agent" only the arguments are filled. Other kinds map the category by ordinal onto
        // DeviceType and prefix the source text; an ordinal beyond DeviceType leaves the body as
        // looked up.
        if (kind.equals("agent")) {
            body = translateTemplateToI18nMessage(body, details.scheduled.args, messages, 1);
        } else {
            String category = "";
            if (details.scheduled.category.ordinal() < DeviceType.values().length) {
                category = DeviceType.values()[details.scheduled.category.ordinal()].toString();
                String prefix = buildDetail(messages, category,
                        details.scheduled.getTextOne(),
                        details.scheduled.getTextTwo(), false);
                body = prefix + translateTemplateToI18nMessage(body, details.scheduled.getArgs(),
                        messages, 1);
            }
        } 
        
        try {
            // the message is passed as Base64 and decoded by PowerShell, so its text is never parsed as script
            String encodedMessage = Base64.getEncoder().encodeToString(body.getBytes(StandardCharsets.UTF_8));
            // %source, %entryType and %eventId go into the script as plain text, so entryType must
            // name a member of EventLogEntryType.
            String command =
                "[System.Diagnostics.EventLog]::WriteEntry('%source', [System.Text.Encoding]::UTF8.GetString([System.Convert]::FromBase64String('%message')), [System.Diagnostics.EventLogEntryType]::%entryType, %eventId)"
                .replace("%entryType", entryType)
                .replace("%logName", logName)
                .replace("%source", source)
                .replace("%eventId", id)
                .replace("%message", encodedMessage);
            ProcessBuilder builder = new ProcessBuilder("powershell", command);
            builder.redirectErrorStream(true);
            Process process = builder.start();
            process.getOutputStream().flush();
            process.getOutputStream().close();
            // Reading the merged output to its end before waitFor keeps the child from stalling on
            // a full pipe, which would leave waitFor blocked.
            try (java.io.InputStream in = process.getInputStream()) {
                in.transferTo(java.io.OutputStream.nullOutputStream());
            }
            process.waitFor();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Left empty; entries reach the event log only through handle.
     */
    @Override
    public void processEvent(int id, String category, int level, String message, ArrayList<String> args) {
    }
    
}

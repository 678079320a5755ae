/*
 * Presents one stored event log record in a chosen language for display. The description is a
 * localized template keyed by the event id, with numbered placeholders filled from a JSON list of
 * variables kept on the record. The level comes from the event registry held by EventCoordinator.
 * Creation time is formatted either in 12-hour form with localized AM/PM words or in 24-hour form.
 */
package com.alroza.ppbe.agent.web.model.eventLogs;

import com.alroza.ppbe.agent.core.EventCoordinator;
import com.alroza.ppbe.agent.core.LocalMessages;
import com.alroza.ppbe.agent.database.model.filedb.DbEventLog;
import com.alroza.ppbe.core.team.i18nMessages;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class EventLogsDataProcessor
{
    DbEventLog log;
    
    private i18nMessages i18nMessage;
    private Locale locale;
    
    public EventLogsDataProcessor(DbEventLog log, String lang)
    {
        this.log = log;
        // The language string is used as a bare language code; the same locale drives the message
        // lookup and the date formats.
        this.locale = new Locale(lang);
        this.i18nMessage = LocalMessages.createLocalMessages();
        i18nMessage.setLocale(locale);
    }
    
    public String getId()
    {
        return String.valueOf(log.getId());
    }
    
    public String getDescription()
    {
        String description = i18nMessage.getString("eventDescription.eventId." + log.getEventId());
        ArrayList<String> variableList = new ArrayList<String>();
        try
        {   
            ObjectMapper objectMapper = new ObjectMapper();
            objectMapper.disable(SerializationFeature.FAIL_ON_EMPTY_BEANS);
            // The record's variables are read as a JSON array of strings; if reading fails, the
            // empty list stays and unmatched placeholders remain in the text.
            variableList = (ArrayList<String>) objectMapper.readValue(log.getVariables(), new TypeReference<List<String>>(){});
        }
        catch (Exception e)
        {

        }
        // Placeholder substitution starts at number 1.
        description = translateTemplateToI18nMessage(description, variableList, i18nMessage,  1);
        return description;
    }
    
    public int getLevel()
    {
    	return EventCoordinator.getInstance().getEvents().getEvent(log.getEventId()).level();
    }
    
    public String getLogTime()
    {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(log.getCreateDate().getTime());
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss aa",locale);
        Date date = new Date(calendar.getTimeInMillis());
        // Only the literal texts "AM" and "PM" produced by the formatter are swapped for the
        // localized words under the keys am__logs and pm__logs.
        String d =dateFormat.format(date).replace("AM", i18nMessage.getString("am"+"__logs")).replace("PM", i18nMessage.getString("pm"+"__logs"));
        return d;
    }
    
    public String getLogTime24H()
    {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(log.getCreateDate().getTime());
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", locale);
        Date date = new Date(calendar.getTimeInMillis());
        String d =dateFormat.format(date);
        return d;
    }
    
    public String getRecordId()
    {
        return String.valueOf(log.getRecordId());
    }

    /**
     * Handles one placeholder number per call, then recurses while count is below the list size.
     * "%n" takes variable n as is, and "%-n" takes the translation of variable n used as a message
     * key. Example: "User %1 set %-2" with ["bob","on"] gives "User bob set " plus the translation
     * of "on".
     */
    private String translateTemplateToI18nMessage(String temp, ArrayList<String> variables, i18nMessages i18nMessage, int count)
    {
        try
        {
            if(variables == null)
            {
                return temp;
            }
            if(temp.contains("%"+count))
            {
                temp = temp.replace("%"+count, variables.get(count-1));
                if(count < variables.size())
                {
                    return translateTemplateToI18nMessage(temp, variables, i18nMessage, count+1);
                }
                else
                {
                    return temp;
                }
            }
            else if(temp.contains("%-"+count))
            {
                temp = temp.replace("%-" + count, i18nMessage.getString(variables.get(count-1)));
                if(count < variables.size())
                {
                    return translateTemplateToI18nMessage(temp, variables, i18nMessage, count+1);
                }
                else
                {
                    return temp;
                }
            }
            else if(count < variables.size())
            {
                return translateTemplateToI18nMessage(temp, variables, i18nMessage, count+1);
            }
            else
            {
                return temp;
            }
        }
        catch(IndexOutOfBoundsException e)
        {
            return temp;
        }
    }
}

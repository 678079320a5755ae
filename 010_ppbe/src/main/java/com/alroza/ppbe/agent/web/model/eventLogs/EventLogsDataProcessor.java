/*
 * Presents one stored event log entry for display in a chosen language. The constructor builds a
 * message bundle set to that language's locale, and each text getter then uses it. The description
 * is looked up by event id and has its placeholders filled from the entry's variables. The
 * creation time is formatted either in 12-hour form with localized AM/PM words or in 24-hour form.
 * The level comes from the event definitions held by EventManager, not from the entry itself.
 */
package com.alroza.ppbe.agent.web.model.eventLogs;

import com.alroza.ppbe.agent.core.EventManager;
import com.alroza.ppbe.agent.core.LocalMessages;
import com.alroza.ppbe.agent.database.model.filedb.DbEventLog;
import com.alroza.ppbe.core.team.i18nMessages;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.google.json.JsonSanitizer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class EventLogsDataProcessor {
    DbEventLog log;
    private i18nMessages i18nMessage;
    private Locale locale;

    public EventLogsDataProcessor (DbEventLog log, String language){
        this.log = log;
        this.locale = new Locale(language);
        i18nMessage = LocalMessages.createLocalMessages();
        i18nMessage.setLocale(locale);

    }

    public String getId(){
        return String.valueOf(log.getId());
    }
    public String getDescription(){
        // The message key is built from the event id; for example, event id 12 gives the key
        // eventDescription.eventId.12.
        String description = i18nMessage.getString(("eventDescription.eventId."+log.getEventId()));
        ArrayList<String> subs = new ArrayList<>();
        try {

            ObjectMapper objectMapper = new ObjectMapper();
            objectMapper.disable(SerializationFeature.FAIL_ON_EMPTY_BEANS);
            // Variables are stored as a JSON array of strings and pass through JsonSanitizer
            // before parsing; any parse failure leaves subs as the empty list.
            subs = objectMapper.readValue(JsonSanitizer.sanitize(log.getVariables()), new TypeReference<ArrayList<String>>() {
            });
        } catch (Exception ex) {
            // keep the empty list when the variables cannot be parsed.
        }
        // Substitution starts at placeholder 1, which maps to the first element of subs.
        description = this.translateTemplateToI18nMessage(description,subs,i18nMessage,1);
        return description;
    }

    public int getLevel(){
        return EventManager.getInstance().getEvents().getEvent(log.getEventId()).level();
    }

    public String getLogTime() {
        Calendar rightNow = Calendar.getInstance();
        rightNow.setTimeInMillis(log.getCreateDate().getTime());
        // The pattern letters aa yield the locale's AM/PM marker, and only markers written exactly
        // as AM or PM are swapped for the bundle's am__logs and pm__logs texts; for example,
        // 14:05:00 becomes 02:05:00 followed by the localized afternoon word.
        String formattedDate = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss aa", locale)
                .format(new Date(rightNow.getTimeInMillis())).replace("AM", i18nMessage.getString("am__logs")).replace("PM",i18nMessage.getString("pm__logs"));
        return formattedDate;
    }

    public String getLogTime24H() {
        Calendar rightNow = Calendar.getInstance();
        rightNow.setTimeInMillis(log.getCreateDate().getTime());
        String formattedDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", locale)
                .format(new Date(rightNow.getTimeInMillis()));
        return formattedDate;
    }

    public String getRecordId(){
        return String.valueOf(log.getRecordId());
    }

    /**
     * Fills placeholders one index at a time by recursion. At index n, a plain %n is replaced by
     * subs element n-1; if there is none, a %-n is replaced by the bundle message whose key is
     * that element. Recursion stops once n reaches the size of subs. Example: the template Port %1
     * on %-2 with subs [80, k] becomes Port 80 on M, where M is the message for key k. If subs is
     * empty and the template holds %1, get throws IndexOutOfBoundsException, which is caught, and
     * the template comes back unchanged.
     */
    private String translateTemplateToI18nMessage(String temp,ArrayList<String> subs,i18nMessages messages,int index){
        try {
            if (subs == null) {
                return temp;
            } else if (temp.contains("%"+ index)) {
                temp = temp.replace("%" + index, subs.get(index - 1));
                if (index < subs.size()) {
                    return translateTemplateToI18nMessage(temp,subs,messages,index+1);
                } else {
                    return temp;
                }
            } else if (temp.contains("%-"+ index)){
                //For %-1 the param is a key of an i18nMessage, find its message.
                temp = temp.replace("%-" + index, messages.getString(subs.get(index - 1)));
                if (index < subs.size()) {
                    return translateTemplateToI18nMessage(temp,subs,messages,index+1);
                } else {
                    return temp;
                }
            } else if (index < subs.size()) {
                return translateTemplateToI18nMessage(temp,subs,messages,index+1);
            } else {
                return temp;
            }
        } catch (IndexOutOfBoundsException ex) {
            return temp;
        }
    }
}

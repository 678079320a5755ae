/*
 * Adds, deletes or modifies one notification recipient in the facility info's recipient list,
 * according to the request's action. Error messages are localized with the locale stored on the
 * request handler under the Struts locale attribute. applyRecipient copies only the fields the
 * request sets, so a partial MODIFY leaves the other fields as they were. Activation days and
 * hours are written to the email channel's activation window, with hours turned into milliseconds.
 * An ADD returns the newly allocated id in the Successful reply.
 */
package com.alroza.ppbe.slave.core.xmlservice.handler;

import com.alroza.ppbe.core.event.Weekday;
import com.alroza.ppbe.core.team.i18nMessages;
import com.alroza.ppbe.core.xml.action.notification.recipient.ActivationDay;
import com.alroza.ppbe.core.xml.action.notification.recipient.Recipient;
import com.alroza.ppbe.core.xml.action.notification.recipient.RecipientSetup;
import com.alroza.ppbe.core.xml.action.notification.recipient.Successful;
import com.alroza.ppbe.core.xmlservice.RequestException;
import com.alroza.ppbe.slave.core.FacilityInfo;
import com.alroza.ppbe.slave.core.ClientMessages;
import com.alroza.ppbe.slave.core.SlaveContext;
import com.alroza.ppbe.slave.core.xmlservice.CommandRequest;
import com.alroza.ppbe.slave.core.xmlservice.RequestHandler;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 收訊者 設定 服務
 * 
 */
public class RecipientSetupHandler implements RequestHandler
{

    @Override
    public Object execute(CommandRequest context, Object inquire) throws RequestException
    {
        // The locale is used only to pick the message text for the errors below.
        Locale locale = (Locale) context.getHandler().getAttribute("org.apache.struts.action.LOCALE");
        i18nMessages messages = ClientMessages.create();
        messages.setLocale(locale);

        FacilityInfo.Notification.RecipientList recipientList = SlaveContext.getInstance().getFacilityInfo().getNotification().getRecipientList();
        RecipientSetup recipientSetup = (RecipientSetup) inquire;

        // Rejected with code 23 before any change, whatever the action.
        if (recipientSetup.getRecipient() == null)
        {
            throw new RequestException(23, messages.getString("RecipientSetupHandler.Recipient_should_be_assigned"));
        }

        Recipient recipient = recipientSetup.getRecipient();
        Successful successful = new Successful();

        switch (recipientSetup.getAction())
        {
        case ADD:
            // RecipientEntry is an inner class, so it is created through the Notification
            // instance; FacilityInfo.nextId supplies its id.
            FacilityInfo.Notification.RecipientEntry entry = SlaveContext.getInstance().getFacilityInfo().getNotification().new RecipientEntry(FacilityInfo.nextId());

            // Fields the request leaves null keep the new entry's defaults.
            applyRecipient(entry, recipient);
            recipientList.add(entry);
            successful.setId(entry.getId());

            break;
        case DELETE:
            // Removal goes by the recipient's id; a null id throws NullPointerException on
            // intValue.
            recipientList.remove(recipient.getId().intValue());
            break;
        case MODIFY:
            // With no entry for the given id, code 24 is returned and nothing is changed.
            FacilityInfo.Notification.RecipientEntry found = recipientList.find(recipient.getId());

            if (found == null)
            {
                throw new RequestException(24, messages.getString("RecipientSetupHandler.Cant_find_the_target_recipient"));
            }

            // MODIFY returns a Successful with no id set.
            applyRecipient(found, recipient);
        default:
            break;
        }

        return successful;
    }

    /**
     * Copies each non-null field of the request onto the entry; null means keep the current value,
     * so clearing a value takes an explicit empty string or false.
     */
    private void applyRecipient(FacilityInfo.Notification.RecipientEntry entry, Recipient recipient)
    {
        if (recipient.isActive() != null)
        {
            entry.setActive(recipient.isActive().booleanValue());
        }

        if (recipient.getName() != null)
        {
            entry.setName(recipient.getName());
        }

        if (recipient.getLanguage() != null)
        {
            entry.setLanguage(recipient.getLanguage());
        }

        if (recipient.isEmailActive() != null)
        {
            entry.getEmail().setActive(recipient.isEmailActive().booleanValue());
        }

        if (recipient.getEmailAddress() != null)
        {
            entry.getEmail().setAddress(recipient.getEmailAddress());
        }

        if (recipient.isWmActive() != null)
        {
            entry.getWm().setActive(recipient.isWmActive());
        }

        if (recipient.getWmUsername() != null)
        {
            entry.getWm().setAddress(recipient.getWmUsername());
        }

        if (recipient.isXmppActive() != null)
        {
            entry.getXmpp().setActive(recipient.isXmppActive());
        }

        if (recipient.getXmppAccount() != null)
        {
            entry.getXmpp().setAddress(recipient.getXmppAccount());
        }

        if (recipient.isSmsActive() != null)
        {
            entry.getSms().setActive(recipient.isSmsActive());
        }

        if (recipient.getSmsPhoneNumber() != null)
        {
            entry.getSms().setAddress(recipient.getSmsPhoneNumber());
        }

        // Activation day and time from the request are written to the email channel's activation
        // window.
        if (recipient.getActivationDay() != null)
        {
            entry.getEmail().getActivationWindow().setActiveDays(toActivationList(recipient.getActivationDay()));
        }

        // Begin and end are hours converted to milliseconds, e.g. 9 becomes 9 × 60 × 60 × 1000 =
        // 32400000; either end may be set alone.
        if (recipient.getActivationTime() != null)
        {
            if (recipient.getActivationTime().getBegin() != null)
            {
                entry.getEmail().getActivationWindow().setBegin(recipient.getActivationTime().getBegin().longValue() * 60L * 60L * 1000L);
            }

            if (recipient.getActivationTime().getEnd() != null)
            {
                entry.getEmail().getActivationWindow().setEnd(recipient.getActivationTime().getEnd().longValue() * 60L * 60L * 1000L);
            }
        }
    }

    /**
     * Builds a list with one Weekday for each day the request sets, Sunday to Saturday, each
     * carrying that day's active flag; days left null are omitted, so the list can hold fewer than
     * seven entries.
     */
    private ArrayList<Weekday> toActivationList(ActivationDay day)
    {
        ArrayList<Weekday> days = new ArrayList<Weekday>();

        if (day.isSun() != null)
        {
            Weekday sunday = Weekday.SUNDAY;
            sunday.setActive(day.isSun());
            days.add(sunday);
        }

        if (day.isMon() != null)
        {
            Weekday monday = Weekday.MONDAY;
            monday.setActive(day.isMon());
            days.add(monday);
        }

        if (day.isTue() != null)
        {
            Weekday tuesday = Weekday.TUESDAY;
            tuesday.setActive(day.isTue());
            days.add(tuesday);
        }

        if (day.isWed() != null)
        {
            Weekday wednesday = Weekday.WEDNESDAY;
            wednesday.setActive(day.isWed());
            days.add(wednesday);
        }

        if (day.isThu() != null)
        {
            Weekday thursday = Weekday.THURSDAY;
            thursday.setActive(day.isThu());
            days.add(thursday);
        }

        if (day.isFri() != null)
        {
            Weekday friday = Weekday.FRIDAY;
            friday.setActive(day.isFri());
            days.add(friday);
        }

        if (day.isSat() != null)
        {
            Weekday saturday = Weekday.SATURDAY;
            saturday.setActive(day.isSat());
            days.add(saturday);
        }

        return days;
    }

}

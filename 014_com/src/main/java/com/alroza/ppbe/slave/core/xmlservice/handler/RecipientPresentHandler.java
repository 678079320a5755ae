/*
 * Lists every notification recipient stored in the facility info as a RecipientPresent reply. Each
 * entry is copied field by field, including the active flag and address of its email, WM, XMPP and
 * SMS channels. The activation days and hours come only from the email channel's activation
 * window; two helpers convert them from a seven-slot boolean array and from millisecond offsets.
 */
package com.alroza.ppbe.slave.core.xmlservice.handler;

import com.alroza.ppbe.core.event.ActivationWindow;
import com.alroza.ppbe.core.xml.action.notification.recipient.ActivationDay;
import com.alroza.ppbe.core.xml.action.notification.recipient.ActivationTime;
import com.alroza.ppbe.core.xml.action.notification.recipient.Recipient;
import com.alroza.ppbe.core.xml.action.notification.recipient.RecipientPresent;
import com.alroza.ppbe.core.xml.action.notification.recipient.Recipients;
import com.alroza.ppbe.core.xmlservice.RequestException;
import com.alroza.ppbe.slave.core.FacilityInfo;
import com.alroza.ppbe.slave.core.SlaveContext;
import com.alroza.ppbe.slave.core.xmlservice.CommandRequest;
import com.alroza.ppbe.slave.core.xmlservice.RequestHandler;

import java.util.Enumeration;

/**
 * 收訊者 顯示 服務
 * 
 */
public class RecipientPresentHandler implements RequestHandler
{

    @Override
    public Object execute(CommandRequest context, Object inquire) throws RequestException
    {
        // The reply follows the order in which the recipient list enumerates its entries.
        Enumeration<FacilityInfo.Notification.RecipientEntry> e = SlaveContext.getInstance().getFacilityInfo().getNotification().getRecipientList().elements();

        RecipientPresent recipientPresent = new RecipientPresent();
        recipientPresent.setRecipients(new Recipients());

        while (e.hasMoreElements())
        {
            FacilityInfo.Notification.RecipientEntry entry = e.nextElement();
            Recipient recipient = new Recipient();

            recipient.setActive(entry.isActive());
            recipient.setId(entry.getId());
            recipient.setName(entry.getName());
            recipient.setLanguage(entry.getLanguage());
            // Only the email channel's activation window is reported, for days and hours alike.
            recipient.setActivationDay(toActivationDay(entry.getEmail().getActivationWindow().getActiveDays()));
            recipient.setActivationTime(toActivationTime(entry.getEmail().getActivationWindow()));
            recipient.setEmailActive(entry.getEmail().isActive());
            recipient.setEmailAddress(entry.getEmail().getAddress());
            recipient.setWmUsername(entry.getWm().getAddress());
            recipient.setWmActive(entry.getWm().isActive());
            recipient.setXmppAccount(entry.getXmpp().getAddress());
            recipient.setXmppActive(entry.getXmpp().isActive());
            recipient.setSmsPhoneNumber(entry.getSms().getAddress());
            recipient.setSmsActive(entry.getSms().isActive());

            recipientPresent.getRecipients().getRecipient().add(recipient);
        }

        return recipientPresent;
    }

    /**
     * Converts the window's millisecond begin and end to whole hours by integer division, e.g.
     * 30600000 ms gives 8; RecipientSetupHandler multiplies hours back by 3600000.
     */
    private ActivationTime toActivationTime(ActivationWindow window)
    {
        ActivationTime t = new ActivationTime();
        t.setBegin(window.getBegin() / 3600000L);
        t.setEnd(window.getEnd() / 3600000L);

        return t;
    }

    /**
     * Reads seven slots with Sunday at index 0; a shorter array throws
     * ArrayIndexOutOfBoundsException.
     */
    private ActivationDay toActivationDay(boolean[] days)
    {
        ActivationDay day = new ActivationDay();

        day.setSun(days[0]);
        day.setMon(days[1]);
        day.setTue(days[2]);
        day.setWed(days[3]);
        day.setThu(days[4]);
        day.setFri(days[5]);
        day.setSat(days[6]);

        return day;
    }

}

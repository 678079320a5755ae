package com.alroza.ppbe.agent.core.xmlservice.handler;

import com.alroza.ppbe.agent.core.AgentContext;
import com.alroza.ppbe.agent.core.AgentFilterState;
import com.alroza.ppbe.agent.core.xmlservice.RequestContext;
import com.alroza.ppbe.agent.core.xmlservice.RequestHandler;
import com.alroza.ppbe.core.event.ActivationPeriod;
import com.alroza.ppbe.core.xml.action.notification.recipient.ActivationDay;
import com.alroza.ppbe.core.xml.action.notification.recipient.ActivationTime;
import com.alroza.ppbe.core.xml.action.notification.recipient.Recipient;
import com.alroza.ppbe.core.xml.action.notification.recipient.RecipientPresent;
import com.alroza.ppbe.core.xml.action.notification.recipient.Recipients;
import com.alroza.ppbe.core.xmlservice.RequestException;

import java.util.Enumeration;

/**
 * Lists every notification recipient with the account and active flag of each channel: email, wm,
 * xmpp and sms.
 */
public class RecipientPresentHandler implements RequestHandler
{
    @Override
    public Object handle(RequestContext ctx, Object reqBody) throws RequestException {

        Enumeration<AgentFilterState.Notification.RecipientEntry> e = AgentContext.getInstance().getFilterState().getNotification()
                .getRecipientList().elements();

        RecipientPresent recipientPresent = new RecipientPresent();
        recipientPresent.setRecipients(new Recipients());

        while (e.hasMoreElements()) {
            AgentFilterState.Notification.RecipientEntry entry = e.nextElement();
            
            Recipient r = new Recipient();
            r.setActive(entry.isActive());
            r.setId(entry.getId());
            r.setName(entry.getName());
            r.setLanguage(entry.getLanguage());
            // Day and time are both taken from the email channel's activation period, so each
            // recipient shows a single schedule.
            r.setActivationDay(toActivationDay(entry.getEmail().getActivationPeriod().getDays()));
            r.setActivationTime(toActivationTime(entry.getEmail().getActivationPeriod()));
            r.setEmailActive(entry.getEmail().isActive());
            r.setEmailAddress(entry.getEmail().getAccount());
            r.setWmUsername(entry.getWm().getAccount());
            r.setWmActive(entry.getWm().isActive());
            r.setXmppAccount(entry.getXmpp().getAccount());
            r.setXmppActive(entry.getXmpp().isActive());
            r.setSmsPhoneNumber(entry.getSms().getAccount());
            r.setSmsActive(entry.getSms().isActive());
            recipientPresent.getRecipients().getRecipient().add(r);
        }
        
        
        return recipientPresent;
    }
    
    // converts the period's millisecond bounds to hours
    private ActivationTime toActivationTime(ActivationPeriod activationTime) {
        ActivationTime at = new ActivationTime();
        // 3600000 ms is one hour, so a begin of 32400000 ms gives 9.
        at.setBegin(activationTime.getBegin() / 3600000);
        at.setEnd(activationTime.getEnd() / 3600000);
        return at;
    }
    
    /**
     * Index 0 is Sunday through index 6 Saturday. The array needs at least seven elements.
     */
    private ActivationDay toActivationDay(boolean[] activationDays) {
        ActivationDay ad = new ActivationDay();
        
        ad.setSun(activationDays[0]);
        ad.setMon(activationDays[1]);
        ad.setTue(activationDays[2]);
        ad.setWed(activationDays[3]);
        ad.setThu(activationDays[4]);
        ad.setFri(activationDays[5]);
        ad.setSat(activationDays[6]);
        
        return ad;
    }

}

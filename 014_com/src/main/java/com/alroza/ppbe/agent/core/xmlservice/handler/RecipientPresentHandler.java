/*
 * Lists every receiver in the device configuration's action settings as a Recipient, in
 * enumeration order. Each copies the receiver's active flag, id, name and language, and the
 * account and enabled flag of its email, wm, xmpp and sms channels. The activation days and hours
 * are both taken from the email channel's schedule and converted by the two helpers.
 */
package com.alroza.ppbe.agent.core.xmlservice.handler;

import com.alroza.ppbe.agent.core.AgentContext;
import com.alroza.ppbe.agent.core.Preference;
import com.alroza.ppbe.agent.core.xmlservice.RequestContext;
import com.alroza.ppbe.agent.core.xmlservice.RequestHandler;
import com.alroza.ppbe.core.events.Schedule;
import com.alroza.ppbe.core.xml.action.notification.recipient.ActivationDay;
import com.alroza.ppbe.core.xml.action.notification.recipient.ActivationTime;
import com.alroza.ppbe.core.xml.action.notification.recipient.Recipient;
import com.alroza.ppbe.core.xml.action.notification.recipient.RecipientPresent;
import com.alroza.ppbe.core.xml.action.notification.recipient.Recipients;
import com.alroza.ppbe.core.xmlservice.RequestException;

import java.util.Enumeration;

public class RecipientPresentHandler implements RequestHandler
{
    @Override
    public Object handle(RequestContext ctx, Object reqBody) throws RequestException {

        Enumeration<Preference.ActionSettings.ReceiverSettings> e = AgentContext.getInstance().getDeviceConfig().getAction()
                .getReceivers().enumerate();

        RecipientPresent recipientPresent = new RecipientPresent();
        // The recipients container is set before the loop, so a configuration with no receivers
        // yields an empty list rather than none.
        recipientPresent.setRecipients(new Recipients());

        while (e.hasMoreElements()) {
            Preference.ActionSettings.ReceiverSettings entry = e.nextElement();
            
            Recipient r = new Recipient();
            r.setActive(entry.isActive());
            r.setId(entry.getId());
            r.setName(entry.getName());
            r.setLanguage(entry.getLanguage());
            // The recipient's overall days and hours come from the email channel's schedule only.
            r.setActivationDay(toActivationDay(entry.getEmail().getSchedule().getDayFlags()));
            r.setActivationTime(toActivationTime(entry.getEmail().getSchedule()));
            r.setEmailActive(entry.getEmail().isEnabled());
            r.setEmailAddress(entry.getEmail().getAccount());
            r.setWmUsername(entry.getWm().getAccount());
            r.setWmActive(entry.getWm().isEnabled());
            r.setXmppAccount(entry.getXmpp().getAccount());
            r.setXmppActive(entry.getXmpp().isEnabled());
            r.setSmsPhoneNumber(entry.getSms().getAccount());
            r.setSmsActive(entry.getSms().isEnabled());
            recipientPresent.getRecipients().getRecipient().add(r);
        }
        
        
        return recipientPresent;
    }
    
    // converts the period's millisecond bounds to hours
    private ActivationTime toActivationTime(Schedule activationTime) {
        ActivationTime at = new ActivationTime();
        // Integer division truncates toward zero: a start of 30,600,000 ms (8.5 h) gives 8.
        at.setBegin(activationTime.getStartTime() / 3600000);
        at.setEnd(activationTime.getEndTime() / 3600000);
        return at;
    }
    
    /**
     * Index 0 is Sunday through index 6 Saturday; an array shorter than seven entries throws
     * ArrayIndexOutOfBoundsException.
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

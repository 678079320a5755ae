/*
 * Builds the list of notification recipients from the center's settings. Each receiver setting is
 * copied into a Recipient: its id, name, language and active flag, and the account and enabled
 * flag of its email, wm, XMPP and SMS channels, plus its checked nodes. The active days and hours
 * shown for a recipient come only from the email channel's schedule.
 */
package com.alroza.ppbe.center.core.jsonservice.handler;

import com.alroza.ppbe.center.core.CenterContext;
import com.alroza.ppbe.center.core.CenterPreference.NotificationSetting.ReceiverSetting;
import com.alroza.ppbe.center.core.jsonservice.RequestContext;
import com.alroza.ppbe.center.core.jsonservice.RequestHandler;
import com.alroza.ppbe.core.event.WeekSchedule;
import com.alroza.ppbe.core.xml.action.notification.recipient.ActivationDay;
import com.alroza.ppbe.core.xml.action.notification.recipient.ActivationTime;
import com.alroza.ppbe.core.xml.action.notification.recipient.Recipient;
import com.alroza.ppbe.core.xml.action.notification.recipient.RecipientPresent;
import com.alroza.ppbe.core.xml.action.notification.recipient.Recipients;
import com.alroza.ppbe.core.xmlservice.RequestException;

import java.util.Enumeration;

public class RecipientPresentHandler implements RequestHandler {

	@Override
	public Object handle(RequestContext requestContext, Object reqObject)
			throws RequestException {

		// The raw Enumeration is cast element by element to ReceiverSetting, and the response
		// keeps the enumeration's order.
		Enumeration receivers = CenterContext.getInstance().getSettings().getNotification().getReceivers().enumerate();
		
		RecipientPresent recipientPresent = new RecipientPresent();
		// The wrapper is created before the loop, so the response holds an empty Recipients when
		// there are no receivers.
		recipientPresent.setRecipients(new Recipients());
		
		while( receivers.hasMoreElements() ){
			ReceiverSetting receiver = (ReceiverSetting) receivers.nextElement();
			
			Recipient recipient = new Recipient();
		
			recipient.setActive(receiver.isActive());
			recipient.setId(receiver.getId());
			recipient.setName(receiver.getName());
			recipient.setLanguage(receiver.getLanguage());
			
			ActivationDay activationDay = toActivationDay(receiver.getEmailChannel().getEvent().getDayValues());
			recipient.setActivationDay(activationDay);
			
			ActivationTime activationTime = toActivationTime(receiver.getEmailChannel().getEvent());
			recipient.setActivationTime(activationTime);
			
			recipient.setEmailActive(receiver.getEmailChannel().isEnabled());
			recipient.setEmailAddress(receiver.getEmailChannel().getAccount());
			recipient.setWmUsername(receiver.getWmChannel().getAccount());
			recipient.setWmActive(receiver.getWmChannel().isEnabled());
			
			recipient.setXmppAccount(receiver.getXmppChannel().getAccount());
			recipient.setXmppActive(receiver.getXmppChannel().isEnabled());
			recipient.setSmsPhoneNumber(receiver.getSmsChannel().getAccount());
			recipient.setSmsActive(receiver.getSmsChannel().isEnabled());
			recipient.setCheckedNode(receiver.getCheckedNodes());
			
			recipientPresent.getRecipients().getRecipient().add(recipient);
		}
		
		return recipientPresent;
	}
	
	// converts the window bounds from milliseconds to hours
	private ActivationTime toActivationTime(WeekSchedule timeWindow){
		
		ActivationTime activationTime = new ActivationTime();
		// The divisor is 3,600,000 ms per hour. With integral values, 34,200,000 ms (09:30) gives
		// 9, because the remainder is dropped.
		activationTime.setBegin(timeWindow.getStartTime()/(60*60*1000));
		activationTime.setEnd(timeWindow.getEndTime()/(60*60*1000));
		
		return activationTime;
	}
	
	/**
	 * Index 0 is Sunday and index 6 is Saturday. The array needs at least seven entries, or an
	 * ArrayIndexOutOfBoundsException is thrown.
	 */
	private ActivationDay toActivationDay(boolean[] activeDays){
		ActivationDay activationDay = new ActivationDay();
		activationDay.setSun(activeDays[0]);
		activationDay.setMon(activeDays[1]);
		activationDay.setTue(activeDays[2]);
		activationDay.setWed(activeDays[3]);
		activationDay.setThu(activeDays[4]);
		activationDay.setFri(activeDays[5]);
		activationDay.setSat(activeDays[6]);
		
		return activationDay;
	}
	
}

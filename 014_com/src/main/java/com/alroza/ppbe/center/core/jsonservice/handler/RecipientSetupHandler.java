/*
 * Adds, modifies or deletes a notification recipient in the shared center settings, based on a
 * request packet. handle takes the locale from the Struts locale attribute for its error messages
 * and rejects a request that has no recipient. It then dispatches on the action. ADD and MODIFY
 * copy the packet through applyRecipient, which overwrites only the fields the packet supplies.
 * toWeekDays builds the SMS activation day list. The Successful response carries an id only for
 * ADD.
 */
package com.alroza.ppbe.center.core.jsonservice.handler;

import com.alroza.ppbe.center.core.CenterContext;
import com.alroza.ppbe.center.core.CenterPreference;
import com.alroza.ppbe.center.core.CenterPreference.NotificationSetting.ReceiverList;
import com.alroza.ppbe.center.core.CenterPreference.NotificationSetting.ReceiverSetting;
import com.alroza.ppbe.center.core.i18nMessagesEssential;
import com.alroza.ppbe.center.core.jsonservice.RequestContext;
import com.alroza.ppbe.center.core.jsonservice.RequestHandler;
import com.alroza.ppbe.core.event.Weekday;
import com.alroza.ppbe.core.team.i18nMessages;
import com.alroza.ppbe.core.xml.action.notification.recipient.ActivationDay;
import com.alroza.ppbe.core.xml.action.notification.recipient.Recipient;
import com.alroza.ppbe.core.xml.action.notification.recipient.RecipientSetup;
import com.alroza.ppbe.core.xml.action.notification.recipient.Successful;
import com.alroza.ppbe.core.xmlservice.RequestException;

import java.util.ArrayList;
import java.util.Locale;

public class RecipientSetupHandler implements RequestHandler {
	
	@Override
	public Object handle(RequestContext context, Object req) throws RequestException {
		/********** For I18N ***********/
		Locale loc = (Locale) context.getContext().getAttribute(
				org.apache.struts.Globals.LOCALE_KEY);
		i18nMessages msg = i18nMessagesEssential.createMessages();
		msg.setLocale(loc);
		/*******************************/
		
		ReceiverList receivers = CenterContext.getInstance().getSettings().getNotification().getReceivers();
		RecipientSetup request = (RecipientSetup)req;
		
		// The check runs before the switch, so every action below can use the recipient without a
		// null check; a missing one gives error code 23.
		if (request.getRecipient() == null) {
			throw new RequestException(23, msg.getString("RecipientSetupHandler.Recipient_should_be_assigned"));
		}
		Recipient recipient = request.getRecipient();
		Successful response = new Successful();
		switch (request.getAction()) {
		case ADD:
			// ReceiverSetting is an inner class, so it is created through the notification setting
			// instance, with a fresh id from CenterPreference.nextReceiverId.
			ReceiverSetting rs = CenterContext.getInstance().getSettings().getNotification().new ReceiverSetting(CenterPreference.nextReceiverId());
			applyRecipient(rs, recipient);
			receivers.add(rs);
			// Only ADD puts an id in the response, so the caller learns the id that was assigned
			// here.
			response.setId(rs.getId());
			break;
		case MODIFY:
			// MODIFY looks up the packet's id and raises error 24 if nothing matches, rather than
			// creating a new entry.
			ReceiverSetting rs_m = receivers.findById(recipient.getId());
			if (rs_m != null) {
				applyRecipient(rs_m, recipient);
			}
			else {
				throw new RequestException(24, msg.getString("RecipientSetupHandler.Cant_find_the_target_recipient"));
			}
			
			break;
		case DELETE:
			// DELETE reports success whether or not an entry with this id existed.
			receivers.removeById(recipient.getId().intValue());
			break;
		}
		return response;
	}
	
	/**
	 * Partial update: each field is written only when the packet's value is non-null, so a packet
	 * carrying just a name leaves the channels, days and times as stored. Activation days and
	 * times apply only to the SMS channel's event.
	 */
	private void applyRecipient(ReceiverSetting r, Recipient packet) {
		
		if (packet.isActive() != null) {
			r.setActive(packet.isActive());
		}
		if (packet.getName() != null) {
			r.setName(packet.getName());
		}
		if (packet.getLanguage() != null) {
			r.setLanguage(packet.getLanguage());
		}
		if (packet.isEmailActive() != null) {
			r.getEmailChannel().setEnabled(packet.isEmailActive());
		}
		if (packet.getEmailAddress() != null) {
			r.getEmailChannel().setAccount(packet.getEmailAddress());
		}
		if (packet.isWmActive() != null) {
			r.getWmChannel().setEnabled(packet.isWmActive());
		}
		if (packet.getWmUsername() != null) {
			r.getWmChannel().setAccount(packet.getWmUsername());
		}
		if (packet.isXmppActive() != null) {
			r.getXmppChannel().setEnabled(packet.isXmppActive());
		}
		if (packet.getXmppAccount() != null) {
			r.getXmppChannel().setAccount(packet.getXmppAccount());
		}
		if (packet.isSmsActive() != null) {
			r.getSmsChannel().setEnabled(packet.isSmsActive());
		}
		if (packet.getSmsPhoneNumber() != null) {
			r.getSmsChannel().setAccount(packet.getSmsPhoneNumber());
		}
		if (packet.getActivationDay() != null) {
			r.getSmsChannel().getEvent().setDayList(toWeekDays(packet.getActivationDay()));
		}
		// Begin and end are set independently. For example, a begin of 8 becomes 8 * 60 * 60 *
		// 1000 = 28,800,000 ms.
		if (packet.getActivationTime() != null) {
			// hours to milliseconds
			if (packet.getActivationTime().getBegin() != null)
				r.getSmsChannel().getEvent().setStartTime(packet.getActivationTime().getBegin().longValue() * 60L * 60L * 1000L);
			if (packet.getActivationTime().getEnd() != null)
				r.getSmsChannel().getEvent().setEndTime(packet.getActivationTime().getEnd().longValue() * 60L * 60L * 1000L);
		}
		if (packet.getCheckedNode() != null) {
			// The raw cast requires the packet's node list to be an ArrayList at run time.
			r.setCheckedNodes((ArrayList)packet.getCheckedNode());
		}
	}
	
	/**
	 * Days are added in Sunday to Saturday order, and only for flags that are present. An absent
	 * flag leaves the day out rather than marking it inactive, so sun=true, mon=false and all
	 * others null gives [SUNDAY active, MONDAY inactive].
	 */
	private ArrayList<Weekday> toWeekDays(ActivationDay packet) {
		ArrayList<Weekday> w = new ArrayList<Weekday>();
		if (packet.isSun() != null) {
			// The flag is set on the Weekday.SUNDAY object itself, so every reference to that
			// constant sees it; the same holds for each day below.
			Weekday wd = Weekday.SUNDAY;
			wd.setActive(packet.isSun());
			w.add(wd);
		}
		if (packet.isMon() != null) {
			Weekday wd = Weekday.MONDAY;
			wd.setActive(packet.isMon());
			w.add(wd);
		}
		if (packet.isTue() != null) {
			Weekday wd = Weekday.TUESDAY;
			wd.setActive(packet.isTue());
			w.add(wd);
		}
		if (packet.isWed() != null) {
			Weekday wd = Weekday.WEDNESDAY;
			wd.setActive(packet.isWed());
			w.add(wd);
		}
		if (packet.isThu() != null) {
			Weekday wd = Weekday.THURSDAY;
			wd.setActive(packet.isThu());
			w.add(wd);
		}
		if (packet.isFri() != null) {
			Weekday wd = Weekday.FRIDAY;
			wd.setActive(packet.isFri());
			w.add(wd);
		}
		if (packet.isSat() != null) {
			Weekday wd = Weekday.SATURDAY;
			wd.setActive(packet.isSat());
			w.add(wd);
		}
		return w;
	}

}

/*
 * Applies an add, modify or delete request for a notification recipient to the receiver list held
 * in the agent's device configuration. The handler first requires a recipient. It then picks the
 * branch from the request action and returns a Successful reply, which carries an id only for ADD.
 * ADD and MODIFY both go through applyRecipient, which copies only the fields the request
 * supplies. toWeekdays turns the per-day flags into the day list of the SMS schedule.
 */
package com.alroza.ppbe.agent.core.xmlservice.handler;

import com.alroza.ppbe.agent.core.Preference;
import com.alroza.ppbe.agent.core.Preference.ActionSettings.ReceiverList;
import com.alroza.ppbe.agent.core.Preference.ActionSettings.ReceiverSettings;
import com.alroza.ppbe.agent.core.AgentContext;
import com.alroza.ppbe.agent.core.AgentMessages;
import com.alroza.ppbe.agent.core.xmlservice.RequestContext;
import com.alroza.ppbe.agent.core.xmlservice.RequestHandler;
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
	public Object handle(RequestContext context, Object request) throws RequestException {
		// The locale comes from the handler's Struts locale attribute and only affects the text of
		// the RequestException messages below.
		Locale locale = (Locale) context.getHandler().getAttribute(org.apache.struts.Globals.LOCALE_KEY);
		i18nMessages messages = AgentMessages.create();
		messages.setLocale(locale);
		
		ReceiverList recipientList = AgentContext.getInstance().getDeviceConfig().getAction().getReceivers();
		RecipientSetup recipientSetup = (RecipientSetup) request;

		// Every action needs a recipient, even DELETE, which only reads its id. Without one the
		// request fails with code 23.
		if (recipientSetup.getRecipient() == null)
			throw new RequestException(23, messages.getString("recipient_shoult_assigned") );

		Recipient modifiedRecipient = recipientSetup.getRecipient();
		Successful successful = new Successful();

		// Only ADD fills in the reply. MODIFY and DELETE return an empty Successful.
		switch (recipientSetup.getAction()) {
			case MODIFY:
				// MODIFY edits the existing entry in place, so a missing id must fail with code 24
				// rather than create a new entry.
				ReceiverSettings recipientToModify = recipientList.find(modifiedRecipient.getId());
				if (recipientToModify == null)
					throw new RequestException(24, messages.getString("cant_find_target") );

				applyRecipient(recipientToModify, modifiedRecipient);
				break;

			case DELETE:
				// DELETE removes by the request id without first looking the entry up.
				recipientList.remove(modifiedRecipient.getId().intValue());
				break;

			case ADD:
				// The new entry takes its id from Preference.nextIndex(), not from the request. It
				// is filled before it is added, so the list never holds an unfilled entry.
				ReceiverSettings entry = AgentContext.getInstance().getDeviceConfig().getAction().new ReceiverSettings(Preference.nextIndex());
				applyRecipient(entry, modifiedRecipient);
				recipientList.add(entry);
				// The generated id goes back to the caller so later MODIFY or DELETE requests can
				// name this recipient.
				successful.setId(entry.getId());
				break;
		}

		return successful;
	}
	
	/**
	 * A null field means "leave unchanged". On MODIFY it keeps the stored value, and on ADD it
	 * keeps whatever the new ReceiverSettings starts with.
	 */
	private void applyRecipient(ReceiverSettings toModify, Recipient modifiedRecipient) {
		if (modifiedRecipient.isActive() != null) toModify.setActive(modifiedRecipient.isActive());
		if (modifiedRecipient.getName() != null) toModify.setName(modifiedRecipient.getName());
		if (modifiedRecipient.getLanguage() != null) toModify.setLanguage(modifiedRecipient.getLanguage());

		// Each channel (email, wm, xmpp, sms) has an enabled flag and an account, and each is set
		// independently.
		if (modifiedRecipient.isEmailActive() != null) toModify.getEmail().setEnabled(modifiedRecipient.isEmailActive());
		if (modifiedRecipient.getEmailAddress() != null) toModify.getEmail().setAccount(modifiedRecipient.getEmailAddress());
		if (modifiedRecipient.isWmActive() != null) toModify.getWm().setEnabled(modifiedRecipient.isWmActive());
		if (modifiedRecipient.getWmUsername() != null) toModify.getWm().setAccount(modifiedRecipient.getWmUsername());
		if (modifiedRecipient.isXmppActive() != null) toModify.getXmpp().setEnabled(modifiedRecipient.isXmppActive());
		if (modifiedRecipient.getXmppAccount() != null) toModify.getXmpp().setAccount(modifiedRecipient.getXmppAccount());
		if (modifiedRecipient.isSmsActive() != null) toModify.getSms().setEnabled(modifiedRecipient.isSmsActive());
		if (modifiedRecipient.getSmsPhoneNumber() != null) toModify.getSms().setAccount(modifiedRecipient.getSmsPhoneNumber());

		// Activation days and hours are written only to the SMS channel's schedule.
		if (modifiedRecipient.getActivationDay() != null)
			toModify.getSms().getSchedule().setDayList(toWeekdays(modifiedRecipient.getActivationDay()));

		// activation hours are converted to milliseconds
		if (modifiedRecipient.getActivationTime() != null) {
			// Begin and end are applied separately. For example, begin 8 becomes 8*60*60*1000 =
			// 28,800,000 and end 17 becomes 61,200,000.
			if (modifiedRecipient.getActivationTime().getBegin() != null)
				toModify.getSms().getSchedule().setStartTime(modifiedRecipient.getActivationTime().getBegin().longValue() * 60L * 60L * 1000L);

			if (modifiedRecipient.getActivationTime().getEnd() != null)
				toModify.getSms().getSchedule().setEndTime(modifiedRecipient.getActivationTime().getEnd().longValue() * 60L * 60L * 1000L);
		}
	}

	/**
	 * Only days whose flag is non-null are listed, in Sunday-to-Saturday order. For example,
	 * sun=false and mon=true with the rest null gives [SUNDAY inactive, MONDAY active]. setActive
	 * is called on the shared Weekday constants themselves, so the flag lives on those objects and
	 * not on the returned list.
	 */
	private ArrayList<Weekday> toWeekdays(ActivationDay activationDay) {
		ArrayList<Weekday> result = new ArrayList<Weekday>();

		if (activationDay.isSun() != null) {
			Weekday.SUNDAY.setActive(activationDay.isSun());
			result.add(Weekday.SUNDAY);
		}
		if (activationDay.isMon() != null) {
			Weekday.MONDAY.setActive(activationDay.isMon());
			result.add(Weekday.MONDAY);
		}
		if (activationDay.isTue() != null) {
			Weekday.TUESDAY.setActive(activationDay.isTue());
			result.add(Weekday.TUESDAY);
		}
		if (activationDay.isWed() != null) {
			Weekday.WEDNESDAY.setActive(activationDay.isWed());
			result.add(Weekday.WEDNESDAY);
		}
		if (activationDay.isThu() != null) {
			Weekday.THURSDAY.setActive(activationDay.isThu());
			result.add(Weekday.THURSDAY);
		}
		if (activationDay.isFri() != null) {
			Weekday.FRIDAY.setActive(activationDay.isFri());
			result.add(Weekday.FRIDAY);
		}
		if (activationDay.isSat() != null) {
			Weekday.SATURDAY.setActive(activationDay.isSat());
			result.add(Weekday.SATURDAY);
		}

		return result;
	}

}

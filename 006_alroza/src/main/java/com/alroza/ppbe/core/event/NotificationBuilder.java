/*
 * Turns one event notice into localized notification text for four channels: an email subject, an
 * email body as plain text or filled HTML template, a broadcast line and an SMS line. The
 * constructor fixes the shared state: module, format, the notice, the message catalog, a product
 * title and the repeat count. Three inner formatters read that state and share the outer helpers
 * for kind names, device labels, time formatting and numbered parameter substitution. Each output
 * starts from an i18nMessages template whose % placeholders are replaced one after another.
 */
package com.alroza.ppbe.core.event;

import com.alroza.develop.utility.jsp.JspTool;
import com.alroza.ppbe.core.LocaleRegistry;
import com.alroza.ppbe.core.team.i18nMessages;
import com.alroza.utility.IdleResourceUtil;
import com.alroza.utility.Logger;
import com.alroza.utility.net.LocalNetworkInfo;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.apache.commons.compress.utils.IOUtils;

/**
 * Builds the email subject, the text or HTML email body, the broadcast text and the SMS text for
 * one EventNotice. Module checks compare against the lowercase "local", "remote" and "management".
 * Any other module value gets none of the module-specific wording.
 */
public class NotificationBuilder {

	public static final String FORMAT_TEXT = "text";
	public static final String FORMAT_HTML = "html";

	String module = "";
	/**
	 * Written only by buildHtmlMessage, as a side effect. For a module matching none of the three
	 * names it keeps its previous value, which is empty on a new builder.
	 */
	String linkModule = "";
	String productTitle = "";
	String format = FORMAT_TEXT;
	/**
	 * Captured as text once at construction, so a later change to the context's counter is not
	 * seen by emails built with this instance.
	 */
	String emailRepeats;
	/**
	 * Message key for the power supply prefix that buildDeviceLabel adds to remote device labels.
	 */
	String powerSupplyKey = "power_supply__notification";
	EventSink.EventNotice eventContext;

	i18nMessages i18nMessages;

	final MessageFormatter messageFormatter;
	final BroadcastFormatter broadcastFormatter;
	final SmsFormatter smsFormatter;

	/**
	 * record must be non-null, because its context's counter and its device are read here and in every build
	 * method. module must be non-empty, since capitalize takes its first character.
	 */
	public NotificationBuilder(String module, String format, EventSink.EventNotice record, i18nMessages i18nMessages) {
		super();

		this.module = module;
		this.format = format;
		this.eventContext = record;
		// For example, module "remote" gives "PowerMaster Plus Remote". The text and broadcast
		// bodies use this title, while buildSubject and the HTML template build their own product
		// name.
		this.productTitle = "PowerMaster Plus " + capitalize(module);
		this.emailRepeats = String.valueOf(record.context.getCounter());
		this.i18nMessages = i18nMessages;
		this.messageFormatter = new MessageFormatter();
		this.broadcastFormatter = new BroadcastFormatter();
		this.smsFormatter = new SmsFormatter();
	}

	public String buildSubject(String lang, boolean preview) {
		return messageFormatter.buildSubject(lang, preview);
	}

	public String buildMessage(String lang, boolean preview, String productAdministrationName, String productAdministrationLocation, String productAdministrationContact) {
		if (format.equals(FORMAT_TEXT)) {
			return messageFormatter.getTextMessage(lang);
		}

		if (format.equals(FORMAT_HTML)) {
			return messageFormatter.buildHtmlMessage(lang, preview, productAdministrationName, productAdministrationLocation, productAdministrationContact);
		}

		// Only the exact strings FORMAT_TEXT and FORMAT_HTML produce a body; any other format
		// yields null.
		return null;
	}

	public String buildBroadcast(String lang, boolean preview, String productAdministrationName, String productAdministrationLocation,
			String productAdministrationContact) {
		return broadcastFormatter.buildBroadcastMessage(lang, preview, productAdministrationName, productAdministrationLocation, productAdministrationContact);
	}

	public String buildSms(String lang, boolean preview, String productAdministrationName, String productAdministrationLocation,
			String productAdministrationContact) {
		return smsFormatter.buildSmsMessage(lang, preview, productAdministrationName, productAdministrationLocation, productAdministrationContact);
	}

	/**
	 * A language that LocaleRegistry does not support, such as an unknown code, is swapped for the
	 * registry default before formatting. Any exception during lookup or formatting is swallowed,
	 * and the result is then an empty string.
	 */
	private String formatTime(long time, String lang) {
		String formattedTime = "";

		try {
			Locale locale = new Locale(lang);

			if (!LocaleRegistry.getInstance().isSupportedLanguage(locale.getLanguage())) {
				locale = new Locale(LocaleRegistry.getInstance().getDefaultLanguage());
			}

			formattedTime = JspTool.getUniversalDate(time, locale);
		} catch (Exception e) {
		}

		return formattedTime;
	}

	/**
	 * Builds the email subject and both email body forms from the outer builder's state. The plain
	 * text and HTML paths share no template.
	 */
	class MessageFormatter {
		public String buildSubject(String lang, boolean preview) {
			String productName;
			String module;
			String nameContent;
			String subjectTemplate;
			String deviceKind;
			String deviceName;
			String deviceIp;
			String eventName;

			// The category is turned into an ordinal and back into a DeviceType name by
			// getKindName. That name serves both as the i18n key for the kind and for the SYSTEM
			// and GROUP checks in the label builders.
			int kind = eventContext.device.getCategory().ordinal();
			deviceKind = getKindName(kind);
			deviceName = eventContext.device.getDeviceName();
			deviceIp = eventContext.device.getDeviceIp();
			eventName = i18nMessages.getString(lang, eventContext.details.displayName);

			productName = "PowerMaster Plus";
			module = "";
			// For local the name part is only the event name; for every other module it is "device
			// label | event name".
			nameContent = buildNameLine(lang, deviceKind, deviceName, deviceIp, eventName);

			// This is the capitalized module name for "%moduleName". A module outside the three
			// known names leaves it empty.
			if (isLocal()) {
				module = "Local";
			} else if (isRemote()) {
				module = "Remote";
			} else if (isManagement()) {
				module = "Management";
			}

			subjectTemplate = i18nMessages.getString(lang, "message_subject");
			subjectTemplate = subjectTemplate.replace("%productName", productName);
			subjectTemplate = subjectTemplate.replace("%moduleName", module);
			subjectTemplate = subjectTemplate.replace("%nameContent", nameContent);

			// A preview subject is prefixed with the bracketed localized "test" word, for example
			// "[Test] …", so trial sends stand apart.
			if (preview) {
				subjectTemplate = "[" + i18nMessages.getString(lang, "test__notification") + "] " + subjectTemplate;
			}

			return subjectTemplate;
		}

		private String getTextMessage(String lang) {
			String eventName;
			String occurredTime;
			String messageContent;

			eventName = i18nMessages.getString(lang, eventContext.details.displayName());
			occurredTime = formatTime(eventContext.device.getTime(), lang);
			messageContent = i18nMessages.getString(lang, "text_message");
			messageContent = messageContent.replace("%nameContent", eventName);
			messageContent = messageContent.replace("%timeContent", occurredTime);
			// The separator here is " : ", while the broadcast body uses ": ".
			messageContent = productTitle + " : " + messageContent;

			ArrayList<String> params = eventContext.device.params;
			// Substitution of "%1", "%-1" and so on runs only when the device reports parameters;
			// otherwise any such markers stay in the text.
			if (eventContext.device.hasParams()) {
				messageContent = translateTemplateToI18nMessage(messageContent, params, i18nMessages, 1);
			}

			return messageContent;
		}

		private String buildHtmlMessage(String lang, boolean preview, String productAdministrationName, String productAdministrationLocation,
				String productAdministrationContact) {
			String emailTemplate;
			String eventName;
			String nameContent;
			String occurredTime;
			String description;
			// The template must be loaded first. Its link label inserts "%hostIp%" and
			// "%linkModule%", and the replace calls below fill those in.
			emailTemplate = loadEmailTemplate(lang);

			// This value fills "%linkModule%" in the link that loadEmailTemplate placed in the
			// template.
			if (isLocal()) {
				linkModule = "local";
			} else if (isRemote()) {
				linkModule = "remote";
			} else if (isManagement()) {
				linkModule = "management";
			}

			int kind = eventContext.device.getCategory().ordinal();
			eventName = i18nMessages.getString(lang, eventContext.details.displayName());

			// The description key is built from the event id; id 12, for example, reads
			// "eventDescription.eventId.12". This keeps the HTML description apart from the
			// display name used as the event name.
			description = i18nMessages.getString(lang, "eventDescription.eventId." + eventContext.details.id());
			nameContent = buildHtmlNameLine(lang, getKindName(kind), eventContext.device.getDeviceName(), eventContext.device.getDeviceIp(), description);

			if (eventContext.device.hasParams()) {
				// Parameters are substituted after the device label has been inserted, so numbered
				// markers anywhere in the combined line are filled.
				nameContent = translateTemplateToI18nMessage(nameContent, eventContext.device.getParams(), i18nMessages, 1);
			}

			occurredTime = formatTime(eventContext.device.getTime(), lang);

			// replace inserts each value literally, so "$" and "\" in the substituted values
			// are inserted verbatim.
			emailTemplate = emailTemplate.replace("%linkModule%", linkModule);
			emailTemplate = emailTemplate.replace("%Event_Name%", eventName);
			emailTemplate = emailTemplate.replace("%Description%", nameContent);
			emailTemplate = emailTemplate.replace("%Occurred_Time%", occurredTime);
			// The numeric level becomes a localized word through getLevelLabel, with "unknown" for
			// values other than 0 to 2.
			emailTemplate = emailTemplate.replace("%Level%", getLevelLabel(lang, eventContext.details.level()));
			emailTemplate = emailTemplate.replace("%Email_Repeats%", emailRepeats);
			emailTemplate = emailTemplate.replace("%hostIp%", LocalNetworkInfo.getInstance().getLocalhostIpContent());
			emailTemplate = emailTemplate.replace("%Name%", productAdministrationName);
			emailTemplate = emailTemplate.replace("%Location%", productAdministrationLocation);
			emailTemplate = emailTemplate.replace("%Contact%", productAdministrationContact);

			return emailTemplate;
		}

		/**
		 * Picks the HTML file by module: local and remote share one file, and every other module,
		 * including an unknown one, gets the management file. The labels are then localized. Any
		 * exception is logged rather than thrown, and the method returns whatever content held at
		 * that point: empty if reading failed, or partly filled if a later step failed.
		 */
		private String loadEmailTemplate(String lang) {
			String content = "";

			IdleResourceUtil util = new IdleResourceUtil();

			InputStream is = null;

			try {
				if (isLocal() || isRemote()) {
					is = this.getClass().getResourceAsStream("/emailtemplate/mail_local_remote.html");
					content = new String(IOUtils.toByteArray(is), "UTF-8");
				} else {
					is = this.getClass().getResourceAsStream("/emailtemplate/mail_management.html");
					content = new String(IOUtils.toByteArray(is), "UTF-8");
				}

				String module = "";
				String eventOccurred;
				String subject;
				String labelEventName;
				String labelDescription;
				String labelOccurredTime;
				String labelLevel;
				String labelEmailRepeats;
				String labelDevice = "";
				String labelName = "";
				String labelLocation = "";
				String labelContact = "";
				String link;
				String labelViewMoreInfo;

				if (isLocal()) {
					module = "Local";
				} else if (isRemote()) {
					module = "Remote";
				} else if (isManagement()) {
					module = "Management";
				}

				subject = "PowerMaster Plus " + module + " " + i18nMessages.getString(lang, "email_notify");
				eventOccurred = i18nMessages.getString(lang, "event_occurred");
				labelEventName = i18nMessages.getString(lang, "name__notification") + ":";
				labelDescription = i18nMessages.getString(lang, "description__notification") + ":";
				labelOccurredTime = i18nMessages.getString(lang, "occured_time") + ":";
				labelLevel = i18nMessages.getString(lang, "level__notification") + ":";
				labelEmailRepeats = i18nMessages.getString(lang, "email_repeats") + ":";

				// Device, name, location and contact labels are filled only for local and remote,
				// which use different message keys. For management they are replaced with empty
				// strings.
				if (isLocal()) {
					labelDevice = i18nMessages.getString(lang, "device__load");
					labelName = i18nMessages.getString(lang, "name__load") + ":";
					labelLocation = i18nMessages.getString(lang, "location__load") + ":";
					labelContact = i18nMessages.getString(lang, "contact__load") + ":";
				} else if (isRemote()) {
					labelDevice = i18nMessages.getString(lang, "device__config");
					labelName = i18nMessages.getString(lang, "name__system_information") + ":";
					labelLocation = i18nMessages.getString(lang, "location__system_information") + ":";
					labelContact = i18nMessages.getString(lang, "contact__system_information") + ":";
				}

				// The host and module placeholders are left in the link on purpose;
				// buildHtmlMessage fills them after this method returns. Port 3052 is fixed here.
				link = "http://%hostIp%:3052/%linkModule%";
				labelViewMoreInfo = i18nMessages.getString(lang, "view_more_information");

				// replaceAll treats each placeholder as a regular expression. These names contain
				// only letters, underscores and "%", so they match literally.
				content = content.replaceAll("%Subject%", subject);
				content = content.replaceAll("%Event_Occurred%", eventOccurred);
				content = content.replaceAll("%Label_Event_Name%", labelEventName);
				content = content.replaceAll("%Label_Description%", labelDescription);
				content = content.replaceAll("%Label_Occurred_Time%", labelOccurredTime);
				content = content.replaceAll("%Label_Level%", labelLevel);
				content = content.replaceAll("%Label_Email_Repeats%", labelEmailRepeats);
				content = content.replaceAll("%Label_Device%", labelDevice);
				content = content.replaceAll("%Label_Name%", labelName);
				content = content.replaceAll("%Label_Location%", labelLocation);
				content = content.replaceAll("%Label_Contact%", labelContact);
				content = content.replaceAll("%Link%", link);
				content = content.replaceAll("%Label_More_Info%", labelViewMoreInfo);
			} catch (Exception e) {
				Logger.println(e);
			} finally {
				// Runs on both success and failure, so the resource stream is handed to cleanUp
				// even when reading or replacing threw.
				util.cleanUp(is);
			}

			return content;
		}

		/**
		 * Maps 0 to information, 1 to warning and 2 to severe; every other value, negative ones
		 * included, gets the "unknown" label.
		 */
		private String getLevelLabel(String lang, int level) {
			String levelLabel;

			switch (level) {
			case 0:
				levelLabel = i18nMessages.getString(lang, "information__notification");
				break;
			case 1:
				levelLabel = i18nMessages.getString(lang, "warning__notification");
				break;
			case 2:
				levelLabel = i18nMessages.getString(lang, "severe__notification");
				break;
			default:
				levelLabel = i18nMessages.getString(lang, "unknown__notification");
				break;
			}

			return levelLabel;
		}

		private String buildNameLine(String lang, String kindName, String deviceName, String deviceIp, String eventName) {
			StringBuffer buffer = new StringBuffer();

			if (isLocal()) {
				buffer.append(eventName);
			} else {
				buffer.append(buildDeviceLabel(lang, kindName, deviceName, deviceIp));
				buffer.append(" | ");
				buffer.append(eventName);
			}

			return buffer.toString();
		}

		/**
		 * Chooses how the device appears in the HTML description. Local shows only the
		 * description. Remote puts the bracketed device label in place of "%Identity", or before
		 * the description when there is no such marker. Management replaces "%Identity" with the
		 * parenthesized identity label. Any other module gets an empty string.
		 */
		private String buildHtmlNameLine(String lang, String kindName, String deviceName, String deviceIp, String description) {
			StringBuffer buffer = new StringBuffer();
			String deviceLabel;
			String squareLabel;

			if (isLocal()) {
				buffer.append(description);
			} else if (isRemote()) {
				deviceLabel = buildDeviceLabel(lang, kindName, deviceName, deviceIp);
				squareLabel = "[" + deviceLabel + "]";

				if (description.contains("%Identity")) {
					buffer.append(description.replace("%Identity", squareLabel));
				} else {
					buffer.append(squareLabel);
					buffer.append(" " + description);
				}
			} else if (isManagement()) {
				buffer.append(description.replace("%Identity", buildIdentityLabel(lang, kindName, deviceName, deviceIp)));
			}

			return buffer.toString();
		}

		/**
		 * These checks use exact, case-sensitive equals, so "Local" or "LOCAL" matches none of
		 * them.
		 */
		private boolean isManagement() {
			return module.equals("management");
		}

		private boolean isRemote() {
			return module.equals("remote");
		}

		private boolean isLocal() {
			return module.equals("local");
		}

	}

	/**
	 * Builds the one-line broadcast text. It combines the device and event name, the localized
	 * time and the three administration values passed in.
	 */
	class BroadcastFormatter {
		public String buildBroadcastMessage(String lang, boolean preview, String productAdministrationName, String productAdministrationLocation,
				String productAdministrationContact) {
			String nameContent;
			String eventDetail;
			String deviceKind;
			String deviceName;
			String deviceIp;

			int kind = eventContext.device.getCategory().ordinal();
			deviceKind = getKindName(kind);
			deviceName = eventContext.device.getDeviceName();
			deviceIp = eventContext.device.getDeviceIp();
			eventDetail = i18nMessages.getString(lang, eventContext.details.displayName());

			nameContent = buildBroadcastName(lang, deviceKind, deviceName, deviceIp, eventDetail);
			String occurredTime;
			String messageContent;

			occurredTime = formatTime(eventContext.device.getTime(), lang);
			// The product title is prepended before the placeholders are replaced, so a
			// placeholder inside the title would be replaced as well.
			messageContent = productTitle + ": " + i18nMessages.getString(lang, "broadcast_message");
			messageContent = messageContent.replace("%nameContent", nameContent);
			messageContent = messageContent.replace("%timeContent", occurredTime);
			messageContent = messageContent.replace("%administrationName", productAdministrationName);
			messageContent = messageContent.replace("%administrationLocation", productAdministrationLocation);
			messageContent = messageContent.replace("%administrationContact", productAdministrationContact);

			// The test marker is added after all substitutions, so it is never altered by them.
			if (preview) {
				messageContent = "[" + i18nMessages.getString(lang, "test__notification") + "] " + messageContent;
			}

			return messageContent;
		}

		private String buildBroadcastName(String lang, String kindName, String deviceName, String deviceIp, String eventName) {
			StringBuffer buffer = new StringBuffer();

			if (module.equals("local")) {
				buffer.append(eventName);
			} else {
				buffer.append(buildDeviceLabel(lang, kindName, deviceName, deviceIp));
				buffer.append(" | ");
				buffer.append(eventName);
			}

			return buffer.toString();
		}
	}

	/**
	 * Builds the short SMS text. It uses a "PPBE" product name and a fixed-pattern time instead of
	 * the localized time.
	 */
	class SmsFormatter {
		public String buildSmsMessage(String lang, boolean preview, String productAdministrationName, String productAdministrationLocation,
				String productAdministrationContact) {
			String productName;
			String nameContent;
			String messageContent;
			String deviceKind;
			String deviceName;
			String deviceIp;
			String eventDetail;

			int kind = eventContext.device.getCategory().ordinal();
			deviceKind = getKindName(kind);
			deviceName = eventContext.device.getDeviceName();
			deviceIp = eventContext.device.getDeviceIp();
			eventDetail = i18nMessages.getString(lang, eventContext.details.displayName());

			nameContent = buildSmsName(lang, deviceKind, deviceName, deviceIp, eventDetail);

			messageContent = i18nMessages.getString(lang, "sms_message");

			// Local gives "PPBE Local:" with a trailing colon; remote gives "PPBE Remote" and
			// management "PPBE Management", both without one.
			productName = "PPBE ";
			productName += capitalize(module);
			if (module.equals("local")) {
				productName += ":";
			}

			messageContent = messageContent.replace("%productName", productName);
			messageContent = messageContent.replace("%nameContent", nameContent);
			messageContent = messageContent.replace("%smsTime", formatSmsTime());
			messageContent = messageContent.replace("%administrationName", productAdministrationName);
			messageContent = messageContent.replace("%administrationLocation", productAdministrationLocation);
			messageContent = messageContent.replace("%administrationContact", productAdministrationContact);

			if (preview) {
				messageContent = "[" + i18nMessages.getString(lang, "test__notification") + "] " + messageContent;
			}

			return messageContent;
		}

		private String buildSmsName(String lang, String kindName, String deviceName, String deviceIp, String eventName) {
			StringBuffer buffer = new StringBuffer();

			if (module.equals("local")) {
				buffer.append(eventName);
			} else {
				buffer.append(buildDeviceLabel(lang, kindName, deviceName, deviceIp));
				// SMS uses ": " between device and event, where the subject and broadcast use " |
				// ".
				buffer.append(": ");
				buffer.append(eventName);
			}

			return buffer.toString();
		}

		/**
		 * Ignores the language. The pattern uses "kk", the 1 to 24 hour field, so half past
		 * midnight on March 5 prints "03/05 24:30". The long time is boxed, and DateFormat treats
		 * a Number as epoch milliseconds in the default time zone.
		 */
		private String formatSmsTime() {
			String formattedTime = "";
			formattedTime = new SimpleDateFormat("MM/dd kk:mm").format(eventContext.device.getTime());

			return formattedTime;
		}
	}

	/**
	 * The ordinal is mapped back to its DeviceType constant. An index at or past the number of
	 * constants gives an empty kind name.
	 */
	private String getKindName(int kind) {
		String name = "";

		if (kind < DeviceType.values().length) {
			name = DeviceType.values()[kind].toString();
		}

		return name;
	}

	/**
	 * Recursively fills the markers for counter 1 up to params.size(). At each step "%n" is
	 * replaced by params[n-1] as is. If there is no "%n", "%-n" is replaced by that parameter
	 * looked up as a message key. Only one of the two forms is handled per counter. For example,
	 * "A %1 B %-2" with params x and k becomes "A x B " plus the text for k. A marker with no
	 * matching parameter stays as it is.
	 */
	private String translateTemplateToI18nMessage(String template, ArrayList<String> params, i18nMessages messages, int counter) {
		String mark;

		// %xxx
		mark = "%" + counter;
		if (template.contains(mark)) {
			template = template.replace(mark, params.get(counter - 1));
			if (counter < params.size()) {
				return translateTemplateToI18nMessage(template, params, messages, counter + 1);
			} else {
				return template;
			}
		}

		// %-xxx
		mark = "%-" + counter;
		if (template.contains(mark)) {
			// This lookup uses the key alone, without the caller's lang, unlike every other
			// getString call in this class.
			String translated = messages.getString(params.get(counter - 1));
			template = template.replace(mark, translated);
			if (counter < params.size()) {
				return translateTemplateToI18nMessage(template, params, messages, counter + 1);
			} else {
				return template;
			}
		}

		if (counter < params.size()) {
			return translateTemplateToI18nMessage(template, params, messages, counter + 1);
		} else {
			return template;
		}
	}

	/**
	 * Only the first character is upper-cased; "management" becomes "Management".
	 */
	private String capitalize(String content) {
		return new String(content.substring(0, 1)).toUpperCase() + content.substring(1, content.length());
	}

	/**
	 * Builds a readable device label. For remote, a power supply id of 0 or more adds a prefix
	 * such as "Power supply #2: ". SYSTEM shows only the localized kind. GROUP adds " - name" when
	 * the name is not null, even if it is empty. Any other kind shows "kind - name(ip)", or
	 * "kind(ip)" when the name is null or empty.
	 */
	private String buildDeviceLabel(String lang, String deviceKind, String deviceName, String deviceIp) {
		StringBuffer buffer = new StringBuffer();

		if (module.equals("remote")) {
			if (eventContext.device.getPowerSupplyId() >= 0) {
				buffer.append(i18nMessages.getString(lang, powerSupplyKey) + " #" + eventContext.device.getPowerSupplyId() + ": ");
			}
		}

		if (deviceKind.equalsIgnoreCase(DeviceType.SYSTEM.toString())) {
			buffer.append(i18nMessages.getString(lang, deviceKind));
		} else if (deviceKind.equalsIgnoreCase(DeviceType.GROUP.toString())) {
			buffer.append(i18nMessages.getString(lang, deviceKind));
			if (deviceName != null) {
				buffer.append(" - ");
				buffer.append(deviceName);
			}
		} else {
			if ((deviceName != null) && (!deviceName.isEmpty())) {
				buffer.append("");
				buffer.append(i18nMessages.getString(lang, deviceKind));
				buffer.append(" - ");
				buffer.append(deviceName);
				buffer.append("(");
				buffer.append(deviceIp);
				buffer.append(")");
			} else {
				buffer.append("");
				buffer.append(i18nMessages.getString(lang, deviceKind));
				buffer.append("(");
				buffer.append(deviceIp);
				buffer.append(")");
			}
		}

		return buffer.toString();
	}

	/**
	 * Uses the same kind rules as buildDeviceLabel but without the power supply prefix and with
	 * parentheses instead. A named device reads "kind(name || ip)" and a named group "kind(name)".
	 */
	private String buildIdentityLabel(String lang, String deviceKind, String deviceName, String deviceIp) {
		StringBuffer buffer = new StringBuffer();

		if (deviceKind.equalsIgnoreCase(DeviceType.SYSTEM.toString())) {
			buffer.append(i18nMessages.getString(lang, deviceKind));
		} else if (deviceKind.equalsIgnoreCase(DeviceType.GROUP.toString())) {
			buffer.append(i18nMessages.getString(lang, deviceKind));
			if (deviceName != null) {
				buffer.append("(");
				buffer.append(deviceName);
				buffer.append(")");
			}
		} else {
			if ((deviceName != null) && (!deviceName.isEmpty())) {
				buffer.append(i18nMessages.getString(lang, deviceKind));
				buffer.append("(");
				buffer.append(deviceName);
				buffer.append(" || ");
				buffer.append(deviceIp);
				buffer.append(")");
			} else {
				buffer.append(i18nMessages.getString(lang, deviceKind));
				buffer.append("(");
				buffer.append(deviceIp);
				buffer.append(")");
			}
		}

		return buffer.toString();
	}
}

/*
 * Turns one event occurrence into notification text in four forms: an email subject, an email body
 * (plain text or HTML), a broadcast message and an SMS. Three inner builders share the outer
 * instance's state: module type, format, event context, message bundle, and the event count
 * captured at construction. They also share outer helpers for dates, device-type names, argument
 * substitution and device name lines. Each builder fetches a localized template from i18nMessages
 * by key and fills %-placeholders with String.replace. The module type ("agent", "client" or
 * "center") decides how much device identity each line carries. The subject, broadcast and SMS
 * builders prefix a bracketed, localized test tag when isTest is set.
 */
package com.alroza.ppbe.core.event;

import com.alroza.develop.utility.jsp.JspTool;
import com.alroza.ppbe.core.LocaleRegistry;
import com.alroza.ppbe.core.team.i18nMessages;
import com.alroza.utility.net.LocalNetworkInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EventMessageBuilder {
	/**
	 * buildMessage compares the configured format against these two values with equals, so the
	 * match is case-sensitive.
	 */
	public final static String TEXT_FORMAT = "text";
	public final static String HTML_FORMAT = "html";

	final EmailBuilder emailBuilder;
	final BroadcastBuilder broadcastBuilder;
	final SmsBuilder smsBuilder;

	String moduleType = "";
	/**
	 * Set only as a side effect of buildHtml, and then used as the path segment of the "view more"
	 * link; until buildHtml runs it is "".
	 */
	String linkModuleType = "";
	String productName = "";
	String format = TEXT_FORMAT;
	String eventCount;

	SysEventListener.EventDetails eventContext;
	i18nMessages messages;

	public EventMessageBuilder(String moduleType, String format, SysEventListener.EventDetails eventContext, i18nMessages messages) {
		this.moduleType = moduleType;
		this.format = format;
		this.eventContext = eventContext;
		// capitalize takes the first character, so moduleType must be non-empty and non-null;
		// "agent" gives "PowerMaster Agent".
		this.productName = "PowerMaster " + this.capitalize(this.moduleType);
		// The count is read once here, so later changes to the record's count do not show in
		// messages built by this instance.
		this.eventCount = String.valueOf(eventContext.record.getCount());
		this.messages = messages;

		this.emailBuilder = new EmailBuilder();
		this.broadcastBuilder = new BroadcastBuilder();
		this.smsBuilder = new SmsBuilder();
	}

	public String buildSubject(String localeLanguage, boolean isTest) {
		return this.emailBuilder.buildSubject(localeLanguage, isTest);
	}

	/**
	 * The text body ignores isTest and the administration fields. For a format that is neither
	 * "text" nor "html", the method returns null.
	 */
	public String buildMessage(String localeLanguage, boolean isTest, String administrationName, String administrationLocation, String administrationContact) {
		if (this.format.equals(TEXT_FORMAT)) {
			return this.emailBuilder.buildText(localeLanguage);
		}

		if (this.format.equals(HTML_FORMAT)) {
			return this.emailBuilder.buildHtml(localeLanguage, isTest, administrationName, administrationLocation, administrationContact);
		}

		return null;
	}

	public String buildBroadcast(String localeLanguage, boolean isTest, String administrationName, String administrationLocation, String administrationContact) {
		return this.broadcastBuilder.buildMessage(localeLanguage, isTest, administrationName, administrationLocation, administrationContact);
	}

	public String buildSms(String localeLanguage, boolean isTest, String administrationName, String administrationLocation, String administrationContact) {
		return this.smsBuilder.buildMessage(localeLanguage, isTest, administrationName, administrationLocation, administrationContact);
	}

	class SmsBuilder {
		public SmsBuilder() {
		}

		/**
		 * The name content is built first, then placed into the "sms_message" template. Its
		 * module-specific shape comes from buildContent.
		 */
		public String buildMessage(String localeLanguage, boolean isTest, String administrationName, String administrationLocation, String administrationContact) {
			String nameContent = null;
			// The category ordinal is used as an index into DeviceType, so both enums must list
			// their constants in the same order.
			int eventTypeIndex = eventContext.scheduled.getCategory().ordinal();
			String eventTypeName = getEventTypeName(eventTypeIndex);
			nameContent = buildContent(localeLanguage, eventTypeName, eventContext.scheduled.getTextOne(),
					eventContext.scheduled.getTextTwo(), messages.getString(localeLanguage, eventContext.definition.displayName()));

			String smsMessage = messages.getString(localeLanguage, "sms_message");

			// Only the agent module gets a trailing colon, e.g. "PowerMaster Agent:". The other
			// module types get no colon, because their nameContent already starts with a device
			// name.
			String moduleNameContent = "PowerMaster " + capitalize(moduleType);
			if (moduleType.equals("agent")) {
				moduleNameContent = moduleNameContent + ":";
			}

			// The replacements run in this order, so text inserted by an earlier step is scanned
			// by the later ones. For example, a nameContent containing "%smsTime" would itself be
			// replaced. Any null administration value makes String.replace throw a
			// NullPointerException.
			smsMessage = smsMessage.replace("%productName", moduleNameContent).replace("%nameContent", nameContent).replace("%smsTime", this.formatTime())
					.replace("%administrationName", administrationName).replace("%administrationLocation", administrationLocation)
					.replace("%administrationContact", administrationContact);

			if (isTest) {
				smsMessage = "[" + messages.getString(localeLanguage, "test__notification") + "] " + smsMessage;
			}
			return smsMessage;
		}

		/**
		 * An agent gets the bare event message. Other modules get "identity: message", where the
		 * identity comes from buildNameContent.
		 */
		private String buildContent(String localeLanguage, String typeName, String textOne, String textTwo, String message) {
			StringBuffer content = new StringBuffer();
			if (moduleType.equals("agent")) {
				content.append(message);
			} else {
				content.append(buildNameContent(localeLanguage, typeName, textOne, textTwo));
				content.append(": ");
				content.append(message);
			}
			return content.toString();
		}

		private String formatTime() {
			// In this pattern "kk" is the hour from 1 to 24, so a quarter past midnight on 5 March
			// prints as "03/05 24:15". The JVM's default time zone and locale are used.
			SimpleDateFormat df = new SimpleDateFormat("MM/dd kk:mm");
			return df.format(eventContext.scheduled.getTime());
		}
	}

	class BroadcastBuilder {
		public BroadcastBuilder() {
		}

		/**
		 * The product header "PowerMaster <Module>: " is prepended before placeholder filling. The
		 * template text itself does not need a %productName token.
		 */
		public String buildMessage(String localeLanguage, boolean isTest, String administrationName, String administrationLocation, String administrationContact) {
			String nameContent = null;
			int eventTypeIndex = eventContext.scheduled.getCategory().ordinal();
			String eventTypeName = getEventTypeName(eventTypeIndex);
			nameContent = buildContent(localeLanguage, eventTypeName, eventContext.scheduled.getTextOne(),
					eventContext.scheduled.getTextTwo(), messages.getString(localeLanguage, eventContext.definition.displayName()));
			// The date is localized through formatDate. If formatting fails, formatDate returns
			// "", and %timeContent is then replaced with an empty string.
			String timeContent = formatDate(eventContext.scheduled.getTime(), localeLanguage);
			String productHeader = productName + ": ";
			String broadcastMessage = productHeader + messages.getString(localeLanguage, "broadcast_message");
			broadcastMessage = broadcastMessage.replace("%nameContent", nameContent).replace("%timeContent", timeContent).replace("%administrationName", administrationName)
					.replace("%administrationLocation", administrationLocation).replace("%administrationContact", administrationContact);

			if (isTest) {
				broadcastMessage = "[" + messages.getString(localeLanguage, "test__notification") + "] " + broadcastMessage;
			}
			return broadcastMessage;
		}

		/**
		 * This matches the SMS version except for the separator: " | " is used here, and ": " in
		 * the SMS.
		 */
		private String buildContent(String localeLanguage, String typeName, String textOne, String textTwo, String message) {
			StringBuffer content = new StringBuffer();
			if (moduleType.equals("agent")) {
				content.append(message);
			} else {
				content.append(buildNameContent(localeLanguage, typeName, textOne, textTwo));
				content.append(" | ");
				content.append(message);
			}
			return content.toString();
		}
	}

	class EmailBuilder {
		public EmailBuilder() {
		}

		/**
		 * The subject template gets the fixed word "PowerMaster" for %productName and the
		 * capitalized module type for %moduleName. The two appear as separate tokens, unlike in
		 * the productName field.
		 */
		public String buildSubject(String localeLanguage, boolean isTest) {
			String nameContent = null;
			int eventTypeIndex = eventContext.scheduled.getCategory().ordinal();
			String eventTypeName = getEventTypeName(eventTypeIndex);
			nameContent = buildContent(localeLanguage, eventTypeName, eventContext.scheduled.getTextOne(),
					eventContext.scheduled.getTextTwo(), messages.getString(localeLanguage, eventContext.definition.displayName));
			String message = messages.getString(localeLanguage, "message_subject").replace("%productName", "PowerMaster").replace("%moduleName", capitalize(moduleType))
					.replace("%nameContent", nameContent);

			if (isTest) {
				message = "[" + messages.getString(localeLanguage, "test__notification") + "] " + message;
			}

			return message;
		}

		/**
		 * The body holds only the event name and time, with no device identity or administration
		 * data. Argument tokens such as %1 are resolved after the template is filled, so they may
		 * sit in the template or in the translated event name.
		 */
		private String buildText(String localeLanguage) {
			String eventName = messages.getString(localeLanguage, eventContext.definition.displayName());
			String occurredDate = formatDate(eventContext.scheduled.getTime(), localeLanguage);
			String message = productName + " : " + messages.getString(localeLanguage, "text_message").replace("%nameContent", eventName).replace("%timeContent", occurredDate);

			ArrayList args = eventContext.scheduled.args;
			if (eventContext.scheduled.hasArgs()) {
				message = replaceArgs(message, args, messages, 1);
			}

			return message;
		}

		private String buildHtml(String localeLanguage, boolean isTest, String administrationName, String administrationLocation, String administrationContact) {
			String message = buildHtmlTemplate(localeLanguage);

			// This writes the outer linkModuleType field, which the link placeholder reads below.
			// For a module type outside the three names, the field keeps its previous value.
			if (this.isAgent()) {
				linkModuleType = "agent";
			} else if (this.isClient()) {
				linkModuleType = "client";
			} else if (this.isCenter()) {
				linkModuleType = "center";
			}

			int eventTypeIndex = eventContext.scheduled.getCategory().ordinal();
			String eventTypeName = getEventTypeName(eventTypeIndex);
			String eventName = messages.getString(localeLanguage, eventContext.definition.displayName());
			// The description is the localized text for the key "eventDescription.eventId.<id>".
			// For a center, it is expected to contain "%Identity", which buildIdentityLine fills
			// in.
			String eventIdKey = messages.getString(localeLanguage, "eventDescription.eventId." + eventContext.definition.id());
			String eventDescription = buildIdentityLine(localeLanguage, eventTypeName, eventContext.scheduled.getTextOne(), eventContext.scheduled.getTextTwo(), eventIdKey);

			// Arguments are substituted after the identity is inserted, so argument tokens that
			// appear in the device texts are replaced as well.
			if (eventContext.scheduled.hasArgs()) {
				eventDescription = replaceArgs(eventDescription, eventContext.scheduled.getArgs(), messages, 1);
			}

			String occurredDate = formatDate(eventContext.scheduled.getTime(), localeLanguage);
			// The replacement values are inserted literally, as with the plain replace used
			// elsewhere. A null value throws.
			message = message.replace("%module%", capitalize(moduleType)).replace("%linkModule%", linkModuleType).replace("%name%", eventName).replace("%desc%", eventDescription)
					.replace("%time%", occurredDate).replace("%level%", getLevelLabel(localeLanguage, eventContext.definition.level())).replace("%count%", eventCount)
					.replace("%hostIp%", LocalNetworkInfo.getInstance().getLocalhostIpContent()).replace("%administration_name%", administrationName)
					.replace("%administration_location%", administrationLocation).replace("%administration_contact%", administrationContact);

			return message;
		}

		/**
		 * Builds the HTML shell with localized labels already inlined and %name%-style tokens left
		 * for buildHtml to fill. Agent and client add three administration rows. A center gets
		 * none, so the administration replacements have nothing to match there.
		 */
		private String buildHtmlTemplate(String localeLanguage) {
			StringBuffer template = new StringBuffer();
			// overview
			template.append("<style type=\"text/css\">");
			template.append("<!--");
			template.append("body,td,th {");
			template.append("font-family: Arial, Helvetica, sans-serif;");
			template.append("font-size: 12px;");
			template.append("line-height: 15px;");
			template.append("}");
			template.append(".style1 {color: #000077;");
			template.append("font-size: 12px;");
			template.append("}");
			template.append(".style2 {color: #000099;");
			template.append("font-weight: bold;");
			template.append("}");
			template.append(".style3 {color: #000066;");
			template.append("font-weight: bold;");
			template.append("}");
			template.append(".style4 {color: #333333");
			template.append("}");
			template.append(".style5 {font-weight: bold");
			template.append("}");
			template.append(".style6 {font-size: 15px");
			template.append("}");
			template.append("-->");
			template.append("</style>");

			// The table has a fixed width of 560 pixels, with label cells 124 wide and value cells
			// 421 wide in every row.
			template.append("<table width=\"560\" border=\"0\" cellspacing=\"1\" cellpadding=\"3\">");
			// header
			template.append("<tr><td colspan=\"2\"><span class=\"style6\">");
			template.append("<span class=\"style3\">Power</span> <span class=\"style1\">Master</span> <span class=\"style3\">%module%</span> - <span class=\"style2\">"
					+ messages.getString(localeLanguage, "email_notify") + "</span><br/><br/></td></span></td></tr>");

			// body
			template.append("<tr><td colspan=\"2\">" + messages.getString(localeLanguage, "event_occurred") + "<br/><br/></td></tr>");

			// Name
			template.append("<tr><td width=\"124\"><div align=\"left\"><span class=\"style4\">" + messages.getString(localeLanguage, "name__notification")
					+ ": </span></div></td><td width=\"421\"><span class=\"style5\">%name%</span></td></tr>");

			// Description
			template.append("<tr><td width=\"124\"><div align=\"left\"><span class=\"style4\">" + messages.getString(localeLanguage, "description__notification")
					+ ": </span></div></td><td width=\"421\"><span class=\"style5\">%desc%</span></td></tr>");

			// occured_time
			template.append("<tr><td width=\"124\"><div align=\"left\"><span class=\"style4\">" + messages.getString(localeLanguage, "occured_time")
					+ ": </span></div></td><td width=\"421\"><span class=\"style5\">%time%</span></td></tr>");

			// Level
			template.append("<tr><td width=\"124\"><div align=\"left\"><span class=\"style4\">" + messages.getString(localeLanguage, "level__notification")
					+ ": </span></div></td><td width=\"421\"><span class=\"style5\">%level%</span></td></tr>");

			// email_repeats
			template.append("<tr><td width=\"124\"><div align=\"left\"><span class=\"style4\">" + messages.getString(localeLanguage, "email_repeats")
					+ ": </span></div></td><td width=\"421\"><span class=\"style5\">%count%</span></td></tr>");

			// Agent and client show the same three administration tokens under different localized
			// headings: load details for an agent, system information for a client.
			if (this.isAgent()) {
				template.append("<tr><td colspan=\"2\"><br/><br/></td></tr>");
				template.append("<tr><td colspan=\"2\">" + messages.getString(localeLanguage, "device__load") + "</td></tr>");
				template.append("<tr><td width=\"124\"><div align=\"left\"><span class=\"style4\">" + messages.getString(localeLanguage, "name__load")
						+ ": </span></div></td><td width=\"421\"><span class=\"style5\">%administration_name%</span></td></tr>");
				template.append("<tr><td width=\"124\"><div align=\"left\"><span class=\"style4\">" + messages.getString(localeLanguage, "location__load")
						+ ": </span></div></td><td width=\"421\"><span class=\"style5\">%administration_location%</span></td></tr>");
				template.append("<tr><td width=\"124\"><div align=\"left\"><span class=\"style4\">" + messages.getString(localeLanguage, "contact__load")
						+ ": </span></div></td><td width=\"421\"><span class=\"style5\">%administration_contact%</span></td></tr>");
			} else if (this.isClient()) {
				template.append("<tr><td colspan=\"2\"><br/><br/></td></tr>");
				template.append("<tr><td colspan=\"2\">" + messages.getString(localeLanguage, "device__config") + "</td></tr>");
				template.append("<tr><td width=\"124\"><div align=\"left\"><span class=\"style4\">" + messages.getString(localeLanguage, "name__system_information")
						+ ": </span></div></td><td width=\"421\"><span class=\"style5\">%administration_name%</span></td></tr>");
				template.append("<tr><td width=\"124\"><div align=\"left\"><span class=\"style4\">" + messages.getString(localeLanguage, "location__system_information")
						+ ": </span></div></td><td width=\"421\"><span class=\"style5\">%administration_location%</span></td></tr>");
				template.append("<tr><td width=\"124\"><div align=\"left\"><span class=\"style4\">" + messages.getString(localeLanguage, "contact__system_information")
						+ ": </span></div></td><td width=\"421\"><span class=\"style5\">%administration_contact%</span></td></tr>");
			}

			template.append("<tr><td colspan=\"2\">&nbsp;</td></tr><tr><td colspan=\"2\"><a href=\"http://%hostIp%:3052/%linkModule%\">"
					+ messages.getString(localeLanguage, "view_more_information") + "</a></td></tr>");
			template.append("</table>");

			return template.toString();
		}

		/**
		 * Level 0 maps to information, 1 to warning and 2 to severe. Any other value, such as 3 or
		 * -1, gets the localized "unknown" label.
		 */
		private String getLevelLabel(String localeLanguage, int level) {
			String levelLabel = null;
			switch (level) {
			case 0:
				levelLabel = messages.getString(localeLanguage, "information__notification");
				break;
			case 1:
				levelLabel = messages.getString(localeLanguage, "warning__notification");
				break;
			case 2:
				levelLabel = messages.getString(localeLanguage, "severe__notification");
				break;
			default:
				levelLabel = messages.getString(localeLanguage, "unknown__notification");
			}

			return levelLabel;
		}

		/**
		 * Used only for the subject line. An agent gets the bare event name, and the other modules
		 * get "identity | name".
		 */
		private String buildContent(String localeLanguage, String typeName, String textOne, String textTwo, String message) {
			StringBuffer content = new StringBuffer();
			if (this.isAgent()) {
				content.append(message);
			} else {
				content.append(buildNameContent(localeLanguage, typeName, textOne, textTwo));
				content.append(" | ");
				content.append(message);
			}

			return content.toString();
		}

		/**
		 * An agent gets the description unchanged. A client gets "[identity] description". A
		 * center has its "%Identity" token replaced by the detailed name. Any other module type
		 * returns "".
		 */
		private String buildIdentityLine(String localeLanguage, String typeName, String textOne, String textTwo, String message) {
			StringBuffer content = new StringBuffer();
			if (this.isAgent()) {
				content.append(message);
			} else if (this.isClient()) {
				String nameContent = buildNameContent(localeLanguage, typeName, textOne, textTwo);
				content.append("[");
				content.append(nameContent);
				content.append("]");
				content.append(" " + message);
			} else if (this.isCenter()) {
				message = message.replace("%Identity", buildNameWithDetails(localeLanguage, typeName, textOne, textTwo));
				content.append(message);
			}

			return content.toString();
		}

		/**
		 * These three checks compare against moduleType with equals, so a null module type throws
		 * a NullPointerException here.
		 */
		private boolean isCenter() {
			return moduleType.equals("center");
		}

		private boolean isClient() {
			return moduleType.equals("client");
		}

		private boolean isAgent() {
			return moduleType.equals("agent");
		}
	}

	/**
	 * Only a language code is used, e.g. "de" becomes new Locale("de"). A language that
	 * LocaleRegistry does not support falls back to its default language. Any exception during
	 * formatting yields "" instead of propagating.
	 */
	private String formatDate(long dateTime, String localeLanguage) {
		try {
			Locale locale = new Locale(localeLanguage);
			if (!LocaleRegistry.getInstance().isSupportedLanguage(locale.getLanguage())) {
				locale = new Locale(LocaleRegistry.getInstance().getDefaultLanguage());
			}
			String date = JspTool.getUniversalDate(dateTime, locale);
			return date;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Returns "" when the index is past the end of DeviceType.
	 */
	private String getEventTypeName(int eventTypeIndex) {
		String eventTypeName = "";
		if (eventTypeIndex < DeviceType.values().length) {
			eventTypeName = DeviceType.values()[eventTypeIndex].toString();
		}
		return eventTypeName;
	}

	/**
	 * Walks the argument positions from count up to args.size(), recursing once per position. At
	 * position n, a "%n" token is replaced with args[n-1] as given. If no "%n" token is found, a
	 * "%-n" token is replaced with the message that args[n-1] names as a key. The lookahead keeps
	 * "%1" from matching inside "%10". For example, "%1 on %-2" with ["A", "k"] becomes "A on "
	 * followed by the text for key "k".
	 */
	private String replaceArgs(String s, ArrayList<String> args, i18nMessages messages, int count) {
		String tmp = s;
		if (Pattern.compile("%" + count + "(?!\\d)").matcher(s).find()) {
			// quoteReplacement stops "$" and "\" in argument values from being read as group
			// references by replaceAll. With an empty args list, a template containing "%1" throws
			// IndexOutOfBoundsException here.
			tmp = s.replaceAll("%" + count + "(?!\\d)", Matcher.quoteReplacement(args.get(count - 1)));
			if (count < args.size())
				return replaceArgs(tmp, args, messages, count + 1);
			else
				return tmp;
		} else if (Pattern.compile("%-" + count + "(?!\\d)").matcher(s).find()) {
			// This branch runs only when no plain "%n" was found for this position, so a template
			// that has both "%n" and "%-n" for the same n leaves the "%-n" token in place.
			tmp = s.replaceAll("%-" + count + "(?!\\d)", Matcher.quoteReplacement(messages.getString(args.get(count - 1))));
			if (count < args.size())
				return replaceArgs(tmp, args, messages, count + 1);
			else
				return tmp;
		}

		if (count < args.size())
			return replaceArgs(tmp, args, messages, count + 1);
		else
			return tmp;
	}

	/**
	 * Upper-cases only the first character, so "center" becomes "Center". An empty string throws
	 * StringIndexOutOfBoundsException.
	 */
	private String capitalize(String s) {
		return new String(s.substring(0, 1)).toUpperCase() + s.substring(1, s.length());
	}

	/**
	 * The type name doubles as the message key for its localized label. SYSTEM gives the label
	 * alone. GROUP gives "label - textTwo", and an empty but non-null textTwo still adds " - ".
	 * Any other type gives "label - textTwo(textOne)", or "label(textOne)" when textTwo is null or
	 * empty. For example, UPS with textOne "a" and textTwo "b" gives "<UPS label> - b(a)".
	 */
	private String buildNameContent(String localeLanguage, String typeName, String textOne, String textTwo) {
		StringBuffer content = new StringBuffer();
		if (typeName.equalsIgnoreCase(DeviceType.SYSTEM.toString())) {
			content.append(messages.getString(localeLanguage, typeName));
		} else if (typeName.equalsIgnoreCase(DeviceType.GROUP.toString())) {
			content.append(messages.getString(localeLanguage, typeName));
			if (textTwo != null) {
				content.append(" - ");
				content.append(textTwo);
			}
		} else {
			if (textTwo != null && !textTwo.isEmpty()) {
				content.append("");
				content.append(messages.getString(localeLanguage, typeName));
				content.append(" - ");
				content.append(textTwo);
				content.append("(");
				content.append(textOne);
				content.append(")");
			} else {
				content.append("");
				content.append(messages.getString(localeLanguage, typeName));
				content.append("(");
				content.append(textOne);
				content.append(")");
			}
		}
		return content.toString();
	}
	
	/**
	 * This is the center form of the name line. GROUP gives "label(textTwo)". Other types give
	 * "label(textTwo || textOne)", or "label(textOne)" when textTwo is null or empty. StringBuffer
	 * appends a null textOne as the word "null".
	 */
	private String buildNameWithDetails(String localeLanguage, String typeName, String textOne, String textTwo) {
		StringBuffer content = new StringBuffer();
		if (typeName.equalsIgnoreCase(DeviceType.SYSTEM.toString())) {
			content.append(messages.getString(localeLanguage, typeName));
		} else if (typeName.equalsIgnoreCase(DeviceType.GROUP.toString())) {
			content.append(messages.getString(localeLanguage, typeName));
			if (textTwo != null) {
				content.append("(");
				content.append(textTwo);
				content.append(")");
			}
		} else {
			if (textTwo != null && !textTwo.isEmpty()) {
				content.append(messages.getString(localeLanguage, typeName));
				content.append("(");
				content.append(textTwo);
				content.append(" || ");
				content.append(textOne);
				content.append(")");
			} else {
				content.append(messages.getString(localeLanguage, typeName));
				content.append("(");
				content.append(textOne);
				content.append(")");
			}
		}
		return content.toString();
	}
}

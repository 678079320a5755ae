package com.alroza.ppbe.core.event;

import com.alroza.ppbe.core.team.i18nMessages;

import java.util.ArrayList;

/**
 * Provides interface for processing the events.
 * 
 */
public class MessageFormatterBase {

	/**
	 * Both process methods do nothing here, so subclasses override only what they need.
	 */
	public void processResult(EventSink.EventNotice result) {

	}

	public void processEvent(int actionEvent, String projectName,
			int deviceType, String message, ArrayList<String> powerValues) {

	}

	protected boolean powershellInstalled = false;

	/**
	 * Returns a boolean flag indicating whether powershell is installed.
	 * 
	 * @return true if powershell is installed.
	 */
	public boolean isPowershellInstalled() {
		return powershellInstalled;
	}

	/**
	 * Recurses once per value, from token up to values.size(), and token must be at least 1. For
	 * example, with template "Load %1 on %-2", values ["80","Battery"] and token 1, the result is
	 * "Load 80 on " plus templateMessages.getString("Battery"). A null values list returns the
	 * template unchanged.
	 */
	protected String translateTemplateToI18nMessage(String template,
                                                  ArrayList<String> values, i18nMessages templateMessages, int token) {
		if (values == null)
			return template;

		String replacement1 = new String("%" + token);
		String replacement2 = new String("%-" + token);

		// Replace %N with the N-th value, %-N with the translated N-th value
		if (template.contains(replacement1)) {
			// String.replace substitutes every occurrence of %N, not just the first.
			template = template.replace(replacement1, values.get(token - 1));
			if (token < values.size()) {
				return translateTemplateToI18nMessage(template, values,
						templateMessages, token + 1);
			} else {
				return template;
			}
		} else if (template.contains(replacement2)) {
			template = template.replace(replacement2,
					templateMessages.getString(values.get(token - 1)));

			if (token < values.size()) {
				return translateTemplateToI18nMessage(template, values,
						templateMessages, token + 1);
			} else {
				return template;
			}
		} else {
			if (token < values.size()) {
				return translateTemplateToI18nMessage(template, values,
						templateMessages, token + 1);
			} else {
				return template;
			}
		}
	}

	/**
	 * Builds the prefix part of the action message.
	 * 
	 * @param messagesManager
	 *            the messages used to translate the category name.
	 * @param category
	 *            the action category.
	 * @param deviceName
	 *            the device or group name, may be <code>null</code>.
	 * @param ipAddress
	 *            the IP address.
	 * @return the message prefix.
	 */

	protected String buildPrefix(i18nMessages messagesManager, int category,
                               String deviceName, String ipAddress) {
		StringBuffer buffer = new StringBuffer();
		String catName = "";
		String groupName = "";

		// A category past the end of DeviceType leaves catName empty. No lookup is made and
		// the prefix name is empty.
		if (category < DeviceType.values().length)
			catName = DeviceType.values()[category].toString();

		if (!catName.isEmpty()) {
			groupName = messagesManager.getString(catName);
		}

		// The prefix shape is chosen by DeviceType ordinals, while the name comes from
		// DeviceType by index.
		if (category == DeviceType.SYSTEM.ordinal()) // System
		{
			buffer.append(groupName);
		} else if (category == DeviceType.GROUP.ordinal()) // Group
		{
			buffer.append(groupName);
			if (deviceName != null && !deviceName.isEmpty()) {
				buffer.append("(");
				buffer.append(deviceName);
				buffer.append(") ");
			}
		} else // Device category
		{
			buffer.append(groupName);
			if (deviceName != null && !deviceName.isEmpty()) {
				buffer.append("(");
				buffer.append(deviceName);
				buffer.append(" || ");
				buffer.append(ipAddress);
				buffer.append(") ");
			} else {
				buffer.append("(");
				buffer.append(ipAddress);
				buffer.append(") ");
			}
		}
		return buffer.toString();
	}

	String buildDetail(i18nMessages messages, String type,
                     String deviceName, String ipAddress, boolean hasError) {
		// On error, only the device name is returned, which may be null.
		if (hasError)
			return deviceName;

		// Type matching ignores case. A null type is treated as NONE.
		if (type == null
				|| type.equalsIgnoreCase(DeviceType.NONE.toString())) {
			return DeviceType.NONE.toString();
		}

		if (type.equalsIgnoreCase(DeviceType.SYSTEM.toString()))
			return "[" + messages.getString(type) + "]";
		else {
			StringBuffer buffer = new StringBuffer();

			if (deviceName != null && !deviceName.isEmpty()) {
				buffer.append("[");
				buffer.append(messages.getString(type));
				buffer.append(" - ");
				buffer.append(deviceName);

				buffer.append("(");
				buffer.append(ipAddress);
				buffer.append(")");
				buffer.append("]");
			} else {
				buffer.append("[");
				buffer.append(messages.getString(type));
				buffer.append("(");
				buffer.append(ipAddress);
				buffer.append(")");
				buffer.append("]");
			}
			return buffer.toString();
		}
	}
}

package com.alroza.ppbe.center.ui.web.proxy;

import com.alroza.ppbe.center.core.CenterContext;
import com.alroza.ppbe.center.core.CenterPreference;
import com.alroza.ppbe.center.core.xml.loglist.event.Category;
import com.alroza.ppbe.center.core.xml.loglist.event.DateScope;
import com.alroza.ppbe.center.core.xml.loglist.event.DayScope;
import com.alroza.ppbe.center.core.xml.loglist.event.Filter;
import com.alroza.ppbe.center.core.xml.loglist.event.NodeType;
import com.alroza.ppbe.center.core.xml.loglist.event.Severity;
import com.alroza.ppbe.center.core.xml.loglist.event.TimeScope;
import com.alroza.ppbe.core.snmp.SnmpSettings;
import com.alroza.utility.awarer.IntValue;

/**
 * Gives the centre's Struts screens the stored preferences: the account, the notification
 * channels and the event-log view. Each accessor reads the settings from CenterContext on the
 * call, so a proxy may be made before the context holds its settings.
 */
public class PreferenceProxy {

	private CenterPreference.DeviceSetting device() {
		return CenterContext.getInstance().getSettings().getDevice();
	}

	private CenterPreference.NotificationSetting notification() {
		return CenterContext.getInstance().getSettings().getNotification();
	}

	private CenterPreference.NotificationSetting.LogSetting.LogFilter.LogFilterCriteria criteria() {
		return notification().getLog().getLogFilter().getCriteria();
	}

	private CenterPreference.NotificationSetting.LogSetting.LogFilter.LogFilterCriteria.TimeScopeFilter timeScope() {
		return criteria().getTimeScope();
	}

	/** Flags are rendered as "yes" or "no" for the pages. */
	private static String text(boolean flag) {
		return flag ? "yes" : "no";
	}

	// account

	/** The login password. */
	public String getLoginPassword() {
		return getPassword();
	}

	/** The login user name. */
	public String getUsername() {
		return device().getUsername().value();
	}

	public String getPassword() {
		return device().getPassword().value();
	}

	public void setUsername(String value) {
		device().getUsername().setValue(value);
	}

	public void setPassword(String value) {
		device().getPassword().setValue(value);
	}

	/** Seconds a session stays alive; -1 keeps it for ever. */
	public int getSessionTime() {
		return device().getSessionAliveTime().value();
	}

	public void setSessionTime(int seconds) {
		device().getSessionAliveTime().setValue(seconds);
	}

	// SNMP access of the centre

	/**
	 * Stores a number given as text (as the pages post it) in the given value; text that is not a
	 * number leaves the stored value as it was.
	 */
	private static void setNumber(IntValue target, String text) {
		try {
			target.setValue(Integer.parseInt(text.trim()));
		} catch (NumberFormatException | NullPointerException e) {
			// keep the stored value
		}
	}

	/** The phrase key shared with the agents. */
	public String getEncryptionKey() {
		return device().getEncryptionKey().value();
	}

	public void setEncryptionKey(String value) {
		device().getEncryptionKey().setValue(value);
	}

	/** The SNMPv1 access community. */
	public String getSnmpV1Access() {
		return device().getSnmpV1Access().value();
	}

	public void setSnmpV1Access(String value) {
		device().getSnmpV1Access().setValue(value);
	}

	/** The SNMPv1 trap community. */
	public String getSnmpV1Trap() {
		return device().getSnmpV1Trap().value();
	}

	public void setSnmpV1Trap(String value) {
		device().getSnmpV1Trap().setValue(value);
	}

	/** The SNMPv3 user name. */
	public String getSnmpV3User() {
		return device().getSnmpV3User().value();
	}

	public void setSnmpV3User(String value) {
		device().getSnmpV3User().setValue(value);
	}

	/** The SNMPv3 authentication protocol as its number: 0 MD5, 1 SHA, 2 none. */
	public String getSnmpV3AuthProtocol() {
		return String.valueOf(device().getSnmpV3AuthProtocol().value());
	}

	public void setSnmpV3AuthProtocol(String value) {
		setNumber(device().getSnmpV3AuthProtocol(), value);
	}

	/** The SNMPv3 authentication password. */
	public String getSnmpV3Auth() {
		return device().getSnmpV3Auth().value();
	}

	public void setSnmpV3Auth(String value) {
		device().getSnmpV3Auth().setValue(value);
	}

	/** The SNMPv3 privacy protocol as its number: 0 DES, 1 AES, 2 none. */
	public String getSnmpV3PrivacyProtocol() {
		return String.valueOf(device().getSnmpV3PrivacyProtocol().value());
	}

	public void setSnmpV3PrivacyProtocol(String value) {
		setNumber(device().getSnmpV3PrivacyProtocol(), value);
	}

	/** The SNMPv3 privacy password. */
	public String getSnmpV3Privacy() {
		return device().getSnmpV3Privacy().value();
	}

	public void setSnmpV3Privacy(String value) {
		device().getSnmpV3Privacy().setValue(value);
	}

	/** Which SNMP version is used as its number: 0 automatic, 1 v1, 2 v3. */
	public String getSnmpUseProtocol() {
		return String.valueOf(device().getSnmpUseProtocol().value());
	}

	public void setSnmpUseProtocol(String value) {
		setNumber(device().getSnmpUseProtocol(), value);
	}

	/**
	 * Sets the SNMPv3 security level from the two protocols chosen: no authentication gives
	 * no-auth-no-privacy, authentication without privacy gives auth-no-privacy, both give
	 * auth-privacy. Text that is not a number leaves the level as it was.
	 */
	public void setSnmpV3SecurityLevel(String authProtocol, String privacyProtocol) {
		SnmpSettings.SecurityLevel level;
		try {
			SnmpSettings.AuthProtocol auth = SnmpSettings.AuthProtocol.getValue(Integer.parseInt(authProtocol.trim()));
			SnmpSettings.PrivacyProtocol privacy = SnmpSettings.PrivacyProtocol.getValue(Integer.parseInt(privacyProtocol.trim()));
			if (auth == SnmpSettings.AuthProtocol.NONE) {
				level = SnmpSettings.SecurityLevel.NOAUTH_NOPRIV;
			} else if (privacy == SnmpSettings.PrivacyProtocol.NONE) {
				level = SnmpSettings.SecurityLevel.AUTH_NOPRIV;
			} else {
				level = SnmpSettings.SecurityLevel.AUTH_PRIV;
			}
		} catch (NumberFormatException | NullPointerException e) {
			return;
		}
		device().getSnmpV3SecurityLevel().setValue(SnmpSettings.SecurityLevel.getValue(level));
	}

	// e-mail

	public String getSmtpServer() {
		return notification().getSmtp().getSmtpHost().value();
	}

	public String getAccount() {
		return notification().getSmtp().getAccount().value();
	}

	public String getPort() {
		return String.valueOf(notification().getSmtp().getPort().value());
	}

	public String getSenderAddress() {
		return notification().getSmtp().getPoster().getAddress().value();
	}

	public String getSenderName() {
		return notification().getSmtp().getPoster().getName().value();
	}

	public String getSmtpValidation() {
		return text(notification().getSmtp().getValidation().value());
	}

	/** NONE, SSL or TLS. */
	public String getSmtpSecure() {
		return notification().getSmtp().getSecure().value();
	}

	// instant messages

	public String getXmppServer() {
		return notification().getMessenger().getXmpp().getHost();
	}

	public String getXmppPort() {
		return String.valueOf(notification().getMessenger().getXmpp().getPort());
	}

	public String getXmppService() {
		return notification().getMessenger().getXmpp().getService();
	}

	public String getXmppAccount() {
		return notification().getMessenger().getXmpp().getAccount();
	}

	// SMS

	public String getServiceProvider() {
		return String.valueOf(notification().getSms().getService().value());
	}

	public String getSmsUsername() {
		return notification().getSms().getClickatell().getUsername().value();
	}

	public String getApiId() {
		return notification().getSms().getClickatell().getApiId().value();
	}

	public String getHttpPostUrl() {
		return notification().getSms().getHttp().getPostUri();
	}

	public String getPostBody() {
		return notification().getSms().getHttp().getPostBody();
	}

	public String getHttpGetUrl() {
		return notification().getSms().getHttp().getUri();
	}

	public String getSmsEmailAddress() {
		return notification().getSms().getSmtp().getEmailAddress();
	}

	public String getSubject() {
		return notification().getSms().getSmtp().getEmailSubject();
	}

	public String getContent() {
		return notification().getSms().getSmtp().getEmailBody();
	}

	// which channels are on

	public String getEmailActive() {
		return text(notification().getSmtp().getActivate().value());
	}

	public String getXmppActive() {
		return text(notification().getMessenger().getXmpp().isActivate());
	}

	public String getWmActive() {
		return text(notification().getMessenger().getWmActivate().value());
	}

	public String getLmActive() {
		return text(notification().getMessenger().getLmActivate().value());
	}

	public String getSmsActive() {
		return text(notification().getSms().getActivate().value());
	}

	// event-log view

	/**
	 * Builds a new Filter on each call from the stored event-log view. Changing it writes nothing
	 * back to the preferences.
	 */
	public Filter getDefaultFilter() {
		CenterPreference.NotificationSetting.LogSetting.LogFilter.LogFilterCriteria criteria = criteria();
		CenterPreference.NotificationSetting.LogSetting.LogFilter.LogFilterCriteria.TimeScopeFilter scope = criteria.getTimeScope();
		Filter filter = new Filter();

		DateScope date = new DateScope();
		date.setBegin(scope.getStartDate().value());
		date.setEnd(scope.getEndDate().value());
		filter.setDate(date);

		TimeScope time = new TimeScope();
		time.setBegin(scope.getStartTime().value());
		time.setEnd(scope.getEndTime().value());
		filter.setTime(time);

		DayScope day = new DayScope();
		day.setSun(scope.isSunday().value());
		day.setMon(scope.isMonday().value());
		day.setTue(scope.isTuesday().value());
		day.setWed(scope.isWednesday().value());
		day.setThu(scope.isThursday().value());
		day.setFri(scope.isFriday().value());
		day.setSat(scope.isSaturday().value());
		filter.setDay(day);

		Severity severity = new Severity();
		severity.setSevere(criteria.getSeverity().getSevere().value());
		severity.setWarning(criteria.getSeverity().getWarning().value());
		severity.setInformation(criteria.getSeverity().getInfo().value());
		filter.setSeverity(severity);

		Category category = new Category();
		category.setPower(criteria.getType().getPower().value());
		category.setSystem(criteria.getType().getSystem().value());
		category.setSpecific(criteria.getSeverity().getSpecificEventId().value());
		filter.setCategory(category);

		// An empty or unknown stored node type shows every node.
		String nodeType = criteria.getNodeType().value();
		filter.setNodeType(NodeType.ALL);
		for (NodeType type : NodeType.values()) {
			if (type.value().equals(nodeType)) {
				filter.setNodeType(type);
			}
		}
		filter.setKeyword(criteria.getKeyword().value());
		filter.setPageSize(criteria.getMaxLogCount().value());
		filter.setColumnIndex(criteria.getSort().getColumnIndex().value());
		filter.setOrderState(criteria.getSort().getDescending().value());
		return filter;
	}

	/** The first day shown, in milliseconds; -1 when no start date is set. */
	public long getStartDateMillis() {
		return timeScope().getStartDate().value();
	}

	/** The last day shown, in milliseconds; -1 when no end date is set. */
	public long getEndDateMillis() {
		return timeScope().getEndDate().value();
	}

	public boolean getFilterVisible() {
		return criteria().isFilterVisible().value();
	}

	/** Which kind of date range the view uses. */
	public int getDateType() {
		return timeScope().getPeriod().value();
	}

	// duty days and hours

	public boolean getSundayDutyOn() {
		return device().getSunday().value();
	}

	public boolean getMondayDutyOn() {
		return device().getMonday().value();
	}

	public boolean getTuesdayDutyOn() {
		return device().getTuesday().value();
	}

	public boolean getWednesdayDutyOn() {
		return device().getWednesday().value();
	}

	public boolean getThursdayDutyOn() {
		return device().getThursday().value();
	}

	public boolean getFridayDutyOn() {
		return device().getFriday().value();
	}

	public boolean getSaturdayDutyOn() {
		return device().getSaturday().value();
	}

	public int getDutyOnTime() {
		return device().getDutyOnTime().value();
	}

	public int getDutyOffTime() {
		return device().getDutyOffTime().value();
	}
}

package com.alroza.ppbe.slave.ui.web.proxy;

import java.util.function.Consumer;

import com.alroza.ppbe.core.snmp.SnmpSettings;
import com.alroza.ppbe.slave.core.SlaveContext;
import com.alroza.ppbe.slave.database.model.filedb.DbActionBroadcast;
import com.alroza.ppbe.slave.database.model.filedb.DbActionEmail;
import com.alroza.ppbe.slave.database.model.filedb.DbActionShutdownSetting;
import com.alroza.ppbe.slave.database.model.filedb.DbActionSms;
import com.alroza.ppbe.slave.database.model.filedb.DbDevice;
import com.alroza.ppbe.slave.database.model.filedb.DbSystemPreference;
import com.alroza.ppbe.slave.database.model.filedb.DbUser;
import com.alroza.ppbe.slave.database.service.DbDeviceService;
import com.alroza.ppbe.slave.database.service.DbPowerSupplyService;
import com.alroza.ppbe.slave.database.service.DbUserService;
import com.alroza.ppbe.slave.web.util.SpringUtilClient;

/**
 * Gives the client's Struts screens the stored system preferences: the account, the session
 * time, the system information and the SNMP access, and the notification and shutdown settings.
 * Each accessor reads the running client core's records (through SlaveContext) on the call, and
 * each setter saves the record it changes, so a proxy may be kept across requests.
 */
public class PreferenceProxy {

	private static DbSystemPreference system() {
		return SlaveContext.getInstance().getSystemPreference();
	}

	/** Changes the system preference record and saves it. */
	private static void system(Consumer<DbSystemPreference> change) {
		DbSystemPreference preference = system();
		change.accept(preference);
		SlaveContext.getInstance().saveSystemPreference(preference);
	}

	/** The client's login account. */
	private static DbUser user() {
		return SpringUtilClient.getBean(DbUserService.class).getDbUser();
	}

	private static void user(Consumer<DbUser> change) {
		DbUser user = user();
		change.accept(user);
		SpringUtilClient.getBean(DbUserService.class).save(user);
	}

	/** A number given as text (as the pages post it), or null when the text is not a number. */
	private static Integer number(String text) {
		try {
			return Integer.parseInt(text.trim());
		} catch (NumberFormatException | NullPointerException e) {
			return null;
		}
	}

	// account and session

	/** Stores a new login password. */
	public void setPassword(String password) {
		user(u -> u.setPassword(password));
	}

	/** Stores how many seconds a session stays alive; -1 keeps it for ever. */
	public void setSessionTime(int seconds) {
		system(r -> r.setSesstionAliveTime(seconds));
	}

	/** The login password. */
	public String getPassword() {
		return user().getPassword();
	}

	/** Stores a new login user name. */
	public void setUsername(String username) {
		user(u -> u.setUserName(username));
	}

	/** Seconds a session stays alive; -1 keeps it for ever. */
	public int getSessionTime() {
		return (int) system().getSesstionAliveTime();
	}

	// system information

	public void setSystemContact(String contact) {
		system(r -> r.setContact(contact));
	}

	public void setSystemLocation(String location) {
		system(r -> r.setLocation(location));
	}

	public void setSystemName(String name) {
		system(r -> r.setName(name));
	}

	public String getSystemName() {
		return system().getName();
	}

	public String getSystemContact() {
		return system().getContact();
	}

	public String getSystemLocation() {
		return system().getLocation();
	}

	// SNMP access

	/** Stores the phrase key shared with the agent. */
	public void setEncryptionKey(String phraseKey) {
		system(r -> r.setEncryptionKey(phraseKey));
	}

	/** Stores the SNMPv1 access community. */
	public void setSnmpV1Access(String community) {
		system(r -> r.setSnmpV1Access(community));
	}

	/** Stores the SNMPv1 trap community. */
	public void setSnmpV1Trap(String community) {
		system(r -> r.setSnmpV1Trap(community));
	}

	/** Stores the SNMPv3 user name. */
	public void setSnmpV3User(String user) {
		system(r -> r.setSnmpV3User(user));
	}

	/** Stores the SNMPv3 authentication protocol given as its number: 0 MD5, 1 SHA, 2 none. */
	public void setSnmpV3AuthProtocol(String protocol) {
		Integer value = number(protocol);
		if (value != null) {
			system(r -> r.setSnmpV3AuthProtocol(SnmpSettings.AuthProtocol.getValue(value)));
		}
	}

	/** Stores the SNMPv3 authentication password. */
	public void setSnmpV3Auth(String password) {
		system(r -> r.setSnmpV3Auth(password));
	}

	/** Stores the SNMPv3 privacy protocol given as its number: 0 DES, 1 AES, 2 none. */
	public void setSnmpV3PrivacyProtocol(String protocol) {
		Integer value = number(protocol);
		if (value != null) {
			system(r -> r.setSnmpV3PrivacyProtocol(SnmpSettings.PrivacyProtocol.getValue(value)));
		}
	}

	/** Stores the SNMPv3 privacy password. */
	public void setSnmpV3Privacy(String password) {
		system(r -> r.setSnmpV3Privacy(password));
	}

	/** Stores which SNMP version is used, given as its number: 0 automatic, 1 v1, 2 v3. */
	public void setSnmpUseProtocol(String snmpUse) {
		Integer value = number(snmpUse);
		if (value != null) {
			system(r -> r.setSnmpUseProtocol(SnmpSettings.ProtocolMode.getValue(value)));
		}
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
		SnmpSettings.SecurityLevel chosen = level;
		system(r -> r.setSnmpV3SecurityLevel(chosen));
	}

	/** The phrase key shared with the agent. */
	public String getEncryptionKey() {
		return system().getEncryptionKey();
	}

	/** The SNMPv1 access community. */
	public String getSnmpV1Access() {
		return system().getSnmpV1Access();
	}

	/** The SNMPv1 trap community. */
	public String getSnmpV1Trap() {
		return system().getSnmpV1Trap();
	}

	/** The SNMPv3 user name. */
	public String getSnmpV3User() {
		return system().getSnmpV3User();
	}

	/** The SNMPv3 authentication protocol as its number. */
	public String getSnmpV3AuthProtocol() {
		return String.valueOf(SnmpSettings.AuthProtocol.getValue(system().getSnmpV3AuthProtocol()));
	}

	/** The SNMPv3 authentication password. */
	public String getSnmpV3Auth() {
		return system().getSnmpV3Auth();
	}

	/** The SNMPv3 privacy protocol as its number. */
	public String getSnmpV3PrivacyProtocol() {
		return String.valueOf(SnmpSettings.PrivacyProtocol.getValue(system().getSnmpV3PrivacyProtocol()));
	}

	/** The SNMPv3 privacy password. */
	public String getSnmpV3Privacy() {
		return system().getSnmpV3Privacy();
	}

	/** Which SNMP version is used, as its number. */
	public String getSnmpUseProtocol() {
		return String.valueOf(SnmpSettings.ProtocolMode.getValue(system().getSnmpUseProtocol()));
	}

	// which notification channels are on, rendered as "yes" or "no" for the pages

	private static DbActionEmail email() {
		return SlaveContext.getInstance().getEmailSettings();
	}

	private static DbActionBroadcast broadcast() {
		return SlaveContext.getInstance().getBroadcastSettings();
	}

	private static DbActionSms sms() {
		return SlaveContext.getInstance().getSmsSettings();
	}

	private static DbActionShutdownSetting shutdown() {
		return SlaveContext.getInstance().getShutdownSettings();
	}

	private static String text(boolean flag) {
		return flag ? "yes" : "no";
	}

	/** Whether e-mail notification is on. */
	public String getEmailActive() {
		return text(email().isActivate());
	}

	/** Whether instant-message (XMPP) notification is on. */
	public String getXmppActive() {
		return text(broadcast().isXmppactivate());
	}

	/** Whether Windows messenger notification is on. */
	public String getWmActive() {
		return text(broadcast().isWmActivate());
	}

	/** Whether Linux message notification is on. */
	public String getLmActive() {
		return text(broadcast().isLmActivate());
	}

	/** Whether SMS notification is on. */
	public String getSmsActive() {
		return text(sms().isActivate());
	}

	// OS shutdown

	/** Seconds the system is given before the OS shuts down, as text. */
	public String getOsShutdownDuration() {
		return String.valueOf(getOsShutdownSeconds());
	}

	/** Seconds the system is given before the OS shuts down. */
	public int getOsShutdownSeconds() {
		return shutdown().getDelayBeforeOSDied();
	}

	/**
	 * How the OS is brought down: only 0 reads "hibernate"; 1 and any other stored code read
	 * "shutdown".
	 */
	public String getOsShutdownType() {
		return shutdown().getOsShutdownType() == 0 ? "hibernate" : "shutdown";
	}

	/** Finishes the quick configuration: the system record keeps that it is done. */
	public void markQuickConfigurationDone() {
		system(preference -> preference.setQuickConfigurationDone(true));
	}

	/** The address of the VM host the OS is shut down through when authentication is off. */
	public String getVmHostAddress() {
		return shutdown().getShutdownAuthenticationAddress();
	}

	/** The user name on that VM host. */
	public String getVmHostUsername() {
		return shutdown().getShutdownAuthenticationUsername();
	}

	/** The password on that VM host. */
	public String getVmHostPassword() {
		return shutdown().getShutdownAuthenticationPassword();
	}

	/** Whether open files are saved before the OS shuts down, as "true" or "false". */
	public String getSaveFileOnShutdownActive() {
		return String.valueOf(shutdown().isSaveFileOnShutdown());
	}

	// e-mail (SMTP) settings

	/** The SMTP server. */
	public String getSmtpServer() {
		return email().getSmtpHost();
	}

	/** The SMTP account. */
	public String getAccount() {
		return email().getAccount();
	}

	/** The SMTP port, as text. */
	public String getPort() {
		return String.valueOf(email().getPort());
	}

	/** The sender's address. */
	public String getSenderAddress() {
		return email().getPosterAddress();
	}

	/** The sender's name. */
	public String getSenderName() {
		return email().getPosterName();
	}

	/** Whether the SMTP server asks for a login, as "true" or "false". */
	public String getSmtpValidation() {
		return String.valueOf(email().isValidation());
	}

	/** The SMTP connection security, as its stored value. */
	public String getSmtpSecure() {
		return email().getSecure();
	}

	// instant-message (XMPP) settings

	/** The XMPP server. */
	public String getXmppServer() {
		return broadcast().getXmpphost();
	}

	/** The XMPP port, as text. */
	public String getXmppPort() {
		return String.valueOf(broadcast().getXmppport());
	}

	/** The XMPP service name. */
	public String getXmppService() {
		return broadcast().getXmppservice();
	}

	/** The XMPP account. */
	public String getXmppAccount() {
		return broadcast().getXmppaccount();
	}

	// SMS settings

	/** The SMS service provider, as its number. */
	public String getServiceProvider() {
		return String.valueOf(sms().getService());
	}

	/** The Clickatell user name. */
	public String getSmsUsername() {
		return sms().getClickatellUsername();
	}

	/** The Clickatell API id. */
	public String getApiId() {
		return sms().getClickatellApiId();
	}

	/** The URL an SMS is posted to. */
	public String getHttpPostUrl() {
		return sms().getHttpPostUri();
	}

	/** The body posted with an SMS. */
	public String getPostBody() {
		return sms().getHttpPostBody();
	}

	/** The URL an SMS is sent to by GET. */
	public String getHttpGetUrl() {
		return sms().getHttpGetUri();
	}

	/** The address of the e-mail-to-SMS gateway. */
	public String getSmsEmailAddress() {
		return sms().getSmtpEmailAddress();
	}

	/** The subject of an SMS sent by e-mail. */
	public String getSubject() {
		return sms().getSmtpEmailSubject();
	}

	/** The text of an SMS sent by e-mail. */
	public String getContent() {
		return sms().getSmtpEmailBody();
	}

	// which kinds of power device the client watches

	/** Connect types of the client's devices (the client core's codes): a UPS, a PDU on either connection, an ATS. */
	private static final int TYPE_UPS = 1;
	private static final int TYPE_PDU_FIRST = 2;
	private static final int TYPE_PDU_SECOND = 3;
	private static final int TYPE_ATS = 4;

	/**
	 * True when a device in use on an available power supply has one of the given connect types.
	 */
	private static boolean hasConnectType(int... types) {
		for (com.alroza.ppbe.slave.database.model.filedb.DbPowerSupply supply : SpringUtilClient.getBean(DbPowerSupplyService.class).getDbPowerSupplies()) {
			if (!supply.isAvailable()) {
				continue;
			}
			for (DbDevice device : SpringUtilClient.getBean(DbDeviceService.class).getByPowerSupplyId(supply.getPowerSupplyId())) {
				if (device.isAvailable()) {
					for (int type : types) {
						if (device.getConnectType() == type) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	/** Whether a UPS is watched. */
	public boolean hasUpsDevice() {
		return hasConnectType(TYPE_UPS);
	}

	/** Whether a PDU (on either PDU connection) is watched. */
	public boolean hasPduDevice() {
		return hasConnectType(TYPE_PDU_FIRST, TYPE_PDU_SECOND);
	}

	/** Whether an ATS is watched. */
	public boolean hasAtsDevice() {
		return hasConnectType(TYPE_ATS);
	}

	/** The power system type of the device this computer is fed through: 1 agent, 2 PMU, 3 PDU, 4 RMC, 5 EPDU, 7 ATS. */
	public int getPowerSystemType() {
		return SlaveContext.getInstance().getChannelSetting().getSystemType().value();
	}

	/** Whether the client follows the devices' topology changes by itself (conformability). */
	public boolean isAutoTrackEnabled() {
		return system().isAutoTrackEnabled();
	}

	/** Whether the outlet is kept from turning off before this computer has shut down. */
	public boolean isPreventOSShutTimeInsufficient() {
		return system().isPreventOSShutTimeInsufficient();
	}

	/** Power supply 1's device of that role (1 master, 2 slave, 3 slave parallel). */
	private static DbDevice device(int role) {
		return SpringUtilClient.getBean(DbDeviceService.class).getByPowerSupplyIdAndDeviceRole(1, role);
	}

	/** Whether the slave device is in use. */
	public boolean isSlaveDeviceAvailable() {
		return device(2).isAvailable();
	}

	/** Whether the slave parallel device is in use. */
	public boolean isSlaveParallelDeviceAvailable() {
		return device(3).isAvailable();
	}

	/** The master device's address. */
	public String getMasterDeviceAddress() {
		return device(1).getAddress();
	}

	/** The slave device's address. */
	public String getSlaveDeviceAddress() {
		return device(2).getAddress();
	}

	/** The slave parallel device's address. */
	public String getSlaveParallelDeviceAddress() {
		return device(3).getAddress();
	}

	/** The slave device's power system type (as getPowerSystemType()). */
	public int getSlavePowerSystemType() {
		return device(2).getPowerSystemType();
	}

	/** The slave parallel device's power system type (as getPowerSystemType()). */
	public int getSlaveParallelPowerSystemType() {
		return device(3).getPowerSystemType();
	}

	/** How the master device is joined: 0 none, 1 UPS, 2 and 3 PDU, 4 ATS. */
	public int getMasterConnectType() {
		return device(1).getConnectType();
	}

	/** How the slave device is joined (as getMasterConnectType()). */
	public int getSlaveConnectType() {
		return device(2).getConnectType();
	}

	/** How the slave parallel device is joined (as getMasterConnectType()). */
	public int getSlaveParallelConnectType() {
		return device(3).getConnectType();
	}

	// the event log filter (the stored filter the reporting area keeps)

	private static com.alroza.ppbe.database.model.filedb.DbActionLogFilter logFilter() {
		return SpringUtilClient.getBean(com.alroza.ppbe.database.service.DbActionLogFilterService.class).getDbActionLogFilter();
	}

	/** The stored event log filter as the log page's filter document. */
	public com.alroza.ppbe.core.xml.logs.event.present.Filter getDefaultFilter() {
		com.alroza.ppbe.database.model.filedb.DbActionLogFilter stored = logFilter();
		com.alroza.ppbe.core.xml.logs.event.present.Filter filter = new com.alroza.ppbe.core.xml.logs.event.present.Filter();
		com.alroza.ppbe.core.xml.logs.event.present.DateScope date = new com.alroza.ppbe.core.xml.logs.event.present.DateScope();
		date.setBegin(stored.getTimeScopeStartDate());
		date.setEnd(stored.getTimeScopeEndDate());
		filter.setDate(date);
		com.alroza.ppbe.core.xml.logs.event.present.TimeScope time = new com.alroza.ppbe.core.xml.logs.event.present.TimeScope();
		time.setBegin(stored.getTimeScopeStartHour());
		time.setEnd(stored.getTimeScopeEndHour());
		filter.setTime(time);
		com.alroza.ppbe.core.xml.logs.event.present.DayScope day = new com.alroza.ppbe.core.xml.logs.event.present.DayScope();
		day.setSun(isTimeScopeSunday());
		day.setMon(isTimeScopeMonday());
		day.setTue(isTimeScopeTuesday());
		day.setWed(isTimeScopeWednesday());
		day.setThu(isTimeScopeThursday());
		day.setFri(isTimeScopeFriday());
		day.setSat(isTimeScopeSaturday());
		filter.setDay(day);
		com.alroza.ppbe.core.xml.logs.event.present.Severity severity = new com.alroza.ppbe.core.xml.logs.event.present.Severity();
		severity.setSevere(isSeveritySevere());
		severity.setWarning(isSeverityWarning());
		severity.setInformation(isSeverityInfo());
		filter.setSeverity(severity);
		com.alroza.ppbe.core.xml.logs.event.present.Category category = new com.alroza.ppbe.core.xml.logs.event.present.Category();
		category.setSpecific(getSpecificEventId());
		category.setPower(isTypePower());
		category.setSystem(isTypeSystem());
		category.setSpecificType(getManufacturer());
		filter.setCategory(category);
		filter.setSizePerPage(getRecordsPerPage());
		com.alroza.ppbe.core.xml.logs.event.present.OrderScope order = new com.alroza.ppbe.core.xml.logs.event.present.OrderScope();
		order.setColumn(stored.getSortColumnIdx() == 1 ? com.alroza.ppbe.core.xml.logs.event.present.OrderColumn.DESC
				: com.alroza.ppbe.core.xml.logs.event.present.OrderColumn.TIME);
		order.setDescending(stored.getSortDecendingState() != 1);
		filter.setOrder(order);
		return filter;
	}

	/** The first and last day (ms) of the filter, -1 when open. */
	public long getStartDateMillis() {
		return logFilter().getTimeScopeStartDate();
	}

	public long getEndDateMillis() {
		return logFilter().getTimeScopeEndDate();
	}

	/** The first and last hour of the filter, -1 when open. */
	public Long getStartHour() {
		return logFilter().getTimeScopeStartHour();
	}

	public Long getEndHour() {
		return logFilter().getTimeScopeEndHour();
	}

	/** The week days the filter keeps, Sunday to Saturday. */
	public boolean isTimeScopeSunday() {
		return logFilter().isTimeScopeSunday();
	}

	public boolean isTimeScopeMonday() {
		return logFilter().isTimeScopeMonday();
	}

	public boolean isTimeScopeTuesday() {
		return logFilter().isTimeScopeTuesday();
	}

	public boolean isTimeScopeWednesday() {
		return logFilter().isTimeScopeWednesday();
	}

	public boolean isTimeScopeThursday() {
		return logFilter().isTimeScopeThursday();
	}

	public boolean isTimeScopeFriday() {
		return logFilter().isTimeScopeFriday();
	}

	public boolean isTimeScopeSaturday() {
		return logFilter().isTimeScopeSaturday();
	}

	/** The levels the filter keeps: severe, warning, information. */
	public boolean isSeveritySevere() {
		return logFilter().isSeveritySevere();
	}

	public boolean isSeverityWarning() {
		return logFilter().isSeverityWarning();
	}

	public boolean isSeverityInfo() {
		return logFilter().isSeverityInfo();
	}

	/** The categories the filter keeps: power, system. */
	public boolean isTypePower() {
		return logFilter().isTypePower();
	}

	public boolean isTypeSystem() {
		return logFilter().isTypeSystem();
	}

	/** The one event the filter keeps, -1 for all. */
	public int getSpecificEventId() {
		return logFilter().getSeveritySpecificEventId();
	}

	/** The manufacturer the filter keeps: the client's filter keeps none (-1). */
	public int getManufacturer() {
		return -1;
	}

	/** Records on a page. */
	public int getRecordsPerPage() {
		return logFilter().getRecordsPerPage();
	}
}

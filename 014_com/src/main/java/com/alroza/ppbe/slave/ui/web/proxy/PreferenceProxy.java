package com.alroza.ppbe.slave.ui.web.proxy;

import com.alroza.ppbe.core.snmp.SnmpSettings;
import com.alroza.ppbe.slave.core.AppContext;
import com.alroza.ppbe.slave.core.SlavePreference;
import com.alroza.utility.awarer.IntValue;

/**
 * Gives the client's Struts screens the stored system preferences: the account, the session
 * time, the system information and the SNMP access. Each accessor reads the preferences from
 * AppContext on the call, so a proxy may be made before the context is set.
 */
public class PreferenceProxy {

	private SlavePreference.SystemSettings system() {
		return AppContext.getInstance().getRuntime().getSystem();
	}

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

	// account and session

	/** Stores a new login password. */
	public void a(String password) {
		system().getPassword().setValue(password);
	}

	/** Stores how many seconds a session stays alive; -1 keeps it for ever. */
	public void a(int seconds) {
		system().getSessionAliveTime().setValue(seconds);
	}

	/** The login password. */
	public String b() {
		return system().getPassword().value();
	}

	/** Stores a new login user name. */
	public void b(String username) {
		system().getUsername().setValue(username);
	}

	/** Seconds a session stays alive; -1 keeps it for ever. */
	public int Q() {
		return system().getSessionAliveTime().value();
	}

	// system information

	public void c(String contact) {
		system().getContact().setValue(contact);
	}

	public void d(String location) {
		system().getLocation().setValue(location);
	}

	public void e(String name) {
		system().getName().setValue(name);
	}

	public String K() {
		return system().getName().value();
	}

	public String m() {
		return system().getContact().value();
	}

	public String n() {
		return system().getLocation().value();
	}

	// SNMP access

	/** Stores the phrase key shared with the agent. */
	public void f(String phraseKey) {
		system().getEncryptionKey().setValue(phraseKey);
	}

	/** Stores the SNMPv1 access community. */
	public void g(String community) {
		system().getSnmpV1Access().setValue(community);
	}

	/** Stores the SNMPv1 trap community. */
	public void h(String community) {
		system().getSnmpV1Trap().setValue(community);
	}

	/** Stores the SNMPv3 user name. */
	public void i(String user) {
		system().getSnmpV3User().setValue(user);
	}

	/** Stores the SNMPv3 authentication protocol given as its number: 0 MD5, 1 SHA, 2 none. */
	public void j(String protocol) {
		setNumber(system().getSnmpV3AuthProtocol(), protocol);
	}

	/** Stores the SNMPv3 authentication password. */
	public void k(String password) {
		system().getSnmpV3Auth().setValue(password);
	}

	/** Stores the SNMPv3 privacy protocol given as its number: 0 DES, 1 AES, 2 none. */
	public void l(String protocol) {
		setNumber(system().getSnmpV3PrivacyProtocol(), protocol);
	}

	/** Stores the SNMPv3 privacy password. */
	public void m(String password) {
		system().getSnmpV3Privacy().setValue(password);
	}

	/** Stores which SNMP version is used, given as its number: 0 automatic, 1 v1, 2 v3. */
	public void o(String snmpUse) {
		setNumber(system().getSnmpUseProtocol(), snmpUse);
	}

	/**
	 * Sets the SNMPv3 security level from the two protocols chosen: no authentication gives
	 * no-auth-no-privacy, authentication without privacy gives auth-no-privacy, both give
	 * auth-privacy. Text that is not a number leaves the level as it was.
	 */
	public void a(String authProtocol, String privacyProtocol) {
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
		system().getSnmpV3SecurityLevel().setValue(SnmpSettings.SecurityLevel.getValue(level));
	}

	/** The phrase key shared with the agent. */
	public String o() {
		return system().getEncryptionKey().value();
	}

	/** The SNMPv1 access community. */
	public String p() {
		return system().getSnmpV1Access().value();
	}

	/** The SNMPv1 trap community. */
	public String q() {
		return system().getSnmpV1Trap().value();
	}

	/** The SNMPv3 user name. */
	public String r() {
		return system().getSnmpV3User().value();
	}

	/** The SNMPv3 authentication protocol as its number. */
	public String s() {
		return String.valueOf(system().getSnmpV3AuthProtocol().value());
	}

	/** The SNMPv3 authentication password. */
	public String t() {
		return system().getSnmpV3Auth().value();
	}

	/** The SNMPv3 privacy protocol as its number. */
	public String u() {
		return String.valueOf(system().getSnmpV3PrivacyProtocol().value());
	}

	/** The SNMPv3 privacy password. */
	public String v() {
		return system().getSnmpV3Privacy().value();
	}

	/** Which SNMP version is used, as its number. */
	public String x() {
		return String.valueOf(system().getSnmpUseProtocol().value());
	}

	// which notification channels are on, rendered as "yes" or "no" for the pages

	private SlavePreference.ActionSettings action() {
		return AppContext.getInstance().getRuntime().getAction();
	}

	private static String text(boolean flag) {
		return flag ? "yes" : "no";
	}

	/** Whether e-mail notification is on. */
	public String ab() {
		return text(action().getEmail().getActivate().value());
	}

	/** Whether instant-message (XMPP) notification is on. */
	public String ac() {
		return text(action().getBroadcast().getXmpp().isActivate());
	}

	/** Whether Windows messenger notification is on. */
	public String ad() {
		return text(action().getBroadcast().getWmActivate().value());
	}

	/** Whether Linux message notification is on. */
	public String ae() {
		return text(action().getBroadcast().getLmActivate().value());
	}

	/** Whether SMS notification is on. */
	public String af() {
		return text(action().getSms().getActivate().value());
	}

	// OS shutdown

	/** Seconds the system is given before the OS shuts down, as text. */
	public String c() {
		return String.valueOf(d());
	}

	/** Seconds the system is given before the OS shuts down. */
	public int d() {
		return action().getShutdown().getDelayBeforeOsDied().value();
	}

	/**
	 * How the OS is brought down: only 0 reads "hibernate"; 1 and any other stored code read
	 * "shutdown".
	 */
	public String e() {
		return action().getShutdown().getOsShutdownType().value() == 0 ? "hibernate" : "shutdown";
	}
}

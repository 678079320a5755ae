package com.alroza.ppbe.slave.ui.web.proxy;

import com.alroza.ppbe.core.snmp.SnmpSettings;
import com.alroza.ppbe.slave.core.AppContext;
import com.alroza.ppbe.slave.core.SlavePreference;
import com.alroza.ppbe.slave.core.powersupply.Outlet2;
import com.alroza.ppbe.slave.core.powersupply.PowerSupply;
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

	/** The address of the VM host the OS is shut down through when authentication is off. */
	public String aD() {
		return action().getShutdown().getCredentials().getAddress().value();
	}

	/** The user name on that VM host. */
	public String aB() {
		return action().getShutdown().getCredentials().getUsername().value();
	}

	/** The password on that VM host. */
	public String aC() {
		return action().getShutdown().getCredentials().getPassword().value();
	}

	/** Whether open files are saved before the OS shuts down, as "true" or "false". */
	public String aE() {
		return String.valueOf(action().getShutdown().getSaveFileOnShutdown().value());
	}

	// e-mail (SMTP) settings

	/** The SMTP server. */
	public String f() {
		return action().getEmail().getSmtpHost().value();
	}

	/** The SMTP account. */
	public String g() {
		return action().getEmail().getAccount().value();
	}

	/** The SMTP port, as text. */
	public String h() {
		return String.valueOf(action().getEmail().getPort().value());
	}

	/** The sender's address. */
	public String i() {
		return action().getEmail().getPoster().getAddress().value();
	}

	/** The sender's name. */
	public String j() {
		return action().getEmail().getPoster().getName().value();
	}

	/** Whether the SMTP server asks for a login, as "true" or "false". */
	public String k() {
		return String.valueOf(action().getEmail().getValidation().value());
	}

	/** The SMTP connection security, as its stored value. */
	public String l() {
		return action().getEmail().getSecure().value();
	}

	// instant-message (XMPP) settings

	/** The XMPP server. */
	public String M() {
		return action().getBroadcast().getXmpp().getHost();
	}

	/** The XMPP port, as text. */
	public String N() {
		return String.valueOf(action().getBroadcast().getXmpp().getPort());
	}

	/** The XMPP service name. */
	public String O() {
		return action().getBroadcast().getXmpp().getService();
	}

	/** The XMPP account. */
	public String P() {
		return action().getBroadcast().getXmpp().getAccount();
	}

	// SMS settings

	/** The SMS service provider, as its number. */
	public String S() {
		return String.valueOf(action().getSms().getService().value());
	}

	/** The Clickatell user name. */
	public String T() {
		return action().getSms().getClickatell().getUsername().value();
	}

	/** The Clickatell API id. */
	public String U() {
		return action().getSms().getClickatell().getApiId().value();
	}

	/** The URL an SMS is posted to. */
	public String V() {
		return action().getSms().getHttp().getPostUri();
	}

	/** The body posted with an SMS. */
	public String W() {
		return action().getSms().getHttp().getPostBody();
	}

	/** The URL an SMS is sent to by GET. */
	public String X() {
		return action().getSms().getHttp().getUri();
	}

	/** The address of the e-mail-to-SMS gateway. */
	public String Y() {
		return action().getSms().getSmtp().getAddress();
	}

	/** The subject of an SMS sent by e-mail. */
	public String Z() {
		return action().getSms().getSmtp().getSubject();
	}

	/** The text of an SMS sent by e-mail. */
	public String aa() {
		return action().getSms().getSmtp().getBody();
	}

	// which kinds of power device the client watches

	/**
	 * True when an enabled device on an active power supply has one of the given connect types,
	 * the way the session registry's own checks count devices.
	 */
	private static boolean hasConnectType(int... types) {
		for (PowerSupply supply : AppContext.getInstance().getSessionRegistry().getActiveSupplies()) {
			for (Outlet2 device : supply.getDevices()) {
				if (device.isEnabled()) {
					for (int type : types) {
						if (device.getConnectType().value() == type) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	/** Whether a UPS is watched. */
	public boolean H() {
		return hasConnectType(Outlet2.TYPE_UPS);
	}

	/** Whether a PDU (on either PDU connection) is watched. */
	public boolean I() {
		return hasConnectType(Outlet2.TYPE_PDU_FIRST, Outlet2.TYPE_PDU_SECOND);
	}

	/** Whether an ATS is watched. */
	public boolean J() {
		return hasConnectType(Outlet2.TYPE_ATS);
	}
}

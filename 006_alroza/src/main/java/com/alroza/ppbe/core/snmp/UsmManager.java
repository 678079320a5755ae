/*
 * A lazily created singleton that owns one snmp4j USM, registered with the global SecurityModels,
 * and keeps three SNMPv3 user maps, one per group: remote, management and local. updateUsers
 * rebuilds one group's map from ConnectionSettings, then reloads the USM with all three groups, so
 * calling it for one group leaves the users of the other groups in place.
 */
package com.alroza.ppbe.core.snmp;

import com.alroza.utility.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.snmp4j.mp.MPv3;
import org.snmp4j.security.AuthMD5;
import org.snmp4j.security.AuthSHA;
import org.snmp4j.security.PrivAES128;
import org.snmp4j.security.PrivDES;
import org.snmp4j.security.SecurityModels;
import org.snmp4j.security.SecurityProtocols;
import org.snmp4j.security.USM;
import org.snmp4j.security.UsmUser;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;

public class UsmManager {

	private USM usm;
	private Map<OctetString, UsmUser> localUsers;
	private Map<OctetString, UsmUser> remoteUsers;
	private Map<OctetString, UsmUser> managementUsers;

	private static volatile UsmManager instance = null;

	/**
	 * Double-checked locking; the volatile field makes a fully built instance visible to threads
	 * that skip the lock.
	 */
	public static final UsmManager getInstance() {
		if (instance != null)
			return instance;
		synchronized (UsmManager.class) {
			if (null == instance)
				instance = new UsmManager();
			return instance;
		}
	}

	private UsmManager() {
		// The USM uses snmp4j's default security protocols, a fresh local engine ID and zero
		// engine boots; engine discovery lets remote engine IDs be learned on contact.
		usm = new USM(SecurityProtocols.getInstance()
				.addDefaultProtocols(),
				new OctetString(MPv3.createLocalEngineID()), 0);
		usm.setEngineDiscoveryEnabled(true);
		SecurityModels.getInstance().addSecurityModel(usm);
	}

	/**
	 * group is matched case-insensitively against "remote", "management" and "local" and must not
	 * be null; any other name stores nothing new but still reloads the existing groups.
	 */
	public void updateUsers(List<ConnectionSettings> snmpPrefrences, String group) {
		Map<OctetString, UsmUser> tmp = new HashMap<OctetString, UsmUser>();

		if (snmpPrefrences != null && !snmpPrefrences.isEmpty()) {
			for (ConnectionSettings pref : snmpPrefrences) {
				// Entries without a user name are skipped; for a duplicate name, the later entry
				// replaces the earlier one in tmp.
				if (pref.getUserName() != null && !pref.getUserName().isEmpty()) {
					OID authProt = null, privProt = null;
					OctetString authPass = null, privPass = null;

					// NOAUTH_NOPRIV, or an auth protocol of NONE, leaves both protocols null,
					// which gives a user without authentication or privacy.
					if (pref.getSecurityLevel() == ConnectionSettings.SecurityLevel.AUTH_NOPRIV) {
						if (pref.getAuthProtocol() == ConnectionSettings.AuthProtocol.MD5) {
							authProt = AuthMD5.ID;
							authPass = new OctetString(pref.getAuthKey());
						} else if (pref.getAuthProtocol() == ConnectionSettings.AuthProtocol.SHA) {
							authProt = AuthSHA.ID;
							authPass = new OctetString(pref.getAuthKey());
						}
					} else if (pref.getSecurityLevel() == ConnectionSettings.SecurityLevel.AUTH_PRIV) {
						if (pref.getAuthProtocol() == ConnectionSettings.AuthProtocol.MD5) {
							authProt = AuthMD5.ID;
							authPass = new OctetString(pref.getAuthKey());
						} else if (pref.getAuthProtocol() == ConnectionSettings.AuthProtocol.SHA) {
							authProt = AuthSHA.ID;
							authPass = new OctetString(pref.getAuthKey());
						}

						if (pref.getPrivacyProtocol() == ConnectionSettings.PrivacyProtocol.AES) {
							privProt = PrivAES128.ID;
							privPass = new OctetString(pref.getPrivacyKey());
						} else if (pref.getPrivacyProtocol() == ConnectionSettings.PrivacyProtocol.DES) {
							privProt = PrivDES.ID;
							privPass = new OctetString(pref.getPrivacyKey());
						}
					}

					OctetString user = new OctetString(pref.getUserName());
					// An empty key drops its protocol; for example, AUTH_PRIV with SHA and an
					// empty auth key produces a user without authentication.
					if (authProt != null
							&& (authPass == null || authPass
									.equals(new OctetString("")))) {
						authProt = null;
					}

					if (privProt != null
							&& (privPass == null || privPass
									.equals(new OctetString("")))) {
						privProt = null;
					}

					// If the user cannot be built, the error is logged and only that user is left
					// out.
					try {
						UsmUser u = new UsmUser(user, authProt, authPass,
								privProt, privPass);
						if (tmp != null)
							tmp.put(user, u);
					} catch (Exception e) {
						Logger.println(e);
					}
				}
			}
		}

		// Holding the user table's lock keeps lookups waiting until the rebuild is complete.
		synchronized (usm.getUserTable()) {
		if (tmp != null) {
			if (group.equalsIgnoreCase("remote"))
				this.remoteUsers = tmp;
			else if (group.equalsIgnoreCase("management"))
				this.managementUsers = tmp;
			else if (group.equalsIgnoreCase("local"))
				this.localUsers = tmp;

			// All users are cleared, then the remote, management and local maps are added back in
			// that order, so the USM holds the current union of every group.
			usm.removeAllUsers();

			if (remoteUsers != null && !remoteUsers.isEmpty()) {
				for (Map.Entry<OctetString, UsmUser> user : remoteUsers.entrySet()) {
					usm.addUser(user.getKey(), user.getValue());
				}
			}

			if (managementUsers != null && !managementUsers.isEmpty()) {
				for (Map.Entry<OctetString, UsmUser> user : managementUsers
						.entrySet()) {
					usm.addUser(user.getKey(), user.getValue());
				}
			}

			if (localUsers != null && !localUsers.isEmpty()) {
				for (Map.Entry<OctetString, UsmUser> user : localUsers
						.entrySet()) {
					usm.addUser(user.getKey(), user.getValue());
				}
			}
		}
		}
	}

}

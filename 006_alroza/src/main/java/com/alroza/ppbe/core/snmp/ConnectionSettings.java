package com.alroza.ppbe.core.snmp;

import com.fasterxml.jackson.annotation.JsonValue;

public interface ConnectionSettings {

	/**
	 * Set SNMP Id.
	 * 
	 * @param snmpId
	 *            SNMP Id to be set.
	 */
	public void setSnmpId(Long snmpId);

	/**
	 * Get SNMP Id.
	 * 
	 * @return SNMP Id value.
	 */
	public Long getSnmpId();
	
	/**
	 * Gets the preferred SNMP protocol for this connection. Basically whether user want to use SNMP v1 or SNMPv3, or let user PPBE decide (auto).
	 * @return
	 */
	public ProtocolPreference getSnmpUseProtocol();

	public int getMibType();
	
	/**
	 * Get community string when using SNMPv1.
	 * 
	 * @return
	 */
	public String getCommunity();

	/**
	 * Get Trap community string when using SNMPv1.
	 * 
	 * @return
	 */
	public String getTrapCommunity();
	
	/**
	 * Get user name when using SNMPv3.
	 * 
	 * @return
	 */
	public String getUserName();

	/**
	 * Gets the security level when using SNMPv3. This would determine if
	 * Authentication is :
	 * <ul>
	 * <li>authNoPriv - authenticate but no privacy</li>
	 * <li>authPriv - authenticate and provide privacy</li>
	 * <li>noAuthnoPriv - no authentication and no privacy</li>
	 * </ul>
	 * Only one of these is valid. These value could be converted into byte for
	 * SecurityLevel
	 * 
	 * @return Return whether authentication is supported or not.
	 */
	public SecurityLevel getSecurityLevel();
	
	
	/**
	 * Get the context name associated with V3 security.
	 * @return
	 */
	public String getContextName();

	/**
	 * Gets auth key when using SNMPv3.
	 * 
	 * @return Return auth key string.
	 */
	public String getAuthKey();

	/**
	 * Gets the privacy key when using SNMPv3.
	 * 
	 * @return Return privacy key string.
	 */
	public String getPrivacyKey();

	/**
	 * Gets auth protocol when using SNMPv3.
	 * 
	 * @return Return auth protocol.
	 */
	public AuthProtocol getAuthProtocol();

	/**
	 * Gets privacy protocol when using SNMPv3.
	 * 
	 * @return Return privacy protocol.
	 */
	public PrivacyProtocol getPrivacyProtocol();
	
	/**
	 * SnmpRequestTask switches between these two when the preference is automatic.
	 */
	public enum SnmpVersion {
		V1,
		V3
	}
	

	/**
	 * In SNMPv3, we can choose to set the Auth/Privacy to : authNoPriv, authPriv, noAuthopriv.
	 *
	 */
	public enum SecurityLevel {
		NOAUTH_NOPRIV,
		AUTH_NOPRIV, 
		AUTH_PRIV;
		
		
		/**
		 * The numbers 1 to 3 follow SNMP4J's security level constants, and SnmpSetHandler passes
		 * them to the target. A null argument throws NullPointerException.
		 */
		public static int getValue(SecurityLevel security) {
			switch(security) {
				case NOAUTH_NOPRIV:
					return 1;
				case AUTH_NOPRIV:
					return 2;
				case AUTH_PRIV:
					return 3;
				default:
					return 1;
			}
		}
		
		
		/**
		 * Any number outside 1 to 3 decodes to NOAUTH_NOPRIV.
		 */
		public static SecurityLevel getValue(int security) {
			switch(security) {
				case 1:
					return NOAUTH_NOPRIV;
				case 2:
					return AUTH_NOPRIV;
				case 3:
					return AUTH_PRIV;
				default:
					return NOAUTH_NOPRIV;
			}
		}
	}
	
	/**
	 * An enum for preference SNMP protocol.
	 */
	public enum ProtocolPreference {
		/**
		 * Constant order is the serialized form. toValue emits the ordinal and getValue(int)
		 * decodes 0 to 2, so reordering changes stored values. Add new constants at the end.
		 */
		AUTO,
		V1,
		V3;
		
		/**
		 * Return enum value as integer.
		 * @return
		 */
		@JsonValue
		public int toValue() {
			return ordinal();
		}
		
		public static int getValue(ProtocolPreference preference) {
			switch(preference) {
				case AUTO:
					return 0;
				case V1:
					return 1;
				case V3:
					return 2;
				default:
					return 0;
			}
		}
		
		/**
		 * Unknown numbers fall back to AUTO.
		 */
		public static ProtocolPreference getValue(int preference) {
			switch(preference) {
				case 0:
					return AUTO;
				case 1:
					return V1;
				case 2:
					return V3;
				default:
					return AUTO;
			}
		}
	}

	
	/**
	 * Serialized by ordinal like ProtocolPreference. Unknown numbers decode to MD5, never to NONE.
	 */
	public enum AuthProtocol {
		MD5,
		SHA,
		NONE;
		
		/**
		 * Return enum value as integer.
		 * @return
		 */
		@JsonValue
		public int toValue() {
			return ordinal();
		}
		
		public static int getValue(AuthProtocol protocol) {
			switch(protocol) {
				case MD5:
					return 0;
				case SHA:
					return 1;
				case NONE:
					return 2;
				default:
					return 0;
			}
		}
		
		public static AuthProtocol getValue(int protocol) {
			switch(protocol) {
				case 0:
					return MD5;
				case 1:
					return SHA;
				case 2:
					return NONE;
				default:
					return MD5;
			}
		}
	}

	/**
	 * Serialized by ordinal. Unknown numbers decode to DES, never to NONE.
	 */
	public enum PrivacyProtocol {
		DES,
		AES,
		NONE;
		
		/**
		 * Return enum value as integer.
		 * @return
		 */
		@JsonValue
		public int toValue() {
			return ordinal();
		}

		public static int getValue(PrivacyProtocol protocol) {
			switch(protocol) {
				case DES:
					return 0;
				case AES:
					return 1;
				case NONE:
					return 2;
				default:
					return 0;
			}
		}
		
		public static PrivacyProtocol getValue(int protocol) {
			switch(protocol) {
				case 0:
					return DES;
				case 1:
					return AES;
				case 2:
					return NONE;
				default:
					return DES;
			}
		}
	}
}

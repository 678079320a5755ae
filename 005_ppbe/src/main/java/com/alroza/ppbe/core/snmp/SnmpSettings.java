/*
 * Describes the SNMP connection settings a transport reads, covering the v1 community and v3 user
 * security, plus the enums those settings use. Each enum's static getValue pair converts to and
 * from an int code, and an unknown int falls back to the first constant.
 */
package com.alroza.ppbe.core.snmp;

import com.fasterxml.jackson.annotation.JsonValue;

public interface SnmpSettings {

    public ProtocolMode getSnmpUseProtocol();
    public String getCommunity();

    public String getAuthPassword();
    public String getUserName();
    public SecurityLevel getSecurityLevel();
    public String getContextName();
    public String getPrivacyPassword();

    public String getPrivacyKey();
    public AuthProtocol getAuthProtocol();
    public PrivacyProtocol getPrivacyProtocol();

    public enum ProtocolMode {
        AUTO,
        V1,
        V3;

        /**
         * Jackson writes the constant as its ordinal, which matches getValue: AUTO 0, V1 1, V3 2.
         */
        @JsonValue
        public int toValue() {
            return ordinal();
        }

        /**
         * A null mode makes the switch throw NullPointerException.
         */
        public static int getValue(ProtocolMode mode) {
            switch(mode) {
                case AUTO:
                    return 0;
                case V1:
                    return 1;
                case V3:
                    return 2;
            }
            return 0;
        }

        public static ProtocolMode getValue(int mode) {
            switch(mode) {
                case 0:
                    return AUTO;
                case 1:
                    return V1;
                case 2:
                    return V3;
            }
            return AUTO;
        }
    }

    /**
     * Concrete version of a poll, unlike ProtocolMode, which also allows AUTO; SnmpPollContext
     * switches between these two when retrying.
     */
    public enum SnmpVersion {
        V1,
        V3
    }

    public enum SecurityLevel {
        NOAUTH_NOPRIV,
        AUTH_NOPRIV,
        AUTH_PRIV;

        /**
         * The 1 to 3 codes are what SnmpV3Transport passes to UserTarget.setSecurityLevel; for
         * example, AUTH_PRIV becomes 3.
         */
        public static int getValue(SecurityLevel level) {
            switch(level) {
                case NOAUTH_NOPRIV:
                    return 1;
                case AUTH_NOPRIV:
                    return 2;
                case AUTH_PRIV:
                    return 3;
            }
            return 1;
        }

        public static SecurityLevel getValue(int level) {
            switch(level) {
                case 1:
                    return NOAUTH_NOPRIV;
                case 2:
                    return AUTH_NOPRIV;
                case 3:
                    return AUTH_PRIV;
            }
            return NOAUTH_NOPRIV;
        }
    }

    public enum AuthProtocol {
        MD5,
        SHA,
        NONE;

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
            }
            return 0;
        }

        /**
         * Unknown codes such as 5 or -1 map to MD5.
         */
        public static AuthProtocol getValue(int protocol) {
            switch(protocol) {
                case 0:
                    return MD5;
                case 1:
                    return SHA;
                case 2:
                    return NONE;
            }
            return MD5;
        }
    }

    public enum PrivacyProtocol {
        DES,
        AES,
        NONE;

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
            }
            return 0;
        }

        /**
         * Unknown codes map to DES, in the same way as the other converters.
         */
        public static PrivacyProtocol getValue(int protocol) {
            switch(protocol) {
                case 0:
                    return DES;
                case 1:
                    return AES;
                case 2:
                    return NONE;
            }
            return DES;
        }
    }
}

/*
 * Requester for SNMP v3: it builds scoped PDUs and user-based targets from the user name, security
 * level and optional context name in the settings.
 */
package com.alroza.ppbe.core.snmp;

import org.snmp4j.AbstractTarget;
import org.snmp4j.PDU;
import org.snmp4j.ScopedPDU;
import org.snmp4j.Snmp;
import org.snmp4j.UserTarget;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.OctetString;

public class SnmpV3Transport extends AbstractSnmpRequester {

    public SnmpV3Transport(Snmp snmp) {
        super(snmp);
    }

    @Override
    protected PDU createPdu(SnmpSettings settings) {
        ScopedPDU scopedPDU = new ScopedPDU();
        // The context name is set only when it is non-null and non-empty, so a blank setting
        // leaves the PDU's default context.
        if (settings.getContextName() != null && !settings.getContextName().isEmpty()) {
            scopedPDU.setContextName(new OctetString(settings.getContextName()));
        }
        return scopedPDU;
    }

    @Override
    protected AbstractTarget createTarget(SnmpSettings settings) {
        UserTarget userTarget = new UserTarget();
        userTarget.setVersion(SnmpConstants.version3);
        userTarget.setSecurityName(new OctetString(settings.getUserName()));

        // Converts the enum to its 1 to 3 code; for example, AUTH_NOPRIV becomes 2.
        userTarget.setSecurityLevel(SnmpSettings.SecurityLevel.getValue(settings.getSecurityLevel()));

        return userTarget;
    }

}

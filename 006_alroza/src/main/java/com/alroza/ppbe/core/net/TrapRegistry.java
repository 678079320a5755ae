package com.alroza.ppbe.core.net;

import com.alroza.ppbe.core.snmp.EnterpriseType;

import java.util.ArrayList;

public class TrapRegistry {

    public static final int NOT_FOUND = -1;

    private ArrayList<TrapHandler> handlers = new ArrayList<TrapHandler>();

    public TrapRegistry() {
        handlers.add(new BasicTrapHandler());
        handlers.add(new ExtendedTrapHandler());
    }

    public boolean hasEnterpriseId(String enterpriseOid) {
            String trimmedEnterpriseOid = "";
            String[] tokens = enterpriseOid.split("\\.");
            // Only the seventh part of the OID holds the enterprise ID.
            if (tokens.length >= 7) {
            	final String enterpriseId = tokens[6];
            	for (EnterpriseType t : EnterpriseType.values()) {
            		if (t != EnterpriseType.RFC1628) {
	            		if (t.getEnterpriseId().equals(enterpriseId)) {
	            			return true;
	            		}
                	}
                }
            }
            return false;
    }

    /** Return the EnterpriseType for the given OID.
     * Only the seventh part of the OID is used to
     * search against the EnterpriseType values.
     */
    public EnterpriseType findEnterprise(String enterpriseOid) {
            String trimmedEnterpriseOid = "";
            String[] tokens = enterpriseOid.split("\\.");
            // Only the seventh part of the OID holds the enterprise ID.
            if (tokens.length >= 7) {
            	final String enterpriseId = tokens[6];
            	for (EnterpriseType t : EnterpriseType.values()) {
            		if (t != EnterpriseType.RFC1628) {
	            		if (t.getEnterpriseId().equals(enterpriseId)) {
	            			return t;
	            		}
                	}
                }
            }
            return null;
    }

    /** Return the EnterpriseType for the given OID using the base enterprise OID.
     */
    public EnterpriseType findEnterpriseByBaseOid(String oid) {
        EnterpriseType input = null;
        for (EnterpriseType t : EnterpriseType.values()) {
            String base = t.getEnterpriseBaseOid();
            if (oid.startsWith(base) && (oid.length() == base.length() || base.endsWith(".")
                    || oid.charAt(base.length()) == '.')) {
                input = t;
                break;
            }
        }
        return input;
    }

    /** Return true if the given OID is the trap event description OID.
     */
    public boolean isTrapEventDescriptionOid(String oid) {
        for (EnterpriseType t : EnterpriseType.values()) {
            if (oid != null && oid.equals(t.getTrapEventDescriptionOid())) {
                return true;
            }
        }
        return false;
    }

    /** Test with the list of TrapHandlers if the given trap code is valid.
     */
    public boolean acceptsTrap(final int trapCode, final EnterpriseType enterprise) {
        boolean found = false;
    	for (TrapHandler handler : handlers) {
            found = handler.acceptsTrap(trapCode, enterprise);
            if (found) { break; }
         }
        return found;
    }

    /** Map the given trap code to an event with the first TrapHandler that knows it.
     */
    public int mapEvent(final int trapCode, final String ipAddress, final EnterpriseType enterprise) {
        int event = NOT_FOUND;
    	for (TrapHandler handler : handlers) {
            event = handler.mapEvent(trapCode, ipAddress, enterprise);
            if (event != NOT_FOUND) { break; }
        }
        return event;
    }
}

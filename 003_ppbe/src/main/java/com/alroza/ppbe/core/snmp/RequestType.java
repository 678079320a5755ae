package com.alroza.ppbe.core.snmp;

/**
 * Chooses which PDUs buildPdus creates: GET and GETNEXT for queries, SET for setups.
 */
public enum RequestType {
   
    /**
     * Query demand send snmp get/getNext PDU to get the data from network
     */
    SNMP_QUERY_DEMAND,
    
    /**
     * Setup demand send snmp set PDU to setup a property to network
     */
    SNMP_SETUP_DEMAND;
}

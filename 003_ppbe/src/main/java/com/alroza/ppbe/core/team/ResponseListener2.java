/*
 * Receives one SnmpRequest per onResponse call.
 */
package com.alroza.ppbe.core.team;

import com.alroza.ppbe.core.snmp.SnmpRequest;

public interface ResponseListener2 {
    void onResponse(SnmpRequest response);
}

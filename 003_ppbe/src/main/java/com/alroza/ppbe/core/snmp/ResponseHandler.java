/*
 * Holds one request task and an optional response event, which is null when built with one
 * argument, and on run passes both to the task's request builder's handleResponse.
 */
package com.alroza.ppbe.core.snmp;

import org.snmp4j.event.ResponseEvent;

public class ResponseHandler implements Runnable {

    private SnmpRequestTask request;

    private ResponseEvent event;

    public ResponseHandler(SnmpRequestTask request) {
        this(request, null);
    }

    public ResponseHandler(SnmpRequestTask request, ResponseEvent event) {
        this.request = request;
        this.event = event;
    }

    @Override
    public void run() {
        request.getRequestBuilder().handleResponse(request, event);
    }

}

/*
 * Wraps native pmasterdrvc calls, loaded at class init; request writes its reply into the supplied
 * buffer.
 */
package com.alroza.ppbe.agent.core.converse;

public class DriverTransaction {

    static {
        System.loadLibrary("pmasterdrvc");
    }

    public native boolean start(String socketPath);

    public native boolean request(String request, StringBuffer response);

    public native boolean stop();
}

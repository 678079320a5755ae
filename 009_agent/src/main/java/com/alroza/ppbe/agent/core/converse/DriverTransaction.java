/*
 * Native driver calls backed by the ppbedrvc library, loaded once when the class initializes.
 */
package com.alroza.ppbe.agent.core.converse;

public class DriverTransaction {
    static {
        System.loadLibrary("ppbedrvc");
    }
	public native boolean init();
	public native boolean start(String location);
	public native boolean stop();
    public native boolean request(String req, StringBuffer rep);
}

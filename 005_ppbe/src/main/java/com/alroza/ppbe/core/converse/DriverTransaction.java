package com.alroza.ppbe.core.converse;

/**
 * Bridge to the native driver, as agent.core.converse.DriverTransaction, with the init call that
 * DriverInitializer makes once per process. Library ppbedrvc is loaded when the class is initialised.
 */
public class DriverTransaction {
    static {
        System.loadLibrary("ppbedrvc");
    }
    public native boolean init();
    public native boolean start(String location);
    public native boolean stop();
    public native boolean request(String req, StringBuffer rep);
}

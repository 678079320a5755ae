package com.alroza.utility;

public class TerminalServiceMessage {
	static {
		System.loadLibrary("wtsmsg");
	}

	public native void post(String host, String message);

	public native void post(String host, String serviceName, String message);

	public native void postServer(String server, String session, String serviceName, String message);

	/* control of the Windows service that delivers the messages, as MessengerServiceManager does */
	public native boolean stop();

	public native boolean start();

	public native boolean isRunning();

	public native boolean enable();

	public native boolean disable();

	public native boolean isDisabled();
}

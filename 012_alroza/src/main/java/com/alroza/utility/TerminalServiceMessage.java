package com.alroza.utility;

public class TerminalServiceMessage {
	static {
		System.loadLibrary("wtsmsg");
	}

	public native void post(String host, String message);
}

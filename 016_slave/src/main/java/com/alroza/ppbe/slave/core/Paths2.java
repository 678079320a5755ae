/*
 * Holds two relative directory path constants, each ending with a slash.
 */
package com.alroza.ppbe.slave.core;

public class Paths2 {
	public final static String extCmdDir = "extcmd/";
	public final static String clientDir = "etc/client/";
}

package com.alroza.ppbe.core;

/**
 * The identity of this installation as the core names it to the devices it talks to: the uid kept
 * in the system preferences, copied here when the client core starts.
 */
public class SystemIdentity {
	public static String uid;
}

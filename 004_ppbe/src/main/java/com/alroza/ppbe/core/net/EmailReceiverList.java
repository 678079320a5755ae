/*
 * Keeps one shared, lazily created list of receiver addresses; add skips an address already
 * present, and getAddresses returns the live list rather than a copy.
 */
package com.alroza.ppbe.core.net;

import java.util.Collection;
import java.util.List;
import java.util.Vector;

/**
 * @deprecated
 *
 */
@Deprecated
public class EmailReceiverList {
	List<String> addresses;
	private static EmailReceiverList instance = null;
	
	private EmailReceiverList() {
		addresses = new Vector<String>();
	}
	
	public static EmailReceiverList getInstance() {
		if (instance == null) {
			instance = new EmailReceiverList();
		}
		return instance;
	}
	
	public void add(String addr) {
		if (!addresses.contains(addr))
			addresses.add(addr);
	}
	
	public Collection<String> getAddresses() {
		return addresses;
	}
}

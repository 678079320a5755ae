package com.alroza.utility.os.power;

/**
 * Asks whether a third-party firewall (one not of the operating system) is active.
 */
public interface QueryFirewallStatus {

	/** Where it cannot be asked: reported as none. */
	QueryFirewallStatus dummy = new QueryFirewallStatus() {
		public boolean invoke() {
			return false;
		}
	};

	/** @return true when a third-party firewall is active */
	boolean invoke();
}

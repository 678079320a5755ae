package com.alroza.ppbe.core.snmp;

/**
 * Callbacks for a power system node being added or removed.
 */
public interface TargetListener
{
	/**
	 * Both callbacks take the node itself, so an add can be matched with its remove.
	 */
	public void onTargetAdded(SnmpPoller target);
	public void onTargetRemoved(SnmpPoller target);
}

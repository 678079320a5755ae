/*
 * Declares what a slave handler exposes: start, stop and reset, submitting an order for a unit and
 * outlet, status notification, event reporting, and feature checks.
 */
package com.alroza.ppbe.slave.core;

import com.alroza.ppbe.core.xml.agent.request.DeviceOrder;

public interface SlaveHandler {
	
	public void start();
	
	public void stop();
	
	public boolean submitOrder(String unitId, String outletId, String action, Integer value, DeviceOrder order, int duration);
	
	public void notifyStatus(String unitId, String outletInc);
	
	public void reportEvent(String unitId, String outletInc, String type, String evtIdStr, String evtStage, Integer evtId);
	
	public boolean isSupported(String features);

	public void reset();
	
}

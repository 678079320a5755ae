/*
 * Contract for commanding one power device and its outlets. Callers issue messages, requests and
 * control actions, then poll SendState for the device or for a given outlet, and can cancel, reset
 * or refresh in between.
 */
package com.alroza.ppbe.core;

import com.alroza.ppbe.core.team.i18nMessages;
import com.alroza.ppbe.core.xml.agent.setting.control.ControlAction;

public interface DeviceControl
{
	void sendMessage(String target, int type, String contents);
	void sendRequest(String type, String value, String target);
	void cancelOperation();
	SendState getSendState();
	SendState getStateForOutlet(int outletId);
	void resetState();
	boolean isMessageAllowed(i18nMessages msg);
	boolean isOutletControllable(int outletId);
	void notifyUser(String name, int index);
	boolean checkUser(String name);
	int getRetryCount();	
	void executeControl(ControlAction action, int outletId, boolean notifyUser);
	void reboot();
	void shutdown();
	void setHostAddress(String address);
	void setRelayEnabled(boolean isRelayEnabled);
	void refreshStatus();
}

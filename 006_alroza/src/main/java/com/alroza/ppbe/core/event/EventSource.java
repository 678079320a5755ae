package com.alroza.ppbe.core.event;

import java.util.ArrayList;

/**
 * Where an event comes from: the action set it is fired against and the device details that go
 * with it. EventProcessor.fireFromSource reads everything it needs to create the event from here;
 * isFilter takes the place of the fired flag when choosing which active events it clears.
 */
public interface EventSource {

	EventActionSet getActionSet();

	boolean isFilter();

	ArrayList<String> getParams();

	int getActionIndex();

	int getDeviceId();

	String getDeviceName();

	String getDeviceIp();

	boolean isApplyBlackouts();
}

/*
 * Handles the add-device screen's actions on a list of addresses. ADD fires add events and
 * registers the addresses, either with no group (events target group id -1) or into an existing
 * group, then refreshes the device registry and the session manager. CANCEL cancels pending
 * registrations, and ADD_SCREEN_CANCEL only refreshes. Every action, including one that matches
 * none of these, gets the answer state PROCESS.
 */
package com.alroza.ppbe.center.core.jsonservice.handler;

import com.alroza.ppbe.center.core.CenterContext;
import com.alroza.ppbe.center.core.DeviceManagement;
import com.alroza.ppbe.center.core.cache.FacilityStore;
import com.alroza.ppbe.center.core.i18nMessagesEssential;
import com.alroza.ppbe.center.core.jsonservice.RequestContext;
import com.alroza.ppbe.center.core.jsonservice.RequestHandler;
import com.alroza.ppbe.center.core.xml.device.add.Action;
import com.alroza.ppbe.center.core.xml.device.add.DeviceAdd;
import com.alroza.ppbe.center.core.xml.device.add.Result;
import com.alroza.ppbe.center.core.xml.device.add.State;
import com.alroza.ppbe.center.core.xml.facility.structure.Group;
import com.alroza.ppbe.core.event.AlertDispatcher;
import com.alroza.ppbe.core.event.EventInfo;
import com.alroza.ppbe.core.event.EventType;
import com.alroza.ppbe.core.team.i18nMessages;
import com.alroza.ppbe.core.xmlservice.RequestException;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DeviceAddHandler implements RequestHandler {
	/**
	 * Both collaborators are taken from the shared context once per handler instance.
	 */
	private DeviceManagement addService = CenterContext.getInstance().getStateHolder();
	private AlertDispatcher eventSender = CenterContext.getInstance().getEventRegistry();

	@Override
	public Object handle(RequestContext context, Object object) throws RequestException {

		Locale locale = (Locale)context.getContext().getAttribute("org.apache.struts.action.LOCALE");
		i18nMessages msgs = i18nMessagesEssential.createMessages();
		msgs.setLocale(locale);
		
		Result result = new Result();

		DeviceAdd buttonInfo = (DeviceAdd) object;
		List<String> someAddresses = buttonInfo.getIpList();
		String sessionId = (String) context.getContext().getAttribute("dwrSessionId");
		
		if (buttonInfo.getAction() == Action.ADD) {
			
			// A null group id means the devices are added with no group; the -1 passed to the
			// events stands for that case.
			if (buttonInfo.getGroupId() == null) {
				sendAddEvents(msgs, sessionId, -1, someAddresses);
				addService.addDevices(someAddresses, sessionId);
				
			} else {
				
				int groupId = buttonInfo.getGroupId();
				
				FacilityStore facilityStructure = CenterContext.getInstance().getFacilityStructure();
				Group group = facilityStructure.getGroup(groupId);
				// The group is checked before any event fires or any device is added, so an
				// unknown group id changes nothing and reports code 40.
				if (group == null) {
					throw new RequestException(40, msgs.getString("add_device_fail_group"));
				}
				
				// Events are fired before the add call, so they are emitted whatever that call
				// does.
				sendAddEvents(msgs, sessionId, groupId, someAddresses);
				addService.addDevicesToGroup(someAddresses, groupId, sessionId);
			}
			
			// The refreshes run after adding, so the registry and the sessions see the new
			// devices.
			CenterContext.getInstance().getDeviceRegistry().refresh();
			
			CenterContext.getInstance().getSessionManager().refresh();
			
		} else if (buttonInfo.getAction() == Action.CANCEL) {
			addService.cancelRegistrations(someAddresses);
			
		} else if (buttonInfo.getAction() == Action.ADD_SCREEN_CANCEL) {
			CenterContext.getInstance().getDeviceRegistry().refresh();
			
			CenterContext.getInstance().getSessionManager().refresh();
		}
		
		// The state is PROCESS for every action, so it tells the caller nothing about completion.
		result.setState(State.PROCESS);
		
		return result;
	}
	
	/**
	 * Sends an ADD_DEVICE event for the group together with one for each distinct address.
	 * @param msgs
	 * @param sessionId
	 * @param groupId
	 * @param someAddresses
	 */
	private void sendAddEvents(i18nMessages msgs, String sessionId, int groupId, List<String> someAddresses) {
		// Produces one group-level event plus one device event for each distinct address; the
		// linear contains check skips duplicates, so [a, b, a] yields events for a and b.
		EventInfo config = new EventInfo(EventType.ADD_DEVICE, groupId, EventInfo.TargetKind.GROUP);
		ArrayList<EventInfo> actions = new ArrayList<EventInfo>();
		
		ArrayList<String> added = new ArrayList<String>();
		for (String addr: someAddresses)
			if (!added.contains(addr)) {
				EventInfo esrc = new EventInfo(EventType.ADD_DEVICE, EventInfo.TargetKind.DEVICE, addr);				
				actions.add(esrc);
				added.add(addr);
			}
		
		// The group event and all device events go out together in a single call.
		eventSender.fireEvents(msgs, sessionId, config, actions);
		
	}
}

/*
 * Runs a test of the configured event actions for one device type, then reports success. The
 * request's type string selects the UPS, PDU or ATS action set, and any other string selects the
 * SYSTEM set. For UPS, each of channels 1 to 3 of group 1 that is available and has connect-type
 * code 1 gets its own test, using that channel's action target and option. PDU and ATS test
 * channel 1 only. Every test goes through the slave context's shared event dispatcher.
 */
package com.alroza.ppbe.slave.core.xmlservice.handler;

import com.alroza.ppbe.core.event.DeviceType;
import com.alroza.ppbe.core.xml.event.action.ActionTest;
import com.alroza.ppbe.core.xml.event.action.Successful;
import com.alroza.ppbe.core.xmlservice.RequestException;
import com.alroza.ppbe.slave.core.channel.ChannelSetting;
import com.alroza.ppbe.slave.core.SlaveContext;
import com.alroza.ppbe.slave.core.event.EventActionSetEssential;
import com.alroza.ppbe.slave.core.SlaveContext.EventDispatcher;
import com.alroza.ppbe.slave.core.xmlservice.CommandRequest;
import com.alroza.ppbe.slave.core.xmlservice.RequestHandler;

public class ActionTestHandler implements RequestHandler
{
	public ActionTestHandler()
	{
	}
	
	@Override
	public Object execute(CommandRequest requestContext, Object request) throws RequestException
	{
		ActionTest actionTest = (ActionTest)request;
		EventDispatcher ed = SlaveContext.getInstance().getEventDispatcher();
		// All three channels are read for every type, though the system branch uses none of them.
		ChannelSetting cs1 = SlaveContext.getInstance().getDeviceGroups().getGroup(1).getChannel(1);
		ChannelSetting cs2 = SlaveContext.getInstance().getDeviceGroups().getGroup(1).getChannel(2);
		ChannelSetting cs3 = SlaveContext.getInstance().getDeviceGroups().getGroup(1).getChannel(3);
		if(actionTest.getType().equals("ups"))
		{
			EventActionSetEssential eas = SlaveContext.getInstance().getEventActionSets().getEssential(DeviceType.UPS);
			// Code 1 is the UPS connect type, so a channel wired to another kind of device is
			// skipped; if only channels 1 and 3 qualify, two tests run.
			if(cs1.isAvailable() && cs1.getConnectType().value() == 1)
			{
				ed.testAction(eas, actionTest.getEventId(), cs1.getActionTarget(), cs1.getActionOption());
			}
			if(cs2.isAvailable() && cs2.getConnectType().value() == 1)
			{
				ed.testAction(eas, actionTest.getEventId(), cs2.getActionTarget(), cs2.getActionOption());
			}
			if(cs3.isAvailable() && cs3.getConnectType().value() == 1)
			{
				ed.testAction(eas, actionTest.getEventId(), cs3.getActionTarget(), cs3.getActionOption());
			}
		}
		else if(actionTest.getType().equals("pdu")){
			EventActionSetEssential eas = SlaveContext.getInstance().getEventActionSets().getEssential(DeviceType.PDU);
			ed.testAction(eas, actionTest.getEventId(), cs1.getActionTarget(), cs1.getActionOption());
		}else if(actionTest.getType().equals("ats")){
			EventActionSetEssential eas = SlaveContext.getInstance().getEventActionSets().getEssential(DeviceType.ATS);
			ed.testAction(eas, actionTest.getEventId(), cs1.getActionTarget(), cs1.getActionOption());
		}
		else
		{
			// Any unmatched type string lands here, including a case variant such as "UPS",
			// because equals is case-sensitive.
			EventActionSetEssential eas = SlaveContext.getInstance().getEventActionSets().getEssential(DeviceType.SYSTEM);
			ed.testSystemAction(eas, actionTest.getEventId());
		}
		// The reply carries nothing from the dispatcher, so it is the same whether zero or three
		// tests ran.
		return new Successful();
	}
}

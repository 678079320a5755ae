/*
 * Handles agent requests from a client: register, modify, remove and reconnect. Each action
 * reaches the device through the DeviceCommander callback of the slave device service. When no
 * exception is thrown, the reply echoes the requested device id as agent id and this node's uid as
 * client id. Failures throw RequestException with code 38 or 32 and a message built from the
 * session locale. Register also sets the topology's changed-connect-IP flag before it sends the
 * order.
 */
package com.alroza.ppbe.slave.core.xmlservice.handler;

import com.alroza.ppbe.core.team.i18nMessages;
import com.alroza.ppbe.core.xml.agent.request.Client;
import com.alroza.ppbe.core.xml.agent.request.ConnectType;
import com.alroza.ppbe.core.xml.agent.request.DeviceOrder;
import com.alroza.ppbe.core.xml.agent.request.Successful;
import com.alroza.ppbe.core.xmlservice.RequestException;
import com.alroza.ppbe.slave.core.channel.ChannelSetting;
import com.alroza.ppbe.slave.core.DeviceCommander;
import com.alroza.ppbe.slave.core.SlaveDeviceService;
import com.alroza.ppbe.slave.core.SlaveContext;
import com.alroza.ppbe.slave.core.xmlservice.CommandRequest;
import com.alroza.ppbe.slave.core.xmlservice.RequestHandler;
import com.alroza.ppbe.slave.core.ClientMessages;
import com.alroza.utility.Logger;

import java.util.Locale;

public class AgentRequestHandler implements RequestHandler {

	String logPrefix = "AgentRequestHandler::";

	public AgentRequestHandler() {
	}

	@Override
	public Object execute(CommandRequest requestContext, Object request) throws RequestException {

		Locale locale = (Locale) requestContext.getHandler().getAttribute("org.apache.struts.action.LOCALE");
		i18nMessages messages = ClientMessages.create();
		messages.setLocale(locale);

		Client client = (Client) request;
		Successful successful = new Successful();
		successful.setAgentId(client.getDeviceId());
		successful.setClientId(SlaveContext.getInstance().getSystemPreference().getUid());
		DeviceCommander agentManager = SlaveDeviceService.getInstance().getCallback();

		Logger.println(logPrefix + "handle: receive a agent request");
		// An action with no case below skips all work and still returns the success reply.
		switch (client.getAction()) {
		case REGISTER:
			Logger.println(logPrefix + "handle: receive a agent request REGISTER action");
			// Polling is started when the client reports no slave device and stopped when it
			// reports no slave parallel device; a client reporting neither gets both calls, start
			// first.
			if (!client.isHasSlaveDevice())
				agentManager.startPolling(1);
			if (!client.isHasSlaveParallelDevice())
				agentManager.stopPolling(1);

			ChannelSetting slaveChannel = SlaveContext.getInstance().getDeviceGroups().getGroup(1).getChannel(2);
			ChannelSetting slaveParallelChannel = SlaveContext.getInstance().getDeviceGroups().getGroup(1).getChannel(3);
			// Because && binds tighter than ||, this is two separate tests: a slave-device order
			// whose non-empty IP differs from channel 2's address, or a slave-parallel order whose
			// non-empty IP differs from channel 3's. An empty IP never sets the flag.
			if (client.getDeviceOrder() == DeviceOrder.SLAVE_DEVICE
					&& !client.getDeviceIp().equals("")
					&& !client.getDeviceIp().equals(slaveChannel.getAddress().value())
					|| client.getDeviceOrder() == DeviceOrder.SLAVE_PARALLEL_DEVICE
							&& !client.getDeviceIp().equals("")
							&& !client.getDeviceIp().equals(
									slaveParallelChannel.getAddress().value())) {
				// the registering device reports an IP other than the configured one
                SlaveContext.getInstance().getServer().getTopology().setConnectIpChanged(true);

			} else {
				SlaveContext.getInstance().getServer().getTopology().setConnectIpChanged(false);
			}

			// Defaults to code 1 (UPS) when the client sends no connect type. Codes 1 to 4 use the
			// same numbering that FacilityClientInfoHandler reads back, where 3 is a PDU without
			// network.
			int connectType = 1;
			if (client.getConnectType() != null)
			switch (client.getConnectType()) {
			case UPS:
				connectType = 1;
				break;
			case EPDU:
				connectType = 2;
				break;
			case PDU:
				connectType = 3;
				break;
			case ATS:
				connectType = 4;
				break;
			}
			
			
			boolean result = agentManager.sendOrder(client.getDeviceId(), client
					.getDeviceIp(), requestContext.getClientAddress(), client
					.getOutletId(), client.getDeviceOrder(), connectType, 1);

			if (result == false) {
				Logger
						.println(logPrefix
								+ "handle: receive a agent request REGISTER action - register failed");
				// Code 38 marks a failed registration; the exception replaces the success reply.
				throw new RequestException(38, messages.getString("AgentRequestHandler.Fail_to_register_to_Agent"));
			} else {
				Logger.println(logPrefix
						+ "handle: receive a agent request REGISTER action - register result: "
						+ result);
			}
			break;
		case MODIFY:
			Logger.println(logPrefix	+ "handle: receive a agent request MODIFY action");
			// The outlet check runs only for UPS clients with a non-empty device id; any other
			// client, including one with no connect type, goes straight to the alert update.
			if(client.getConnectType() != null	&& client.getConnectType() == ConnectType.UPS
					&& client.getDeviceId() != null	&& !client.getDeviceId().isEmpty()
					&& !agentManager.isOutletOn(client.getDeviceId(), 1)) {
				
				Logger.println(logPrefix + "handle: receive a agent request MODIFY action - wrong agent address");
				throw new RequestException(32,messages.getString("AgentRequestHandler.Client_does_not_connect_with_the_target_agent"));
			}else
			{
				agentManager.sendAlert(client.getName(),
						client.getLocation(), client.getContact(), client
								.getDeviceId(), client.getDeviceIp(), client
								.getOutletId(), 1);
				Logger
						.println(logPrefix
								+ "handle: receive a agent request MODIFY action - modified done");
			}
			break;
		// Uses the same guard and error 32 as MODIFY, then passes the device id and IP to the
		// commander.
		case REMOVE:
			Logger.println(logPrefix + "handle: receive a agent request REMOVE action");
			
			if (client.getConnectType() != null && client.getConnectType() == ConnectType.UPS
				    && client.getDeviceId()!=null && !client.getDeviceId().isEmpty()
					&& !agentManager.isOutletOn(client.getDeviceId(), 1)) {
					Logger.println(logPrefix + "handle: receive a agent request REMOVE action - wrong agent address");
					throw new RequestException(32, messages.getString("AgentRequestHandler.Client_does_not_connect_with_the_target_agent"));
			} else {
				agentManager.sendMessage(client.getDeviceId(), client
						.getDeviceIp(), 1);
				Logger.println(logPrefix + "handle: receive a agent request REMOVE action - remove done");
			}
			break;
		case RECONNECT:
			Logger.println(logPrefix + "handle: receive a agent request reconnect action");
			agentManager.reconnect();
			Logger.println(logPrefix + "handle: receive a agent request REMOVE action - reconnect done");
			break;
		}
		return successful;
	}
}

package com.alroza.ppbe.slave.core.jsonservice;

import java.util.LinkedHashMap;

import com.alroza.ppbe.slave.core.SlaveContext;
import com.alroza.ppbe.slave.core.SlaveDeviceService;
import com.alroza.ppbe.slave.core.channel.ChannelSetting;
import com.alroza.ppbe.slave.core.channel.ChannelTable;
import com.alroza.ppbe.slave.core.json.power.config.connect.agent.RegisterInfo;
import com.alroza.ppbe.slave.core.json.power.config.connect.agent.State;
import com.alroza.ppbe.slave.database.model.filedb.DbDevice;
import com.alroza.ppbe.slave.database.service.DbDevicePropertyService;
import com.alroza.ppbe.slave.web.util.SpringUtilClient;

/**
 * The answer of a JSON service request that carries no data.
 */
public class JsonResult {

	/** An empty result: written as an empty JSON object. */
	public Object build() {
		return new LinkedHashMap<String, Object>();
	}

	/**
	 * The client's link to the devices of power supply 1: the connection type (RegisterInfo's codes)
	 * from the master's connect type, the channels' addresses, the master's PDU id and outlet, and
	 * the status: not assigned without an address, connected once the master's link is set up and
	 * its properties read (as the power configuration area tells it), else unreachable.
	 */
	public State buildState() {
		ChannelTable.Group group = SlaveContext.getInstance().getDeviceGroups().getGroup(1);
		ChannelSetting master = group.getChannel(1), slave = group.getChannel(2), parallel = group.getChannel(3);
		State state = new State();
		int type = master.getPowerType().value();
		String address = master.getAddress().value();
		boolean assigned = address != null && !address.isEmpty();
		boolean slaveAssigned = slave.getAddress().value() != null && !slave.getAddress().value().isEmpty();
		state.setConnectionType(type == 1 ? RegisterInfo.REGISTER_TYPE_UPS
				: type == 2 ? (slaveAssigned ? RegisterInfo.REGISTER_TYPE_EPDU_UPS : RegisterInfo.REGISTER_TYPE_PDU)
				: type == 3 ? RegisterInfo.REGISTER_TYPE_PDU_UPS : type == 4 ? RegisterInfo.REGISTER_TYPE_ATS : 0);
		state.setMasterAddress(address);
		state.setSlaveAddress(slave.getAddress().value());
		state.setSlaveParallelAddress(parallel.getAddress().value());
		state.setPduId(master.getPduId().value());
		state.setOutletId(master.getOutlet().getId().value());
		DbDevice device = master.getDevice();
		boolean established = type != 0 && SlaveDeviceService.getInstance().getConnections()
				.getOutletState(device.getPowerSupplyId(), device.getId()).isEstablished()
				&& !SpringUtilClient.getBean(DbDevicePropertyService.class)
						.isDevicePropertyEmpty(device.getId().intValue(), device.getPowerSupplyId());
		state.setConnectionStatus(!assigned ? State.CONNECTION_STATE_NOT_ASSIGNED
				: established ? State.CONNECTION_STATE_CONNECTED : State.CONNECTION_STATE_UNREACHABLE);
		state.setCommunicationLost(assigned && !established);
		return state;
	}
}

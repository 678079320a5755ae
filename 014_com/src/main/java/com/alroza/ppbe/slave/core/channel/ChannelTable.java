package com.alroza.ppbe.slave.core.channel;

import java.util.ArrayList;

import com.alroza.ppbe.slave.database.model.filedb.DbDevice;
import com.alroza.ppbe.slave.database.service.DbDeviceService;
import com.alroza.ppbe.slave.web.util.SpringUtilClient;

/**
 * The client's channels by power supply (group) and device role (channel), over the client core's
 * database: group n is power supply n, channel 1 its master device.
 */
public class ChannelTable {

	/** The channels of the devices at that address, over all power supplies. */
	public ArrayList<ChannelSetting> getChannels(String address) {
		ArrayList<ChannelSetting> channels = new ArrayList<>();
		for (DbDevice device : SpringUtilClient.getBean(DbDeviceService.class).getDbDevices()) {
			if (address != null && address.equals(device.getAddress())) {
				channels.add(new ChannelSetting(device.getPowerSupplyId(), device.getDeviceRole()));
			}
		}
		return channels;
	}

	public Group getGroup(int group) {
		return new Group(group);
	}

	public static class Group {
		private final int group;

		Group(int group) {
			this.group = group;
		}

		/** Puts the power supply in use, or out of use (saved). */
		public void setEnabled(boolean enabled) {
			com.alroza.ppbe.slave.database.service.DbPowerSupplyService supplies = SpringUtilClient
					.getBean(com.alroza.ppbe.slave.database.service.DbPowerSupplyService.class);
			com.alroza.ppbe.slave.database.model.filedb.DbPowerSupply supply = supplies.getDbPowerSupplyById(group);
			supply.setAvailable(enabled);
			supplies.save(supply);
		}

		public ChannelSetting getChannel(int channel) {
			return new ChannelSetting(group, channel);
		}

		/** The channel of the group's device at that address, or null when none is. */
		public ChannelSetting getChannel(String address) {
			DbDevice device = SpringUtilClient.getBean(DbDeviceService.class).getByPowerSupplyIdAndAddress(group, address);
			return device == null ? null : new ChannelSetting(group, device.getDeviceRole());
		}
	}
}

package com.alroza.ppbe.slave.core.channel;

/**
 * The client's channels by power supply (group) and device role (channel), over the client core's
 * database: group n is power supply n, channel 1 its master device.
 */
public class ChannelTable {

	public Group getGroup(int group) {
		return new Group(group);
	}

	public static class Group {
		private final int group;

		Group(int group) {
			this.group = group;
		}

		public ChannelSetting getChannel(int channel) {
			return new ChannelSetting(group, channel);
		}
	}
}

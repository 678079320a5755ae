package com.alroza.ppbe.slave.core.channel;

import com.alroza.ppbe.core.snmp.HealthState;
import com.alroza.ppbe.core.snmp.PowerState;
import com.alroza.ppbe.slave.core.device.DeviceInfo;
import com.alroza.ppbe.slave.database.model.filedb.DbDevice;
import com.alroza.ppbe.slave.database.model.filedb.DbDeviceProperty;
import com.alroza.ppbe.slave.database.model.filedb.DbDeviceStatus;
import com.alroza.ppbe.slave.database.service.DbActionShutdownSettingService;
import com.alroza.ppbe.slave.database.service.DbDevicePropertyService;
import com.alroza.ppbe.slave.database.service.DbDeviceService;
import com.alroza.ppbe.slave.database.service.DbDeviceStatusService;
import com.alroza.ppbe.slave.web.util.SpringUtilClient;
import com.alroza.utility.awarer.IntValue;
import com.alroza.utility.awarer.StringValue;

/**
 * One channel of the client: its link to one device of a power supply (the group), channel 1 being
 * the master device (role 1). Each getter reads what the running client core keeps in its database:
 * the device (type, outlet, link), its properties (the outlets' off delays) and its last status
 * (the outlets' states).
 */
public class ChannelSetting {

	private final int group;
	private final int channel;

	public ChannelSetting(int group, int channel) {
		this.group = group;
		this.channel = channel;
	}

	private DbDevice device() {
		return SpringUtilClient.getBean(DbDeviceService.class).getByPowerSupplyIdAndDeviceRole(group, channel);
	}

	/** The power system type: 1 agent, 2 PMU, 3 PDU, 4 RMC, 5 EPDU, 7 ATS. */
	public IntValue getSystemType() {
		IntValue type = new IntValue();
		type.setUnwareValue(device().getPowerSystemType());
		return type;
	}

	/** What the client knows of the device. */
	public DeviceInfo getDeviceInfo() {
		return new DeviceInfo(device());
	}

	/** The device's address. */
	public StringValue getAddress() {
		StringValue address = new StringValue() {
			@Override
			public synchronized void setValue(String value) {
				super.setValue(value);
				DbDevice device = device();
				device.setAddress(value);
				SpringUtilClient.getBean(DbDeviceService.class).save(device);
			}
		};
		address.setUnwareValue(device().getAddress());
		return address;
	}

	/** Whether the device is in use on its power supply. */
	public boolean isEnabled() {
		return device().isAvailable();
	}

	/** Whether the device is in use on its power supply. */
	public boolean isAvailable() {
		return isEnabled();
	}

	/** The device that an action of its events names: its stored name. */
	public String getActionTarget() {
		return getOutletName();
	}

	/** The device's address, which an action of its events carries. */
	public String getActionOption() {
		return device().getAddress();
	}

	/** The stored device of this channel. */
	public DbDevice getDevice() {
		return device();
	}

	/** Puts the device in use on its power supply, or out of use (saved). */
	public void setEnabled(boolean enabled) {
		DbDevice device = device();
		device.setAvailable(enabled);
		SpringUtilClient.getBean(DbDeviceService.class).save(device);
	}

	/** Whether the device is at that address. */
	public boolean hasAddress(String address) {
		return address != null && address.equals(device().getAddress());
	}

	/** How the device is joined (its connect type: 1 UPS, 2 and 3 PDU, 4 ATS), saved when set. */
	public IntValue getPowerType() {
		IntValue type = new IntValue() {
			@Override
			public synchronized void setValue(int value) {
				super.setValue(value);
				DbDevice device = device();
				device.setConnectType(value);
				SpringUtilClient.getBean(DbDeviceService.class).save(device);
			}
		};
		type.setUnwareValue(device().getConnectType());
		return type;
	}

	/** The PDU (EBus) id of the device, saved when set. */
	public IntValue getPduId() {
		IntValue id = new IntValue() {
			@Override
			public synchronized void setValue(int value) {
				super.setValue(value);
				DbDevice device = device();
				device.setPduId(value);
				SpringUtilClient.getBean(DbDeviceService.class).save(device);
			}
		};
		id.setUnwareValue(device().getPduId());
		return id;
	}

	/** The outlet this computer is bound to. */
	public Outlet getOutletBinding() {
		return getOutlet();
	}

	/** The device as a power device: its outlet table (the stored properties' outlet amount). */
	public PowerDevice getPowerDevice() {
		return new PowerDevice();
	}

	public class PowerDevice {
		public PowerDevice getOutletTable() {
			return this;
		}

		public void setOutletAmount(int amount) {
			DbDevice device = device();
			DbDeviceProperty property = SpringUtilClient.getBean(DbDevicePropertyService.class)
					.getDevicePropertyByDeviceIdAndPowerSupplyId(device.getId().intValue(), group);
			property.setOutletAmount(amount);
			SpringUtilClient.getBean(DbDevicePropertyService.class).save(property);
		}
	}

	/** Adds a flag that the core notifies once the device's connection is set up (its negotiation flags). */
	public void addConnectionListener(com.alroza.utility.SynchronizedBoolean flag) {
		DbDevice device = device();
		com.alroza.ppbe.slave.core.SlaveDeviceService.getInstance().getConnections().getFlags(group, device.getId()).add(flag);
	}

	public void removeConnectionListener(com.alroza.utility.SynchronizedBoolean flag) {
		DbDevice device = device();
		com.alroza.ppbe.slave.core.SlaveDeviceService.getInstance().getConnections().getFlags(group, device.getId()).remove(flag);
	}

	/** The device's link: connected when it is in use and the core has its status. */
	public Connection getConnection() {
		DbDevice device = device();
		boolean connected = device.isAvailable() && !SpringUtilClient.getBean(DbDeviceStatusService.class)
				.isDeviceStatusEmpty(device.getId().intValue(), group);
		return new Connection(connected);
	}

	/** The link with the device's agent: connected once the core has established it. */
	public Connection getAgentStatus() {
		DbDevice device = device();
		return new Connection(com.alroza.ppbe.slave.core.SlaveDeviceService.getInstance().getConnections()
				.getOutletState(group, device.getId().intValue()).isEstablished());
	}

	/** The device's outlet model (its outlets and layout as the core keeps them), which a device query fills. */
	public com.alroza.ppbe.core.outletlayout.OutletModel createPowerObject(boolean monitored) {
		return com.alroza.ppbe.slave.core.SlaveDeviceService.getInstance().getConnections()
				.getMonitoredOutlet(group, device().getId());
	}

	/** The device's outlet that feeds this computer (its number is saved when it is set). */
	public Outlet getOutlet() {
		IntValue id = new IntValue() {
			@Override
			public synchronized void setValue(int value) {
				super.setValue(value);
				DbDevice device = device();
				device.setConnectOutlet(value);
				SpringUtilClient.getBean(DbDeviceService.class).save(device);
			}
		};
		id.setUnwareValue(device().getConnectOutlet());
		return new Outlet(id);
	}

	/** The outlet setting: the outlet that feeds this computer, saved when it is set. */
	public Outlet getOutletConfig() {
		return getOutlet();
	}

	/** The state of the outlet that feeds this computer, and its off delay against the shutdown time. */
	public OutletStatus getOutletStatus() {
		DbDevice device = device();
		int id = device.getId().intValue();
		DbDeviceProperty property = SpringUtilClient.getBean(DbDevicePropertyService.class)
				.getDevicePropertyByDeviceIdAndPowerSupplyId(id, group);
		DbDeviceStatus status = SpringUtilClient.getBean(DbDeviceStatusService.class)
				.getDeviceStatusByDeviceIdAndPowerSupplyId(id, group);
		int shutdownTime = SpringUtilClient.getBean(DbActionShutdownSettingService.class)
				.getDbActionShutdownSetting().getDelayBeforeOSDied();
		return new OutletStatus(item(property.getOutletOffDelay(), device.getConnectOutlet()),
				item(status.getOutputOutlet(), device.getConnectOutlet()), shutdownTime);
	}

	/** The shutdown side of the outlet's state (the off delay against this computer's shutdown time). */
	public OutletStatus getShutdownState() {
		return getOutletStatus();
	}

	/** How the device is joined: 0 none, 1 UPS, 2 and 3 PDU (with and without a network), 4 ATS. */
	public IntValue getConnectType() {
		IntValue type = new IntValue();
		type.setUnwareValue(device().getConnectType());
		return type;
	}

	/** The message key of the connect type; both PDU types share "pdu__logs", none gives "". */
	public String getConnectTypeName() {
		switch (device().getConnectType()) {
			case 0: return "";
			case 1: return "ups__logs";
			case 2: case 3: return "pdu__logs";
			case 4: return "ats__logs";
			default: return "unknown";
		}
	}

	/** The device's stored name, "" when none is set. */
	public String getOutletName() {
		DbDevice device = device();
		DbDeviceProperty property = SpringUtilClient.getBean(DbDevicePropertyService.class)
				.getDevicePropertyByDeviceIdAndPowerSupplyId(device.getId().intValue(), group);
		return property == null || property.getName() == null ? "" : property.getName();
	}

	/** The space-separated item of a list for an outlet numbered from 1, or null when there is none. */
	private static String item(String list, int outlet) {
		if (list == null) {
			return null;
		}
		String[] items = list.split(" ");
		return outlet >= 1 && outlet <= items.length ? items[outlet - 1] : null;
	}

	public static class Connection {
		private final boolean connected;

		Connection(boolean connected) {
			this.connected = connected;
		}

		public boolean isConnected() {
			return connected;
		}
	}

	public static class Outlet {
		private final IntValue id;

		Outlet(IntValue id) {
			this.id = id;
		}

		public IntValue getId() {
			return id;
		}

		public IntValue getOutletId() {
			return id;
		}
	}

	public static class OutletStatus {
		private final String offDelay;
		private final String state;
		private final int shutdownTime;

		OutletStatus(String offDelay, String state, int shutdownTime) {
			this.offDelay = offDelay;
			this.state = state;
			this.shutdownTime = shutdownTime;
		}

		/** The outlet's off delay has been read from the device. */
		public boolean isOutletSettingEverFinished() {
			return offDelay != null;
		}

		public boolean isQueryOutletSettingFinished() {
			return offDelay != null;
		}

		/** The outlet's state has been read from the device. */
		public boolean isOutletStatusEverFinished() {
			return state != null;
		}

		public boolean isQueryOutletStatusFinished() {
			return state != null;
		}

		/** This computer needs longer to shut down than the outlet waits before it turns off. */
		public boolean isShutdownTimeNotEnough() {
			return offDelay() >= 0 && shutdownTime > offDelay();
		}

		/** This computer's shutdown time is not the outlet's off delay. */
		public boolean isShutdownTimeDifferent() {
			return offDelay() >= 0 && shutdownTime != offDelay();
		}

		private int offDelay() {
			try {
				return Integer.parseInt(offDelay.trim());
			} catch (NumberFormatException | NullPointerException e) {
				return -1;
			}
		}

		/**
		 * The outlet's power by its state letters (o on, x off, n unknown, g and r on pending, d off
		 * pending), tested in that order, each match overwriting the last, as the older status updater
		 * reads them.
		 */
		public PowerState getPowerState() {
			PowerState power = PowerState.UNKNOWN;
			if (state == null) {
				return power;
			}
			for (char letter : "oxngdr".toCharArray()) {
				if (state.indexOf(letter) >= 0) {
					power = letter == 'x' || letter == 'd' ? PowerState.OFF : letter == 'n' ? PowerState.UNKNOWN : PowerState.ON;
				}
			}
			return power;
		}

		/** PENDING while the outlet waits to change (g, d, r), NORMAL when on or off, else UNKNOWN. */
		public HealthState getPendingState() {
			HealthState pending = HealthState.UNKNOWN;
			if (state == null) {
				return pending;
			}
			for (char letter : "oxngdr".toCharArray()) {
				if (state.indexOf(letter) >= 0) {
					pending = letter == 'o' || letter == 'x' ? HealthState.NORMAL : letter == 'n' ? HealthState.UNKNOWN : HealthState.PENDING;
				}
			}
			return pending;
		}
	}

	/** The address of the device's agent, "" when none is set. */
	public StringValue getAgentAddress() {
		StringValue address = new StringValue();
		String value = device().getAddress();
		address.setUnwareValue(value == null ? "" : value);
		return address;
	}

	/** The flags waiting until the device's link is set up: not empty while it is negotiated. */
	public java.util.ArrayList<com.alroza.utility.SynchronizedBoolean> getListeners() {
		return com.alroza.ppbe.slave.core.SlaveDeviceService.getInstance().getConnections().getFlags(group, device().getId());
	}

	/** Whether the link with the device's agent was ever set up. */
	public boolean isEverConnected() {
		com.alroza.ppbe.core.team.AgentConnection agent = com.alroza.ppbe.slave.core.SlaveDeviceService.getInstance()
				.getConnections().getAgentConnection(group, device().getId().intValue());
		return agent != null && agent.isEverEstablished();
	}

	/** The device's properties as the core read them. */
	public DbDeviceProperty getSettings() {
		return SpringUtilClient.getBean(DbDevicePropertyService.class)
				.getDevicePropertyByDeviceIdAndPowerSupplyId(device().getId().intValue(), group);
	}

	/** The loads of the device's outlets, as its agent's last load list named them; null before it. */
	public java.util.List<com.alroza.ppbe.core.xml.facility.load.list.ParsedLoad> getLoads() {
		return com.alroza.ppbe.slave.core.SlaveDeviceService.getInstance().getConnections().getLoads(group, device().getId());
	}
}

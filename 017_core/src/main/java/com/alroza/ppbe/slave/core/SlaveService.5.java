package com.alroza.ppbe.slave.core;
import com.alroza.ppbe.core.CoreService;
import com.alroza.ppbe.core.comm.snmp.AgentInfo;
import com.alroza.ppbe.core.comm.snmp.CallbackSnmpDemand;
import com.alroza.ppbe.core.comm.snmp.DemandCallback;
import com.alroza.ppbe.core.comm.snmp.DemandResult;
import com.alroza.ppbe.core.comm.snmp.DemandType;
import com.alroza.ppbe.core.comm.snmp.DeviceOutletVariable;
import com.alroza.ppbe.core.comm.snmp.PduOutletVariable;
import com.alroza.ppbe.core.comm.snmp.SnmpDemand;
import com.alroza.ppbe.core.comm.snmp.SnmpValue;
import com.alroza.ppbe.core.comm.snmp.SnmpVariable;
import com.alroza.ppbe.core.comm.snmp.SystemMode;
import com.alroza.ppbe.core.comm.snmp.UpsVariable;
import com.alroza.ppbe.core.device.DeviceClient;
import com.alroza.ppbe.core.logging.EventLog;
import com.alroza.ppbe.core.net.HostEntry;
import com.alroza.ppbe.core.net.HostTable;
import com.alroza.ppbe.core.team.ResultListener;
import com.alroza.ppbe.core.team.TeamManager;
import com.alroza.ppbe.core.team.TeamService;
import com.alroza.ppbe.jaxb.outlets.Outlets;
import com.alroza.ppbe.slave.core.powersupply.DeviceSettings;
import com.alroza.ppbe.slave.core.powersupply.DeviceSettings.Bank;
import com.alroza.ppbe.slave.core.powersupply.Outlet2;
import com.alroza.ppbe.slave.core.powersupply.PowerSupply;
import com.alroza.ppbe.slave.core.powersupply.PowerSupplyRegistry;
import com.alroza.utility.Logger;
import com.alroza.utility.Timer;
import com.alroza.utility.TimerTask;
import com.alroza.utility.os.FeatureFactory;
import com.alroza.utility.os.power.HibernateResumable;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Vector;

public class SlaveService
{
	final EventLog				eventLog;
	final SlaveConfiguration	configuration;
	final SlaveMonitor			monitor;
	final PowerSupplyRegistry	deviceRegistry;
	final SlaveNotifier			notifier;
	final HostTable				configStore;
	final TeamService			teamService;
	final HibernateResumable	hibernateResumable	= FeatureFactory.getFeature().getHibernateResumable();
	final TeamManager			teamManager;
	final AgentInfo				agentInfo;
	final Timer					timer;
	TimerTask					monitorTask;
	TimerTask					countdownTask;
	TimerTask					alertTask;
	boolean						changed				= false;

	public class Flags
	{
		public boolean	enabled	= false;
		public boolean	pending	= false;
	}

	/**
	 * Listener handed to ShutdownDelayTask. It pushes shutdown delays to the outlets only when
	 * active is true, and response names the delay variable to write.
	 */
	class DemandResponder implements ResultListener
	{
		boolean				active;
		CallbackSnmpDemand	demand;
		SnmpVariable		response;

		@Override
		public void onResult(DemandResult event)
		{
			// With active false, as queryOutlets(false) from the refresh task sets it, a result is
			// received but nothing is written back.
			if (active)
			{
				updateShutdownTimes();
				final String category = event.getAddress();
				// The event address is used as the device name, so every device registered under
				// that address gets its delay set.
				setOutletDelay(category, response);
			}
		}
	}

	/**
	 * Sends the demand outcome to the ShutdownDelayTask: success runs its shutdown check and
	 * failure reverts it.
	 */
	class ActionHandler extends DemandCallback<ShutdownDelayTask>
	{
		public ActionHandler(ShutdownDelayTask task)
		{
			super(task);
		}

		public void onSuccess(DemandResult event)
		{
			target.runShutdownCheck();
		}

		public void onFailure(DemandResult event)
		{
			target.revertShutdownCheck();
		}
	}

	/**
	 * Demand whose start and stop hooks do nothing.
	 */
	class NoOpDemand extends SnmpDemand
	{
		public NoOpDemand(DemandType type, String category, AgentInfo.Version values,
				AgentInfo agent, SystemMode system)
		{
			super(type, category, values, agent, system);
		}

		public void onStart()
		{
		}

		public void onStop()
		{
		}

		public void broadcastIgnored(String category,
				Vector<SnmpValue<?>> result)
		{
			// This assert fires only when assertions are enabled; otherwise the call silently does
			// nothing.
			assert false : "should use BroadcastSnmpDemand instead";
		}
	}

	/**
	 * On success the gate is enabled before the event is forwarded, so the listener sees an open
	 * gate. Threads waiting on the gate are woken in both outcomes.
	 */
	class GatedDemandHandler extends DemandCallback<ReadyGate>
	{
		public GatedDemandHandler(ReadyGate gate)
		{
			super(gate);
		}

		public void onSuccess(DemandResult event)
		{
			target.enable();
			target.forward(event);
			// notifyAll needs the gate's monitor, and without it waiters would block until a
			// timeout.
			synchronized(target)
			{
				target.notifyAll();
			}
		}

		public void onFailure(DemandResult event)
		{
			// A failure closes the gate and never forwards the event to the listener.
			target.close();
			synchronized(target)
			{
				target.notifyAll();
			}
		}
	}

	/**
	 * Same pattern as GatedDemandHandler, but for GatedListener, which uses disable() instead of
	 * close().
	 */
	class GCallbackAdapter extends DemandCallback<GatedListener>
	{
		public GCallbackAdapter(GatedListener gate)
		{
			super(gate);
		}

		public void onSuccess(DemandResult event)
		{
			target.enable();
			target.forward(event);
			synchronized(target)
			{
				target.notifyAll();
			}
		}

		public void onFailure(DemandResult event)
		{
			target.disable();
			synchronized(target)
			{
				target.notifyAll();
			}
		}
	}

	/**
	 * Wraps a listener with an enabled flag. The flag starts false, and forward() passes events on
	 * whatever its value.
	 */
	class ReadyGate
	{
		boolean	enabled;
		ResultListener listener;

		public ReadyGate(ResultListener l)
		{
			this.enabled = false;
			this.listener = l;
		}

		public void forward(DemandResult event)
		{
			listener.onResult(event);
		}

		public void close()
		{
			this.enabled = false;
		}

		public void enable()
		{
			this.enabled = true;
		}
	}

	class GatedListener
	{
		boolean	enabled;
		ResultListener listener;

		public GatedListener(ResultListener l)
		{
			this.enabled = false;
			this.listener = l;
		}

		public void forward(DemandResult event)
		{
			listener.onResult(event);
		}

		public void disable()
		{
			this.enabled = false;
		}

		public void enable()
		{
			this.enabled = true;
		}
	}

	/**
	 * Replaces any earlier status poll. Every 30 s it queues status queries for each enabled,
	 * active device whose agent type is 2.
	 */
	private void scheduleQueryTask()
	{
		if (alertTask != null)
		{
			alertTask.cancel();
		}

		alertTask = new TimerTask()
		{
			@Override
			public void run()
			{
				for (PowerSupply entry : deviceRegistry.getActiveSupplies())
				{
					for (Outlet2 node : entry.getDevices())
					{
						if (node.isEnabled() && node.getStateFlags().isActive()
								&& node.getAgentType().value() == 2)
						{
							// Version and mode are looked up once per device and shared by all of
							// its queries below.
							AgentInfo.Version system = getSystemVersion(node.getAgentAddress()
									.value());
							SystemMode mode = getSystemMode(node.getAgentAddress()
									.value());
							
							// Each variable gets its own demand, except load with firmware version
							// and fail cause with utility voltage, which go in pairs.
							final StatusPollDemand demand1 = new StatusPollDemand(
									DemandType.SNMP_QUERY_DEMAND,
									node.getAgentAddress().value(),
									system, agentInfo, mode);
							SnmpValue<Integer> target1 = new SnmpValue<Integer>(
									Integer.class);
							target1.variable = UpsVariable.REMAINING_RUNTIME;
							demand1.addValue(target1);
							CoreService.getInstance().demandQueue.submit(demand1, true);

							final StatusPollDemand demand33 = new StatusPollDemand(
									DemandType.SNMP_QUERY_DEMAND,
									node.getAgentAddress().value(),
									system, agentInfo, mode);
							SnmpValue<Integer> target33 = new SnmpValue<Integer>(
									Integer.class);
							target33.variable = UpsVariable.OUTPUT_STATUS;
							demand33.addValue(target33);
							CoreService.getInstance().demandQueue.submit(demand33, true);

							final StatusPollDemand demand3 = new StatusPollDemand(
									DemandType.SNMP_QUERY_DEMAND,
									node.getAgentAddress().value(),
									system, agentInfo, mode);
							SnmpValue<Integer> target3 = new SnmpValue<Integer>(
									Integer.class);
							target3.variable = UpsVariable.OUTPUT_VOLT;
							demand3.addValue(target3);
							CoreService.getInstance().demandQueue.submit(demand3, true);

							final StatusPollDemand demand4 = new StatusPollDemand(
									DemandType.SNMP_QUERY_DEMAND,
									node.getAgentAddress().value(),
									system, agentInfo, mode);
							SnmpValue<Integer> target4 = new SnmpValue<Integer>(
									Integer.class);
							target4.variable = UpsVariable.OUTPUT_LOAD;
							SnmpValue<String> target5 = new SnmpValue<String>(
									String.class);
							target5.variable = UpsVariable.AGENT_FIRMWARE_VERSION;
							demand4.addValue(target4);
							demand4.addValue(target5);
							CoreService.getInstance().demandQueue.submit(demand4, true);

							final StatusPollDemand demand5 = new StatusPollDemand(
									DemandType.SNMP_QUERY_DEMAND,
									node.getAgentAddress().value(),
									system, agentInfo, mode);
							SnmpValue<Integer> target6 = new SnmpValue<Integer>(
									Integer.class);
							target6.variable = UpsVariable.UTILITY_FREQUENCY;
							demand5.addValue(target6);
							CoreService.getInstance().demandQueue.submit(demand5, true);

							final StatusPollDemand demand6 = new StatusPollDemand(
									DemandType.SNMP_QUERY_DEMAND,
									node.getAgentAddress().value(),
									system, agentInfo, mode);
							SnmpValue<Integer> target7 = new SnmpValue<Integer>(
									Integer.class);
							target7.variable = UpsVariable.BATTERY_STATUS;
							demand6.addValue(target7);
							CoreService.getInstance().demandQueue.submit(demand6, true);
							
							final StatusPollDemand demand6_1 = new StatusPollDemand(
									DemandType.SNMP_QUERY_DEMAND,
									node.getAgentAddress().value(),
									system, agentInfo, mode);
							SnmpValue<Integer> target7_1 = new SnmpValue<Integer>(
									Integer.class);
							target7_1.variable = UpsVariable.BATTERY_CAPACITY;
							demand6_1.addValue(target7_1);
							CoreService.getInstance().demandQueue.submit(demand6_1, true);

							final StatusPollDemand demand7 = new StatusPollDemand(
									DemandType.SNMP_QUERY_DEMAND,
									node.getAgentAddress().value(),
									system, agentInfo, mode);
							SnmpValue<Integer> target8 = new SnmpValue<Integer>(
									Integer.class);
							target8.variable = UpsVariable.DIAGNOSTICS_RESULT;
							demand7.addValue(target8);
							CoreService.getInstance().demandQueue.submit(demand7, true);

							final StatusPollDemand demand7_2 = new StatusPollDemand(
									DemandType.SNMP_QUERY_DEMAND,
									node.getAgentAddress().value(),
									system, agentInfo, mode);
							SnmpValue<Integer> target7_2 = new SnmpValue<Integer>(
									Integer.class);
							target7_2.variable = UpsVariable.CALIBRATION_RESULT;
							demand7_2.addValue(target7_2);
							CoreService.getInstance().demandQueue.submit(demand7_2, true);

							final StatusPollDemand demand9 = new StatusPollDemand(
									DemandType.SNMP_QUERY_DEMAND,
									node.getAgentAddress().value(),
									system, agentInfo, mode);
							SnmpValue<Integer> target10 = new SnmpValue<Integer>(
									Integer.class);
							target10.variable = UpsVariable.UTILITY_FAIL_CAUSE;
							demand9.addValue(target10);
							SnmpValue<Integer> target11 = new SnmpValue<Integer>(
									Integer.class);
							target11.variable = UpsVariable.UTILITY_VOLTAGE;
							demand9.addValue(target11);
							CoreService.getInstance().demandQueue.submit(demand9, true);
						}
					}
				}
			}
		};

		// Starts 1 s after scheduling and repeats every 30 000 ms.
		timer.schedule(alertTask, 1000, 30 * 1000);
	}

	// Copies the MAC address of the first known host into its enabled devices.
	void renameDevices()
	{
		Enumeration<HostEntry> e = configStore.entries();

		while (e.hasMoreElements())
		{
			HostEntry entry = e.nextElement();

			if (deviceRegistry.findDevicesByName(entry.getName()) == null)
			{
				continue;
			}

			changed = true;

			if (entry.getMac() != null)
			{
				ArrayList<Outlet2>
						list = deviceRegistry.findDevicesByName(entry.getName());

				if (list != null)
				{
					for (Outlet2 d : list)
					{
						if (!d.isEnabled())
						{
							continue;
						}

						// Colons become dashes, so "00:11:22:33:44:55" is stored as
						// "00-11-22-33-44-55".
						String mac = entry.getMac().replace(':', '-');

						d.getSettings().getMac().set(mac);
					}

					// Saved once per host, after all its enabled devices are updated.
					deviceRegistry.save();
				}
			}

			break;
		}
	}

	/**
	 * Copies stored settings into the device client. For agent type 2 it also rebuilds the
	 * bank/outlet table from the client layout.
	 */
	private void applyDeviceConfig(Outlet2 entry)
	{
		DeviceClient client = entry.getClient(false);
		DeviceSettings settings = entry.getSettings();
		client.setModel(settings.getUpsModel().get());

		String[] values = null;
		final String volt = settings.getRatingVolt().get();
		if (volt != null)
		{
			// A rating such as "110~120" becomes {110, 120}, and a single value "230" becomes
			// {230}.
			if (volt.indexOf("~") != -1)
			{
				values = volt.split("~");
			}
			else
			{
				values = new String[1];
				values[0] = volt;
			}
		}
		int[] temp = null;

		if (values != null)
		{
			temp = new int[values.length];
			for (int index = 0; index < values.length; index++)
			{
				// Empty or non-numeric parts become 0, so "~120" gives {0, 120}. String.split
				// drops trailing empties, so "110~" gives {110}.
				if (!values[index].isEmpty())
				{
					try
					{
						temp[index] = Integer.parseInt(values[index]);
					}
					catch (NumberFormatException e)
					{
						temp[index] = 0;
					}
				}
				else
				{
					temp[index] = 0;
				}
			}
		}

		// temp is null when no rating voltage is stored.
		client.setRatingVolts(temp);

		if (settings.getApparentPower().get() != null
				&& !settings.getApparentPower().get().isEmpty())
		{
			// An unparsable apparent power is logged, and the client keeps its previous value.
			try
			{
				client.setApparentPower(Integer.parseInt(settings.getApparentPower()
						.get()));
			}
			catch (NumberFormatException e)
			{
				Logger.println(e);
			}
		}

		if (settings.getRatingPower().get() != null
				&& !settings.getRatingPower().get().isEmpty())
		{
			try
			{
				client.setRatingPower(Integer.parseInt(settings.getRatingPower().get()));
			}
			catch (NumberFormatException e)
			{
				Logger.println(e);
			}
		}

		client.setHardwareVersion(settings.getHardwareVersion().get());

		if (client.getLayoutSource() != null)
		{
			client.loadLayout();
			
			// Banks are rebuilt only for agent type 2. Other types keep their stored banks.
			if(entry.getAgentType().value() == 2) {
				Outlets.Layout out = client.getLayout();
				
				if (out != null)
				{
					settings.getBanks().clear();
					for (Outlets.Layout.Outlet bo : out.getOutlet())
					{
						// Outlets are grouped by bank id, with each outlet id added to a bank at
						// most once.
						int i = bo.getBank();
			
						boolean found = false;
						for (Bank b : settings.getBanks())
						{
							if (b.getId() == i)
							{
								if (!b.containsOutlet(bo.getId()))
								{
									b.addOutlet(bo.getId());
								}
			
								found = true;
								break;
							}
						}
			
						if (!found)
						{
							Bank bank = settings.new Bank();
							bank.setId(i);
							bank.addOutlet(bo.getId());
			
							settings.getBanks().add(bank);
						}
					}
					
					settings.getAloneOutletNumber().reset();
					// Set to bank count minus one, so a layout with 3 banks gives 2 and an empty
					// layout gives -1.
					settings.getAloneOutletNumber().set(settings.getBanks().size() - 1);
			
					// The old outlet count is compared before it is overwritten, so a change is
					// reported exactly when the layout size differs.
					if (settings.getOutletAmount().get() != out.getOutlet().size())
					{
						AppContext.getInstance().setStatus(
								settings.getAgentAddress().get(), out.getOutlet().size());
					}
					
					settings.getOutletAmount().set(out.getOutlet().size());
				}
				else
				{
					// A layout source with no loadable layout falls back to one bank holding
					// outlets 1 to 8, with no bank id set.
					settings.getBanks().clear();
					Bank bank = settings.new Bank();
					for (int id = 1; id <= 8; id++) {
						bank.addOutlet(id);
					}
			
					settings.getBanks().add(bank);
					settings.getAloneOutletNumber().reset();
					settings.getAloneOutletNumber().set(settings.getBanks().size() - 1);
				}
			} 
		}
		else
		{
			// With no layout source, only agent type 2 gets the default 8-outlet bank. Other types
			// are left unchanged.
			switch(entry.getAgentType().value())
			{
			case 2:
				settings.getBanks().clear();
				Bank bank = settings.new Bank();
				for (int id = 1; id <= 8; id++) {
					bank.addOutlet(id);
				}
		
				settings.getBanks().add(bank);
				settings.getAloneOutletNumber().reset();
				settings.getAloneOutletNumber().set(settings.getBanks().size() - 1);
				break;
				default:
			}
		}
	}

	/**
	 * Monitor counts of enabled devices are reset before the new task is scheduled. The task
	 * considers only enabled agent-type-3 devices with an outlet number of at least 1.
	 */
	private void scheduleMonitorTask()
	{
		if (monitorTask != null)
		{
			monitorTask.cancel();
		}

		for (PowerSupply entry : deviceRegistry.getActiveSupplies())
		{
			for (Outlet2 node : entry.getDevices())
			{
				if (!node.isEnabled())
				{
					continue;
				}

				node.getCounters().setMonitorCount(0);
			}
		}

		monitorTask = new TimerTask()
		{
			@Override
			public void run()
			{
				Logger.println(1, "pduDeviceMonitoring is starting");
				for (PowerSupply entry : deviceRegistry.getActiveSupplies())
				{
					for (Outlet2 node : entry.getDevices())
					{
						if (!node.isEnabled()
								|| node.getOutletInfo().getNumber().value() < 1
								|| node.getAgentType().value() != 3)
						{
							continue;
						}
						
						if(node.getAgentAddress() == null || node.getAgentAddress().value().isEmpty()) {
							
							AgentInfo.Version system = getSystemVersion(node
									.getAgentAddress().value());
							SystemMode mode = getSystemMode(node
									.getAgentAddress().value());
							final OutletStateDemand demand1 = new OutletStateDemand(
									DemandType.SNMP_QUERY_DEMAND,
									node.getAgentAddress().value(),
									system, agentInfo, mode);
		
							SnmpValue<Integer> outletState = new SnmpValue<Integer>(
									Integer.class);
							SnmpValue<Integer> pendingState = new SnmpValue<Integer>(
									Integer.class);
		
							outletState.variable = PduOutletVariable.OUTLET_OUTPUT_STATE;
							pendingState.variable = PduOutletVariable.OUTLET_PENDING;
		
							outletState.index = node.getOutletInfo().getNumber()
									.value();
							pendingState.index = node.getOutletInfo().getNumber()
									.value();
		
							demand1.addValue(outletState);
							demand1.addValue(pendingState);
		
							CoreService.getInstance().demandQueue.submit(demand1, true);
							
						} else {
							Logger.println(1, "pduDeviceMonitoring don't polling when removed by agent");
						}
					}
				}
			}
		};

		// Starts 1 s after scheduling and repeats every 30 000 ms.
		timer.schedule(monitorTask, 1000, 30 * 1000);
	}

	/**
	 * Every 10 min (600 000 ms) this marks each enabled device's refresh count as 1 and re-reads
	 * outlet off delays without writing any back.
	 */
	private void scheduleRefreshTask()
	{
		if (countdownTask != null)
		{
			countdownTask.cancel();
		}

		countdownTask = new TimerTask()
		{
			@Override
			public void run()
			{
				for (PowerSupply entry : deviceRegistry.getActiveSupplies())
				{
					for (Outlet2 node : entry.getDevices())
					{
						if (!node.isEnabled())
						{
							continue;
						}

						node.getCounters().setRefreshCount(1);
					}
				}

				queryOutlets(false);
			}
		};

		timer.schedule(countdownTask, 1000, 1000 * 10 * 60);
	}

	private void queryOutlets(boolean active)
	{
		for (PowerSupply entry : deviceRegistry.getActiveSupplies())
		{
			for (Outlet2 node : entry.getDevices())
			{
				// Devices of PDU type "monitored__power_information", devices without an outlet
				// number of at least 1 and inactive devices are not queried.
				if (!node.isEnabled() || node.getSettings().getPduType().get().equals("monitored__power_information")
						|| node.getOutletInfo().getNumber().value() < 1
						|| !node.getStateFlags().isActive())
				{
					continue;
				}

				DemandResponder handler = new DemandResponder();
				handler.active = active;

				// The task and the queried variable both use outletOffDelayKey, so the responder
				// writes back the same variable that was read.
				ShutdownDelayTask task = new ShutdownDelayTask(handler,
						outletOffDelayKey(node));

				AgentInfo.Version system = getSystemVersion(node.getAgentAddress().value());
				SystemMode mode = getSystemMode(node.getAgentAddress().value());

				ActionHandler wrapper = new ActionHandler(task);

				final CallbackSnmpDemand demand = new CallbackSnmpDemand(
						DemandType.SNMP_QUERY_DEMAND,
						node.getAgentAddress().value(), system,
						agentInfo, mode, wrapper);
				// The demand is attached to the task before it is submitted, so the callback can
				// reach it.
				task.demand = demand;

				SnmpValue<Integer> val = new SnmpValue<Integer>(
						Integer.class);
				val.variable = outletOffDelayKey(node);
				val.index = node.getOutletInfo().getNumber().value();

				demand.addValue(val);

				CoreService.getInstance().demandQueue.submit(demand, true);
			}
		}
	}

	/**
	 * Agent type 7 reads the delay from the device outlet table, and every other type reads it
	 * from the PDU outlet table.
	 */
	private SnmpVariable outletOffDelayKey(Outlet2 node)
	{
		return node.getAgentType().value() == 7
				? DeviceOutletVariable.OUTLET_OFF_DELAY
				: PduOutletVariable.OUTLET_OFF_DELAY;
	}

	/**
	 * Writes the shutdown delay configured for each device's connect type to that device's outlet,
	 * with one setup demand per device. Nothing is sent when no devices match the name.
	 */
	private void setOutletDelay(String category, SnmpVariable delayKey)
	{
		AgentInfo.Version system = getSystemVersion(category);
		SystemMode mode = getSystemMode(category);

		ArrayList<Outlet2> list = deviceRegistry
				.findDevicesByName(category);

		if (list == null)
		{
			return;
		}

		for (Outlet2 node : list)
		{
			// The delay comes from the event action of this device's connect type, so devices on
			// the same address can get different delays.
			int delay = AppContext.getInstance().getEventAction(node.getConnectType().value()).getShutTime().getDelay();

			final ShutdownDemand demand1 = new ShutdownDemand(
					DemandType.SNMP_SETUP_DEMAND, category,
					system, agentInfo, mode);

			SnmpValue<Integer> val2 = new SnmpValue<Integer>(
					Integer.class);
			val2.variable = delayKey;
			val2.index = node.getOutletInfo().getNumber().value();
			val2.setValue(delay);

			demand1.addValue(val2);

			CoreService.getInstance().demandQueue.submit(demand1, true);
		}
	}
}

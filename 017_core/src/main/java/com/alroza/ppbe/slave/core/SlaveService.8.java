package com.alroza.ppbe.slave.core;
import com.alroza.ppbe.core.CoreService;
import com.alroza.ppbe.core.alarm.AlarmHandler;
import com.alroza.ppbe.core.comm.snmp.Agent;
import com.alroza.ppbe.core.comm.snmp.Demand;
import com.alroza.ppbe.core.comm.snmp.DemandCallback;
import com.alroza.ppbe.core.comm.snmp.DemandKind;
import com.alroza.ppbe.core.comm.snmp.DemandResult;
import com.alroza.ppbe.core.comm.snmp.PduOid;
import com.alroza.ppbe.core.comm.snmp.QueryDemand;
import com.alroza.ppbe.core.comm.snmp.SnmpListVariable;
import com.alroza.ppbe.core.comm.snmp.SnmpSettings;
import com.alroza.ppbe.core.comm.snmp.SnmpVariable;
import com.alroza.ppbe.core.comm.snmp.SystemOid;
import com.alroza.ppbe.core.comm.snmp.UpsOid;
import com.alroza.ppbe.core.config.ConfigStore;
import com.alroza.ppbe.core.directory.DeviceDirectory;
import com.alroza.ppbe.core.directory.DeviceRecord;
import com.alroza.ppbe.core.event.Event;
import com.alroza.ppbe.core.event.EventAction;
import com.alroza.ppbe.core.event.EventActionSet;
import com.alroza.ppbe.core.event.EventActions;
import com.alroza.ppbe.core.event.EventFilter;
import com.alroza.ppbe.core.event.EventList;
import com.alroza.ppbe.core.event.EventRecord;
import com.alroza.ppbe.core.event.EventSource;
import com.alroza.ppbe.core.logging.RecordLog;
import com.alroza.ppbe.core.team.DemandListener;
import com.alroza.ppbe.core.team.TeamMember;
import com.alroza.ppbe.core.team.TeamRegistry;
import com.alroza.ppbe.core.xml.pdu.info.query.PDU;
import com.alroza.ppbe.slave.core.powersupply.DeviceSettings;
import com.alroza.ppbe.slave.core.powersupply.Outlet2;
import com.alroza.ppbe.slave.core.powersupply.PowerSupply;
import com.alroza.ppbe.slave.core.powersupply.PowerSupplyRegistry;
import com.alroza.ppbe.slave.core.event.EventActionSetEssential;
import com.alroza.ppbe.slave.core.event.EventManager;
import com.alroza.utility.Logger;
import com.alroza.utility.SynchronizedBoolean;
import com.alroza.utility.Timer;
import com.alroza.utility.TimerTask;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Vector;

public class SlaveService {

    private CoreService core;
    final EventManager eventSets;
    final PowerSupplyRegistry deviceRegistry;
    final EventDispatcher dispatcher;
    final WebServerConfig dataStore;
    final SlavePreference settings;
    final ConfigStore configStore;
    final Agent agentInfo;
    final TeamRegistry teamRegistry;
    final DeviceDirectory configStore2;
    final RecordLog logger;

    final AlarmHandler alarmHandler;
    final Timer timer;

    private long deadline = -1L;
    boolean connected = false;
    TimerTask monitorTask;
    TimerTask countdownTask;
    TimerTask alertTask;
    TimerTask reconnectTask;
    TimerTask refreshTask;
    com.alroza.ppbe.core.event.EventRecord lastEvent = null;

    /**
     * Cancels any pending refresh, so calls less than a second apart end in a single countdown
     * refresh.
     */
    private void scheduleRefresh() {
    	if(refreshTask != null)
    		refreshTask.cancel();
    	refreshTask = new TimerTask() {
			@Override
			public void run() {
				core.countdown.refresh();
			}
    	};
    	timer.schedule(refreshTask, 1000L);
    }
    
    class NoOpDemand extends Demand
    {
        public NoOpDemand(DemandKind cpsType, String name, Agent.Target demandType, Agent agent, SnmpSettings settings)
        {
            super(cpsType,name,demandType,agent,settings);
        }

        /**
         * Assertion only; with assertions disabled the call does nothing.
         */
        public void broadcast(String name, Vector<SnmpVariable<?>> opList) { assert(false) : "should use BroadcastSnmpDemand instead"; }
        public void onStart() { }
        public void onComplete() { }
    }

    public class Flags
    {
        public boolean enabled = false;
        public boolean pending = false;
    }

    class OutletPowerDemand extends Demand
    {
        public OutletPowerDemand(DemandKind cpsType, String name, Agent.Target demandType, Agent agent, SnmpSettings settings)
        {
            super(cpsType,name,demandType,agent,settings);
        }

        public void broadcast(String name, Vector<SnmpVariable<?>> opList) { assert(false) : "should use BroadcastSnmpDemand instead"; }
        public void onStart() { }

        // Raises event 41 for every device registered under this demand's name.
        public void onComplete()
        {
            ArrayList<Outlet2> outlets = deviceRegistry.findDevicesByName(getName());
            if(outlets == null)
            {
                return;
            }
            for(Outlet2 outlet : outlets)
            {
                PowerSupply supply = deviceRegistry.getSupply(1);
                supply.getEventHandler().fire( AppContext.getInstance().getEventAction(outlet.getConnectType().value()), 41 ,outlet.getOutletName() ,outlet.getAgentAddressValue() );
                outlet.getCounters().setNotified(true);
            }
        }
    }

    class GatedDemandHandler extends DemandCallback<GatedListener>
    {
        public GatedDemandHandler(GatedListener gcb)
        {
            super(gcb);
        }

        /**
         * Clear the flag before notifying so the waiting query reads the cancel as failure.
         */
        public void onCancel(DemandResult demand)
        {
            target.disable();
            synchronized(target)
            {
                target.notifyAll();
            }
        }

        /**
         * Enable and forward before notifying, so a thread woken in queryBasicInfo sees enabled
         * true and the listener has already handled the result.
         */
        public void onChangeNotify(DemandResult demand)
        {
            target.enable();
            target.forward(demand);
            synchronized(target)
            {
                target.notifyAll();
            }
        }
    }

    class GCallbackAdapter extends DemandCallback<ReadyGate>
    {
        public GCallbackAdapter(ReadyGate r)
        {
            super(r);
        }

        public void onCancel(DemandResult demand)
        {
            target.close();
            synchronized(target)
            {
                target.notifyAll();
            }
        }

        public void onChangeNotify(DemandResult demand)
        {
            target.enable();
            target.forward(demand);
            synchronized(target)
            {
                target.notifyAll();
            }
        }
    }

    class GatedListener
    {
        boolean enabled = false;
        DemandListener listener;

        public GatedListener(DemandListener cb)
        {
            listener = cb;
        }

        public void forward(DemandResult demand)
        {
            listener.onResult(demand);
        }

        public void disable()
        {
            enabled = false;
        }

        public void enable()
        {
            enabled = true;
        }
    }

    class ReadyGate
    {
        boolean enabled = false;
        DemandListener listener;

        public ReadyGate(DemandListener cb)
        {
            listener = cb;
        }

        public void forward(DemandResult demand)
        {
            listener.onResult(demand);
        }

        public void close()
        {
            enabled = false;
        }

        public void enable()
        {
            enabled = true;
        }
    }

    class AlertEventFilter implements EventFilter
    {
        private void setAllAcknowledged(EventList eventList)
        {
            for (Event event : (Collection<Event>) (Collection) eventList.getAll())
            {
                event.setAcknowledged( true );
            }
        }

        public void onChangeNotify(EventList eventList) { applyAlertFlags(eventList, false); }
        public void onCancel(EventList eventList) { applyAlertFlags(eventList, true); }

        /**
         * The per-event settings run after setAllAcknowledged so they win. On cancel the other
         * events keep their acknowledged state, but 34 and 188 are still unacknowledged and 186
         * and 187 suppressed.
         */
        private void applyAlertFlags(EventList eventList, boolean cleared)
        {
            if ( !cleared )
            {
                setAllAcknowledged( eventList );
            }

            eventList.get( 34 ).setAcknowledged( false);
            eventList.get( 188 ).setAcknowledged( false);
            eventList.get( 186 ).setSuppressed( true);
            eventList.get( 187 ).setSuppressed( true);
        }
    }

    /**
     * A new call cancels the outlet's previous send task, so only the latest scheduled run builds
     * the team member, one second later.
     */
    private void scheduleAction(final Outlet2 outlet)
    {
        if(outlet.getSendTask() != null)
            outlet.getSendTask().cancel();

        TimerTask action = new TimerTask()
        {
            @Override
            public void run()
            {
                PowerSupply supply = deviceRegistry.getSupply(outlet.getType());
                TeamMember member = outlet.getTeam();
                // The member is cleared and refilled from scratch each run; role 0 remains for
                // connect types not handled below.
                member.reset();
                member.setAddress(outlet.getAgentAddress().value());
                member.setName(outlet.getOutletInfo().getName().value());
                member.setLinked(false);
                member.setRole((short)0);
                outlet.getStateFlags().setPending(false);
                outlet.getCounters().clear();
                if(outlet.getConnectType().value() == 1)
                {
                    member.setRole((short)1);
                    // Only units 2 and 3 take PDU details from device 1 of the supply.
                    if((outlet.getUnit()==2) || (outlet.getUnit()==3))
                    {
                        Outlet2 pdu = supply.getDevice(1);
                        member.setPduAddress(pdu.getAgentAddress().value());
                        if((pdu.getConnectType().value() == 3) || (pdu.getConnectType().value() == 2))
                        {
                            Flags flags = new Flags();
                            sendPduQuery(pdu, pdu.getSettings(), outlet.getAgentAddress().value(), pdu.getPduIdValue().value(),pdu.getAgentAddress().value(),flags);

                            // Waits at most 5 seconds whether or not anything notifies flags; the
                            // PDU name and id below are read either way, so they may still hold
                            // the values from before the query.
                            synchronized(flags)
                            {
                                try
                                {
                                    flags.wait(5000L);
                                }
                                catch(Exception e)
                                {
                                    Logger.println(e);
                                }
                            }
                        }
                        member.setPduName(pdu.getOutletInfo().getName().value());
                        member.setPduId(pdu.getPduIdValue().value());
                        // For a PDU of connect type 4, unit 2 maps to outlet group 1 and unit 3 to
                        // group 2; any other PDU connect type gives group 0.
                        if(pdu.getConnectType().value() == 4)
                        {
                        	if(outlet.getUnit() == 2)
                        		member.setOutletGroup(1);
                        	else
                        		member.setOutletGroup(2);
                        }
                        else
                        	member.setOutletGroup(0);
                    }
                }
                else if(outlet.getConnectType().value() == 2)
                {
                    member.setRole((short)2);
                    // Unit 1 becomes role 3 only when device 2 is present and its connect type is
                    // nonzero.
                    if(outlet.getUnit()==1)
                    {
                        Outlet2 ats = supply.getDevice(2);
                        if(ats.isPresent() && (ats.getConnectType().value() != 0))
                        {
                            member.setRole((short)3);
                        }
                    }
                }
                else if(outlet.getConnectType().value() == 3)
                {
                    member.setRole((short)2);
                    outlet.getStateFlags().setReady(true);
                    outlet.getStateFlags().setPending(false);
                    outlet.getAgentType().setValue(6);
                    outlet.getListeners().clear();

                    return;
                }
                else if(outlet.getConnectType().value() == 4)
                {
                    member.setRole((short)4);
                }
                SynchronizedBoolean teamComplete = new SynchronizedBoolean(false);
                outlet.addListener(teamComplete);

                // When registration is refused the listener is detached again so teamComplete does
                // not stay attached to the outlet.
                if (!core.teamManager.register(outlet.getTeam()) )
                {
                    outlet.removeListener(teamComplete);
                }
            }
        };

        outlet.setSendTask(action);
        timer.schedule(action, 1000L);
    }

    private void refreshDeadline()
    {
        long millis = getTimeoutMillis();
        // Only moves a deadline that is already running (deadline >= 0) while disconnected and
        // with the system shutdown configured; lastEvent must then be non-null. Example: lastEvent
        // at T ms with a 60 second delay gives T + 60000.
        if (!connected && deadline >= 0L && millis >= 0L)
        {
            deadline = lastEvent.getTime() + millis;
        }
    }

    // System shutdown countdown in milliseconds, or -1 when it is not configured.
    private long getTimeoutMillis()
    {
        EventActionSet events = eventSets.getActionSet(EventSource.SYSTEM);
        EventList events2 = events.getEvents();
        EventActions actions = events.getActions();
        EventAction system2 = actions.get(events2.get(34).getActionId());

        // Needs both the enable flag and a non-null command; the delay is in seconds, so 30
        // becomes 30000 ms.
        if(system2.getShutdown().getEnabled().get() && system2.getShutdown().getCommand().get() != null)
        {
            return system2.getShutdown().getDelay().get()*1000L;
        }

        return -1L;
    }

    private void applyShutdownSettings()
    {
        // Runs first so the UPS shut time read below holds the freshly computed delays.
        updateShutdownTimes();
        if(deviceRegistry.hasConnectType((short)3) || deviceRegistry.hasConnectType((short)5) || deviceRegistry.hasConnectType((short)7))
        {
            scheduleRefreshTask();
        }

        if(deviceRegistry.hasConnectType((short)2))
        {
            scheduleShutdownInfo();
        }

        int shutdownDelay = -1;
        int lowBatteryDelay = -1;
        int batteryDelay = -1;

        ShutdownTime shtime = eventSets.getActionSet( EventSource.UPS ).getShutTime();

        shutdownDelay = shtime.getShutdownDelay();
        lowBatteryDelay = shtime.getLowBatteryDelay();
        batteryDelay = shtime.getBatteryDelay();

        core.countdown.setShutdownDelay(shutdownDelay);
        core.countdown.setLowBatteryDelay(lowBatteryDelay);
        core.countdown.setBatteryDelay(batteryDelay);
        scheduleRefresh();
    }

    // Recomputes the shutdown times of the UPS, ATS and PDU event sets from the configured actions.
    void updateShutdownTimes()
    {
        int shutdelay = settings.shutdown.delay.current.value();

        int delta1 = 0;
        int delta2 = -1;
        int delta3 = -1;
        int outletDelay = 0;
        boolean bat = false;
        boolean lowbat = false;

        EventActionSetEssential events = eventSets.getActionSet(EventSource.SYSTEM);
        EventList events2 = events.getEvents();
        EventActions actions = events.getActions();
        EventAction system2 = actions.get(events2.get(34).getActionId());
        EventAction upsTmp = null;
        if (system2.getShutdown().getEnabled().get())
            delta1 = Long.valueOf(system2.getShutdown().getDelay().get()).intValue();

        events = eventSets.getActionSet(EventSource.UPS);
        events2 = events.getEvents();
        actions = events.getActions();
        ShutdownTime shtime = events.getShutTime();
        if (deviceRegistry.hasDeviceType(1))
        {
        	// Event 81 supplies the battery delay and event 5 the low-battery delay; each enable
        	// flag is copied even when the delay stays -1.
        	upsTmp = actions.get(events2.get(81).getActionId());
            if (upsTmp.getDeviceShutdown().getEnabled().get())
                delta3 = Long.valueOf(upsTmp.getDeviceShutdown().getDelay().get()).intValue();
            bat = upsTmp.getDeviceShutdown().getEnabled().get();

            upsTmp = actions.get(events2.get(5).getActionId());
            if (upsTmp.getDeviceShutdown().getEnabled().get())
                delta2 = Long.valueOf(upsTmp.getDeviceShutdown().getDelay().get()).intValue();
            lowbat = upsTmp.getDeviceShutdown().getEnabled().get();

            upsTmp = actions.get(events2.get(41).getActionId());
            if (upsTmp.getDeviceShutdown().getEnabled().get())
                outletDelay = Long.valueOf(upsTmp.getDeviceShutdown().getDelay().get()).intValue();
        }
        // Example: base delay 120, system delay 30, outlet delay 60 gives 210. The system part
        // delta1 is added to every source's total.
        shtime.setShutdownDelay(shutdelay + delta1 + outletDelay);
        // Low-battery and battery delays stay -1 when their action is disabled or no device of
        // type 1 is registered.
        shtime.setLowBatteryDelay(delta2);
        shtime.setBatteryDelay(delta3);
        shtime.setBatteryEnabled(bat);
        shtime.setLowBatteryEnabled(lowbat);

        // Reset the per-source values so the UPS numbers do not carry into ATS; ATS and PDU always
        // get -1 for both battery delays.
        delta2 = delta3 = -1;
        outletDelay = 0;
        events = eventSets.getActionSet(EventSource.ATS);
        events2 = events.getEvents();
        actions = events.getActions();
        shtime = events.getShutTime();
        if (deviceRegistry.hasDeviceType(4))
        {
            upsTmp = actions.get(events2.get(41).getActionId());
            if (upsTmp.getDeviceShutdown().getEnabled().get())
                outletDelay = Long.valueOf(upsTmp.getDeviceShutdown().getDelay().get()).intValue();
        }
        shtime.setShutdownDelay(shutdelay + delta1 + outletDelay);
        shtime.setLowBatteryDelay(delta2);
        shtime.setBatteryDelay(delta3);

        delta2 = delta3 = -1;
        outletDelay = 0;
        events = eventSets.getActionSet(EventSource.PDU);
        events2 = events.getEvents();
        actions = events.getActions();
        shtime = events.getShutTime();
        if (deviceRegistry.hasDeviceType(2))
        {
            upsTmp = actions.get(events2.get(41).getActionId());
            if (upsTmp.getDeviceShutdown().getEnabled().get())
                outletDelay = Long.valueOf(upsTmp.getDeviceShutdown().getDelay().get()).intValue();
        }
        shtime.setShutdownDelay(shutdelay + delta1 + outletDelay);
        shtime.setLowBatteryDelay(delta2);
        shtime.setBatteryDelay(delta3);
    }

    private DeviceRecord lookupDevice(String address)
    {
        return configStore2.lookup(address,agentInfo);
    }

    // Queries the UPS identity over SNMP and waits up to 15 seconds for the answer.
    private boolean queryBasicInfo(String address)
    {
        Object pending = null;
        UpsInfoListener listener = new UpsInfoListener();
        GatedListener gatedCallback = new GatedListener(listener);
        GatedDemandHandler handler = new GatedDemandHandler(gatedCallback);
        Agent.Target target = getTarget(address);
        SnmpSettings snmpSettings = getSnmpSettings(address);
        QueryDemand demand = new QueryDemand(DemandKind.SNMP_QUERY_DEMAND, address,
                target, agentInfo, snmpSettings, handler);
        // Set before submitting so the listener can reach its demand when a result arrives.
        listener.demand = demand;
        SnmpVariable model = new SnmpVariable(String.class);
        SnmpVariable firmware = new SnmpVariable(String.class);
        SnmpVariable serial = new SnmpVariable(String.class);
        SnmpListVariable mac = new SnmpListVariable(String.class);
        SnmpVariable name = new SnmpVariable(String.class);
        SnmpVariable location = new SnmpVariable(String.class);
        SnmpVariable contact = new SnmpVariable(String.class);
        model.oid = UpsOid.MODEL_NAME;
        firmware.oid = UpsOid.FIRMWARE_VERSION;
        serial.oid = UpsOid.SERIAL_NUMBER;
        mac.oid = SystemOid.MAC_ADDRESS;
        name.oid = SystemOid.NAME;
        location.oid = SystemOid.LOCATION;
        contact.oid = SystemOid.CONTACT;
        demand.addVariable(model);
        demand.addVariable(firmware);
        demand.addVariable(serial);
        demand.addVariable((SnmpVariable) mac);
        demand.addVariable(name);
        demand.addVariable(location);
        demand.addVariable(contact);
        CoreService.getInstance().demandQueue.submit(demand, true);
        // If the callback fires before this wait starts, the notify is missed and the wait runs
        // the full 15 seconds; enabled still records the outcome. A timeout with no callback
        // leaves enabled false.
        synchronized (gatedCallback) {
            try {
                gatedCallback.wait(15000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
                return false;
            }
        }
        if (gatedCallback.enabled) {
            return true;
        }
        return false;
    }

    // Queries the PDU identity over SNMP and waits up to 15 seconds for the answer.
    private boolean queryPduInfo(String address)
    {
        Object pending = null;
        PduInfoListener listener = new PduInfoListener();
        ReadyGate gate = new ReadyGate(listener);
        GCallbackAdapter adapter = new GCallbackAdapter(gate);
        Agent.Target target = getTarget(address);
        SnmpSettings snmpSettings = getSnmpSettings(address);
        QueryDemand demand = new QueryDemand(DemandKind.SNMP_QUERY_DEMAND, address,
                target, agentInfo, snmpSettings, adapter);
        listener.demand = demand;
        SnmpVariable outletAmount = new SnmpVariable(Integer.class);
        SnmpVariable model = new SnmpVariable(String.class);
        SnmpVariable firmware = new SnmpVariable(String.class);
        SnmpListVariable mac = new SnmpListVariable(String.class);
        SnmpVariable name = new SnmpVariable(String.class);
        SnmpVariable location = new SnmpVariable(String.class);
        SnmpVariable contact = new SnmpVariable(String.class);
        SnmpVariable loadRating = new SnmpVariable(Integer.class);
        SnmpVariable lineVoltage = new SnmpVariable(Integer.class);
        outletAmount.oid = PduOid.OUTLET_AMOUNT;
        model.oid = PduOid.MODEL_NAME;
        firmware.oid = PduOid.FIRMWARE_VERSION;
        mac.oid = SystemOid.MAC_ADDRESS;
        name.oid = SystemOid.NAME;
        location.oid = SystemOid.LOCATION;
        contact.oid = SystemOid.CONTACT;
        loadRating.oid = PduOid.LOAD_RATING;
        lineVoltage.oid = PduOid.LINE_TO_LINE_VOLTAGE;
        demand.addVariable(outletAmount);
        demand.addVariable(model);
        demand.addVariable(firmware);
        demand.addVariable((SnmpVariable) mac);
        demand.addVariable(name);
        demand.addVariable(location);
        demand.addVariable(contact);
        demand.addVariable(loadRating);
        demand.addVariable(lineVoltage);
        CoreService.getInstance().demandQueue.submit(demand, true);
        // Same rule as queryBasicInfo: a timeout leaves gate.enabled false, a missed notify only
        // costs the full wait.
        synchronized (gate) {
            try {
                gate.wait(15000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
                return false;
            }
        }
        if (gate.enabled) {
            return true;
        }
        return false;
    }

    // kind 2 forces the UPS query, kind 3 the PDU query; -1 picks by the device's agent type.
    boolean queryDeviceInfo(Outlet2 outlet, int kind)
    {
        String address = outlet.getAgentAddress().value();
        if (kind != -1) {
            switch (kind) {
                case 2:
                    return queryBasicInfo(address);
                case 3:
                    return queryPduInfo(address);
                default:
                    break;
            }
        }
        if (outlet.getAgentType().value() == 2) {
            return queryBasicInfo(address);
        }
        if (outlet.getAgentType().value() == 3) {
            return queryPduInfo(address);
        }
        if (queryPduInfo(address)) {
            return true;
        }
        if (queryBasicInfo(address)) {
            return true;
        }
        return false;
    }

    /**
     * source is the address of the outlet asking; pduId and address identify the PDU the query is
     * about. flags travels with the request.
     */
    final void sendPduQuery(Outlet2 device, DeviceSettings deviceSettings, String source,
            int pduId, String address, Flags flags)
    {
        PDU pdu = new PDU();
        pdu.setId(pduId);
        pdu.setAddress(address);
        PduQueryRequest request = new PduQueryRequest(device, deviceSettings, source, "pdu.info.query", pdu,
                com.alroza.ppbe.core.xml.pdu.info.query.Result.class, flags);
        request.setType("agent");
        request.setHost(LocalHost.getAddress());
        request.setToken(AppContext.getInstance().getSettings().getAuth().getToken().value());
        CoreService.getInstance().requestSender.send(request);
    }

    void shrinkRecordFile()
    {
        Logger.println(1, "do shrink record file");
        // Mode 0 trims by size; mode 1 trims by age only when the day limit is positive; any other
        // mode leaves the file alone.
        if (settings.getLogging().getRecord().getShrink().getMode().value() == 0) {
            logger.shrinkBySize(settings.getLogging().getRecord().getShrink().getMaxSize().value());
        } else if (settings.getLogging().getRecord().getShrink().getMode().value() == 1
                && settings.getLogging().getRecord().getShrink().getMaxDays().value() > 0L) {
            logger.shrinkByDays(settings.getLogging().getRecord().getShrink().getMaxDays().value());
        }
    }

}

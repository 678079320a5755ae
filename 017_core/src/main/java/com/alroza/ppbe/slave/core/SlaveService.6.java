package com.alroza.ppbe.slave.core;

import com.alroza.ppbe.core.CoreContext;
import com.alroza.ppbe.core.comm.snmp.AgentInfo;
import com.alroza.ppbe.core.comm.snmp.AltOutletOid;
import com.alroza.ppbe.core.comm.snmp.Demand;
import com.alroza.ppbe.core.comm.snmp.DemandCallback;
import com.alroza.ppbe.core.comm.snmp.DemandInfo;
import com.alroza.ppbe.core.comm.snmp.DemandType;
import com.alroza.ppbe.core.comm.snmp.OutletOid;
import com.alroza.ppbe.core.comm.snmp.SnmpItem;
import com.alroza.ppbe.core.comm.snmp.SnmpMode;
import com.alroza.ppbe.core.comm.snmp.action.AltOutletAction;
import com.alroza.ppbe.core.comm.snmp.action.OutletAction;
import com.alroza.ppbe.core.event.ActionEntry;
import com.alroza.ppbe.core.event.ActionList;
import com.alroza.ppbe.core.event.EventActionSet;
import com.alroza.ppbe.core.event.EventEntry;
import com.alroza.ppbe.core.event.EventKey;
import com.alroza.ppbe.core.event.EventList;
import com.alroza.ppbe.core.logging.AppLogger;
import com.alroza.ppbe.core.store.ConfigStore;
import com.alroza.ppbe.core.team.TeamListener;
import com.alroza.ppbe.slave.core.event.EventActionSetEssential;
import com.alroza.ppbe.slave.core.event.EventManager;
import com.alroza.ppbe.slave.core.event.EventSourceNames;
import com.alroza.ppbe.slave.core.powersupply.Outlet2;
import com.alroza.ppbe.slave.core.powersupply.PowerSupplyRegistry;
import com.alroza.utility.SynchronizedLong;
import com.alroza.utility.Timer;
import com.alroza.utility.TimerTask;
import com.alroza.utility.awarer.VaryAwarer;

import java.util.ArrayList;
import java.util.Vector;

public class SlaveService
{
    /**
     * Throttle period in milliseconds (10 s) used by the awarer that schedules actions stores.
     */
    private static final long STORE_THROTTLE = 10000l;

    final EventDispatcher dispatcher;

    final PowerSupplyRegistry deviceRegistry;

    final SlavePreference settings2;

    final AppLogger logger;

    final AgentInfo agentInfo;

    final ConfigStore configStore;

    final WebServerConfig dataStore;

    final EventManager eventSets;

    final Timer timer;

    /**
     * Deadline in epoch milliseconds for the next actions store. It starts at 0, so the first
     * change always schedules one.
     */
    SynchronizedLong actionsStoreTime = new SynchronizedLong(0L);

    /**
     * A status flags object.
     */
    public class StatusFlags
    {
        public boolean first = false;

        public boolean second = false;
    }

    class OutletPowerDemand extends Demand
    {
        public OutletPowerDemand(DemandType type, String agentName,
                                 AgentInfo.Version version, AgentInfo agent, SnmpMode mode)
        {
            super(type, agentName, version, agent, mode);
        }

        @Override
        public void onStart()
        {
        }

        @Override
        public void onStop()
        {
            // A null result means the agent has no outlets, so no event is fired.
            ArrayList<Outlet2> outlets = deviceRegistry.findDevicesByName(getName());
            if (outlets == null)
                return;

            for (Outlet2 outlet : outlets)
            {
                // Event 41 is always raised on supply 1, whatever supply the outlet belongs to.
                deviceRegistry.getSupply(1).getEventSource().fire(
                        AppContext.getInstance().getEventAction(
                                outlet.getConnectType().value()),
                        41, outlet.getOutletName(),
                        outlet.getAgentAddressValue());

                // Marked started only after its event has been fired.
                outlet.getCounters().setStarted(true);
            }
        }

        @Override
        public void broadcast(String type, Vector<SnmpItem<?>> summaries)
        {
            // must be handled by a BroadcastSnmpDemand instance
            assert false : "should use BroadcastSnmpDemand instead";
        }
    }

    /**
     * A demand whose start and stop callbacks do nothing.
     */
    class NoOpDemand extends Demand
    {
        public NoOpDemand(DemandType type, String agentName,
                          AgentInfo.Version version, AgentInfo agent, SnmpMode mode)
        {
            super(type, agentName, version, agent, mode);
        }

        @Override
        public void onStart() { /* intentionally null */ }

        @Override
        public void onStop() { /* intentionally null */ }

        @Override
        public void broadcast(String type, Vector<SnmpItem<?>> summaries)
        {
            // must be handled by a BroadcastSnmpDemand instance
            assert false : "should use BroadcastSnmpDemand instead";
        }
    }

    class GatedDemandHandler extends DemandCallback<GatedListener>
    {
        public GatedDemandHandler(GatedListener gate)
        {
            super(gate);
        }

        @Override
        public void onChangeNotify(DemandInfo info)
        {
            // Enabled before forwarding, so a listener that checks the gate during onUpdate sees
            // it open.
            target.enable();
            target.forward(info);
            // notifyAll needs the gate's monitor, or it throws IllegalMonitorStateException. It
            // wakes threads waiting on the gate.
            synchronized (target) { target.notifyAll(); }
        }

        @Override
        public void onCancel(DemandInfo info)
        {
            target.disable();
            // Waiters are woken after disable too, so they can see the gate has closed.
            synchronized (target) { target.notifyAll(); }
        }
    }

    class GCallbackAdapter extends DemandCallback<ReadyGate>
    {
        public GCallbackAdapter(ReadyGate gate)
        {
            super(gate);
        }

        @Override
        public void onChangeNotify(DemandInfo info)
        {
            // Enabled before forwarding, so the gate reads open during onUpdate.
            target.enable();
            target.forward(info);
            synchronized (target) { target.notifyAll(); }
        }

        @Override
        public void onCancel(DemandInfo info)
        {
            // Waiters are woken after close, so they stop waiting on a cancelled demand.
            target.close();
            synchronized (target) { target.notifyAll(); }
        }
    }

    class GatedListener
    {
        boolean enabled = false;

        TeamListener listener;

        public GatedListener(TeamListener listener)
        {
            this.listener = listener;
        }

        public void forward(DemandInfo info)
        {
            listener.onUpdate(info);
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

        TeamListener listener;

        public ReadyGate(TeamListener listener)
        {
            this.listener = listener;
        }

        public void forward(DemandInfo info)
        {
            listener.onUpdate(info);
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

    /**
     * Submits an SNMP setup demand for every outlet of the named agent.
     */
    private void sendSnmpSetup(String specifier)
    {
        AgentInfo.Version system = getSystemVersion(specifier);
        SnmpMode mode = getSystemMode(specifier);
        ArrayList<Outlet2> outlets = deviceRegistry.findDevicesByName(specifier);
        // An agent with no registered outlets submits nothing.
        if (outlets == null)
            return;

        // One demand is submitted per outlet, each carrying a single cancel item.
        for (Outlet2 outlet : outlets)
        {
            OutletPowerDemand demand = new OutletPowerDemand(DemandType.SNMP_SETUP_DEMAND,
                specifier, system, agentInfo, mode);

            demand.add(buildOutletDemand(outlet));
            CoreContext.getInstance().demands.submit(demand, true);
        }
    }

    /**
     * Creates the SNMP item that cancels the control of a particular outlet.
     *
     * @param outlet the outlet to build the item for
     *
     * @return the SNMP item for the outlet
     */
    private SnmpItem<Integer> buildOutletDemand(Outlet2 outlet)
    {
        // The mode here is looked up by the outlet's agent address, not by the name passed to
        // sendSnmpSetup.
        SnmpMode mode = getSystemMode(outlet.getAgentAddress().value());

        SnmpItem<Integer> snmpDemand = new SnmpItem<Integer>(Integer.class);
        // The SNMP row index is the outlet number.
        snmpDemand.index = outlet.getOutletInfo().getNumber().value();
        // Agent type 7 uses the alternate OID and action tables, and every other type uses the
        // standard ones.
        if (outlet.getAgentType().value() == 7)
        {
            snmpDemand.oid = AltOutletOid.OUTLET_CTRL;
            snmpDemand.setValue(AltOutletAction.CANCEL.valueFor(mode));
        }
        else
        {
            snmpDemand.oid = OutletOid.OUTLET_CTRL;
            snmpDemand.setValue(OutletAction.CANCEL.valueFor(mode));
        }

        return snmpDemand;
    }

    private void configureEvents(EventKey key)
    {
        EventActionSet set = eventSets.getEventActionSet(key);
        EventList
            events = set.getEvents();
        ActionList actions = set.getActions();

        // The event list must return an entry for 2, or setCode throws NullPointerException.
        EventEntry generalEvent = events.find(2);
        generalEvent.setCode(43);
        generalEvent.setDefaultCode(43);

        // First pass: each enabled action resets and disables the event it points to, before the
        // per-event pass below reads event state.
        for (ActionEntry action : actions.values())
        {
            if (action == null)
            {
                continue;
            }
            else if (!action.isEnabled())
            {
                continue;
            }

            EventEntry relatedEvent = events.find(action.getEventCode());
            if (relatedEvent != null)
            {
                relatedEvent.setCode(action.getEventCode());
                relatedEvent.reset();
                relatedEvent.setEnabled(false);
            }
        }

        for (EventEntry event : events.values())
        {
            // Null slots in the event list are skipped.
            if (event == null)
                continue;

            ActionEntry action = actions.find(event.getActionIndex());
            if (action == null)
                continue;

            // State 3 clears more than state 0: it also drops command, trap and email flags.
            if (event.getState() == 0)
            {
                action.getShutdown().getFlag().set(false);
                action.getShutdown().getTime().set(0l);
                action.getCommand().getTime().set(0l);
            }

            if (event.getState() == 3)
            {
                action.getShutdown().getFlag().set(false);
                action.getShutdown().getTime().set(0l);
                action.getCommand().getTime().set(0l);
                action.getCommand().getFlag().set(false);
                action.getTrap().getCount().set(0);
                action.getTrap().getInterval().set(0l);
                action.getTrap().getFlag().set(false);
                action.getEmail().getCount().set(0);
                action.getEmail().getInterval().set(0l);
                action.getEmail().getFlag().set(false);
            }

            // Counts and intervals are zeroed for state 0 or code 11, before the awareness changes
            // that follow.
            if ((event.getState() == 0) || (event.getCode() == 11))
            {
                action.getCommand().getCount().set(0);
                action.getCommand().getInterval().set(0l);
                action.getTrap().getCount().set(0);
                action.getTrap().getInterval().set(0l);
                action.getEmail().getCount().set(0);
                action.getEmail().getInterval().set(0l);
            }

            if (event.getState() == 0)
            {
                action.getCommand().getCount().setAware(false);
            }

            // Codes 76 and 77 clear every flag including log. Code 41 only turns off counter
            // awareness.
            if ((event.getCode() == 76) || (event.getCode() == 77))
            {
                action.getCommand().getFlag().set(false);
                action.getEmail().getFlag().set(false);
                action.getTrap().getFlag().set(false);
                action.getShutdown().getFlag().set(false);
                action.getLog().getFlag().set(false);
            }
            else if (event.getCode() == 41)
            {
                action.getCommand().getCount().setAware(false);
                action.getTrap().getCount().setAware(false);
                action.getEmail().getCount().setAware(false);
            }

            // This runs last, so notify-enabled events get the email flag set again with zeroed
            // times, even after a state 3 or code 76/77 clear above.
            if (event.isNotifyEnabled())
            {
                action.getEmail().getTime().set(0l);
                action.getEmail().getSendTime().set(0l);
                action.getEmail().getFlag().set(true);
            }
        }
    }

    /**
     * Sets command on and email off for every event with an action, then adjusts by state and
     * code.
     */
    private void updateEventFlags(EventKey key)
    {
        EventActionSet set = eventSets.getEventActionSet(key);
        EventList
            events = set.getEvents();
        ActionList actions = set.getActions();

        for (EventEntry event : events.values())
        {
            ActionEntry action = actions.find(event.getActionIndex());
            if (action == null)
                continue;

            action.getCommand().getFlag().set(true);
            action.getEmail().getFlag().set(false);

            if (event.getState() == 3)
            {
                action.getCommand().getTime().set(0l);
                action.getEmail().getTime().set(0l);
                action.getShutdown().getFlag().set(false);
            }

            if (event.getState() == 0)
            {
                action.getCommand().getTime().set(0l);
                action.getEmail().getTime().set(0l);
            }

            // State 2 arms shutdown and state 3 clears it. Other states leave the shutdown flag
            // unchanged.
            if (event.getState() == 2)
            {
                action.getShutdown().getFlag().set(true);
            }

            // Codes 41 and 81 both zero the shutdown time.
            if (event.getCode() == 41)
            {
                action.getShutdown().getTime().set(0l);
            }
            else if (event.getCode() == 81)
            {
                action.getShutdown().getTime().set(0l);
            }
        }
    }

    /**
     * This method checks if off delays are set for the outlet's team. If they
     * are, the outlet's off delay is compared with the configured shutTime and
     * the matching event is raised when the result has changed.
     *
     * @param outlet the outlet to check
     */
    private void checkShutTime(Outlet2 outlet)
    {
        if (outlet.getTeam().getConfig().getData().getOffd() != null)
        {
            EventSourceNames eventSource = deviceRegistry.getSupply(1
                    ).getEventSource();
            EventActionSetEssential localConfigEventAction
                = AppContext.getInstance().getEventAction(outlet.getConnectType().value());

            TimerSettings triggerTime = localConfigEventAction
                .getShutTime();
            String[] timers = outlet.getTeam().getConfig().getData().getOffd().split(" ");
            int outletNum = outlet.getOutletInfo().getNumber().value();
            // Outlet numbers are 1-based. Zero or negative numbers would index before the start of
            // the offd list.
            if (outletNum < 1)
            {
                return;
            }

            // If computed shutdown time is less than minimum shutdown time
            // turn on outlet off short event
            if (Integer.parseInt(timers[(outletNum - 1)])
                >= triggerTime.getTime())
            {
                // If shutTime flag is on, then it has switched so clear flag
                if (outlet.getCounters().isShutTimeShort())
                {
                    // Event 103 fires only on the transition out of the short state, not on every
                    // check.
                    eventSource.fire(localConfigEventAction,
                            103, outlet.getOutletName(),
                            outlet.getAgentAddressValue());


                }

                outlet.getCounters().setShutTimeShort(false);
            }
            else
            {
                // Set event only if shutTime flag is off
                if (outlet.getCounters().isShutTimeShort() == false)
                {
                    // Event 78 fires once when the outlet turns short. Later checks stay quiet
                    // until the state changes back.
                    eventSource.fire(localConfigEventAction,
                            78, outlet.getOutletName(),
                            outlet.getAgentAddressValue());
                }

                outlet.getCounters().setShutTimeShort(true);
            }
        }
    }

    /**
     * Attaches awarers to the event action set of the given key.
     */
    private void attachAwarers(EventKey agent)
    {
        VaryAwarer nullAwarer = new VaryAwarer() {
            public boolean onChanged(boolean from, boolean to)
            {
                return (false);
            }
            @Override
            public boolean onChanged(int from, int to)
            {
                return (false);
            }
            public boolean onChanged(long from, long to)
            {
                return (false);
            }
            @Override
            public boolean onChanged(String from, String to)
            {
                return (false);
            }
        };
        VaryAwarer threadPoolAwarer = new VaryAwarer() {
            public boolean onChanged(boolean from, boolean to)
            {
                return (throttle());
            }

            @Override
            public boolean onChanged(int from, int to)
            {
                return (throttle());
            }

            public boolean onChanged(long from, long to)
            {
                return (throttle());
            }

            @Override
            public boolean onChanged(String from, String to)
            {
                return (throttle());
            }

            // Schedules one store per throttle period and pushes the deadline
            // back on every change.
            boolean throttle()
            {
                // actionsStoreTime is both the lock and the deadline, so the check and the update
                // below happen atomically for concurrent changes.
                synchronized (actionsStoreTime)
                {
                    long now = System.currentTimeMillis();
                    // A store is scheduled only when a change arrives after the current deadline.
                    // It runs 10 s after that change, not after the latest one. Example: changes
                    // at 0 ms and 9000 ms give one task at 10000 ms and a deadline of 19000 ms.
                    if (actionsStoreTime.getValue() < now)
                    {
                        timer.schedule(new TimerTask()
                        {
                            @Override
                            public void run()
                            {
                                scheduleActionsStore();
                            }
                        }, STORE_THROTTLE);
                    }
                        actionsStoreTime.setValue(now + STORE_THROTTLE);
                }

                // Every change through this awarer returns true, while nullAwarer always returns
                // false.
                return (true);
            }
        };

        // Each call adds another set of awarers to the key's entries.
        EventActionSet set = eventSets.getEventActionSet(agent);

        EventList
            events = set.getEvents();
        ActionList actions = set.getActions();


        for (EventEntry event : events.values())
        {
            ActionEntry action = actions.find(event.getActionIndex());
            if (action == null)
                continue;

            action.getLog().getFlag().addAwarer(threadPoolAwarer);
            action.getEmail().getFlag().addAwarer(threadPoolAwarer);

            // The awarer choice here matches setAware below: code 39 gets nullAwarer on command
            // and trap flags, times and recipients.
            VaryAwarer eventAwarer = (event.getCode() ==
                    39) ? nullAwarer
                    : threadPoolAwarer;
            action.getCommand().getFlag().addAwarer(eventAwarer);
            action.getTrap().getFlag().addAwarer(eventAwarer);

            // State 0 detaches shutdown flag and time changes from the store throttle, matching
            // shutdownFlagAware below.
            VaryAwarer flagAwarer = (event.getState() == 0) ? nullAwarer
                : threadPoolAwarer;
            action.getShutdown().getFlag().addAwarer(flagAwarer);
            VaryAwarer timerAwarer = (event.getCode() ==
                39) ? nullAwarer
                : threadPoolAwarer;
            action.getCommand().getTime().addAwarer(timerAwarer);
            action.getTrap().getTime().addAwarer(timerAwarer);
            action.getEmail().getTime().addAwarer(timerAwarer);
            VaryAwarer resetAwarer = (event.getState() == 0) ? nullAwarer
                : threadPoolAwarer;
            action.getShutdown().getTime().addAwarer(resetAwarer);

            VaryAwarer sendAwarer = (event.getCode() ==
                    39) ? nullAwarer
                : threadPoolAwarer;
            action.getEmail().getFirstRecipient().addAwarer(sendAwarer);
            action.getEmail().getSecondRecipient().addAwarer(sendAwarer);
            action.getEmail().getSendTime().addAwarer(threadPoolAwarer);

            // Counters and intervals use nullAwarer for state 0 or code 11, the same condition
            // configureEvents uses to zero them.
            VaryAwarer flagsAwarer = (event.getState() == 0)
                || (event.getCode() == 11) ? nullAwarer
                : threadPoolAwarer;
            action.getCommand().getCount().addAwarer(flagsAwarer);
            action.getCommand().getInterval().addAwarer(flagsAwarer);
            action.getTrap().getCount().addAwarer(flagsAwarer);
            action.getTrap().getInterval().addAwarer(flagsAwarer);
            action.getEmail().getCount().addAwarer(flagsAwarer);
            action.getEmail().getInterval().addAwarer(flagsAwarer);

            // The log flag is always aware, whatever the event's code or state.
            action.getLog().getFlag().setAware(true);
            boolean flagAware = event.getCode() != 39;
            action.getCommand().getFlag().setAware(flagAware);
            action.getTrap().getFlag().setAware(flagAware);
            action.getEmail().getFlag().setAware(flagAware);
            boolean shutdownFlagAware = event.getState() != 0;
            action.getShutdown().getFlag().setAware(shutdownFlagAware);
            // Time awareness also excludes codes 34 and 25, which still get threadPoolAwarer
            // through timerAwarer.
            boolean timeAware = event.getCode() != 34 && event.getCode() != 25
                && event.getCode() != 39;
            action.getCommand().getTime().setAware(timeAware);
            action.getTrap().getTime().setAware(timeAware);
            action.getEmail().getTime().setAware(timeAware);
            action.getShutdown().getTime().setAware(timeAware);
            boolean recipientAware = event.getCode() != 39;
            action.getEmail().getFirstRecipient().setAware(recipientAware);
            action.getEmail().getSecondRecipient().setAware(recipientAware);
            // Send time is aware only for code 25, although its awarer is always threadPoolAwarer.
            boolean sendTimeAware = event.getCode() == 25;
            action.getEmail().getSendTime().setAware(sendTimeAware);
            boolean countersAware = event.getState() != 0 && event.getCode() != 11;
            action.getCommand().getCount().setAware(countersAware);
            action.getCommand().getInterval().setAware(countersAware);
            action.getTrap().getCount().setAware(countersAware);
            action.getTrap().getInterval().setAware(countersAware);
            action.getEmail().getCount().setAware(countersAware);
            action.getEmail().getInterval().setAware(countersAware);
            action.getOption().addAwarer(threadPoolAwarer);
       }
    }
}

package com.alroza.ppbe.agent.core.trap;

import com.alroza.ppbe.agent.core.cloud.CloudService;
import com.alroza.ppbe.agent.core.snmp.PduContext;
import com.alroza.ppbe.agent.core.snmp.TrapVersion;
import com.alroza.ppbe.agent.database.model.filedb.DbSnmpTrapReceiver;
import com.alroza.ppbe.agent.database.service.DbSnmpTrapReceiverService;
import com.alroza.ppbe.agent.database.service.DbSnmpV3UserService;
import com.alroza.ppbe.agent.web.util.SpringUtilAgent;
import com.alroza.ppbe.core.event.DbActionManager;
import com.alroza.ppbe.core.event.EventActionSet;
import com.alroza.ppbe.core.event.DeviceType;
import com.alroza.ppbe.core.event.EventSink;
import com.alroza.ppbe.core.event.EventProcessor;
import com.alroza.ppbe.core.event.EventCatalog2;
import com.alroza.ppbe.core.event.EventSource;
import com.alroza.ppbe.core.net.TrapCodeMapper;

import java.util.ArrayList;
import java.util.List;

import org.snmp4j.PDUv1;

/**
 * Listens for system events. After the local actions run, it sends SNMP traps to every enabled
 * receiver and passes the event id on to the cloud service.
 */
public class TrapSender extends EventProcessor {

    private DbSnmpTrapReceiverService dbSnmpTrapReceiverService = SpringUtilAgent.getBean(DbSnmpTrapReceiverService.class);
    private DbSnmpV3UserService dbSnmpV3UserService = SpringUtilAgent.getBean(DbSnmpV3UserService.class);

    final EventCatalog2 events;
    final DbActionManager actions;
    final EventActionSet eventActionSet;
    com.alroza.ppbe.agent.core.snmp.TrapSender trapBuilder;
    TrapCodeMapper deviceRegistry;
    /**
     * Priority handed to the listener base class.
     */
    public static final int NO_PRIORITY=-1;

    /**
     * Constructs new instance with supplied argument.
     * 
     * @param events A registry containing events.
     * @param actions A list of EventAction objects.
     * @param dispatcher A dispatcher of the system events.
     */
    public TrapSender(EventCatalog2 events, DbActionManager actions, EventSink dispatcher) {
        super(dispatcher, NO_PRIORITY);
        this.events = events;
        this.actions = actions;
        trapBuilder = new com.alroza.ppbe.agent.core.snmp.TrapSender();
        deviceRegistry = new TrapCodeMapper();
        eventActionSet = new EventActionSet(events, actions, DeviceType.NONE);
    }

    private void sendTraps(int evId) {
        // An event id with no trap type in TrapCodeMapper sends no traps at all.
        if (!hasDevice(evId)) {
            return;
        }

        ArrayList updates = trapBuilder.buildEvents(evId);
        List<DbSnmpTrapReceiver> dbSnmpTrapReceivers = dbSnmpTrapReceiverService.getDbSnmpTrapReceivers();

        // Both PDU lists are built once per event, before the receiver loop, so every receiver of
        // a given version gets the same PDUs.
        ArrayList v1Pdus = trapBuilder.createV1Pdus(updates, evId);
        ArrayList v3Pdus = trapBuilder.createV3Pdus(updates, evId);

        dbSnmpTrapReceivers.forEach(sc -> {
            if (sc.isEnable()) {
                String community = sc.getCommunity();
                String address = sc.getAddress();
                // A receiver whose version is not the SNMPv1_v2 ordinal gets the v3 PDUs. Disabled
                // receivers get nothing.
                if (sc.getVersion() == TrapVersion.SNMPv1_v2.ordinal()) {
                    for (PDUv1 pdu : (ArrayList<PDUv1>) v1Pdus) {
                        // default snmp trap port 162
                        trapBuilder.sendV1Trap(pdu, community, address, 162);
                    }
                } else {
                    for (PduContext context : (ArrayList<PduContext>) v3Pdus) {
                        trapBuilder.sendV3Trap(context.getPdu(),context.getHandler(), community, dbSnmpV3UserService.getDbSnmpV3Users(), address, 162);
                    }
                }
            }
        });

    }

    private boolean hasDevice(int evId) {
        Object device = deviceRegistry.toTrapType(evId);
        return device == null ? false : true;
    }

    /**
     * The order is fixed: local actions first, then traps, then the cloud notification. The method
     * is synchronized, so fire calls from different threads never interleave these steps.
     */
    public synchronized void fireEvent(int evId) {
        super.fire(eventActionSet, evId);
        sendTraps(evId);
        CloudService.getInstance().occurEvent(evId);
    }

    public synchronized void fireEventWithList(int evId, ArrayList<String> list) {
        super.fire(eventActionSet, evId, list);
        sendTraps(evId);
        CloudService.getInstance().occurEvent(evId);
    }

    public synchronized void fireEventWithValue(int evId, int time) {
        super.fire(eventActionSet, evId, time);
        sendTraps(evId);
        CloudService.getInstance().occurEvent(evId);
    }

    /**
     * The caller's request is dispatched as given, so no action set is attached to it here, unlike
     * in the other fire methods.
     */
    public synchronized void fireEventWithRequest(int evId, EventSource eventRequest) {
        super.fireFromSource(eventRequest, evId);
        sendTraps(evId);
        CloudService.getInstance().occurEvent(evId);
    }

    /**
     * This method and fireEventWithText are not synchronized, and they send no traps and notify no
     * cloud service.
     */
    public void clearEvent(int evID) {
        super.cancelEvent(evID, null, null);
    }

    /**
     * An event the agent raises itself: fired as fireEvent does (logged, its actions run, traps sent).
     */
    public void dispatch(int evId) {
        fireEvent(evId);
    }

    /**
     * A shutdown cascaded from an upstream device: fired as dispatch does.
     */
    public void dispatchCascaded(int evId) {
        fireEvent(evId);
    }

    /**
     * An event the agent raises itself for a device (null for none): fired as fireEvent does.
     */
    public synchronized void raiseEvent(int evId, String deviceName, String deviceIp) {
        super.fire(eventActionSet, evId, deviceName, deviceIp);
        sendTraps(evId);
        CloudService.getInstance().occurEvent(evId);
    }

    /**
     * A preview of the event's actions (the action test): scheduled without keeping it active or
     * logging it; see EventProcessor.trigger.
     */
    public void triggerAlt(int evId) {
        super.trigger(eventActionSet, evId);
    }

    public void fireEventWithText(int evId, String TrapLogText,
            String alarmText) {
        super.fire(eventActionSet, evId, TrapLogText, alarmText);
    }

    public EventCatalog2 getEvents() {
        return events;
    }
}

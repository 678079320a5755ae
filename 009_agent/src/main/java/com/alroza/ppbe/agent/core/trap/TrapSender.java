package com.alroza.ppbe.agent.core.trap;

import com.alroza.ppbe.agent.core.cloud.CloudService2;
import com.alroza.ppbe.agent.core.snmp.PduContext;
import com.alroza.ppbe.agent.core.snmp.SnmpTrapSender;
import com.alroza.ppbe.agent.core.snmp.TrapVersion;
import com.alroza.ppbe.agent.database.model.filedb.DbSnmpTrapReceiver;
import com.alroza.ppbe.agent.database.service.DbSnmpTrapReceiverService;
import com.alroza.ppbe.agent.web.util.SpringUtilAgent;
import com.alroza.ppbe.core.event.DbActionManager;
import com.alroza.ppbe.core.event.EventActionSet;
import com.alroza.ppbe.core.event.DeviceType;
import com.alroza.ppbe.core.event.EventDispatcher;
import com.alroza.ppbe.core.event.EventListeners;
import com.alroza.ppbe.core.event.EventRegistry;
import com.alroza.ppbe.core.event.EventRequest;
import com.alroza.ppbe.core.net.DeviceRegistry;

import java.util.ArrayList;
import java.util.List;

import org.snmp4j.PDUv1;

/**
 * Listens for system events. After the local actions run, it sends SNMP traps to every enabled
 * receiver and passes the event id on to the cloud service.
 */
public class TrapSender extends EventListeners {

    private DbSnmpTrapReceiverService dbSnmpTrapReceiverService = SpringUtilAgent.getBean(DbSnmpTrapReceiverService.class);

    final EventRegistry events;
    final DbActionManager actions;
    final EventActionSet eventActionSet;
    SnmpTrapSender trapBuilder;
    DeviceRegistry deviceRegistry;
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
    public TrapSender(EventRegistry events, DbActionManager actions, EventDispatcher dispatcher) {
        super(dispatcher, NO_PRIORITY);
        this.events = events;
        this.actions = actions;
        trapBuilder = new SnmpTrapSender();
        deviceRegistry = new DeviceRegistry();
        eventActionSet = new EventActionSet(events, actions, DeviceType.NONE);
    }

    private void sendTraps(int evId) {
        // An event id with no device in the registry sends no traps at all.
        if (!hasDevice(evId)) {
            return;
        }

        ArrayList updates = trapBuilder.getTrapUpdates(evId);
        List<DbSnmpTrapReceiver> dbSnmpTrapReceivers = dbSnmpTrapReceiverService.getDbSnmpTrapReceivers();

        // Both PDU lists are built once per event, before the receiver loop, so every receiver of
        // a given version gets the same PDUs.
        ArrayList v1Pdus = trapBuilder.buildV1Pdus(updates, evId);
        ArrayList v3Pdus = trapBuilder.buildV3Pdus(updates, evId);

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
                        trapBuilder.sendV3Trap(context.getPdu(),context.getHandler(), community, address, 162);
                    }
                }
            }
        });

    }

    private boolean hasDevice(int evId) {
        Object device = deviceRegistry.findDevice(evId);
        return device == null ? false : true;
    }

    /**
     * The order is fixed: local actions first, then traps, then the cloud notification. The method
     * is synchronized, so fire calls from different threads never interleave these steps.
     */
    public synchronized void fireEvent(int evId) {
        EventRequest req = new EventRequest(); /* create anew */
        req.setEventActionSet(eventActionSet);
        super.dispatchEvent(req, evId);
        sendTraps(evId);
        CloudService2.getInstance().onEventId(evId);
    }

    public synchronized void fireEventWithList(int evId, ArrayList<String> list) {
        EventRequest req = new EventRequest(); /* create anew */
        req.setEventActionSet(eventActionSet);
        req.setParameters(list);
        super.dispatchEvent(req, evId);
        sendTraps(evId);
        CloudService2.getInstance().onEventId(evId);
    }

    public synchronized void fireEventWithValue(int evId, int time) {
        EventRequest req = new EventRequest(); /* create anew */
        req.setEventActionSet(eventActionSet);
        req.setTime(time);
        super.dispatchEvent(req, evId);
        sendTraps(evId);
        CloudService2.getInstance().onEventId(evId);
    }

    /**
     * The caller's request is dispatched as given, so no action set is attached to it here, unlike
     * in the other fire methods.
     */
    public synchronized void fireEventWithRequest(int evId, EventRequest eventRequest) {
        super.dispatchEvent(eventRequest, evId);
        sendTraps(evId);
        CloudService2.getInstance().onEventId(evId);
    }

    /**
     * This method and fireEventWithText are not synchronized, and they send no traps and notify no
     * cloud service.
     */
    public void clearEvent(int evID) {
        super.clearEventActions(eventActionSet, evID);
    }

    public void fireEventWithText(int evId, String TrapLogText,
            String alarmText) {
        super.fireTextEvent(eventActionSet, evId, TrapLogText, alarmText);
    }

    public EventRegistry getEvents() {
        return events;
    }
}

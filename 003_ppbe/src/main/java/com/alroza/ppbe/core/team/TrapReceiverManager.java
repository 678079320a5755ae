/*
 * Keeps the local host set up as an SNMP trap receiver on a power system agent.
 * updateTrapReceivers and sendTrapReceiverDemand each schedule a query for the receiver address,
 * community and active cells. When needed, their completion logic schedules a TrapSetupDemand that
 * writes new values for single slots. In the updateTrapReceivers path the response passes through
 * DemandCompletionListener and ResponseForwarder to TrapReceiverResponseHandler, which clears the
 * slot holding the local address. In the sendTrapReceiverDemand path TrapReceiverDemand.onComplete
 * writes the local address into a chosen slot and clears another slot that still holds it.
 */
package com.alroza.ppbe.core.team;

import com.alroza.ppbe.core.AppContext;
import com.alroza.ppbe.core.snmp.Callback;
import com.alroza.ppbe.core.snmp.Manufacturer;
import com.alroza.ppbe.core.snmp.MappedCell;
import com.alroza.ppbe.core.snmp.Query;
import com.alroza.ppbe.core.snmp.RequestState;
import com.alroza.ppbe.core.snmp.RequestType;
import com.alroza.ppbe.core.snmp.Response;
import com.alroza.ppbe.core.snmp.SnmpConfig;
import com.alroza.ppbe.core.snmp.SnmpConfig.ProbeVersion;
import com.alroza.ppbe.core.snmp.TrapDataKey;
import com.alroza.ppbe.core.snmp.ValueCell;
import com.alroza.utility.Logger;
import com.alroza.utility.net.LocalNetworkInfo;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Vector;

public class TrapReceiverManager {

    /**
     * Reads the trap receiver cells of the query stored in demand, so that field must be set
     * before the query can complete.
     */
    private static class TrapReceiverResponseHandler implements ResponseListener2 {

        @Override
        public void onResponse(Response response) {
            // The agent status is updated from each response before any cell is checked.
            agent.updateStatus(response.getStatus());
            @SuppressWarnings({ "unchecked" })
            MappedCell<String> ipAddrCell = (MappedCell<String>)demand.getCell(TrapDataKey.TRAP_RECEIVER_ADDR);
            @SuppressWarnings({ "unchecked" })
            MappedCell<String> communityCell = (MappedCell<String>)demand.getCell(TrapDataKey.TRAP_RECEIVER_COMMUNITY);
            @SuppressWarnings({ "unchecked" })
            MappedCell<Integer> statusCell = (MappedCell<Integer>)demand.getCell(TrapDataKey.TRAP_RECEIVER_ACTIVE);

            if (ipAddrCell == null || ipAddrCell.getValues() == null) { // unlikely!
                return;
            }
            // finds the slot that holds our IP address
            int ourTrapReceiverSlot = -1;
            Map<Integer, String> values = ipAddrCell.getValues();
            // Only the first slot whose value equals the local address is used. If none matches,
            // the slot number stays -1 and nothing is scheduled.
            for (Entry<Integer,String> entry : values.entrySet()) {
                if (entry.getValue().equals(
                        LocalNetworkInfo.getInstance().getLocalhostIpContent())) {
                    ourTrapReceiverSlot = entry.getKey();
                    break;
                }
            }
            if (ourTrapReceiverSlot == -1) {
                return;
            }

            // makes the new demand
            SnmpConfig config = agent.getPowerSystemType().getSnmpConfig();
            // The setup demand targets the same agent and reuses its type's probe version, SNMP
            // config and vendor.
            TrapSetupDemand setupDemand =
                new TrapSetupDemand(RequestType.SNMP_SETUP_DEMAND, agent
                        .getName(), agent.getPowerSystemType().getProbeVersion(), config, agent
                        .getPowerSystemType().getVendor());

            MappedCell<InetAddress> newIpAddrCell = new MappedCell<InetAddress>(InetAddress.class);
            MappedCell<String> newCommunityCell = new MappedCell<String>(String.class);
            MappedCell<Integer> newStatusCell = new MappedCell<Integer>(Integer.class);
            newIpAddrCell.key = TrapDataKey.TRAP_RECEIVER_ADDR;
            newCommunityCell.key = TrapDataKey.TRAP_RECEIVER_COMMUNITY;
            newStatusCell.key = TrapDataKey.TRAP_RECEIVER_ACTIVE;
            Map<Integer, InetAddress> newIpAddrMap = new HashMap<Integer, InetAddress>();
            Map<Integer, String> newCommunityMap = new HashMap<Integer, String>();
            Map<Integer, Integer> newStatusMap = new HashMap<Integer, Integer>();
            // The found slot is rewritten with the address parsed from "0", community "public" and
            // status 2.
            try {
                // If this lookup throws, the address map stays empty while the community and
                // status cells still carry the slot.
                newIpAddrMap.put(ourTrapReceiverSlot, InetAddress.getByName("0"));
            } catch (UnknownHostException e) {
                Logger.println(e);
            }
            newCommunityMap.put(ourTrapReceiverSlot, "public");
            newStatusMap.put(ourTrapReceiverSlot, 2);
            newIpAddrCell.setValues(newIpAddrMap);
            newCommunityCell.setValues(newCommunityMap);
            newStatusCell.setValues(newStatusMap);
            setupDemand.addCell(newIpAddrCell);
            setupDemand.addCell(newCommunityCell);
            setupDemand.addCell(newStatusCell);
            AppContext.getInstance().scheduler.schedule(setupDemand, false);
        }

        TrapReceiverResponseHandler(PowerSystem agent) {
            this.agent = agent;
        }

        Query demand;
        private PowerSystem agent;
    }
    /**
     * Hands a response to a ResponseListener2; its instance is also the monitor that
     * DemandCompletionListener notifies.
     */
    private static class ResponseForwarder {
        public ResponseForwarder(ResponseListener2 listener) {
            this.listener = listener;
        }
        public void forward(Response response) {
            listener.onResponse(response);
        }

        ResponseListener2 listener;
    }

    /**
     * catches the response and forwards it to the ResponseForwarder.
     */
    private static class DemandCompletionListener
    extends Callback<ResponseForwarder> {

        public DemandCompletionListener(ResponseForwarder forwarder) {
            super(forwarder);
        }

        /**
         * The response is forwarded first, so by the time waiters are notified the handler has
         * returned; errors skip forwarding and only notify.
         */
        @Override
        public void onResponse(Response response) {
            forwarder.forward(response);
            synchronized (forwarder) {
                forwarder.notifyAll();
            }
        }

        @Override
        public void onError(Response response) {
            synchronized (forwarder) {
                forwarder.notifyAll();
            }
        }
    }

    /**
     * Write-only demand for new trap receiver slot values; its completion and failure callbacks do
     * nothing, and addParams fails only with assertions enabled.
     */
    public static class TrapSetupDemand extends RequestState {

        @Override
        public void onComplete() {
        }

        @Override
        public void onFailure() {
        }

        @Override
        public void addParams(String host, Vector<ValueCell<?>> mib) {
            assert false : "should use BroadcastSnmpDemand instead";
        }

        public TrapSetupDemand(RequestType type, String host,
                ProbeVersion probeVersion, SnmpConfig config, Manufacturer vendor) {
            super(type, host, probeVersion, config, vendor);
        }
    }

    /**
     * Query whose completion decides which slot should hold the local address; an index above 0
     * picks that slot, otherwise slot 9 is tried first and slot 10 after it.
     */
    public static class TrapReceiverDemand extends RequestState {
        public TrapReceiverDemand(RequestType type, String host,
                ProbeVersion probeVersion, SnmpConfig config, Manufacturer vendor,
                PowerSystem agent, int index) {
            super(type, host, probeVersion, config, vendor);
            this.agent = agent;
            this.index = index;
        }

        @Override
        public void onComplete() {
            @SuppressWarnings({ "unchecked" })
            MappedCell<String> ipAddrCell = (MappedCell<String>)getCell(TrapDataKey.TRAP_RECEIVER_ADDR);
            // The local address comes from getLocalAddress, falling back to LocalNetworkInfo's
            // local host IP when it cannot be resolved.
            InetAddress ourInetAddr = null;
            try {
                ourInetAddr = InetAddress.getByName(getLocalAddress());
            } catch (UnknownHostException e1) {
                Logger.println(e1);
            }

            if (ourInetAddr == null) {
                ourInetAddr = LocalNetworkInfo.getInstance().getLocalhostIp();
            }

            int ourTrapReceiverSlot = 9; // default
            if (index > 0) {
                ourTrapReceiverSlot = index;
            }
            // newOurTrapSlot keeps the target slot for the scan below, while ourTrapReceiverSlot
            // becomes -1 when nothing needs writing.
            int newOurTrapSlot = ourTrapReceiverSlot;
            int oldOurTrapSlot = -1;
            if (ipAddrCell == null || ipAddrCell.getValues() == null) { // The case should never occur!!!
                return;
            }
            // the device has our default slot
            Map<Integer, String> mapIpAddr = ipAddrCell.getValues();
            // A slot absent from the device map stays the target and is written later.
            if (mapIpAddr.containsKey(ourTrapReceiverSlot)) {
                String ipAddr = mapIpAddr.get(ourTrapReceiverSlot);
                if (!ipAddr.equals("0.0.0.0")) {
                    // we have the same IP address in the default trap receiver slot
                    if (ipAddr.equals(ourInetAddr.getHostAddress())) {
                        ourTrapReceiverSlot = -1;
                    }
                    else { // the default slot holds another address
                        // With an explicit index the occupied slot is overwritten; only a default
                        // request moves to slot 10, and it skips writing when slot 10 already
                        // holds the local address.
                        if (index == 0) // new request
                        {
                            ourTrapReceiverSlot = 10;
                            newOurTrapSlot = ourTrapReceiverSlot;
                            if (ourInetAddr.getHostAddress().equals(mapIpAddr.get(ourTrapReceiverSlot))) {
                                ourTrapReceiverSlot = -1;
                            }
                        }
                    }
                }
                else { // mapIpAddr.get(ourTrapReceiverSlot).equals("0.0.0.0")
                    // An unspecified value keeps the slot as the target unless the local address
                    // is itself the unspecified address.
                    if (ipAddr.equals(ourInetAddr.getHostAddress())) {
                        ourTrapReceiverSlot = -1;
                    }
                }
            }
            // try to find our IP address in another slot
            for (Entry<Integer,String> entry : mapIpAddr.entrySet()) {
                // The first match outside the target slot becomes oldOurTrapSlot and ends the
                // scan; a match only in the target slot leaves it -1, and the order follows the
                // map's iteration order.
                if (entry.getValue().equals(ourInetAddr.getHostAddress())) {
                    // We already have our IP address in a slot
                    if ( entry.getKey() == newOurTrapSlot ) {
                        oldOurTrapSlot = -1;
                    } else{
                        oldOurTrapSlot = entry.getKey();
                        break;
                    }
                }
            }
            // Returns when the target already holds the local address and no other slot does.
            // Example with index 0: slot 9 holds another host, slot 10 is empty and slot 3 holds
            // the local address; the target becomes 10, oldOurTrapSlot becomes 3, and the setup
            // writes the local address to 10 and the "0" address to 3.
            if (ourTrapReceiverSlot == -1 && oldOurTrapSlot == -1) {
                return;
            }

            // makes the new demand
            SnmpConfig config = agent.getPowerSystemType().getSnmpConfig();
            TrapSetupDemand setupDemand =
                new TrapSetupDemand(RequestType.SNMP_SETUP_DEMAND, agent
                        .getName(), agent.getPowerSystemType().getProbeVersion(), config, agent
                        .getPowerSystemType().getVendor());

            if (ourTrapReceiverSlot != -1) // add our trap into the default slot or the other slot if the slot is not default
            {
                addTrapReceiverEntry(setupDemand, ourTrapReceiverSlot, ourInetAddr,
                        config.getCommunity());
            }
            if (oldOurTrapSlot != -1) // destroy the trap in the slot if it is not default
            {
                try {
                    // Clearing uses the address parsed from "0" with the agent's community; a
                    // failed lookup skips only this entry.
                    addTrapReceiverEntry(setupDemand, oldOurTrapSlot, InetAddress.getByName("0"),
                            agent.getPowerSystemType().getSnmpConfig().getCommunity());
                }
                catch (UnknownHostException e) {
                    Logger.println(e);
                }
            }

            AppContext.getInstance().scheduler.schedule(setupDemand, true);
        }

        @Override
        public void onFailure() {
        }

        @Override
        public void addParams(String host, Vector<ValueCell<?>> mib) {
            assert false : "should use BroadcastSnmpDemand instead";
        }

        PowerSystem agent;
        private int index;

        /**
         * Adds three one-entry cells for one slot: address, community and status 1; two calls add
         * six cells, two per key.
         */
        private void addTrapReceiverEntry(TrapSetupDemand setupDemand, int slot,
                InetAddress ipValue, String communityValue) {
            MappedCell<InetAddress> newIpAddrCell = new MappedCell<InetAddress>(InetAddress.class);
            MappedCell<String> newCommunityCell = new MappedCell<String>(String.class);
            MappedCell<Integer> newStatusCell = new MappedCell<Integer>(Integer.class);
            newIpAddrCell.key = TrapDataKey.TRAP_RECEIVER_ADDR;
            newCommunityCell.key = TrapDataKey.TRAP_RECEIVER_COMMUNITY;
            newStatusCell.key = TrapDataKey.TRAP_RECEIVER_ACTIVE;
            Map<Integer, InetAddress> newIpAddrMap = new HashMap<Integer, InetAddress>();
            Map<Integer, String> newCommunityMap = new HashMap<Integer, String>();
            Map<Integer, Integer> newStatusMap = new HashMap<Integer, Integer>();
            newIpAddrMap.put(slot, ipValue);
            newCommunityMap.put(slot, communityValue);
            newStatusMap.put(slot, 1);
            newIpAddrCell.setValues(newIpAddrMap);
            newCommunityCell.setValues(newCommunityMap);
            newStatusCell.setValues(newStatusMap);
            setupDemand.addCell(newIpAddrCell);
            setupDemand.addCell(newCommunityCell);
            setupDemand.addCell(newStatusCell);
        }
    }

    final static String UNSPECIFIED_ADDRESS = "0.0.0.0";

    /**
     * Schedules a TrapReceiverDemand that reads the three receiver cells, taking host, probe
     * version and vendor from the agent but the SNMP config from the given query; index 0 asks for
     * the default slot choice.
     */
    public static void sendTrapReceiverDemand(PowerSystem agent, Query demand, int index) { // our trap receiver slot
        TrapReceiverDemand trapDemand =
            new TrapReceiverDemand(RequestType.SNMP_QUERY_DEMAND,
                    agent.getName(), agent.getPowerSystemType().getProbeVersion(),
                    demand.getConfig(), agent.getPowerSystemType().getVendor(), agent, index);
        MappedCell<String> ipAddr = new MappedCell<String>(String.class);
        MappedCell<String> community = new MappedCell<String>(String.class);
        MappedCell<Integer> status = new MappedCell<Integer>(Integer.class);
        ipAddr.key = TrapDataKey.TRAP_RECEIVER_ADDR;
        community.key = TrapDataKey.TRAP_RECEIVER_COMMUNITY;
        status.key = TrapDataKey.TRAP_RECEIVER_ACTIVE;
        trapDemand.addCell(ipAddr);
        trapDemand.addCell(community);
        trapDemand.addCell(status);

        AppContext.getInstance().scheduler.schedule(trapDemand, true);
    }

    /**
     * Wires handler, forwarder and listener around a new query and schedules it; the method
     * returns without waiting for the response.
     */
    public static void updateTrapReceivers(PowerSystem agent) {
        TrapReceiverResponseHandler resp = new TrapReceiverResponseHandler(agent);
        ResponseForwarder forwarder = new ResponseForwarder(resp);
        DemandCompletionListener listener = new DemandCompletionListener(forwarder);

        // builds a GetTrapReceivers demand
        SnmpConfig config = agent.getPowerSystemType().getSnmpConfig();
        Query demand =
            new Query(RequestType.SNMP_QUERY_DEMAND,
                    agent.getName(), agent.getPowerSystemType().getProbeVersion(),
                    config, agent.getPowerSystemType().getVendor(), listener);
        // Set before scheduling so the handler can read this query's cells when the response
        // arrives.
        resp.demand = demand;

        MappedCell<String> ipAddr = new MappedCell<String>(String.class);
        MappedCell<String> community = new MappedCell<String>(String.class);
        MappedCell<Integer> status = new MappedCell<Integer>(Integer.class);
        ipAddr.key = TrapDataKey.TRAP_RECEIVER_ADDR;
        community.key = TrapDataKey.TRAP_RECEIVER_COMMUNITY;
        status.key = TrapDataKey.TRAP_RECEIVER_ACTIVE;
        demand.addCell(ipAddr);
        demand.addCell(community);
        demand.addCell(status);

        AppContext.getInstance().scheduler.schedule(demand, true);
    }
}

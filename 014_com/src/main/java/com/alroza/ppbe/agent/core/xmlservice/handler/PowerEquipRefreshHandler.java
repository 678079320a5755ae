/*
 * Answers a power-equipment refresh request by rebuilding the equipment list the caller sent.
 * Entries are split into clients (with the agent itself), PDUs and other equipment, and each is
 * marked as updated, removed, lost or new by comparing it with the agent's registries. The whole
 * body runs under the static refreshLock. On a "power.equipment.refresh.init" command it first
 * sends reconnect registrations to protected clients and waits up to waitTimeout ms, while
 * listener and response callbacks drain pendingClients and call notifyAll. The static sets and the
 * refreshing flag are shared by every handler instance and by those callbacks, and lostClients
 * later decides which found clients are reported lost.
 */
package com.alroza.ppbe.agent.core.xmlservice.handler;

import com.alroza.ppbe.agent.core.AgentContext;
import com.alroza.ppbe.agent.core.AgentFilterState;
import com.alroza.ppbe.agent.core.ClientManager;
import com.alroza.ppbe.agent.core.ClientRegistrationInquirer;
import com.alroza.ppbe.agent.core.ClientStateListener;
import com.alroza.ppbe.agent.core.EquipmentManager;
import com.alroza.ppbe.agent.core.PowerEquipment;
import com.alroza.ppbe.agent.core.communication.client.ResponseHandler;
import com.alroza.ppbe.agent.database.model.filedb.DbClient;
import com.alroza.ppbe.agent.database.model.filedb.DbEquipment;
import com.alroza.ppbe.agent.database.model.filedb.DbProtectedDevice;
import com.alroza.ppbe.agent.database.model.filedb.DbSystemPreference;
import com.alroza.ppbe.agent.database.service.DbClientService;
import com.alroza.ppbe.agent.database.service.DbSystemPreferenceService;
import com.alroza.ppbe.agent.web.util.SpringUtilAgent;
import com.alroza.ppbe.agent.core.xml.power.equip.BankType;
import com.alroza.ppbe.agent.core.xml.power.equip.Equipment;
import com.alroza.ppbe.agent.core.xml.power.equip.Equipments;
import com.alroza.ppbe.agent.core.xml.power.equip.Type;
import com.alroza.ppbe.agent.core.xmlservice.RequestContext;
import com.alroza.ppbe.agent.core.xmlservice.RequestHandler;
import com.alroza.ppbe.core.xml.agent.request.Action;
import com.alroza.ppbe.core.xml.agent.request.Client;
import com.alroza.ppbe.core.xml.agent.request.Successful;
import com.alroza.ppbe.core.json.outlet.Outlet;
import com.alroza.ppbe.core.xmlservice.RequestException;
import com.alroza.utility.Logger;
import com.alroza.utility.net.LocalNetworkInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PowerEquipRefreshHandler implements RequestHandler
{
    /**
     * Uids of clients sent a register request in the current init round that are not yet reported
     * added or lost. It is static, so all handler instances share it, and it is changed only while
     * holding refreshLock, whether in handle, the listener or a PendingClient response handler.
     */
    static HashSet<String> pendingClients = new HashSet<String>();
    /**
     * Uids reported lost through the listener. It is cleared at an init only when the client
     * manager holds connections. buildClientEquipment reads it to decide whether a matched client
     * entry is returned with its lost flag set.
     */
    static HashSet<String> lostClients = new HashSet<String>();
    /**
     * Monitor for the two sets and the refreshing flag. handle holds it for its whole body, and
     * each wait on it releases it, so registration callbacks on other threads can enter, update
     * the sets and notify.
     */
    static Object refreshLock = new Object();
    /**
     * True only while an init round is waiting for registrations. A second request that takes the
     * lock in that time waits once and then skips the init step, because hasWaited is set.
     */
    static boolean refreshing = false;
    /**
     * Milliseconds given to each refreshLock.wait. After 20000 ms the waiting request goes on
     * building its response even if clients are still pending.
     */
    long waitTimeout = 20000;
    String logPrefix = "PowerEquipRefreshHandler::";


    final String agentId = SpringUtilAgent.getBean(DbSystemPreferenceService.class).getDbSystemPreference().getUid();

    final AgentFilterState agentConfig = AgentContext.getInstance().getFilterState();
    /**
     * Device manager whose protected-system connections are both re-registered during init and
     * used to fill client entries; fixed when the handler is built.
     */
    final ClientManager clientRegistry = AgentContext.getInstance().getDeviceManager();

    @Override
    public Object handle(RequestContext ctx, Object req) throws RequestException {
        // A body that is not an Equipments object fails here with ClassCastException before any
        // lock is taken.
        Equipments request  = (Equipments) req;
        Equipments response = new Equipments();

        ArrayList<Equipment> others = new ArrayList<Equipment>();
        ArrayList<Equipment> clients = new ArrayList<Equipment>();
        ArrayList<Equipment> pdus = new ArrayList<Equipment>();

        EquipmentManager registry = AgentContext.getInstance().getAlarms();

        // A pduID of 0 means no PDU filter, and only then are other equipment and PDUs reported. A
        // non-zero id limits newly added clients to those whose protected device address equals
        // that PDU record's address.
        int pduID = 0;
        if (request.getPduId() != null)
            pduID = request.getPduId();


        synchronized (refreshLock) {
            Logger.println(logPrefix + "handle: " + "in lock phase of refresh");
            List<Outlet> outlets = null;
            // Maps each NCL bank number in the layout to its 1-based order of appearance. With no
            // layout it stays empty and outlets stays null, so setBankInfo sets no bank data on
            // new entries.
            ConcurrentHashMap<Integer, Integer> nclBanks = new ConcurrentHashMap<Integer, Integer>();

            int outletNum = 0;
            if (AgentContext.getInstance().getProperties().getLayout() != null) {
                outlets = AgentContext.getInstance().getProperties().getLayout().getOutlet();
                mapNclBanks(nclBanks, outlets);
            }

            boolean hasWaited = false;
            // Example: request A runs an init and waits, which releases the lock. Request B then
            // enters, finds refreshing true, waits until A's round notifies or 20 s pass, and
            // continues with hasWaited true, so it reports the state A produced instead of
            // starting its own round.
            if (refreshing) {
                try{
                Logger.println(logPrefix + "handle: " + "other servlet call client refresh, already in refresh");
                refreshLock.wait(waitTimeout);
                hasWaited = true;
                Logger.println(logPrefix + "handle: " + "other servlet call client refresh, already done after refresh");
                } catch (InterruptedException e) {
                Logger.println(e);
                }

            }

            // determine the  type of the equipments
            for (Equipment var : request.getEquipment()) {
                if (var.getType() == Type.CLIENT || var.getType() == Type.AGENT) {
                    clients.add(var);
                } else if (var.getType() == Type.PDU) {
                    pdus.add(var);
                } else {
                    others.add(var);
                }
            }

            // Registration runs only for the init command, and only when this call did not just
            // wait for another round, so overlapping init requests do not both dispatch
            // registrations.
            if (ctx.getRequest().getCommand().equals("power.equipment.refresh.init") && !hasWaited)
            {
                // The pending set is reset at every init. With no connections the lost set is
                // kept, so lost ids from the previous round still apply.
                pendingClients.clear();
                if (!clientRegistry.getAllClients().isEmpty())
                {
                    lostClients.clear();
                }
                HashSet<String> mibClientIds = new HashSet<String>();
                // Active connections whose id is not collected here are dropped from the manager
                // by their stored id instead of being reconnected.
                new ClientRegistrationInquirer().inquireAllClients(clientRegistry, mibClientIds);

                ArrayList<PendingClient> pendingAdd = new ArrayList<PendingClient>();
                // Only protected-system connections take part. Each whose uid the inquirer
                // collected gets a PendingClient entry and has its uid added to pendingClients.
                for (DbClient conn : clientRegistry.getAllClients()) {
                    if (!conn.isProtectedSystem())
                        continue;
                    Logger.println(logPrefix + "handle: " + "servlet call client refresh, start to dispatch add client " + conn.getAddress());
                    if (mibClientIds.contains(conn.getUid()))
                    {
                        pendingAdd.add(new PendingClient(conn.getAddress(), conn));
                        pendingClients.add(conn.getUid());
                    } else {
                        // belong to lost
                        AgentContext.getInstance().getDeviceManager().remove(conn.getId());
                    }
                }

                // When nothing is pending, the request neither registers nor waits and goes
                // straight to building the response.
                if (!pendingClients.isEmpty())
                {
                    try {
                        Logger.println(logPrefix + "handle: " + "servlet call client refresh, wait for all client register ok");
                        // Set before any request is sent, so a concurrent request that takes the
                        // lock during the wait below waits instead of starting a second round.
                        refreshing = true;

                        // Each callback removes the uid from pendingClients and calls notifyAll
                        // once the set is empty, which ends the wait below before the timeout.
                        ClientStateListener listener = new ClientStateListener() {
                            @Override
                            public void onClientRemoved(String clientId) {
                                Logger.println(logPrefix + "ClientStateNotice::remove: in notice remove");

                            }

                            @Override
                            public void onClientAdded(String clientId) {
                                Logger.println(logPrefix + "ClientStateNotice::add: in notice add");
                                synchronized (refreshLock) {
                                    pendingClients.remove(clientId);
                                }
                                clientRegistry.getClientByUid(clientId).setLost(false);
                                synchronized (refreshLock) {
                                    if (pendingClients.isEmpty()) {
                                        Logger.println(logPrefix + "ClientStateNotice::add: in notice to notify all");
                                        refreshLock.notifyAll();
                                    }
                                }
                            }

                            @Override
                            public void onClientLost(String clientId) {
                                Logger.println(logPrefix + "ClientStateNotice::lost: in notice lost");
                                synchronized (refreshLock) {
                                    pendingClients.remove(clientId);
                                    lostClients.add(clientId);
                                }
                                // Unlike onClientAdded, which clears the lost flag only in memory,
                                // a lost client is also saved through DbClientService so the flag
                                // is stored.
                                DbClient cc = clientRegistry.getClientByUid(clientId);
                                cc.setLost(true);
                                SpringUtilAgent.getBean(DbClientService.class).save(cc);
                                synchronized (refreshLock) {
                                    if (pendingClients.isEmpty()) {
                                        Logger.println(logPrefix + "ClientStateNotice::lost: in notice to notify all");
                                        refreshLock.notifyAll();
                                    }
                                }

                            }
                        };
                        // The listener is attached before any register request goes out, so
                        // callbacks for early replies reach it; the finally block below detaches
                        // it again.
                        clientRegistry.addListener(listener);
                        // Each entry also receives the listener, which its response handler calls
                        // when it reports the client lost.
                        registerPendingClients(pendingAdd, listener);
                        Logger.println(logPrefix + "handle: start to wait la");
                        try {
                            // A single wait, not a loop: it returns on the first notifyAll, on
                            // timeout or on interruption. In each case the finally block detaches
                            // the listener and clears refreshing.
                            refreshLock.wait(waitTimeout);
                        } finally {
                            clientRegistry.removeListener(listener);
                            refreshing = false;
                        }

                        Logger.println(logPrefix + "handle: servlet call client refresh, all client register done");
                    } catch (InterruptedException e) {
                        Logger.println(e);
                    }
                }
            }
            // handle other equipment
            if (pduID == 0 ){
                buildOutletEquipment(registry, others, nclBanks, outlets);
                response.getEquipment().addAll(others);
            }
            // it's also possible to get only the client list

            ArrayList<Equipment> clientEqpmtList = buildClientEquipment(registry, clients, pduID, nclBanks, outlets);

            response.getEquipment().addAll(clientEqpmtList);

            // handle pdu
            if (pduID == 0){
                buildPduEquipment(registry, pdus, nclBanks, outlets);
                response.getEquipment().addAll(pdus);
            }
        }
        return response;
    }

    /**
     * Scans the group-0 records for the first whose refId equals id and copies its equipment id
     * onto eqpm. If no record matches, this method leaves the id as it was.
     */
    private void assignEquipmentId(EquipmentManager registry, Equipment eqpm, int id ){
        ConcurrentHashMap<Integer, PowerEquipment> eqpms = registry.getGroupOutlets(0);
        for (Map.Entry<Integer, PowerEquipment> item: eqpms.entrySet()) {
            if (item.getValue().getRefId() == id) {
                eqpm.setId(item.getValue().getEquipmentId());
                break;
            }
        }
    }

    /**
     * The parameter hides the static pendingClients set; here it is the list of PendingClient
     * entries. Each entry's listener is set before its register request is sent, since the entry's
     * response handler calls it.
     */
    private void registerPendingClients(ArrayList<PendingClient> pendingClients, ClientStateListener listener) {
        for (PendingClient entry: pendingClients) {
            entry.setListener(listener);
            clientRegistry.sendRegisterRequest(entry.address, entry.client, false, entry.demand);
        }

    }

    /**
     * The first outlet whose id matches decides the bank type: surge-only gives SURGE, NCL gives
     * NCL plus its bank position from nclBanks, and anything else gives CL. A null list or no
     * matching outlet leaves bank data unset.
     */
    private void setBankInfo(Equipment eqpm, List<Outlet> outlets, int outletId, ConcurrentHashMap<Integer, Integer> nclBanks) {
        if (outlets != null)
        {
            for (Outlet out:outlets) {
                if (out.getId() == outletId)
                {
                    if (out.isSurgeOnly())
                        eqpm.setBankType(BankType.SURGE);
                    else
                    {
                        if (out.isNcl())
                        {
                            eqpm.setBankType(BankType.NCL);
                            eqpm.setBankTypeNumber(nclBanks.get(out.getBank()));
                        }
                        else
                            eqpm.setBankType(BankType.CL);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Numbers NCL banks 1, 2, 3… in order of first appearance. Example: NCL outlets in banks 1, 1,
     * 3, 2, 3 give put(1,1), then skip, put(3,2), put(2,3), and the last 3 is already present, so
     * the map is {1→1, 3→2, 2→3}. It returns true once an NCL outlet's bank differs from the
     * previous one; handle ignores the result.
     */
    private boolean mapNclBanks(ConcurrentHashMap<Integer, Integer> nclBanks, List<Outlet> outlets) {
        int pre = 0;
        boolean hasNcl = false;
        for (Outlet out : outlets) {
            if (!out.isNcl())
                continue;
            if (pre == 0)
            {
                pre = out.getBank();
                int size = nclBanks.size();
                nclBanks.put(pre, size+1);
            } else if (pre != out.getBank()){
                hasNcl = true;
                pre = out.getBank();
                if (!nclBanks.containsKey(pre))
                {
                    int size = nclBanks.size();
                    nclBanks.put(pre, size + 1);
                }
            }
        }
        return hasNcl;
    }

    /**
     * An AGENT entry is filled from system preferences and the local address. A client entry
     * without a registry record is returned as removed. One with a record is matched by refId to a
     * protected connection and either refreshed or marked lost; with no match it is removed.
     * Protected connections that no entry matched are then appended as new.
     */
    private ArrayList<Equipment> buildClientEquipment(EquipmentManager registry, ArrayList<Equipment> clients, int pduID, ConcurrentHashMap<Integer, Integer> nclBanks, List<Outlet> outlets) {
        HashSet<Integer> clientSet = new HashSet<Integer>();
        ArrayList<Equipment> newEquipments = new ArrayList<Equipment>();
        if (!clients.isEmpty()) {
            for (Equipment var : clients) {
                if (var.getType() == Type.AGENT) {
                    DbSystemPreference facility = SpringUtilAgent.getBean(DbSystemPreferenceService.class).getDbSystemPreference();
                    var.setAvailable(true);
                    var.setName(facility.getName());
                    var.setLocation(facility.getLocation());
                    var.setContact(facility.getContact());
                    var.setOutletId(facility.getPowerByOutletId());
                    var.setAddress(LocalNetworkInfo.getInstance().getLocalhostIpContent());

                    newEquipments.add(var);
                    continue;
                }
                boolean find = false;
                DbClient connection = null;
                // The registry record links the request's equipment id to refId, which is compared
                // with the connection id.
                PowerEquipment record = registry.getRecord(var.getId());
                if (record == null)
                {
                    Equipment added = new Equipment();
                    added.setId(var.getId());
                    added.setName(var.getName());
                    added.setContact(var.getContact());
                    added.setLocation(var.getLocation());
                    added.setType(Type.CLIENT);
                    added.setOutletId(var.getOutletId());
                    added.setRemoved(true);
                    added.setAddress(var.getAddress());
                    newEquipments.add(added);
                    continue;
                }
                // The refId is recorded even if no connection matches, so the new-client pass
                // below never reports it again.
                int clientId = record.getRefId();
                clientSet.add(clientId);

                for (DbClient conn : AgentContext.getInstance().getDeviceManager().getAllClients()) {
                    if (!conn.isProtectedSystem())
                        continue;
                    if (clientId == conn.getId()) {
                        find = true;
                        connection = conn;
                        break;
                    }
                }

                Equipment added = new Equipment();
                if (find) {
                    // update info
                    boolean hasBeenLost = false;
                    for (String lostId : lostClients) {
                        // Lost ids are the clients' uids, so they are matched against the
                        // connection's uid.
                        if (lostId.equals(connection.getUid())) {
                            hasBeenLost = true;
                            break;
                        }
                    }
                    // A lost entry repeats the request's own fields with the lost flag set, not
                    // the stored connection's data.
                    if (hasBeenLost) {
                        added.setId(var.getId());
                        added.setName(var.getName());
                        added.setContact(var.getContact());
                        added.setLocation(var.getLocation());
                        added.setType(Type.CLIENT);
                        added.setOutletId(var.getOutletId());
                        added.setAddress(var.getAddress());
                        added.setLost(true);

                    } else {
                        // An updated entry takes its id from the group-0 record and its other
                        // fields from the connection. Unlike new entries, it gets no bank info and
                        // no available flag.
                        assignEquipmentId(registry, added, connection.getId());
                        added.setName(connection.getName());
                        added.setContact(connection.getContact());
                        added.setLocation(connection.getLocation());
                        added.setType(Type.CLIENT);
                        added.setOutletId(connection.getOutletId());
                        added.setAddress(connection.getAddress());


                    }
                    newEquipments.add(added);
                } else {
                    // remove
                    if (!find) {
                        added.setId(var.getId());
                        added.setName(var.getName());
                        added.setContact(var.getContact());
                        added.setLocation(var.getLocation());
                        added.setType(Type.CLIENT);
                        added.setOutletId(var.getOutletId());
                        added.setRemoved(true);
                        added.setAddress(var.getAddress());
                        newEquipments.add(added);
                    }
                }
            }
        }
        // handle newly added
        PowerEquipment pduRecord = registry.getRecord(pduID);
        for (DbClient connection: AgentContext.getInstance().getDeviceManager().getAllClients()) {
            if (!connection.isProtectedSystem())
                continue;

            // the connection has been found
            if (clientSet.contains(connection.getId()))
                continue;

            // pduId is 0, all, otherwise, client's pdu name(Id) has to map to pduId
            boolean addClient = false;
            // Example: pduID 0 and a connection with address "" is added. pduID 5 whose record
            // address equals the connection's protected address is added. pduID 5 with a
            // connection address of null is skipped.
            if (pduID == 0 && (connection.getProtectedDeviceAddress()==null || connection.getProtectedDeviceAddress().equals("")))
                addClient = true;
            else {
                if (pduRecord!=null && connection.getProtectedDeviceAddress() != null && connection.getProtectedDeviceAddress().equals(pduRecord.getAddress()) )
                    addClient = true;
            }

            if (addClient)
            {
                Equipment equipment = new Equipment();
                assignEquipmentId(registry, equipment, connection.getId());

                equipment.setAvailable(true);
                equipment.setName(connection.getName());
                equipment.setContact(connection.getContact());
                equipment.setLocation(connection.getLocation());
                equipment.setType(Type.CLIENT);
                equipment.setOutletId(connection.getOutletId());
                equipment.setNew(true);
                equipment.setAddress(connection.getAddress());
                equipment.setPduAddress(connection.getProtectedDeviceAddress());
                setBankInfo(equipment, outlets, connection.getOutletId(), nclBanks);
                newEquipments.add(equipment);
            }
        }
        return newEquipments;
    }


    /**
     * Updates the request's other entries in place from the DbEquipment config, matched by refId,
     * and marks them lost when there is no record or no config entry. It then appends each config
     * entry without a protected device address whose id was not seen, as a new EQUIPMENT entry.
     */
    private void buildOutletEquipment(EquipmentManager registry, ArrayList<Equipment> others, ConcurrentHashMap<Integer, Integer> nclBanks, List<Outlet> outlets) {
        List<DbEquipment> config = registry.getEquipments();
        HashSet<Integer> clientSet = new HashSet<Integer>();
        if (!others.isEmpty()) {
            for (Equipment var : others) {
                boolean find = false;
                DbEquipment equipment = null;
                PowerEquipment record = registry.getRecord(var.getId());
                if (record == null)
                {
                    // Here a missing record marks the entry lost, whereas the client and PDU
                    // builders mark it removed.
                    var.setLost(true);
                    continue;
                }
                int clientId = record.getRefId();
                clientSet.add(clientId);

                Iterator<DbEquipment> iterator = config.iterator();

                while (iterator.hasNext())
                {
                    DbEquipment entry = iterator.next();
                    if (entry.getId() == clientId){
                        find = true;
                        equipment = entry;
                        break;
                    }
                }
                if (find) {
                    // update info
                    assignEquipmentId(registry, var, equipment.getId());
                    var.setName(equipment.getName());
                    var.setContact(equipment.getContact());
                    var.setLocation(equipment.getLocation());
                    var.setType(Type.EQUIPMENT);
                    var.setOutletId(equipment.getOutletId());
                    var.setAddress(equipment.getAddress());

                } else {
                    // remove
                    if (!find) {
                        var.setLost(true);
                    }
                }
            }
        }
        // handle newly added

        Iterator<DbEquipment> iterator = config.iterator();

        while (iterator.hasNext()) {
            DbEquipment entry = iterator.next();
            // Entries tied to a protected device are not reported as new here.
            if (entry.getProtectedDeviceAddress() != null && !entry.getProtectedDeviceAddress().isEmpty())
                continue;

            // the connection has been found
            if (clientSet.contains(entry.getId()))
                continue;
            Equipment u = new Equipment();
            assignEquipmentId(registry, u, entry.getId());

            u.setName(entry.getName());
            u.setContact(entry.getContact());
            u.setLocation(entry.getLocation());
            u.setType(Type.EQUIPMENT);
            u.setOutletId(entry.getOutletId());
            u.setAddress(entry.getAddress());
            u.setPduAddress(entry.getProtectedDeviceAddress());
            u.setNew(true);
            setBankInfo(u, outlets, entry.getOutletId(), nclBanks);
            others.add(u);
        }

    }

    /**
     * Updates PDU entries by matching the record's address against the outlet registry's devices,
     * and marks them removed when there is no record or no device. It then appends, for each
     * device with a registry record whose refId was not seen, a new PDU entry built from that
     * record.
     */
    private void buildPduEquipment(EquipmentManager registry, ArrayList<Equipment> pdus, ConcurrentHashMap<Integer, Integer> nclBanks, List<Outlet> outlets) {
        HashSet<Integer> clientSet = new HashSet<Integer>();
        if (!pdus.isEmpty()) {
            // traverse existing equipment to see what's the state
            for (Equipment eqpm : pdus) {
                boolean find = false;
                DbProtectedDevice entry = null;

                PowerEquipment record = registry.getRecord(eqpm.getId());
                if (record == null)
                {
                    eqpm.setRemoved(true);
                    continue;
                }
                int pduId = record.getRefId();
                clientSet.add(pduId);

                for (DbProtectedDevice pdu: AgentContext.getInstance().getOutletRegistry().getDevices()) {
                    // Objects.equals also treats two null addresses as a match.
                    if (java.util.Objects.equals(pdu.getAddress(), record.getAddress())) {
                        find = true;
                        entry = pdu;
                        break;
                    }
                }

                if (find) {
                    // update info
                    assignEquipmentId(registry, eqpm, pduId);

                    eqpm.setType(Type.PDU);
                    eqpm.setName(entry.getName());
                    eqpm.setAddress(entry.getAddress());
                    eqpm.setContact(entry.getContact());
                    eqpm.setLocation(entry.getLocation());
                    eqpm.setOutletId(entry.getOutlet());
                    eqpm.setStable(entry.isStable());
                } else {
                    // remove
                    eqpm.setRemoved(true);
                }
            }

        }
        // handle newly added

        for (DbProtectedDevice pdu: AgentContext.getInstance().getOutletRegistry().getDevices()) {
            // A device that has no equipment record with its address is not reported.
            PowerEquipment record = registry.findByAddress(pdu.getAddress());
            if (record == null)
                continue;
            // the connection has been found
            if (clientSet.contains(record.getRefId()))
                continue;

            Equipment u = new Equipment();
            assignEquipmentId(registry, u, record.getRefId());

            u.setName(record.getName());
            u.setContact(record.getContact());
            u.setLocation(record.getLocation());
            u.setType(Type.PDU);
            u.setOutletId(record.getOutletId());
            u.setAddress(record.getAddress());
            u.setStable(pdu.isStable());
            u.setNew(true);
            setBankInfo(u, outlets, record.getOutletId(), nclBanks);
            pdus.add(u);
        }

    }

    /**
     * One reconnect registration per protected connection that the inquirer found. It holds the
     * target address, the stored connection, a Client message with its action set to RECONNECT,
     * and the response handler passed with the request.
     */
    class PendingClient {
        private ClientStateListener listener;
        final String address;
        final DbClient registration;
        Client client;
        ResponseHandler demand;

        public PendingClient(String address, DbClient conn) {
            this.address = address;
            this.registration = conn;
            client = new Client();
            // The client manager calls handleFailure once the request is done and handleSuccess when
            // it fails (as its own registrations take them), so the reply is handled in handleFailure.
            demand = new ResponseHandler() {
                @Override
                public void handleSuccess(Successful resp) {
                    Logger.println(logPrefix + "handle: ADD Demand failed with client: " + registration.getAddress());
                    // This listener is null until registerPendingClients sets it, which happens
                    // before the request is sent.
                    listener.onClientLost(registration.getUid());
                }

                @Override
                public void handleFailure(Successful resp) {
                    // The uid leaves pendingClients here only when the connection's protected
                    // device address resolves to a device in the outlet registry. Otherwise it
                    // stays pending until a listener callback or the wait timeout.
                    DbProtectedDevice pdu = AgentContext.getInstance().getOutletRegistry().findDeviceByIp(registration.getProtectedDeviceAddress());

                    if (pdu != null)  {
                        synchronized (refreshLock) {
                            pendingClients.remove(registration.getUid());
                            if (pendingClients.isEmpty()) {
                                Logger.println(logPrefix + "ClientStateNotice::lost: in notice to notify all");
                                refreshLock.notifyAll();
                            }
                        }
                    }
                    Logger.println(logPrefix + "handle: ADD Demand OK with client: " + registration.getAddress());
                }
            };
            setReconnectAction();
        }

        void setListener(ClientStateListener listener) {
            this.listener = listener;
        }

        void setReconnectAction() {
            client.setAction(Action.RECONNECT);
        }


    }
}

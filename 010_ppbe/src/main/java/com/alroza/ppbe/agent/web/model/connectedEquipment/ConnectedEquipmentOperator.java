/*
 * Backs a connected-equipment web page. It builds a tree with the agent's own outlets at the root
 * and one branch for each stored PDU or ATS. Each outlet in the tree holds the protected device,
 * client or equipment stored against it, or an empty placeholder. Add and edit requests reject an
 * unchosen or occupied outlet, then write through the database services, and for most types pass
 * the change to the shutdown coordinator or client registry from AgentController or schedule a
 * poll check. Equipment changes also raise a load-list change counter kept in the system
 * preference. It also grows or shrinks the customised outlet count, runs a blocking network scan,
 * unregisters clients by uid and maps load-adjust requests onto equipment records.
 */
package com.alroza.ppbe.agent.web.model.connectedEquipment;

import com.alroza.ppbe.agent.core.AgentManager;
import com.alroza.ppbe.agent.core.ProtectedDeviceManager;
import com.alroza.ppbe.agent.core.AgentController;
import com.alroza.ppbe.agent.core.discovery.DeviceExplorer;
import com.alroza.ppbe.agent.core.ClientManager;
import com.alroza.ppbe.agent.core.SystemState;
import com.alroza.ppbe.agent.database.model.filedb.DbClient;
import com.alroza.ppbe.agent.database.model.filedb.DbDevicePreference;
import com.alroza.ppbe.agent.database.model.filedb.DbEquipment;
import com.alroza.ppbe.agent.database.model.filedb.DbProtectedDevice;
import com.alroza.ppbe.agent.database.model.filedb.DbSystemPreference;
import com.alroza.ppbe.agent.database.service.DbClientService;
import com.alroza.ppbe.agent.database.service.DbDevicePreferenceService;
import com.alroza.ppbe.agent.database.service.DbEquipmentService;
import com.alroza.ppbe.agent.database.service.DbProtectedDeviceService;
import com.alroza.ppbe.agent.database.service.DbSystemPreferenceService;
import com.alroza.ppbe.agent.web.model.OperatorBase;
import com.alroza.ppbe.core.device.ExploreState;
import com.alroza.ppbe.core.pdnc.DeviceInfo;
import com.alroza.ppbe.core.device.ExploreRequest;
import com.alroza.ppbe.core.outletlayout.OutletModel;
import com.alroza.ppbe.core.json.outlet.Layout;
import com.alroza.ppbe.core.json.outlet.Outlet;
import com.alroza.ppbe.core.xml.facility.load.adjust.Load;
import com.alroza.ppbe.core.xml.facility.load.adjust.LoadAdjust;
import com.alroza.utility.Logger;
import com.alroza.utility.net.LocalNetworkInfo;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Its fields are injected services and one constant, and no tree is cached between calls. Every
 * compose method reads the current database records again, so a page built after an add, edit or
 * delete shows the saved state.
 */
@Component
public class ConnectedEquipmentOperator extends OperatorBase {

    /**
     * Supplies the record that holds the agent's name, location, contact, powering device and
     * outlet, and the load-list change counter that equipment changes increment.
     */
    @Autowired
    private DbSystemPreferenceService dbSystemPreferenceService;
    @Autowired
    private DbEquipmentService dbEquipmentService;
    @Autowired
    private DbClientService dbClientService;
    @Autowired
    private DbProtectedDeviceService dbProtectedDeviceService;
    /**
     * Supplies the record with the extra customised outlet count and the total outlet amount,
     * which the two customised-outlet methods keep in step.
     */
    @Autowired
    private DbDevicePreferenceService dbDevicePreferenceService;

    /**
     * Reported as the bank type of every agent outlet when the UPS uses individual bank control,
     * in place of the per-outlet CL, NCL or SURGE value from getBankType.
     */
    private final String BANK_TYPE_INDIVIDUAL_BANK_CONTROL_UPS = "Bank";

    /**
     * The agent tree and the protected-device branches are composed separately from the same
     * database services. Both of them list children only for device id 1, so records saved under
     * another device id do not appear in either part.
     */
    public ConnectedEquipmentAllData composeConnectedEquipmentData() {

        ConnectedEquipmentAllData allData = new ConnectedEquipmentAllData();

        ConnectedEquipmentData agentData = this.composeUpsData();
        List<ConnectedEquipmentData> protectedDeviceDatas = this.composeProtectedDeviceDatas();

        allData.setAgent(agentData);
        allData.setProtectedDevices(protectedDeviceDatas);

        return allData;
    }

    /**
     * Adds a PDU, ATS, equipment or client on the chosen outlet. Returns "" on success (the
     * coordinator adds a PDU or ATS as a protected device), or a user-facing message when validation fails. Any other type passes
     * validation, changes nothing and returns "".
     */
    public String addEquipment(ConnectedEquipmentData equip) {
        // Both managers are fetched from the AgentController singleton on each call, not held in
        // fields.
        ProtectedDeviceManager shutdownCoordinator = AgentController.getInstance().getShutdownCoordinator();
        ClientManager clientRegistry = AgentController.getInstance().getClientRegistry();
        String result = "";

        // An outlet id of 0 means no outlet was chosen. Real outlets are numbered from 1, as
        // getDefaultOutlet and composeProtectedDeviceDatas build them.
        if (equip.getOutletId() == 0) {
            result = "Please choose a outlet.";
            return result;
        }

        // At root level (parent id 0), checkExist rejects an outlet that powers the agent or that
        // holds a protected device, a protected-system client or directly attached equipment.
        // Under a PDU or ATS it only looks at clients and equipment on that parent's outlet.
        boolean existDevice = this.checkExist(equip);
        if (existDevice) {
            result = "There is another device on the outlet.";
            return result;
        }

        if (equip.getType() == Type.PDU) {
            DbProtectedDevice protectedDevice = new DbProtectedDevice();
            // An empty address makes a "Basic" PDU. Any other value, including null (because
            // "".equals(null) is false), makes a "Network" PDU.
            if ("".equals(equip.getAddress())) {
                protectedDevice.setType("Basic");
            } else {
                protectedDevice.setType("Network");
            }
            protectedDevice.setAddress(equip.getAddress());
            protectedDevice.setLost(false);
            protectedDevice.setName("PDU");
            // The parent device id from the request is stored as the protected device's own device
            // id, and the outlet is the agent outlet it plugs into.
            protectedDevice.setDeviceId(equip.getParentDeviceId());
            protectedDevice.setOutlet(equip.getOutletId());
            protectedDevice.setStable(true);
            protectedDevice.setOutletSize(equip.getOutletSize());
            if (equip.getModelName() != null) {
                protectedDevice.setModelNameUpdateImage(equip.getModelName());
            }

            // Unlike the equipment and client branches, this branch saves nothing through a
            // database service itself. The new record goes straight to the coordinator's addDevice
            // with true.
            shutdownCoordinator.addDevice(protectedDevice, true);

        } else if (equip.getType() == Type.ATS) {
            DbProtectedDevice protectedDevice = new DbProtectedDevice();
            protectedDevice.setAddress(equip.getAddress());
            // "Network_ATS" is the exact string that composeUpsData and
            // composeProtectedDeviceDatas test to report Type.ATS. Every other protected-device
            // type is shown as PDU.
            protectedDevice.setType("Network_ATS");
            protectedDevice.setLost(false);
            protectedDevice.setName("ATS");
            protectedDevice.setDeviceId(equip.getParentDeviceId());
            protectedDevice.setOutlet(equip.getOutletId());
            protectedDevice.setStable(true);
            protectedDevice.setOutletSize(equip.getOutletSize());
            // An ATS request must carry a connect source, because its toString value is stored
            // here.
            protectedDevice.setConnectedSource(equip.getConnectSource().toString());
            if (equip.getModelName() != null) {
                protectedDevice.setModelNameUpdateImage(equip.getModelName());
            }

            shutdownCoordinator.addDevice(protectedDevice, true);

        } else if (equip.getType() == Type.EQUIPMENT) {
            DbEquipment equipment = new DbEquipment();
            equipment.setName(equip.getName());
            equipment.setLocation(equip.getLocation());
            equipment.setContact(equip.getContact());
            equipment.setOutletId(equip.getOutletId());
            equipment.setProtectedDeviceId(equip.getParentDeviceId());
            equipment.setProtectedDeviceAddress(equip.getParentDeviceAddress());
            equipment.setOnlyNcl(false);

            equipment.setAddress(equip.getAddress());
            // Device id 1 matches the id that composeUpsData gives the agent and the device id its
            // equipment and client lookups use, so this record is found there.
            equipment.setDeviceId(1);
            dbEquipmentService.save(equipment);

            DbSystemPreference dbSystemPreference = this.dbSystemPreferenceService.getDbSystemPreference();
            // Every successful equipment add, edit or delete raises the load-list change count by
            // one and saves it, for example from 4 to 5.
            dbSystemPreference.setLoadListChangedCount(dbSystemPreference.getLoadListChangedCount() + 1);
            this.dbSystemPreferenceService.save(dbSystemPreference);

            shutdownCoordinator.schedulePollCheck();

        } else if (equip.getType() == Type.CLIENT) {
            DbClient client = new DbClient();

            client.setName(equip.getName());
            client.setLocation(equip.getLocation());
            client.setContact(equip.getContact());
            client.setOutletId(equip.getOutletId());
            // A client gets the requested outlet in both outlet fields. When the client sits under
            // a parent, checkExist finds it by the protected-device outlet id.
            client.setProtectedDeviceOutletId(equip.getOutletId());

            client.setProtectedDeviceId(equip.getParentDeviceId());
            client.setProtectedDeviceAddress(equip.getParentDeviceAddress());

            client.setOnlyNcl(false);

            client.setAddress(equip.getAddress());

            client.setDeviceId(1);
            dbClientService.save(client);

            // Registration happens after the save, so the registry receives the stored record.
            clientRegistry.registerClientWithDevice(client, true);

            shutdownCoordinator.schedulePollCheck();
        }

        // At this point the result is still "" for every type that got past validation, including
        // unmatched types.
        return result;
    }

    /**
     * Rejects an unchosen outlet, runs the occupancy check only when the item changes outlet or
     * parent, and then updates the stored record for its type. Equipment and client edits whose id
     * is not found change nothing and still return "".
     */
    public String editEquipment(ConnectedEquipmentData equip) {
        ProtectedDeviceManager shutdownCoordinator = AgentController.getInstance().getShutdownCoordinator();
        DbEquipment equipment;
        DbProtectedDevice protectedDevice;
        DbClient client;
        DbSystemPreference dbSystemPreference;
        String result = "";

        if (equip.getOutletId() == 0) {
            result = "Please choose a outlet.";
            return result;
        }

        // checkIsMoveOutlet compares the request with the stored record. For AGENT it compares the
        // request with the outlet that powers the agent.
        boolean isxxx = this.checkIsMoveOutlet(equip);

        // The check is skipped when the item has not moved, because at root level checkExist also
        // lists the item's own outlet and would otherwise report it as a conflict with itself.
        if (isxxx) {
            boolean existDevice = this.checkExist(equip);
            if (existDevice) {
                result = "There is another device on the outlet.";
                return result;
            }
        }

        if (equip.getType() == Type.PDU) {
            // A PDU edit updates only the name, address, contact, location and outlet. Type,
            // device id and outlet size stay as stored, and the record is saved directly without
            // the coordinator or a poll check.
            protectedDevice = dbProtectedDeviceService.getProtectedDeviceById(equip.getId());
            protectedDevice.setName(equip.getName());
            protectedDevice.setAddress(equip.getAddress());
            protectedDevice.setContact(equip.getContact());
            protectedDevice.setLocation(equip.getLocation());
            protectedDevice.setOutlet(equip.getOutletId());

            dbProtectedDeviceService.save(protectedDevice);
        } else if (equip.getType() == Type.ATS) {
            protectedDevice = dbProtectedDeviceService.getProtectedDeviceById(equip.getId());
            protectedDevice.setName(equip.getName());
            protectedDevice.setAddress(equip.getAddress());
            protectedDevice.setContact(equip.getContact());
            protectedDevice.setLocation(equip.getLocation());
            protectedDevice.setOutlet(equip.getOutletId());
            // The ATS edit stores the connect source's name(), whereas addEquipment stores its
            // toString().
            protectedDevice.setConnectedSource(equip.getConnectSource().name());

            dbProtectedDeviceService.save(protectedDevice);
        } else if (equip.getType() == Type.EQUIPMENT) {
            equipment = dbEquipmentService.geEquipmentById(equip.getId());
            if (equipment != null) {
                equipment.setName(equip.getName());
                equipment.setLocation(equip.getLocation());
                equipment.setContact(equip.getContact());
                equipment.setOutletId(equip.getOutletId());
                // Equipment may be moved to another parent here. checkIsMoveOutlet treats a parent
                // change as a move, so the new position is checked first.
                equipment.setProtectedDeviceId(equip.getParentDeviceId());
                equipment.setProtectedDeviceAddress(equip.getParentDeviceAddress());

                equipment.setAddress(equip.getAddress());
                dbEquipmentService.save(equipment);

                dbSystemPreference = this.dbSystemPreferenceService.getDbSystemPreference();
                dbSystemPreference.setLoadListChangedCount(dbSystemPreference.getLoadListChangedCount() + 1);
                this.dbSystemPreferenceService.save(dbSystemPreference);

                shutdownCoordinator.schedulePollCheck();
            }
        } else if (equip.getType() == Type.CLIENT) {
            client = dbClientService.getClientById(equip.getId());
            if (client != null) {
                client.setName(equip.getName());
                client.setLocation(equip.getLocation());
                client.setContact(equip.getContact());
                client.setOutletId(equip.getOutletId());
                // Both outlet fields of the client stay equal, the same as in addEquipment.
                client.setProtectedDeviceOutletId(equip.getOutletId());
                client.setProtectedDeviceId(equip.getParentDeviceId());
                client.setProtectedDeviceAddress(equip.getParentDeviceAddress());

                client.setAddress(equip.getAddress());
                dbClientService.save(client);

                shutdownCoordinator.schedulePollCheck();
            }

        } else if (equip.getType() == Type.AGENT) {
            // An agent edit writes to the single system preference record, not to a device record.
            dbSystemPreference = this.dbSystemPreferenceService.getDbSystemPreference();
            // A null or empty name falls back to the local host name. If that lookup fails, the
            // name becomes "" and the exception is logged.
            if (equip.getName() != null && !equip.getName().isEmpty()) {
                dbSystemPreference.setName(equip.getName());
            } else {
                try {
                    dbSystemPreference.setName(InetAddress.getLocalHost().getHostName());
                } catch (UnknownHostException e) {
                    dbSystemPreference.setName("");
                    Logger.println(e);
                }
            }
            dbSystemPreference.setLocation(equip.getLocation());
            dbSystemPreference.setContact(equip.getContact());
            // composeUpsData later reads this outlet to decide which root outlet shows the AGENT
            // entry.
            dbSystemPreference.setPowerByDeviceId(equip.getParentDeviceId());
            dbSystemPreference.setPowerByOutletId(equip.getOutletId());

            this.dbSystemPreferenceService.save(dbSystemPreference);

            shutdownCoordinator.schedulePollCheck();
        }

        return result;
    }

    /**
     * No outlet validation happens here. PDU and ATS records are handed to the coordinator's
     * removeDevice, equipment is deleted by id, and a client is handed to the registry. Other
     * types do nothing.
     */
    public void deleteEquipment(ConnectedEquipmentData equip) {
        ProtectedDeviceManager shutdownCoordinator = AgentController.getInstance().getShutdownCoordinator();
        DbProtectedDevice protectedDevice;
        DbClient client;

        if (equip.getType() == Type.PDU) {
            protectedDevice = dbProtectedDeviceService.getProtectedDeviceById(equip.getId());
            shutdownCoordinator.removeDevice(protectedDevice, true);
        } else if (equip.getType() == Type.ATS) {
            protectedDevice = dbProtectedDeviceService.getProtectedDeviceById(equip.getId());
            shutdownCoordinator.removeDevice(protectedDevice, true);
        } else if (equip.getType() == Type.EQUIPMENT) {
            // Equipment is deleted by the int value of the request id. The counter update below
            // runs whether or not a record with that id existed.
            dbEquipmentService.delete(equip.getId().intValue());

            DbSystemPreference dbSystemPreference = this.dbSystemPreferenceService.getDbSystemPreference();
            dbSystemPreference.setLoadListChangedCount(dbSystemPreference.getLoadListChangedCount() + 1);
            this.dbSystemPreferenceService.save(dbSystemPreference);

        } else if (equip.getType() == Type.CLIENT) {
            client = dbClientService.getClientById(equip.getId());
            ClientManager clientRegistry = AgentController.getInstance().getClientRegistry();

            // Passes true, whereas unregisterClient(String) passes false for the same registry
            // call.
            clientRegistry.unregisterClient(client, true);
        }
    }

    /**
     * The total outlet count is always 8 plus the extra count. From an extra count of 0, one call
     * sets the extra count to 1 and the total to 9; no upper bound is applied.
     */
    public void addOneCustomizedOutlet() {
        DbDevicePreference dbDevicePreference = dbDevicePreferenceService.getDbDevicePreference();
        int outletAmount = dbDevicePreference.getExtraCustomizedOutletAmount() + 1;
        dbDevicePreference.setExtraCustomizedOutletAmount(outletAmount);
        dbDevicePreference.setOutletsAmount(8 + outletAmount);
        dbDevicePreferenceService.save(dbDevicePreference);
    }

    /**
     * The count drops only while it is above 0, so the total never goes below 8. The equipment on
     * the outlet is deleted either way, even when the count was already 0.
     */
    public void deleteOneCustomizedOutlet(ConnectedEquipmentData equip) {
        DbDevicePreference dbDevicePreference = dbDevicePreferenceService.getDbDevicePreference();
        int outletAmount = dbDevicePreference.getExtraCustomizedOutletAmount();
        if (outletAmount > 0) {
            outletAmount = outletAmount - 1;
            dbDevicePreference.setExtraCustomizedOutletAmount(outletAmount);
            dbDevicePreference.setOutletsAmount(8 + outletAmount);
            dbDevicePreferenceService.save(dbDevicePreference);
        }

        this.deleteEquipment(equip);
    }

    /**
     * Builds a request with a single start–end range, starts a scan only if the explorer is idle,
     * then blocks the caller while it polls for completion and returns the listed results. If a
     * scan was already running, it waits for that scan but still filters the results with this
     * request.
     */
    public List<SearchedDevice> searchDevice(IpRange ipRange) {

        DeviceExplorer networkDeviceExplorer = AgentManager.getInstance().getExplorer();

        ExploreRequest preerence = new ExploreRequest();
        preerence.setCustomScan(ipRange.isCustomScan());
        List<String[]> ipRangeEntries = new ArrayList<String[]>();
        ipRangeEntries.add(new String[] {
                ipRange.getStartIp(), ipRange.getEndIp()
        });
        preerence.setIpRangeList(ipRangeEntries);

        // A scan is started only in the FINISH or NONE state. Any other state means a scan is in
        // progress, and that scan is left to run.
        if (networkDeviceExplorer.getState() == ExploreState.FINISH || networkDeviceExplorer.getState() == ExploreState.NONE) {
            networkDeviceExplorer.explore(true, preerence);
        }

        final int maxWaitSeconds = 60;

        // With i running from 0 to 60 inclusive, the loop sleeps at most 61 times, about 61
        // seconds, and leaves early once the state is FINISH. An interruption is logged and the
        // loop keeps going, so a timeout returns whatever the explorer already holds.
        for (int i = 0; networkDeviceExplorer.getState() != ExploreState.FINISH && i <= maxWaitSeconds; i++) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException ex) {
                Logger.println(ex);
            }
        }

        // Device id 0 and the same request are passed, so the explorer enumerates results for this
        // scan's range.
        return this.composeSearchedDevices(networkDeviceExplorer, 0, preerence);
    }

    /**
     * Returns "" on success. Any exception from the uid lookup or from unregistering is logged and
     * turned into a fixed failure message instead of being thrown.
     */
    public String unregisterClient(String uid) {
        String msg = "";
        DbClient client;

        try {
            client = this.dbClientService.getClientByUid(uid);

            ClientManager clientRegistry = AgentController.getInstance().getClientRegistry();
            clientRegistry.unregisterClient(client, false);
        } catch (Exception e) {
            Logger.println(e);
            msg = "Unregister client fail";
        }
        return msg;
    }

    //
    // private functions
    //
    private List<SearchedDevice> composeSearchedDevices(DeviceExplorer networkDeviceExplorer, int deviceId, ExploreRequest preerence) {
        // Turns the explorer's enumeration into page rows and leaves out devices whose uid already
        // belongs to a stored client.
        List<SearchedDevice> searchedDevices = new ArrayList<SearchedDevice>();

        // The enumeration is raw, so each element is cast to DeviceInfo.
        Enumeration enumeration = networkDeviceExplorer.devicesFrom(deviceId, true, preerence);
        while (enumeration.hasMoreElements()) {
            DeviceInfo scannedDevice = (DeviceInfo) enumeration.nextElement();

            SearchedDevice searchedDevice = new SearchedDevice();

            // skip devices that are already registered as clients
            if (scannedDevice.getUid() != null) {
                // A device with a null uid cannot be matched against clients, so it is always
                // listed.
                DbClient client = dbClientService.getClientByUid(scannedDevice.getUid());
                if (client != null) {
                    continue;
                }
            }

            searchedDevice.setContact(scannedDevice.getContact());
            searchedDevice.setIp(scannedDevice.getIp());
            searchedDevice.setLocation(scannedDevice.getLocation());
            // The MAC is upper-cased and its colons replaced by dashes, so "aa:bb:cc:00:11:22"
            // becomes "AA-BB-CC-00-11-22". A missing MAC is shown as "---".
            String mac = "---";
            if (scannedDevice.getMac() != null) {
                mac = scannedDevice.getMac().toUpperCase().replace(":", "-");
            }
            searchedDevice.setMac(mac);
            searchedDevice.setName(scannedDevice.getName());
            // The scanned type's enum name is mapped through Type.fromValue.
            searchedDevice.setType(Type.fromValue(scannedDevice.getType().name()));

            searchedDevice.setUptime(scannedDevice.getUptime());
            searchedDevice.setBest(scannedDevice.isSelected());

            int redundantPolicy = 0;
            // A null policy becomes 0, and any other value is parsed as a decimal integer. A
            // non-numeric value throws NumberFormatException out of this method and ends the
            // search result.
            if (scannedDevice.getRedundantPolicy() == null) {
                redundantPolicy = 0;
            } else {
                redundantPolicy = Integer.parseInt(scannedDevice.getRedundantPolicy());
            }

            searchedDevice.setRedundantPolicy(redundantPolicy);

            searchedDevices.add(searchedDevice);
        }

        return searchedDevices;
    }

    /**
     * Used when the system state provides no outlets. It builds outlets 1 to 8 plus the extra
     * count, all on the CL bank, and records bank present id 1 for each outlet in the map when a
     * map is given; an extra count of 2 yields ids 1–10.
     */
    private List<Outlet> getDefaultOutlet(Map<Integer, Integer> outletIdBankPresentIdMap, int extraCustomizedOutletAmount) {
        List<Outlet> outlets = new ArrayList<Outlet>();
        Outlet newOutlet;
        for (int i = 1; i <= (8 + extraCustomizedOutletAmount); i++) {
            newOutlet = new Outlet();
            newOutlet.setId(i);
            newOutlet.setBank(BankType.CL.ordinal());
            outlets.add(newOutlet);
            if (outletIdBankPresentIdMap != null) {
                outletIdBankPresentIdMap.put(newOutlet.getId(), 1);
            }
        }
        return outlets;
    }

    /**
     * Builds the AGENT root and one child per agent outlet. The outlet that powers the agent gets
     * an AGENT child. Each other outlet is filled from stored protected devices, then clients,
     * then equipment, or else with an EMPTY placeholder, and every child carries its bank type and
     * bank present id.
     */
    private ConnectedEquipmentData composeUpsData() {

        // Called before any data is read; nothing in this method uses a result from it.
        this.getCookieLanguage();
        boolean isIndividualBankControlUps = SystemState.getInstance().isIndividualBankControlUps();

        OutletModel outletModel = SystemState.getInstance().getOutletModel();

        final DbSystemPreference dbSystemPreference = dbSystemPreferenceService.getDbSystemPreference();

        Layout layout = outletModel.getLayout();

        // The layout is refreshed only when it is missing and may still be null afterwards, which
        // the image choice below handles.
        if (layout == null) {
            outletModel.refreshLayout();
            layout = outletModel.getLayout();
        }

        boolean isDefaultOutlet = false;

        Map<Integer, Integer> outletIdBankPresentIdMap = new HashMap<Integer, Integer>();
        // buildOutlets fills the map with outlet id to bank present id. When it returns null, the
        // default outlets fill the map instead and the tree is flagged as default.
        List<Outlet> allOutlets = SystemState.getInstance().buildOutlets(outletIdBankPresentIdMap);
        if (allOutlets == null) {
            final int outletAmount = dbDevicePreferenceService.getDbDevicePreference().getExtraCustomizedOutletAmount();

            isDefaultOutlet = true;
            // A negative extra count is clamped to 0, so -3 still gives the 8 base outlets.
            allOutlets = this.getDefaultOutlet(outletIdBankPresentIdMap, outletAmount < 0 ? 0 : outletAmount);
        }

        ConnectedEquipmentData parentAgent = new ConnectedEquipmentData();
        List<ConnectedEquipmentData> outletDatas = new ArrayList<ConnectedEquipmentData>();

        parentAgent.setDefaultOutlet(isDefaultOutlet);
        // The root uses id 1, and the device lookups below also use device id 1, so only records
        // attached to this agent appear.
        parentAgent.setId(1);
        parentAgent.setType(Type.AGENT);
        parentAgent.setName(dbSystemPreference.getName());

        if (layout != null) {
            parentAgent.setOutletImage(layout.getOutletImage());
        } else {
            // no layout available, use the default image
            parentAgent.setOutletImage("unknown_empty.png");
        }
        parentAgent.setOutletId(dbSystemPreference.getPowerByOutletId());
        parentAgent.setLocation(dbSystemPreference.getLocation());
        parentAgent.setContact(dbSystemPreference.getContact());
        parentAgent.setAddress(LocalNetworkInfo.getInstance().getLocalhostIpContent());

        if (allOutlets != null) {
            List<DbProtectedDevice> protectedDevices = dbProtectedDeviceService.getProtectedDevices(1);
            List<DbEquipment> equipments = dbEquipmentService.geEquipmentsByDeviceId(1);
            List<DbClient> clients = dbClientService.getClientsByDeviceId(1);
            // The root's outlet size is the number of outlets built, for example 10 for the
            // default layout with 2 extra outlets.
            parentAgent.setOutletSize(allOutlets.size());

            for (Outlet outlet : allOutlets) {

                // the outlet powering the agent itself gets an agent entry in the child list
                if (outlet.getId() == dbSystemPreference.getPowerByOutletId()) {
                    ConnectedEquipmentData upsData = new ConnectedEquipmentData();

                    upsData.setDefaultOutlet(isDefaultOutlet);
                    upsData.setId(1);
                    upsData.setType(Type.AGENT);
                    upsData.setName(dbSystemPreference.getName());
                    upsData.setOutletId(outlet.getId());
                    upsData.setLocation(dbSystemPreference.getLocation());
                    upsData.setContact(dbSystemPreference.getContact());
                    upsData.setAddress(LocalNetworkInfo.getInstance().getLocalhostIpContent());

                    // getBankType returns SURGE for a surge-only outlet, NCL for an NCL outlet and
                    // CL otherwise, in that order of precedence.
                    BankType bankType = this.getBankType(outlet, this.isSurgeSupport(allOutlets));

                    if (isIndividualBankControlUps) {
                        upsData.setBankType(BANK_TYPE_INDIVIDUAL_BANK_CONTROL_UPS);
                    } else {
                        upsData.setBankType(bankType.value());
                    }

                    // Only CL and NCL outlets report a bank present id. A missing or non-positive
                    // map entry, and every SURGE outlet, give -1; with a map of {3→2}, a CL outlet
                    // 3 gets 2 and outlet 4 gets -1.
                    if (bankType.equals(BankType.CL) || bankType.equals(BankType.NCL)) {

                        Integer bankPresentId = outletIdBankPresentIdMap.get(outlet.getId());
                        if (bankPresentId != null && bankPresentId > 0) {
                            upsData.setBankPresentId(bankPresentId);
                        } else {
                            upsData.setBankPresentId(-1);
                        }

                    } else {
                        upsData.setBankPresentId(-1);
                    }

                    upsData.setProtectedSystem(true);
                    upsData.setParentDeviceId(0);
                    outletDatas.add(upsData);
                } else {
                    ConnectedEquipmentData upsData = new ConnectedEquipmentData();

                    upsData.setDefaultOutlet(false);

                    boolean isExist = false;
                    // check Pdu/Ats data for each outlet
                    if (protectedDevices.size() > 0) {
                        // The search order is protected device, then client, then equipment, and
                        // the first match wins. At most one item is shown per outlet even if
                        // several are stored there.
                        loopPdu:
                        for (DbProtectedDevice protectedDevice : protectedDevices) {
                            if (outlet.getId() == protectedDevice.getOutlet()) {
                                upsData.setId(protectedDevice.getId());
                                if ("Network_ATS".equals(protectedDevice.getType())) {
                                    upsData.setType(Type.ATS);
                                } else {
                                    upsData.setType(Type.PDU);
                                }
                                upsData.setName(protectedDevice.getName());
                                upsData.setOutletId(outlet.getId());
                                upsData.setLocation(protectedDevice.getLocation());
                                upsData.setContact(protectedDevice.getContact());
                                upsData.setAddress(protectedDevice.getAddress());
                                upsData.setProtectedSystem(false);
                                upsData.setModelName(protectedDevice.getModelName());
						        upsData.setOutletSize(protectedDevice.getOutletSize());
						        // A null or "None" connected source leaves the connect source
						        // unset instead of passing it to Source.fromValue.
						        if (protectedDevice.getConnectedSource() != null && !"None".equals(protectedDevice.getConnectedSource())) {
                                    upsData.setConnectSource(Source.fromValue(protectedDevice.getConnectedSource()));
                                }
                                upsData.setParentDeviceId(0);
                                isExist = true;
                                break loopPdu;
                            }
                        }
                    }

                    if (!isExist) {
                        // check Client data for each outlet
                        if (clients.size() > 0) {
                            loopClient:
                            for (DbClient client : clients) {
                                if (outlet.getId() == client.getOutletId()) {

                                    // Only clients attached directly to the agent
                                    // (protected-device id 0) and flagged as protected systems are
                                    // shown on agent outlets. Other clients on the same outlet
                                    // number are skipped and the search continues.
                                    if(client.getProtectedDeviceId() != 0 || client.isProtectedSystem() == false)
                                        continue;

                                    upsData.setId(client.getId());
                                    upsData.setType(Type.CLIENT);
                                    upsData.setName(client.getName());
                                    upsData.setOutletId(outlet.getId());
                                    upsData.setLocation(client.getLocation());
                                    upsData.setContact(client.getContact());
                                    upsData.setAddress(client.getAddress());
                                    upsData.setProtectedSystem(true);
                                    upsData.setPowerSupplyId(client.getPowerSystemId());
                                    upsData.setParentDeviceId(0);
                                    isExist = true;
                                    break loopClient;
                                }
                            }
                        }
                    }

                    if (!isExist) {
                        // check Equipment data for each outlet
                        if (equipments.size() > 0) {
                            loopEquipment:
                            for (DbEquipment equipment : equipments) {
                                // Equipment stored under a PDU or ATS shares outlet numbers with
                                // the agent, so a protected-device id of 0 is required to show it
                                // here.
                                if (outlet.getId() == equipment.getOutletId()
                                        && equipment.getProtectedDeviceId() == 0) {
                                    upsData.setId(equipment.getId());
                                    upsData.setType(Type.EQUIPMENT);
                                    upsData.setName(equipment.getName());
                                    upsData.setOutletId(outlet.getId());
                                    upsData.setLocation(equipment.getLocation());
                                    upsData.setContact(equipment.getContact());
                                    upsData.setAddress(equipment.getAddress());
                                    upsData.setProtectedSystem(false);
                                    upsData.setParentDeviceId(0);
                                    isExist = true;
                                    break loopEquipment;
                                }
                            }
                        }
                    }

                    // set empty data for cell render
                    if (!isExist) {
                        // The placeholder has id -1, type EMPTY and blank strings, so every outlet
                        // still yields a cell.
                        upsData.setId(-1);
                        upsData.setType(Type.EMPTY);
                        upsData.setName("");
                        upsData.setOutletId(outlet.getId());

                        upsData.setLocation("");
                        upsData.setContact("");
                        upsData.setAddress("");
                        upsData.setProtectedSystem(false);
                        upsData.setParentDeviceId(0);
                    }

                    // The bank logic is the same as for the agent's own outlet, so every child,
                    // including EMPTY ones, gets a bank type and bank present id.
                    BankType bankType = this.getBankType(outlet, this.isSurgeSupport(allOutlets));

                    if (isIndividualBankControlUps) {
                        upsData.setBankType(BANK_TYPE_INDIVIDUAL_BANK_CONTROL_UPS);
                    } else {
                        upsData.setBankType(bankType.value());
                    }

                    if (bankType.equals(BankType.CL) || bankType.equals(BankType.NCL)) {

                        Integer bankPresentId = outletIdBankPresentIdMap.get(outlet.getId());
                        if (bankPresentId != null && bankPresentId > 0) {
                            upsData.setBankPresentId(bankPresentId);
                        } else {
                            upsData.setBankPresentId(-1);
                        }

                    } else {
                        upsData.setBankPresentId(-1);
                    }

                    outletDatas.add(upsData);
                }
            }
        }
        parentAgent.setChildEquipmentDatas(outletDatas);
        return parentAgent;
    }

    /**
     * Builds one PDU or ATS node for each protected device of agent 1, with one child per outlet
     * from 1 to its outlet size. A client is preferred over equipment on the same outlet, and an
     * outlet size of 0 gives a node with no children.
     */
    private List<ConnectedEquipmentData> composeProtectedDeviceDatas() {

        List<ConnectedEquipmentData> protectedDeviceDatas = new ArrayList<ConnectedEquipmentData>();

        List<DbProtectedDevice> protectedDevices = dbProtectedDeviceService.getProtectedDevices(1);
        for (DbProtectedDevice protectedDevice : protectedDevices) {

            ConnectedEquipmentData pduData = new ConnectedEquipmentData();
            pduData.setDefaultOutlet(false);

            List<ConnectedEquipmentData> outletDatas = new ArrayList<ConnectedEquipmentData>();

            pduData.setId(protectedDevice.getId());
            if ("Network_ATS".equals(protectedDevice.getType())) {
                pduData.setType(Type.ATS);
            } else {
                pduData.setType(Type.PDU);
            }
            pduData.setName(protectedDevice.getName());
            pduData.setOutletId(protectedDevice.getOutlet());
            pduData.setLocation(protectedDevice.getLocation());
            pduData.setContact(protectedDevice.getContact());
            pduData.setAddress(protectedDevice.getAddress());
            pduData.setOutletSize(protectedDevice.getOutletSize());
            if (protectedDevice.getConnectedSource() != null && !"None".equals(protectedDevice.getConnectedSource())) {
                pduData.setConnectSource(Source.fromValue(protectedDevice.getConnectedSource()));
            }
            pduData.setParentDeviceId(0);

            List<DbEquipment> equipments = dbEquipmentService.geEquipmentsByProtectedDeviceId(protectedDevice.getId());
            List<DbClient> clients = dbClientService.getClientsByProtectedDeviceId(protectedDevice.getId());

            // Outlets are numbered 1 to outletSize inclusive, so an outlet size of 4 gives
            // children for outlets 1–4.
            for (int outletId = 1; outletId <= protectedDevice.getOutletSize(); outletId++) {
                ConnectedEquipmentData outletData = new ConnectedEquipmentData();

                outletData.setDefaultOutlet(false);

                boolean isExist = false;

                // Every child, including an empty one, records its PDU or ATS as parent, so edits
                // and deletes from the page can send the parent id back.
                outletData.setParentDeviceId(protectedDevice.getId());

                // check Client data for each outlet
                if (isExist == false && clients.size() > 0) {
                    loopClient:
                    for (DbClient client : clients) {
                        // Here a client matches on outlet id alone, with no protected-system
                        // filter as there is on agent outlets.
                        if (outletId == client.getOutletId()) {
                            outletData.setId(client.getId());
                            outletData.setType(Type.CLIENT);
                            outletData.setName(client.getName());
                            outletData.setOutletId(outletId);
                            outletData.setLocation(client.getLocation());
                            outletData.setContact(client.getContact());
                            outletData.setAddress(client.getAddress());
                            isExist = true;
                            break loopClient;
                        }
                    }
                }

                // check Equipment data for each outlet
                if (isExist == false && equipments.size() > 0) {
                    loopEquipment:
                    for (DbEquipment equipment : equipments) {
                        if (outletId == equipment.getOutletId()) {
                            outletData.setId(equipment.getId());
                            outletData.setType(Type.EQUIPMENT);
                            outletData.setName(equipment.getName());
                            outletData.setOutletId(outletId);
                            outletData.setLocation(equipment.getLocation());
                            outletData.setContact(equipment.getContact());
                            outletData.setAddress(equipment.getAddress());
                            isExist = true;
                            break loopEquipment;
                        }
                    }
                }

                // set empty data for cell render
                if (isExist == false) {
                    outletData.setId(-1);
                    outletData.setType(Type.EMPTY);
                    outletData.setName("");
                    outletData.setOutletId(outletId);
                    outletData.setLocation("");
                    outletData.setContact("");
                    outletData.setAddress("");
                }

                outletDatas.add(outletData);
            }

            pduData.setChildEquipmentDatas(outletDatas);
            protectedDeviceDatas.add(pduData);
        }
        return protectedDeviceDatas;
    }

    /**
     * Surge-only takes precedence over NCL, so an outlet that is both surge-only and NCL is
     * reported as SURGE. The result depends only on the outlet itself.
     */
    private BankType getBankType(Outlet outlet, boolean isSurgeSupport) {

        if (outlet.isSurgeOnly()) {
            return BankType.SURGE;
        }

        if (outlet.isNcl()) {
            return BankType.NCL;
        }

        return BankType.CL;
    }

    /**
     * Returns true as soon as one outlet is surge-only. An empty list returns false.
     */
    private boolean isSurgeSupport(List<Outlet> allOutlets) {
        for (Outlet outlet : allOutlets) {
            if (outlet.isSurgeOnly()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reports whether the requested outlet is taken. For example, with the agent powered from
     * outlet 2 and a PDU on outlet 5, root-level requests for outlet 2 or 5 return true.
     */
    private boolean checkExist(ConnectedEquipmentData equip) {
        boolean result = false;

        if (equip.getParentDeviceId() == 0) {
            List<Integer> excludeOutletIds = new ArrayList<Integer>();

            List<DbProtectedDevice> protectedDevices = dbProtectedDeviceService.getProtectedDevices(1);
            // The parent id is 0 in this branch, so these lists hold the clients and equipment
            // stored under protected-device id 0.
            List<DbClient> dbClients = dbClientService.getClientsByProtectedDeviceId(equip.getParentDeviceId());
            List<DbEquipment> dbEquipments = dbEquipmentService.geEquipmentsByProtectedDeviceId(equip.getParentDeviceId());

            // The outlet that powers the agent is always counted as taken at root level.
            excludeOutletIds.add(dbSystemPreferenceService.getDbSystemPreference().getPowerByOutletId());

            if (protectedDevices != null) {
                for (DbProtectedDevice protectedDevice : protectedDevices) {
                    excludeOutletIds.add(protectedDevice.getOutlet());
                }
            }

            if (dbClients != null) {
                for (DbClient dbClient : dbClients) {
                    // Only protected-system clients block an outlet, matching the clients that
                    // composeUpsData shows on agent outlets.
                    if(dbClient.isProtectedSystem())
                        excludeOutletIds.add(dbClient.getOutletId());
                }
            }

            if (dbEquipments != null) {
                for (DbEquipment dbEquipment : dbEquipments) {
                    excludeOutletIds.add(dbEquipment.getOutletId());
                }
            }

            if (excludeOutletIds.contains(equip.getOutletId())) {
                result = true;
            }

        } else {
            // Under a parent, a record of the same type with a different id is a conflict, so an
            // item never conflicts with its own record. A record of the other type on that outlet
            // always conflicts. Moving client 7 to an outlet where it already sits passes, but an
            // outlet holding equipment 9 is rejected, and types other than client or equipment
            // never conflict here.
            DbClient existClient = dbClientService.getClientsByProtectedDeviceIdAndProtectedDeviceOutletId(equip.getParentDeviceId(),
                    equip.getOutletId());
            DbEquipment existEquipment = dbEquipmentService.geEquipmentsByProtectedDeviceIdAndOutletId(equip.getParentDeviceId(),
                    equip.getOutletId());

            if (equip.getType() == Type.CLIENT) {
                if (existClient != null && existClient.getId() != equip.getId()) {
                    result = true;
                } else if (existEquipment != null) {
                    result = true;
                }
            } else if (equip.getType() == Type.EQUIPMENT) {
                if (existEquipment != null && existEquipment.getId() != equip.getId()) {
                    result = true;
                } else if (existClient != null) {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Returns true when the requested outlet (or, for a client or equipment, its parent) differs
     * from the stored one. The stored record is read without a null check, and types other than
     * these four return false.
     */
    private boolean checkIsMoveOutlet(ConnectedEquipmentData equip) {
        boolean result = false;

        if (equip.getType() == Type.AGENT) {
            DbSystemPreference dbSystemPreference = this.dbSystemPreferenceService.getDbSystemPreference();
            if (equip.getOutletId() != dbSystemPreference.getPowerByOutletId()) {
                result = true;
            }
        } else if (equip.getType() == Type.PDU || equip.getType() == Type.ATS) {
            DbProtectedDevice protectedDevice = dbProtectedDeviceService.getProtectedDeviceById(equip.getId());
            if (equip.getOutletId() != protectedDevice.getOutlet()) {
                result = true;
            }
        } else if (equip.getType() == Type.CLIENT) {
            DbClient client = dbClientService.getClientById(equip.getId());
            // A client kept on outlet 4 but moved from PDU 2 to PDU 3 still counts as a move,
            // because the parent changed.
            if (equip.getOutletId() != client.getOutletId() || equip.getParentDeviceId() != client.getProtectedDeviceId()) {
                result = true;
            }
        } else if (equip.getType() == Type.EQUIPMENT) {
            DbEquipment equipment = dbEquipmentService.geEquipmentById(equip.getId());
            if (equip.getOutletId() != equipment.getOutletId() || equip.getParentDeviceId() != equipment.getProtectedDeviceId()) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Returns -1 when the request has no load. Otherwise it saves a new equipment record from the
     * load and returns the id of the saved record.
     */
    public Integer equipmentLoadAdd(LoadAdjust request) {

		Load load = request.getLoad();
		if (load != null) {
			return equipmentLoadUpdate(new DbEquipment(), load);
		}

		// Failed operation
		return -1;
	}

	/**
	 * Needs a load with an id and an existing equipment record with that id. Any missing piece
	 * returns -1 without saving anything.
	 */
	public Integer equipmentLoadModify(LoadAdjust request) {
		Load load = request.getLoad();

		if (load != null && load.getId() != null) {
			DbEquipment equipment = dbEquipmentService.geEquipmentById(request.getLoad().getId());

			if (equipment != null) {
				return equipmentLoadUpdate(equipment, request.getLoad());
			}
		}

		// Failed operation
		return -1;
	}

	/**
	 * Copies the load onto the record and always sets device id 1, so composeUpsData finds it. The
	 * outlet is overwritten only when the load gives one, so a modify without an outlet keeps the
	 * stored outlet. The id returned is taken from the record that save returns.
	 */
	private Integer equipmentLoadUpdate(DbEquipment equip, Load load) {

		equip.setDeviceId(1);
		equip.setAddress(load.getIp());
		equip.setContact(load.getCont());
		equip.setLocation(load.getLoc());
		equip.setName(load.getName());
		if (load.getOid() != null) {
			equip.setOutletId(load.getOid());
		}

		equip = dbEquipmentService.save(equip);

		return equip.getId();
	}

	/**
	 * Deletes only when the record exists, but returns the requested id either way. The request
	 * must carry a load, because its id is read before any check.
	 */
	public Integer equipmentLoadRemove(LoadAdjust request) {
		DbEquipment dbEquipment = dbEquipmentService.geEquipmentById(request.getLoad().getId());

		if (dbEquipment != null) {
			dbEquipmentService.delete(request.getLoad().getId().intValue());
		}

		return request.getLoad().getId();
	}
}

/*
 * Reads and writes host-level preferences and builds a host description for the web layer. Each
 * compose method loads the DbSystemPreference from DbSystemPreferenceService and copies fields
 * into a fresh data object. Each apply method loads it, changes fields and saves it back; info and
 * auto-discover changes are also pushed into running core services. composeClientAsLoadInfo
 * combines power supply connections from SlaveDeviceService, device records from DbDeviceService,
 * the preference and the UPS event action set into one Client.
 */
package com.alroza.ppbe.slave.web.model.clientHost;

import com.alroza.ppbe.core.SystemConfigHolder;
import com.alroza.ppbe.core.agent.SearchState;
import com.alroza.ppbe.core.codec.ConnectionState;
import com.alroza.ppbe.core.codec.NetworkDeviceExplorer;
import com.alroza.ppbe.core.codec.SearchTargets;
import com.alroza.ppbe.core.codec.SnmpSettings;
import com.alroza.ppbe.core.event.DeviceType;
import com.alroza.ppbe.core.event.EventDefinition;
import com.alroza.ppbe.core.xml.facility.client.info.Client;
import com.alroza.ppbe.core.xml.facility.client.info.SlaveDevice;
import com.alroza.ppbe.core.xml.facility.client.info.SlaveParallelDevice;
import com.alroza.ppbe.core.xml.facility.client.info.Type;
import com.alroza.ppbe.database.model.filedb.DbAction;
import com.alroza.ppbe.slave.core.SlaveCoreService;
import com.alroza.ppbe.slave.core.SlaveCoreService2;
import com.alroza.ppbe.slave.core.EventManager;
import com.alroza.ppbe.slave.core.SlaveDeviceService;
import com.alroza.ppbe.slave.core.device.SourceStatus;
import com.alroza.ppbe.slave.core.event.EventActionSetEssential;
import com.alroza.ppbe.slave.database.model.filedb.DbDevice;
import com.alroza.ppbe.slave.database.model.filedb.DbPowerSupply;
import com.alroza.ppbe.slave.database.model.filedb.DbSystemPreference;
import com.alroza.ppbe.slave.database.service.DbDeviceService;
import com.alroza.ppbe.slave.database.service.DbSystemPreferenceService;
import com.alroza.ppbe.slave.web.model.OperatorBase;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ClientHostOperator extends OperatorBase{

    @Autowired
    private DbSystemPreferenceService dbSystemPreferenceService;
    @Autowired
    private DbDeviceService dbDeviceService;

    /**
     * Copies name, location and contact from the stored preference into a new ClientHostInfoData;
     * nothing is cached, so each call reflects the latest save.
     */
    public ClientHostInfoData composeClientHostInfoData() {

        DbSystemPreference dbSystemPreference = this.dbSystemPreferenceService.getDbSystemPreference();

        String deviceName = dbSystemPreference.getName();
        String location = dbSystemPreference.getLocation();
        String contact = dbSystemPreference.getContact();

        ClientHostInfoData clientHostInfoData = new ClientHostInfoData();
        clientHostInfoData.setDeviceName(deviceName);
        clientHostInfoData.setLocation(location);
        clientHostInfoData.setContact(contact);

        return clientHostInfoData;
    }

    /**
     * Reports the stored auto-track flag under the name reconnect.
     */
    public ClientHostAutoReconnectData composeClientHostAutoReconnectData() {
        DbSystemPreference dbSystemPreference = this.dbSystemPreferenceService.getDbSystemPreference();

        ClientHostAutoReconnectData reconnectData = new ClientHostAutoReconnectData();
        reconnectData.setReconnect(dbSystemPreference.isAutoTrackEnabled());

        return reconnectData;
    }

    /**
     * The custom flag and the start and end addresses are copied unchanged, so the range fields
     * hold whatever applyClientHostAutoDiscoverData last stored.
     */
    public ClientHostAutoDiscoverData composeClientHostAutoDiscoverData() {
        DbSystemPreference dbSystemPreference = this.dbSystemPreferenceService.getDbSystemPreference();

        boolean isCustom = dbSystemPreference.isCustomScan();
        String startIpAddr = dbSystemPreference.getStartIp();
        String endIpAddr = dbSystemPreference.getEndIp();

        ClientHostAutoDiscoverData discoverData = new ClientHostAutoDiscoverData();
        discoverData.setCustom(isCustom);
        discoverData.setIpRangeFrom(startIpAddr);
        discoverData.setIpRangeTo(endIpAddr);

        return discoverData;
    }

    /**
     * Updates three places in order: the stored preference, the running SystemConfigHolder's
     * systemInfo, and then a scheduled refresh, so the new name, location and contact reach both
     * storage and the live core service.
     */
    public void applyClientHostInfoData(ClientHostInfoData sender) {

        String deviceName = sender.getDeviceName();
        String location = sender.getLocation();
        String contact = sender.getContact();

        DbSystemPreference dbSystemPreference = this.dbSystemPreferenceService.getDbSystemPreference();
        dbSystemPreference.setName(deviceName);
        dbSystemPreference.setLocation(location);
        dbSystemPreference.setContact(contact);
        this.dbSystemPreferenceService.save(dbSystemPreference);

        // The saved preference and the in-memory systemInfo are separate objects here, and both
        // are set so that they agree.
        SystemConfigHolder systemConfigHolder = SlaveCoreService.getInstance().getFoundation();
        systemConfigHolder.systemInfo.setName(deviceName);
        systemConfigHolder.systemInfo.setLocation(location);
        systemConfigHolder.systemInfo.setContact(contact);
        SlaveCoreService2.getInstance().scheduleRefresh();
    }

    /**
     * Only the auto-track flag changes; the other preference fields are written back as they were
     * read.
     */
    public void applyClientHostAutoReconnectData(ClientHostAutoReconnectData sender) {

        DbSystemPreference dbSystemPreference = this.dbSystemPreferenceService.getDbSystemPreference();
        dbSystemPreference.setAutoTrackEnabled(sender.isReconnect());
        this.dbSystemPreferenceService.save(dbSystemPreference);
    }

    /**
     * Persists the scan choice first and then tries to launch a scan with it, so the saved
     * settings change even when a scan is already running and no new one is started.
     */
    public void applyClientHostAutoDiscoverData(ClientHostAutoDiscoverData sender) {
        boolean isCustomScan = sender.isCustom();
        String startIpAddr = sender.getIpRangeFrom();
        String endIpAddr = sender.getIpRangeTo();

        DbSystemPreference dbSystemPreference = this.dbSystemPreferenceService.getDbSystemPreference();
        dbSystemPreference.setCustomScan(isCustomScan);
        dbSystemPreference.setStartIp(startIpAddr);
        dbSystemPreference.setEndIp(endIpAddr);

        this.dbSystemPreferenceService.save(dbSystemPreference);

        NetworkDeviceExplorer scheduler = SlaveCoreService.getInstance().getDeviceScanner();
        // The request carries one SnmpSettings entry with hosts set to the two-element array
        // {start, end}. Enabled follows the custom flag, so turning custom scan off still sends
        // the range, marked disabled.
        SearchTargets scanConfig = new SearchTargets();
        scanConfig.setEnabled(isCustomScan);
        ArrayList<SnmpSettings> rangeList = new ArrayList<>();
        SnmpSettings range = new SnmpSettings();
        range.setHosts(new String[] {startIpAddr, endIpAddr});
        rangeList.add(range);
        scanConfig.setSettings(rangeList);

        // only start a new scan when no scan is running
        if((scheduler.getState() == SearchState.FINISH)
                || (scheduler.getState() == SearchState.NONE)) {

            ConnectionState scanRequest = new ConnectionState(true, true, scanConfig);
            scheduler.startSearch(scanRequest);
        }
    }

    /**
     * Builds a Client describing this host and the devices feeding it. The power supply defaults
     * to order 1; when deviceIp is given, each supply from getPowerSuppliesByPolicy is tested
     * through its available role 1 device. A match on both address and outlet wins at once. A
     * match on address only is kept, but the loop goes on, so the last such match wins. Example:
     * supplies A and B both have address X, on outlets 2 and 5; outlet 2 picks A and stops, while
     * outlet 7 or null picks B.
     */
    public Client composeClientAsLoadInfo(String deviceIp, Integer outlet) {
        Client client = new Client();
        DbPowerSupply preSupply = SlaveDeviceService.getInstance().getConnections().getPowerSupplyByOrder(1);

        if(deviceIp != null) {
            for(DbPowerSupply supply : SlaveDeviceService.getInstance().getConnections().getPowerSuppliesByPolicy()) {
                DbDevice d = this.dbDeviceService.getByPowerSupplyIdAndDeviceRole(supply.getPowerSupplyId(), 1);
                if((d != null) && d.isAvailable()) {
                    if(deviceIp.equals(d.getAddress())) {
                        // A null outlet skips straight to the address-only branch below.
                        if(outlet != null && outlet == d.getConnectOutlet()) {
                            preSupply = supply;
                            break;
                        }
                        preSupply = supply;
                    }
                }
            }
        }
        // The supply's order number goes into the client, while its id drives the device lookups
        // below.
        client.setPowerSupplyId(preSupply.getPowerSupplyOrder());
        client.setRedundantPolicy(SlaveDeviceService.getInstance().getConnections().getPowerSupplyPolicy2().ordinal());

        // The role 1 device of the chosen supply must exist, because its fields are read directly
        // below; roles 2 and 3 are optional.
        DbDevice dbDevice = this.dbDeviceService.getByPowerSupplyIdAndDeviceRole(preSupply.getPowerSupplyId(), 1);

        DbDevice dbSlaveDevice = this.dbDeviceService.getByPowerSupplyIdAndDeviceRole(preSupply.getPowerSupplyId(), 2);

        DbDevice dbParallelDevice = this.dbDeviceService.getByPowerSupplyIdAndDeviceRole(preSupply.getPowerSupplyId(), 3);

        DbSystemPreference dbSystemPreference = this.dbSystemPreferenceService.getDbSystemPreference();

        client.setUid(dbSystemPreference.getUid());
        client.setIp(SlaveCoreService2.getInstance().getInformation().getHostIp());
        client.setContact(dbSystemPreference.getContact());
        client.setLocation(dbSystemPreference.getLocation());
        client.setName(dbSystemPreference.getName());

        SourceStatus sourceStatus = SlaveDeviceService.getInstance().getConnections().getOutletState(dbDevice.getPowerSupplyId(), dbDevice.getId().intValue());
        client.setOutletId(dbDevice.getConnectOutlet());
        client.setAgentConnected(sourceStatus.isEstablished());
        client.setDeviceIp(dbDevice.getAddress());
        client.setConnectType(translateDeviceType(dbDevice));

        // The role 2 device is attached as the slave device only when it exists and is available;
        // otherwise the client's slave device is left unset.
        if((dbSlaveDevice != null) && dbSlaveDevice.isAvailable()) {
            SlaveDevice slaveDevice = new SlaveDevice();
            SourceStatus sourceStatus2 = SlaveDeviceService.getInstance().getConnections().getOutletState(dbSlaveDevice.getPowerSupplyId(), dbSlaveDevice.getId().intValue());
            slaveDevice.setAvailable(dbSlaveDevice.isAvailable());
            slaveDevice.setAgentConnected(sourceStatus2.isEstablished());
            slaveDevice.setDeviceIp(dbSlaveDevice.getAddress());
            slaveDevice.setOutletId(dbSlaveDevice.getConnectOutlet());
            slaveDevice.setConnectType(translateDeviceType(dbSlaveDevice));
            client.setSlaveDevice(slaveDevice);
        }

        // The role 3 device follows the same rule and is attached as the parallel device.
        if((dbParallelDevice != null) && dbParallelDevice.isAvailable()) {
            SlaveParallelDevice parallelDevice = new SlaveParallelDevice();
            SourceStatus sourceStatus3 = SlaveDeviceService.getInstance().getConnections().getOutletState(dbParallelDevice.getPowerSupplyId(), dbParallelDevice.getId().intValue());
            parallelDevice.setAvailable(dbParallelDevice.isAvailable());
            parallelDevice.setAgentConnected(sourceStatus3.isEstablished());
            parallelDevice.setDeviceIp(dbParallelDevice.getAddress());
            parallelDevice.setOutletId(dbParallelDevice.getConnectOutlet());
            parallelDevice.setConnectType(translateDeviceType(dbParallelDevice));
            client.setSlaveParallelDevice(parallelDevice);
        }

        // Both values stay 0 unless the UPS action set is available; the delay also requires the
        // shutdown action of event 81 to be invoked.
        int shutDelay = 0;
        int shutTime = 0;

        EventActionSetEssential upsActionSet = EventManager.getInstance().getEventActionSet(DeviceType.UPS);
        EventDefinition upsDef = upsActionSet.getEvents().getEvent(81);
        DbAction upsDbAction = upsActionSet.getActions().getAction(upsDef.getActionId());
        if(upsActionSet.isAvailable()) {
            if(upsDbAction.getShutdown().isInvoke()) {
                // The delay is narrowed with an (int) cast before it is stored.
                shutDelay = (int)upsDbAction.getShutdown().getDelay();
            }
        }

        if(upsActionSet.isAvailable()) {
            // Copies the start second of the UPS shut-time setting as it is.
            shutTime = upsActionSet.getShutTime().getStartSecond();
        }

        client.setShutTime(shutTime);
        client.setShutTimeDelay(shutDelay);
        return client;
    }

    /**
     * Maps stored connect type codes 0 to 4 onto UTILITY, UPS, EPDU, PDU_WITHOUT_NETWORK and ATS.
     * Any other code, such as 7 or -1, falls back to UPS, the same result as code 1.
     */
    private Type translateDeviceType(DbDevice dbDevice) {
        if(dbDevice.getConnectType() == 0) {
            return Type.UTILITY;
        } else if(dbDevice.getConnectType() == 1) {
            return Type.UPS;
        } else if(dbDevice.getConnectType() == 2) {
            return Type.EPDU;
        } else if(dbDevice.getConnectType() == 3) {
            return Type.PDU_WITHOUT_NETWORK;
        } else if(dbDevice.getConnectType() == 4) {
            return Type.ATS;
        }
        return Type.UPS;
    }

}

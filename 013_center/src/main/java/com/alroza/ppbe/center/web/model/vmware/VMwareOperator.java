package com.alroza.ppbe.center.web.model.vmware;

import com.alroza.ppbe.center.database.model.filedb.DbUserActionLog;
import com.alroza.ppbe.center.database.model.filedb.DbVMwareESXiHost;
import com.alroza.ppbe.center.database.model.filedb.DbVMwareVCenter;
import com.alroza.ppbe.center.database.service.DbVMwareESXiHostService;
import com.alroza.ppbe.center.database.service.DbVMwareVCenterService;
import com.alroza.ppbe.center.web.model.OperatorBase;
import com.alroza.utility.Logger;
import com.vmware.vim25.AboutInfo;
import com.vmware.vim25.mo.InventoryNavigator;
import com.vmware.vim25.mo.ManagedEntity;
import com.vmware.vim25.mo.ServiceInstance;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Adds, lists and removes the VMware servers of a dashboard group. A server is added only after
 * its web service (https://address/sdk) accepts the account and reports the expected kind of
 * server; its name and, for a vCenter, the ESXi hosts it manages are taken from that server.
 */
@Component
public class VMwareOperator extends OperatorBase {

    /** The API types a VMware web service reports: an ESXi host, or a vCenter. */
    static final String API_TYPE_HOST_AGENT = "HostAgent";
    static final String API_TYPE_VIRTUAL_CENTER = "VirtualCenter";

    /** The vCenter id (and cluster id) of a host that no vCenter manages. */
    private static final Long NOT_MANAGED = -1L;

    @Autowired
    private DbVMwareVCenterService dbVMwareVCenterService;
    @Autowired
    private DbVMwareESXiHostService dbVMwareESXiHostService;

    /**
     * The group's vCenters, then its stand-alone ESXi hosts; hosts a vCenter manages are listed
     * under their vCenter, not here.
     */
    public List<VMwareServerSetting> getVMwareServerSettingList(Long groupId) {
        List<VMwareServerSetting> settings = new ArrayList<>();
        for (DbVMwareVCenter vCenter : dbVMwareVCenterService.getVCenterList()) {
            if (groupId != null && groupId.equals(vCenter.getBelongGroupId())) {
                settings.add(toSetting(vCenter));
            }
        }
        for (DbVMwareESXiHost host : dbVMwareESXiHostService.getHostListNotManagedByVCenter()) {
            if (groupId != null && groupId.equals(host.getBelongGroupId())) {
                settings.add(toSetting(host.getId(), host.getName(), host.getAddress(), VMwareServerType.TYPE_ESXi));
            }
        }
        return settings;
    }

    /** The stored vCenter or ESXi host of that id (the two share one id sequence); null where there is none. */
    public VMwareServerSetting getVMwareServerSetting(Long id) {
        DbVMwareVCenter vCenter = dbVMwareVCenterService.getVCenterByIdWithoutComposeRelation(id);
        if (vCenter != null) {
            return toSetting(vCenter);
        }
        DbVMwareESXiHost host = dbVMwareESXiHostService.getESXiHostByIdWithoutComposeRelation(id);
        return host == null ? null : toSetting(host.getId(), host.getName(), host.getAddress(), VMwareServerType.TYPE_ESXi);
    }

    /** A vCenter as a setting, with its port where one is stored. */
    private VMwareServerSetting toSetting(DbVMwareVCenter vCenter) {
        VMwareServerSetting setting = toSetting(vCenter.getId(), vCenter.getName(), vCenter.getAddress(), VMwareServerType.TYPE_vCENTER);
        if (vCenter.getPort() != null) {
            setting.setPort(vCenter.getPort());
        }
        return setting;
    }

    private VMwareServerSetting toSetting(Long id, String name, String address, VMwareServerType type) {
        VMwareServerSetting setting = new VMwareServerSetting();
        setting.setId(id);
        setting.setName(name);
        setting.setAddress(address);
        setting.setServerType(type);
        return setting;
    }

    /**
     * False when the setting lacks an address or type, when a server of that address is already
     * stored, or when the server cannot be reached, refuses the account or is of the other kind.
     */
    public boolean addVMwareServer(Long groupId, VMwareServerSetting setting) {
        if (setting == null || setting.getServerType() == null || setting.getAddress() == null
                || setting.getAddress().isEmpty()) {
            return false;
        }
        if (dbVMwareVCenterService.getVCenterByAddress(setting.getAddress()) != null
                || dbVMwareESXiHostService.getESXiHostByAddress(setting.getAddress()) != null) {
            return false;
        }

        ServiceInstance si = null;
        try {
            si = connect(setting);
            AboutInfo about = si.getAboutInfo();
            ManagedEntity[] hostSystems = new InventoryNavigator(si.getRootFolder()).searchManagedEntities("HostSystem");
            if (setting.getServerType() == VMwareServerType.TYPE_ESXi) {
                if (!API_TYPE_HOST_AGENT.equals(about.getApiType())) {
                    return false;
                }
                String name = hostSystems.length > 0 ? hostSystems[0].getName() : about.getName();
                DbVMwareESXiHost host = newHost(name, setting.getAddress(), NOT_MANAGED, groupId);
                host.setAccount(setting.getUserName(), setting.getPassword());
                dbVMwareESXiHostService.save(host);
            } else {
                if (!API_TYPE_VIRTUAL_CENTER.equals(about.getApiType())) {
                    return false;
                }
                DbVMwareVCenter vCenter = new DbVMwareVCenter();
                vCenter.setName(about.getName());
                vCenter.setAddress(setting.getAddress());
                vCenter.setPort(setting.getPort());
                vCenter.setBelongGroupId(groupId);
                vCenter.setAccount(setting.getUserName(), setting.getPassword());
                vCenter = dbVMwareVCenterService.save(vCenter);
                // A managed host is known by the name the vCenter gives it, which is also its address.
                for (ManagedEntity hostSystem : hostSystems) {
                    dbVMwareESXiHostService.save(newHost(hostSystem.getName(), hostSystem.getName(), vCenter.getId(), groupId));
                }
            }
            return true;
        } catch (Exception e) {
            Logger.println(e);
            return false;
        } finally {
            if (si != null) {
                si.getServerConnection().logout();
            }
        }
    }

    private DbVMwareESXiHost newHost(String name, String address, Long vCenterId, Long groupId) {
        DbVMwareESXiHost host = new DbVMwareESXiHost();
        host.setName(name);
        host.setAddress(address);
        host.setVCenterId(vCenterId);
        host.setClusterId(NOT_MANAGED);
        host.setBelongGroupId(groupId);
        return host;
    }

    /**
     * The server's certificate is not checked: these servers mostly carry self-signed ones. A
     * vCenter is reached on its port, an ESXi host on the default HTTPS port.
     */
    private ServiceInstance connect(VMwareServerSetting setting) throws Exception {
        String url = "https://" + setting.getAddress();
        if (setting.getServerType() == VMwareServerType.TYPE_vCENTER) {
            url += ":" + setting.getPort();
        }
        return new ServiceInstance(new URL(url + "/sdk"), setting.getUserName(), setting.getPassword(), true);
    }

    /**
     * id is the server's id and type the name of its VMwareServerType. Removing a vCenter removes
     * the hosts it manages. False for an unknown type or id; the log is saved only on removal.
     */
    public boolean deleteVMwareServer(String id, String type, DbUserActionLog log) {
        Long serverId;
        VMwareServerType serverType;
        try {
            serverId = Long.valueOf(id);
            serverType = VMwareServerType.valueOf(type);
        } catch (IllegalArgumentException | NullPointerException e) {
            return false;
        }

        if (serverType == VMwareServerType.TYPE_vCENTER) {
            DbVMwareVCenter vCenter = dbVMwareVCenterService.getVCenterById(serverId);
            if (vCenter == null) {
                return false;
            }
            dbVMwareVCenterService.delete(vCenter);
            addAccountActionLog(log, "account_action__vcenter_action_remove", "account_action__dashboard_vcenter_remove",
                    vCenter.getName());
        } else {
            DbVMwareESXiHost host = dbVMwareESXiHostService.getESXiHostById(serverId);
            if (host == null) {
                return false;
            }
            dbVMwareESXiHostService.delete(host);
            addAccountActionLog(log, "account_action__esxi_action_remove", "account_action__dashboard_esxi_remove",
                    host.getName());
        }
        return true;
    }
}

package com.alroza.ppbe.center.core.event;

import com.alroza.ppbe.center.database.model.filedb.DbVMwareESXiHost;
import com.alroza.ppbe.center.database.model.filedb.DbVMwareNode;
import com.alroza.ppbe.center.database.model.filedb.DbVMwareVCenter;
import com.alroza.ppbe.center.database.service.DbVMwareESXiHostService;
import com.alroza.ppbe.center.database.service.DbVMwareVCenterService;
import com.alroza.ppbe.center.web.util.SpringUtilCenter;
import com.alroza.ppbe.core.event.action.EventActionContext;
import com.alroza.utility.Logger;
import com.vmware.vim25.mo.HostSystem;
import com.vmware.vim25.mo.InventoryNavigator;
import com.vmware.vim25.mo.ServiceInstance;

import java.net.URL;

/**
 * Runs the stages of the centre's event actions. A VMware shutdown action shuts its ESXi host down
 * when the action is executed: through the host's vCenter (on its port, with its account) when a
 * vCenter manages it, else through the host itself on the default HTTPS port with the host's account.
 */
public class ActionExecutor {

    /** No action of the centre has work in this stage yet. */
    public void runPrepared(EventActionContext ctx) {
    }

    /** No action of the centre has work in this stage yet. */
    public void runActionPrepared(EventActionContext ctx) {
    }

    /** No action of the centre has work in this stage yet. */
    public void runExecuted(EventActionContext ctx) {
    }

    /** A VMware shutdown action shuts its host down. */
    public void runActionExecuted(EventActionContext ctx) {
        if (ctx.action instanceof VMwareShutdownEventAction) {
            VMwareShutdownEventAction action = (VMwareShutdownEventAction) ctx.action;
            if (action.getShutdownConfiguration() != null) {
                shutdownHost(action.getShutdownConfiguration().getEsxiHostId());
            }
        }
    }

    /** False when the host is not stored, cannot be reached or refuses. */
    boolean shutdownHost(Long esxiHostId) {
        DbVMwareESXiHost host = SpringUtilCenter.getBean(DbVMwareESXiHostService.class).getESXiHostById(esxiHostId);
        if (host == null) {
            return false;
        }
        DbVMwareNode server = host;
        String url = "https://" + host.getAddress();
        if (host.getVCenterId() != null && host.getVCenterId() != -1L) {
            DbVMwareVCenter vCenter = SpringUtilCenter.getBean(DbVMwareVCenterService.class).getVCenterById(host.getVCenterId());
            if (vCenter == null) {
                return false;
            }
            server = vCenter;
            url = "https://" + vCenter.getAddress() + ":" + vCenter.getPort();
        }
        ServiceInstance si = null;
        try {
            si = new ServiceInstance(new URL(url + "/sdk"), server.getUserName(), server.getPassword(), true);
            HostSystem hostSystem = (HostSystem) new InventoryNavigator(si.getRootFolder())
                    .searchManagedEntity("HostSystem", host.getName());
            if (hostSystem == null) {
                return false;
            }
            hostSystem.shutdownHost_Task(true);
            Logger.println("VMware host shutdown sent: " + host.getName());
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
}

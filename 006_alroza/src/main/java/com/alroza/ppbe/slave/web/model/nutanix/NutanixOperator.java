/*
 * Maps between the stored Nutanix shutdown record and the web-facing NutanixShutdownSetting
 * objects, in both directions. The stored side is one global shutdown record plus one record per
 * node. The compose method builds the nested view from storage. The apply methods copy the
 * settings back and save them; the shutdown-timing apply also recomputes the action delay before
 * OS shutdown and pushes it to the device service. The verify methods pass the supplied
 * credentials to NutanixOperation without saving anything. processShutdown flattens the stored
 * settings into a string-keyed map and starts the graceful shutdown procedure with it.
 */
package com.alroza.ppbe.slave.web.model.nutanix;

import com.alroza.ppbe.agent.web.model.nutanix.NutanixBaseShutdownSetting;
import com.alroza.ppbe.agent.web.model.nutanix.NutanixNodeShutdownSetting;
import com.alroza.ppbe.agent.web.model.nutanix.NutanixShutdownSetting;
import com.alroza.ppbe.slave.core.SlaveDeviceService;
import com.alroza.ppbe.slave.database.model.filedb.DbActionShutdownSetting;
import com.alroza.ppbe.slave.database.model.filedb.DbNutanixNodeSetting;
import com.alroza.ppbe.slave.database.model.filedb.DbNutanixShutdownSetting;
import com.alroza.ppbe.slave.database.service.DbActionShutdownSettingService;
import com.alroza.ppbe.slave.database.service.DbNutanixNodeSettingService;
import com.alroza.ppbe.slave.database.service.DbNutanixShutdownSettingService;
import com.alroza.ppbe.slave.web.model.OperatorBase;
import com.alroza.utility.nutanix.NutanixOperation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class NutanixOperator extends OperatorBase {
    
    @Autowired private DbNutanixNodeSettingService dbNutanixNodeSettingService;
    @Autowired private DbNutanixShutdownSettingService dbNutanixShutdownSettingService;
    @Autowired DbActionShutdownSettingService actionShutdownSettingService;
    
    /**
     * Combines the single global record, which supplies the timings, hypervisor type, vCenter VM
     * name and Prism credentials, with every stored node record, which supplies the host and CVM
     * credentials, into one nested object.
     */
    public NutanixShutdownSetting composeNutanixShutdownSetting(){
        DbNutanixShutdownSetting dbNutanixShutdownSetting = dbNutanixShutdownSettingService.getDbNutanixShutdownSetting();
        List<DbNutanixNodeSetting> dbNutanixNodeSettings = dbNutanixNodeSettingService.getDbNutanixNodeSettings();
        
        NutanixShutdownSetting nutanixShutdownSetting = new NutanixShutdownSetting();
        // Basic settings
        nutanixShutdownSetting.setEnableShutdown(dbNutanixShutdownSetting.getEnable());
        nutanixShutdownSetting.setVcenterVMName(dbNutanixShutdownSetting.getVcenterVmName());
        nutanixShutdownSetting.setUvmShutdownTime(dbNutanixShutdownSetting.getUvmShutdownTime());
        nutanixShutdownSetting.setVcenterShutdownTime(dbNutanixShutdownSetting.getVcenterShutdownTime());
        nutanixShutdownSetting.setClusterShutdownTime(dbNutanixShutdownSetting.getClusterShutdownTime());
        nutanixShutdownSetting.setCvmShutdownTime(dbNutanixShutdownSetting.getCvmShutdownTime());
        nutanixShutdownSetting.setHostShutdownTime(dbNutanixShutdownSetting.getHostShutdownTime());
        nutanixShutdownSetting.setHypervisorType(dbNutanixShutdownSetting.getHypervisorType());
        // Prism settings
        NutanixBaseShutdownSetting prismShutdownSetting = new NutanixBaseShutdownSetting();
        prismShutdownSetting.setAddress(dbNutanixShutdownSetting.getPrismAddress());
        prismShutdownSetting.setUsername(dbNutanixShutdownSetting.getPrismUserName());
        prismShutdownSetting.setPassword(dbNutanixShutdownSetting.getPrismPassword());
        nutanixShutdownSetting.setPrismShutdownSetting(prismShutdownSetting);
        // Node settings
        List<NutanixNodeShutdownSetting> nodeShutdownSettings = new ArrayList<>();
        // Builds one entry per node record, in the order the service returns them; if no node
        // records exist, the result carries an empty node list.
        for (DbNutanixNodeSetting dbNutanixNodeSetting : dbNutanixNodeSettings){
            NutanixNodeShutdownSetting nodeShutdownSetting = new NutanixNodeShutdownSetting();
            nodeShutdownSetting.setNodeIndex(dbNutanixNodeSetting.getNodeId());
            // The display name comes from the node id, not from storage: for example, id 2 gives
            // "NODE_B".
            nodeShutdownSetting.setNodeName(getNodeName(dbNutanixNodeSetting.getNodeId()));
            // Host
            NutanixBaseShutdownSetting hostShutdownSetting = new NutanixBaseShutdownSetting();
            hostShutdownSetting.setAddress(dbNutanixNodeSetting.getHostAddress());
            hostShutdownSetting.setUsername(dbNutanixNodeSetting.getHostUserName());
            hostShutdownSetting.setPassword(dbNutanixNodeSetting.getHostPassword());
            nodeShutdownSetting.setHostShutdownSetting(hostShutdownSetting);
            // CVM
            NutanixBaseShutdownSetting cvmShutdownSetting = new NutanixBaseShutdownSetting();
            cvmShutdownSetting.setAddress(dbNutanixNodeSetting.getCvmAddress());
            cvmShutdownSetting.setUsername(dbNutanixNodeSetting.getCvmUserName());
            cvmShutdownSetting.setPassword(dbNutanixNodeSetting.getCvmPassword());
            nodeShutdownSetting.setCvmShutdownSetting(cvmShutdownSetting);
            
            nodeShutdownSettings.add(nodeShutdownSetting);
        }
        nutanixShutdownSetting.setNodeShutdownSettings(nodeShutdownSettings);
        
        return nutanixShutdownSetting;
    }
    
    /**
     * Only the enable flag, hypervisor type, vCenter VM name and the five stage durations are
     * copied; Prism and node credentials are changed only through their own apply methods. The
     * record is saved before the delay is computed from it.
     */
    public void applyShutdownSetting(NutanixShutdownSetting nutanixShutdownSetting){
        DbNutanixShutdownSetting dbNutanixShutdownSetting = dbNutanixShutdownSettingService.getDbNutanixShutdownSetting();
        
        dbNutanixShutdownSetting.setEnable(nutanixShutdownSetting.getEnableShutdown());
        dbNutanixShutdownSetting.setHypervisorType(nutanixShutdownSetting.getHypervisorType());
        dbNutanixShutdownSetting.setVcenterVmName(nutanixShutdownSetting.getVcenterVMName());
        dbNutanixShutdownSetting.setUvmShutdownTime(nutanixShutdownSetting.getUvmShutdownTime());
        dbNutanixShutdownSetting.setVcenterShutdownTime(nutanixShutdownSetting.getVcenterShutdownTime());
        dbNutanixShutdownSetting.setClusterShutdownTime(nutanixShutdownSetting.getClusterShutdownTime());
        dbNutanixShutdownSetting.setCvmShutdownTime(nutanixShutdownSetting.getCvmShutdownTime());
        dbNutanixShutdownSetting.setHostShutdownTime(nutanixShutdownSetting.getHostShutdownTime());
        dbNutanixShutdownSettingService.save(dbNutanixShutdownSetting);
        
        DbActionShutdownSetting dbActionShutdownSetting = actionShutdownSettingService.getDbActionShutdownSetting();
        // When enabled, the delay before OS shutdown is the OS shutdown time plus every stage
        // duration, and the vCenter stage is counted only for hypervisor type 2. Example: with OS
        // 100, UVM 60, vCenter 30, cluster 20, CVM 40 and host 50, type 2 gives 100+200=300 and
        // any other type gives 270.
        if(dbNutanixShutdownSetting.getEnable()==true){
            int delay = 0;
            delay += dbNutanixShutdownSetting.getUvmShutdownTime();
            if(dbNutanixShutdownSetting.getHypervisorType()==2){
                delay += dbNutanixShutdownSetting.getVcenterShutdownTime();
            }
            delay += dbNutanixShutdownSetting.getClusterShutdownTime();
            delay += dbNutanixShutdownSetting.getCvmShutdownTime();
            delay += dbNutanixShutdownSetting.getHostShutdownTime();
            dbActionShutdownSetting.setDelayBeforeOSDied(dbActionShutdownSetting.getOsShutdownTime()+delay);
            
            actionShutdownSettingService.save(dbActionShutdownSetting);
        }
        else {
            // When disabled, the delay falls back to the OS shutdown time alone, so any previously
            // added stage durations are removed.
            dbActionShutdownSetting.setDelayBeforeOSDied(dbActionShutdownSetting.getOsShutdownTime());
            actionShutdownSettingService.save(dbActionShutdownSetting);
        }
        // Runs only after both records are saved, so the device service sees the recomputed delay.
        SlaveDeviceService.getInstance().applyShutdownSettings();
    }
    
    /**
     * Changes only the three Prism fields of the global record; the timings and other fields saved
     * by applyShutdownSetting are kept.
     */
    public void applyPrismSetting(NutanixBaseShutdownSetting nutanixPrismShutdownSetting){
        DbNutanixShutdownSetting dbNutanixShutdownSetting = dbNutanixShutdownSettingService.getDbNutanixShutdownSetting();
        
        dbNutanixShutdownSetting.setPrismAddress(nutanixPrismShutdownSetting.getAddress());
        dbNutanixShutdownSetting.setPrismUserName(nutanixPrismShutdownSetting.getUsername());
        dbNutanixShutdownSetting.setPrismPassword(nutanixPrismShutdownSetting.getPassword());
        dbNutanixShutdownSettingService.save(dbNutanixShutdownSetting);
    }
    
    /**
     * Checks the values passed in, not the stored ones, so credentials can be tested before
     * applyPrismSetting stores them.
     */
    public boolean verifyPrismSetting(NutanixBaseShutdownSetting nutanixPrismShutdownSetting){
        return NutanixOperation.getInstance().verifyPrism(
                nutanixPrismShutdownSetting.getAddress(), 
                nutanixPrismShutdownSetting.getUsername(), 
                nutanixPrismShutdownSetting.getPassword());
    }
    
    /**
     * Looks up the existing stored record by the node index and overwrites its CVM and host
     * credentials. Both sub-settings are read directly, so the request must carry both. The node
     * name is not stored; it is always derived again from the id.
     */
    public void applyNodeSetting(NutanixNodeShutdownSetting nodeShutdownSetting){
        DbNutanixNodeSetting dbNutanixNodeSetting = dbNutanixNodeSettingService.getDbNutanixNodeSetting(
                                                    nodeShutdownSetting.getNodeIndex());
        dbNutanixNodeSetting.setCvmAddress(nodeShutdownSetting.getCvmShutdownSetting().getAddress());
        dbNutanixNodeSetting.setCvmUserName(nodeShutdownSetting.getCvmShutdownSetting().getUsername());
        dbNutanixNodeSetting.setCvmPassword(nodeShutdownSetting.getCvmShutdownSetting().getPassword());
        
        dbNutanixNodeSetting.setHostAddress(nodeShutdownSetting.getHostShutdownSetting().getAddress());
        dbNutanixNodeSetting.setHostUserName(nodeShutdownSetting.getHostShutdownSetting().getUsername());
        dbNutanixNodeSetting.setHostPassword(nodeShutdownSetting.getHostShutdownSetting().getPassword());
        dbNutanixNodeSettingService.save(dbNutanixNodeSetting);
    }
    
    /**
     * Verifies only the host part of the supplied node setting, taken from the request rather than
     * from storage.
     */
    public boolean verifyHostSetting(NutanixNodeShutdownSetting nodeShutdownSetting){
        NutanixBaseShutdownSetting nbs = nodeShutdownSetting.getHostShutdownSetting();
        return NutanixOperation.getInstance().verifyHost(nbs.getAddress(), nbs.getUsername(), nbs.getPassword());
    }
    
    /**
     * Verifies only the CVM part of the supplied node setting, taken from the request rather than
     * from storage.
     */
    public boolean verifyCvmSetting(NutanixNodeShutdownSetting nodeShutdownSetting){
        NutanixBaseShutdownSetting nbs = nodeShutdownSetting.getCvmShutdownSetting();
        return NutanixOperation.getInstance().verifyCvm(nbs.getAddress(), nbs.getUsername(), nbs.getPassword());
    }
    
    /**
     * Builds its arguments from whatever is stored at call time, so settings must be applied and
     * saved before this runs.
     */
    public void processShutdown(){
        Map<String, String> configMap = prepareNutanixArgs();
        NutanixOperation.getInstance().gracefulShutdownProcedure(configMap);
    }
    
    /**
     * Numeric values become decimal strings: the hypervisor type and the five durations. The
     * vCenter duration is included whatever the hypervisor type, unlike in the delay sum.
     */
    private Map<String, String> prepareNutanixArgs(){
        DbNutanixShutdownSetting dbNutanixShutdownSetting = dbNutanixShutdownSettingService.getDbNutanixShutdownSetting();
        List<DbNutanixNodeSetting> dbNutanixNodeSettings = dbNutanixNodeSettingService.getDbNutanixNodeSettings();
        Map<String, String> configMap = new HashMap<>();
        
        configMap.put("NUTANIX_HYPERVISOR", String.valueOf(dbNutanixShutdownSetting.getHypervisorType()));
        configMap.put("NUTANIX_PRISM_IP", dbNutanixShutdownSetting.getPrismAddress());
        configMap.put("NUTANIX_PRISM_USERNAME", dbNutanixShutdownSetting.getPrismUserName());
        configMap.put("NUTANIX_PRISM_PASSWORD", dbNutanixShutdownSetting.getPrismPassword());
        configMap.put("NUTANIX_PRISM_VCENTER_VM", dbNutanixShutdownSetting.getVcenterVmName());
        configMap.put("NUTANIX_SHUTDOWN_USER_VM_DURATION", String.valueOf(dbNutanixShutdownSetting.getUvmShutdownTime()));
        configMap.put("NUTANIX_SHUTDOWN_VCENTER_VM_DURATION", String.valueOf(dbNutanixShutdownSetting.getVcenterShutdownTime()));
        configMap.put("NUTANIX_SHUTDOWN_CLUSTER_DURATION", String.valueOf(dbNutanixShutdownSetting.getClusterShutdownTime()));
        configMap.put("NUTANIX_SHUTDOWN_CVM_DURATION", String.valueOf(dbNutanixShutdownSetting.getCvmShutdownTime()));
        configMap.put("NUTANIX_SHUTDOWN_HOST_DURATION", String.valueOf(dbNutanixShutdownSetting.getHostShutdownTime()));
        
        // Per-node keys end with the node id, for example id 3 gives "NUTANIX_CVM_IP_3". Two
        // records with the same id would write the same keys, and the later record's values would
        // replace the earlier ones.
        for (DbNutanixNodeSetting dbNutanixNodeSetting : dbNutanixNodeSettings){
            configMap.put("NUTANIX_CVM_IP_"+String.valueOf(dbNutanixNodeSetting.getNodeId()), dbNutanixNodeSetting.getCvmAddress());
            configMap.put("NUTANIX_CVM_USERNAME_"+String.valueOf(dbNutanixNodeSetting.getNodeId()), dbNutanixNodeSetting.getCvmUserName());
            configMap.put("NUTANIX_CVM_PASSWORD_"+String.valueOf(dbNutanixNodeSetting.getNodeId()), dbNutanixNodeSetting.getCvmPassword());
            configMap.put("NUTANIX_HOST_IP_"+String.valueOf(dbNutanixNodeSetting.getNodeId()), dbNutanixNodeSetting.getHostAddress());
            configMap.put("NUTANIX_HOST_USERNAME_"+String.valueOf(dbNutanixNodeSetting.getNodeId()), dbNutanixNodeSetting.getHostUserName());
            configMap.put("NUTANIX_HOST_PASSWORD_"+String.valueOf(dbNutanixNodeSetting.getNodeId()), dbNutanixNodeSetting.getHostPassword());
        }
        
        return configMap;
    }
    
    /**
     * Maps ids 1 to 4 onto the letters A to D. Any other id leaves the suffix empty, so 5 or 0
     * both yield "NODE_".
     */
    private String getNodeName(int nodeIndex){
        String nodeName = "";
        if(nodeIndex == 1){
            nodeName = "A";
        }
        else if(nodeIndex == 2){
            nodeName = "B";
        }
        else if(nodeIndex == 3){
            nodeName = "C";
        }
        else if(nodeIndex == 4){
            nodeName = "D";
        }
        return "NODE_"+nodeName;
    }
}

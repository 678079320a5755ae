/*
 * Manages Nutanix cluster shutdown settings for the web layer and runs the shutdown. Settings live
 * in two stores: one cluster-wide record holding the Prism login, hypervisor type and stage
 * timings, and one record per node holding CVM and host logins. composeNutanixShutdownSetting
 * merges both into a NutanixShutdownSetting. Saving is split: applyShutdownSetting writes the
 * timings, applyPrismSetting the Prism login, and applyNodeSetting one node. The verify methods
 * test credentials through NutanixOperation without saving them, and processShutdown hands the
 * stored values to NutanixOperation as a flat key-value map.
 */
package com.alroza.ppbe.agent.web.model.nutanix;

import com.alroza.ppbe.agent.database.model.filedb.DbActionShutdownSetting;
import com.alroza.ppbe.agent.database.model.filedb.DbNutanixNodeSetting;
import com.alroza.ppbe.agent.database.model.filedb.DbNutanixShutdownSetting;
import com.alroza.ppbe.agent.database.service.DbActionShutdownSettingService;
import com.alroza.ppbe.agent.database.service.DbNutanixNodeSettingService;
import com.alroza.ppbe.agent.database.service.DbNutanixShutdownSettingService;
import com.alroza.ppbe.agent.web.model.OperatorBase;
import com.alroza.utility.nutanix.NutanixOperation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class NutanixOperator extends OperatorBase {

	@Autowired
	private DbNutanixNodeSettingService dbNutanixNodeSettingService;

	@Autowired
	private DbNutanixShutdownSettingService dbNutanixShutdownSettingService;
	
	@Autowired
	DbActionShutdownSettingService actionShutdownSettingService;

	/**
	 * Constructor
	 */
	public NutanixOperator() {
		super();
	}

	/**
	 * Compose NUTANIX shutdown setting
	 */
	public NutanixShutdownSetting composeNutanixShutdownSetting() {
		// Both stores are read fresh on each call and copied into new objects, so editing the
		// result changes nothing until it is passed to an apply method.
		DbNutanixShutdownSetting shutdownSetting = dbNutanixShutdownSettingService.getDbNutanixShutdownSetting();
		List<DbNutanixNodeSetting> nodeSettings = dbNutanixNodeSettingService.getDbNutanixNodeSettings();
		
		NutanixShutdownSetting setting = new NutanixShutdownSetting();
		setting.setEnableShutdown(shutdownSetting.getEnable());
		setting.setVcenterVMName(shutdownSetting.getVcenterVmName());
		setting.setUvmShutdownTime(shutdownSetting.getUvmShutdownTime());
		setting.setVcenterShutdownTime(shutdownSetting.getVcenterShutdownTime());
		setting.setClusterShutdownTime(shutdownSetting.getClusterShutdownTime());
		setting.setCvmShutdownTime(shutdownSetting.getCvmShutdownTime());
		setting.setHostShutdownTime(shutdownSetting.getHostShutdownTime());
		setting.setHypervisorType(shutdownSetting.getHypervisorType());
		NutanixBaseShutdownSetting prismSetting = new NutanixBaseShutdownSetting();
		prismSetting.setAddress(shutdownSetting.getPrismAddress());
		prismSetting.setUsername(shutdownSetting.getPrismUserName());
		prismSetting.setPassword(shutdownSetting.getPrismPassword());
		setting.setPrismShutdownSetting(prismSetting);
		List<NutanixNodeShutdownSetting> nodeShutdownSettings = new ArrayList<NutanixNodeShutdownSetting>();
		// One entry per stored node, in the order the service returns them; the display name comes
		// from getNodeName, so node id 3 gives NODE_C.
		for(DbNutanixNodeSetting dbNodeSetting: nodeSettings){
			NutanixNodeShutdownSetting nodeShutdownSetting = new NutanixNodeShutdownSetting();
			nodeShutdownSetting.setNodeIndex(dbNodeSetting.getNodeId());
			nodeShutdownSetting.setNodeName(getNodeName(dbNodeSetting.getNodeId()));
			NutanixBaseShutdownSetting hostShutdownSetting = new NutanixBaseShutdownSetting();
			hostShutdownSetting.setAddress(dbNodeSetting.getHostAddress());
			hostShutdownSetting.setUsername(dbNodeSetting.getHostUserName());
			hostShutdownSetting.setPassword(dbNodeSetting.getHostPassword());
			nodeShutdownSetting.setHostShutdownSetting(hostShutdownSetting);
			NutanixBaseShutdownSetting cvmShutdownSetting = new NutanixBaseShutdownSetting();
			cvmShutdownSetting.setAddress(dbNodeSetting.getCvmAddress());
			cvmShutdownSetting.setUsername(dbNodeSetting.getCvmUserName());
			cvmShutdownSetting.setPassword(dbNodeSetting.getCvmPassword());
			nodeShutdownSetting.setCvmShutdownSetting(cvmShutdownSetting);
			nodeShutdownSettings.add(nodeShutdownSetting);
		}
		setting.setNodeShutdownSettings(nodeShutdownSettings);
		return setting;
	}

	
	/**
	 * Apply setting
	 */
	public void applyShutdownSetting(NutanixShutdownSetting setting) {
		// Updates only the enable flag, hypervisor type, vCenter VM name and stage times; the
		// Prism and node parts of the passed setting are ignored here.
		DbNutanixShutdownSetting shutdownSetting = dbNutanixShutdownSettingService.getDbNutanixShutdownSetting();	
		shutdownSetting.setEnable(setting.getEnableShutdown());
		shutdownSetting.setHypervisorType(setting.getHypervisorType());
		shutdownSetting.setVcenterVmName(setting.getVcenterVMName());
		shutdownSetting.setUvmShutdownTime(setting.getUvmShutdownTime());
		shutdownSetting.setVcenterShutdownTime(setting.getVcenterShutdownTime());
		shutdownSetting.setClusterShutdownTime(setting.getClusterShutdownTime());
		shutdownSetting.setCvmShutdownTime(setting.getCvmShutdownTime());
		shutdownSetting.setHostShutdownTime(setting.getHostShutdownTime());
		dbNutanixShutdownSettingService.save(shutdownSetting);
		
		// The action shutdown setting's delay-before-OS-died value is recomputed on every save, so
		// it covers the whole Nutanix sequence plus the OS shutdown time.
		DbActionShutdownSetting actionSetting = actionShutdownSettingService.getDbActionShutdownSetting();
		if (shutdownSetting.getEnable()) {
			int delayBeforeOSDead = 0;
			delayBeforeOSDead += shutdownSetting.getUvmShutdownTime();
			// The vCenter VM time counts only for hypervisor code 2, which NutanixHypervisorType
			// maps to HYPERVISOR_HYPER_V. Example: user VM 60, vCenter 30, cluster 60, CVM 120,
			// host 60 and OS 90 give 420 for code 2 and 390 for any other code.
			if (shutdownSetting.getHypervisorType() == 2) {
				delayBeforeOSDead += shutdownSetting.getVcenterShutdownTime();
			}
			delayBeforeOSDead += shutdownSetting.getClusterShutdownTime();
			delayBeforeOSDead += shutdownSetting.getCvmShutdownTime();
			delayBeforeOSDead += shutdownSetting.getHostShutdownTime();
			delayBeforeOSDead += actionSetting.getOsShutdownTime();
			
			actionSetting.setDelayBeforeOSDied(delayBeforeOSDead);
			actionShutdownSettingService.save(actionSetting);
		} else {
			// With Nutanix shutdown disabled, the delay falls back to the OS shutdown time alone,
			// for example 90.
			actionSetting.setDelayBeforeOSDied(actionSetting.getOsShutdownTime());
			actionShutdownSettingService.save(actionSetting);
		}
		
	}
	
	/**
	 * Apply prism setting
	 */
	public void applyPrismSetting(NutanixBaseShutdownSetting setting) {
		// Writes into the same cluster-wide record that applyShutdownSetting uses, but changes
		// only the three Prism fields.
		DbNutanixShutdownSetting shutdownSetting = dbNutanixShutdownSettingService.getDbNutanixShutdownSetting();
		shutdownSetting.setPrismAddress(setting.getAddress());
		shutdownSetting.setPrismUserName(setting.getUsername());
		shutdownSetting.setPrismPassword(setting.getPassword());
		dbNutanixShutdownSettingService.save(shutdownSetting);
	}
	

	/**
	 * Verify prism setting
	 * 
	 * @return true if verified successfully
	 */
	public boolean verifyPrismSetting(NutanixBaseShutdownSetting setting) {
		// Checks the given values directly and stores nothing; call applyPrismSetting to keep
		// them.
		return NutanixOperation.getInstance().verifyPrism(setting.getAddress(), setting.getUsername(), setting.getPassword());
	}
	
	/**
	 * Apply node setting (CVM and host)
	 */
	public void applyNodeSetting(NutanixNodeShutdownSetting setting) {
		// The node record is chosen by node index, and the CVM and host credentials are replaced
		// together, so both parts of the passed setting must be non-null.
		DbNutanixNodeSetting dbNutanixNodeSetting = dbNutanixNodeSettingService.getDbNutanixNodeSetting(setting.getNodeIndex());
		dbNutanixNodeSetting.setCvmAddress(setting.getCvmShutdownSetting().getAddress());
		dbNutanixNodeSetting.setCvmUserName(setting.getCvmShutdownSetting().getUsername());
		dbNutanixNodeSetting.setCvmPassword(setting.getCvmShutdownSetting().getPassword());
		dbNutanixNodeSetting.setHostAddress(setting.getHostShutdownSetting().getAddress());
		dbNutanixNodeSetting.setHostUserName(setting.getHostShutdownSetting().getUsername());
		dbNutanixNodeSetting.setHostPassword(setting.getHostShutdownSetting().getPassword());
		dbNutanixNodeSettingService.save(dbNutanixNodeSetting);
	}
	
	
	/**
	 * Verify host setting
	 * 
	 * @return true if verified successfully
	 */
	public boolean verifyHostSetting(NutanixNodeShutdownSetting setting) {
		// Only the host part of the node setting is checked; verifyCvmSetting checks the CVM part.
		NutanixBaseShutdownSetting hostSetting = setting.getHostShutdownSetting();
		return NutanixOperation.getInstance().verifyHost(hostSetting.getAddress(), hostSetting.getUsername(), hostSetting.getPassword());
	}
	
	
	/**
	 * Verify CVM setting
	 * 
	 * @return true if verified successfully
	 */
	public boolean verifyCvmSetting(NutanixNodeShutdownSetting setting) {
		NutanixBaseShutdownSetting cvmSetting = setting.getCvmShutdownSetting();
		return NutanixOperation.getInstance().verifyCvm(cvmSetting.getAddress(), cvmSetting.getUsername(), cvmSetting.getPassword());
	}
	/**
	 * Shutdown process for NUTANIX
	 */
	public void processShutdown() {
		// Builds the argument map from stored settings at call time, so values that were verified
		// but not yet applied are not used.
		Map<String, String> contentToScriptForUser = prepareNutanixArgs();
		NutanixOperation.getInstance().gracefulShutdownProcedure(contentToScriptForUser);
	}

	/**
	 * Prepare arguments for NUTANIX shutdown
	 */
	private Map<String, String> prepareNutanixArgs() {
		DbNutanixShutdownSetting shutdownSetting = dbNutanixShutdownSettingService.getDbNutanixShutdownSetting();
		List<DbNutanixNodeSetting> nodeSettings = dbNutanixNodeSettingService.getDbNutanixNodeSettings();
		
		Map<String, String> contentToScriptForUser = new HashMap<String, String>();
		// Numeric values become strings through String.valueOf, so hypervisor code 2 is passed as
		// "2".
		contentToScriptForUser.put("NUTANIX_HYPERVISOR", String.valueOf(shutdownSetting.getHypervisorType()));
		
		contentToScriptForUser.put("NUTANIX_PRISM_IP", shutdownSetting.getPrismAddress());
		contentToScriptForUser.put("NUTANIX_PRISM_USERNAME", shutdownSetting.getPrismUserName());
		contentToScriptForUser.put("NUTANIX_PRISM_PASSWORD", shutdownSetting.getPrismPassword());
		
		contentToScriptForUser.put("NUTANIX_PRISM_VCENTER_VM", shutdownSetting.getVcenterVmName());
		
		contentToScriptForUser.put("NUTANIX_SHUTDOWN_USER_VM_DURATION", String.valueOf(shutdownSetting.getUvmShutdownTime()));
		contentToScriptForUser.put("NUTANIX_SHUTDOWN_VCENTER_VM_DURATION", String.valueOf(shutdownSetting.getVcenterShutdownTime()));
		contentToScriptForUser.put("NUTANIX_SHUTDOWN_CLUSTER_DURATION", String.valueOf(shutdownSetting.getClusterShutdownTime()));
		contentToScriptForUser.put("NUTANIX_SHUTDOWN_CVM_DURATION", String.valueOf(shutdownSetting.getCvmShutdownTime()));
		contentToScriptForUser.put("NUTANIX_SHUTDOWN_HOST_DURATION", String.valueOf(shutdownSetting.getHostShutdownTime()));
		
		
		// Per-node keys end in the node id, so node 2 yields NUTANIX_CVM_IP_2 through
		// NUTANIX_HOST_PASSWORD_2. Two records with the same id would overwrite each other's keys.
		for(DbNutanixNodeSetting setting: nodeSettings){
			contentToScriptForUser.put("NUTANIX_CVM_IP_" + setting.getNodeId(), setting.getCvmAddress());
			contentToScriptForUser.put("NUTANIX_CVM_USERNAME_" + setting.getNodeId(), setting.getCvmUserName());
			contentToScriptForUser.put("NUTANIX_CVM_PASSWORD_" + setting.getNodeId(), setting.getCvmPassword());
			contentToScriptForUser.put("NUTANIX_HOST_IP_" + setting.getNodeId(), setting.getHostAddress());
			contentToScriptForUser.put("NUTANIX_HOST_USERNAME_" + setting.getNodeId(), setting.getHostUserName());
			contentToScriptForUser.put("NUTANIX_HOST_PASSWORD_" + setting.getNodeId(), setting.getHostPassword());
		}
		return contentToScriptForUser;		
	}
	
	
	/**
	 * Node Name
	 * 
	 * @param int nodeIndex
	 * @return String nodeName
	 */
	private String getNodeName(int nodeIndex) {
		// Ids 1 to 4 map to the letters A to D; any other id leaves the letter empty and yields
		// just NODE_.
		String nodeName = "";
		if (nodeIndex == 1) {
			nodeName = "A";
		} else if (nodeIndex == 2) {
			nodeName = "B";
		} else if (nodeIndex == 3) {
			nodeName = "C";
		} else if (nodeIndex == 4) {
			nodeName = "D";
		}
		return "NODE_" + nodeName;
	}
}

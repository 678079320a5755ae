/*
 * Carries the whole Nutanix shutdown configuration between the web layer and NutanixOperator: the
 * cluster-wide flag, hypervisor code and stage times, the Prism login, and one entry per node.
 */
package com.alroza.ppbe.agent.web.model.nutanix;

import java.util.ArrayList;
import java.util.List;

public class NutanixShutdownSetting {
	
	/**
	 * Starts false, so a new object reads as disabled until it is set; the setter accepts null.
	 */
	protected Boolean enableShutdown = false;
	/**
	 * Integer hypervisor code, null until set; once stored, NutanixOperator adds the vCenter time
	 * to the delay only when the code equals 2.
	 */
	protected Integer hypervisorType;
	/**
	 * Both composite fields start non-null, so a fresh object has an empty Prism login and an
	 * empty node list; the setters can still replace them with null.
	 */
	protected NutanixBaseShutdownSetting prismShutdownSetting = new NutanixBaseShutdownSetting();
	protected List<NutanixNodeShutdownSetting> nodeShutdownSettings= new ArrayList<NutanixNodeShutdownSetting>();
	protected String vcenterVMName;
	/**
	 * Stage durations, null until set; once applied, NutanixOperator sums the stored copies into
	 * the action shutdown delay and passes them to NutanixOperation at shutdown.
	 */
	protected Integer uvmShutdownTime;
	protected Integer vcenterShutdownTime;
	protected Integer clusterShutdownTime;
	protected Integer cvmShutdownTime;
	protected Integer hostShutdownTime;
	
	
	public Boolean getEnableShutdown() {
		return enableShutdown;
	}

	public void setEnableShutdown(Boolean enableShutdown) {
		this.enableShutdown = enableShutdown;
	}

	public Integer getHypervisorType() {
		return hypervisorType;
	}

	public void setHypervisorType(Integer hypervisorType) {
		this.hypervisorType = hypervisorType;
	}
	
	public NutanixBaseShutdownSetting getPrismShutdownSetting() {
		return prismShutdownSetting;
	}

	public void setPrismShutdownSetting(NutanixBaseShutdownSetting value) {
		this.prismShutdownSetting = value;
	}

	public List<NutanixNodeShutdownSetting> getNodeShutdownSettings() {
		return nodeShutdownSettings;
	}

	public void setNodeShutdownSettings(List<NutanixNodeShutdownSetting> nodeShutdownSettings) {
		this.nodeShutdownSettings = nodeShutdownSettings;
	}
	
	public String getVcenterVMName() {
		return vcenterVMName;
	}

	public void setVcenterVMName(String value) {
		this.vcenterVMName = value;
	}

	public Integer getUvmShutdownTime() {
		return uvmShutdownTime;
	}

	public void setUvmShutdownTime(Integer value) {
		this.uvmShutdownTime = value;
	}
	
	public Integer getVcenterShutdownTime() {
		return vcenterShutdownTime;
	}

	public void setVcenterShutdownTime(Integer value) {
		this.vcenterShutdownTime = value;
	}
	
	public Integer getClusterShutdownTime() {
		return clusterShutdownTime;
	}

	public void setClusterShutdownTime(Integer value) {
		this.clusterShutdownTime = value;
	}
	
	public Integer getCvmShutdownTime() {
		return cvmShutdownTime;
	}

	public void setCvmShutdownTime(Integer value) {
		this.cvmShutdownTime = value;
	}
	
	public Integer getHostShutdownTime() {
		return hostShutdownTime;
	}

	public void setHostShutdownTime(Integer value) {
		this.hostShutdownTime = value;
	}
}

package com.alroza.ppbe.center.web.model.equipmentManagement;

import java.util.List;

/**
 * The load thresholds of a device as the node menu enters them, in the page's text form: the
 * device's own, and one entry per phase (phase 1 first).
 */
public class NodeMenuDeviceLoadThresholdData {

	private String lowLoad;
	private String nearOverload;
	private String overload;
	private List<NodeMenuBankLoadThresholdData> threePhaseInfoList;

	public String getLowLoad() {
		return lowLoad;
	}

	public void setLowLoad(String lowLoad) {
		this.lowLoad = lowLoad;
	}

	public String getNearOverload() {
		return nearOverload;
	}

	public void setNearOverload(String nearOverload) {
		this.nearOverload = nearOverload;
	}

	public String getOverload() {
		return overload;
	}

	public void setOverload(String overload) {
		this.overload = overload;
	}

	public List<NodeMenuBankLoadThresholdData> getThreePhaseInfoList() {
		return threePhaseInfoList;
	}

	public void setThreePhaseInfoList(List<NodeMenuBankLoadThresholdData> threePhaseInfoList) {
		this.threePhaseInfoList = threePhaseInfoList;
	}
}

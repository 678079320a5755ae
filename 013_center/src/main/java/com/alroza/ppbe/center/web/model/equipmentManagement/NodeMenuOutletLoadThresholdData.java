package com.alroza.ppbe.center.web.model.equipmentManagement;

/**
 * The load thresholds of one outlet as the node menu enters them, in the page's text form.
 */
public class NodeMenuOutletLoadThresholdData {

	private String lowLoad;
	private String nearOverload;
	private String overload;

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
}

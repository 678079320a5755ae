package com.alroza.ppbe.agent.web.model.nutanix;

/**
 * Shutdown setting of one Nutanix node: its index and name, and the host and CVM to shut down.
 */
public class NutanixNodeShutdownSetting {
	private Integer nodeIndex;
	private String nodeName;
	private NutanixBaseShutdownSetting hostShutdownSetting;
	private NutanixBaseShutdownSetting cvmShutdownSetting;

	public Integer getNodeIndex() {
		return nodeIndex;
	}

	public void setNodeIndex(Integer nodeIndex) {
		this.nodeIndex = nodeIndex;
	}

	public String getNodeName() {
		return nodeName;
	}

	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}

	public NutanixBaseShutdownSetting getHostShutdownSetting() {
		return hostShutdownSetting;
	}

	public void setHostShutdownSetting(NutanixBaseShutdownSetting hostShutdownSetting) {
		this.hostShutdownSetting = hostShutdownSetting;
	}

	public NutanixBaseShutdownSetting getCvmShutdownSetting() {
		return cvmShutdownSetting;
	}

	public void setCvmShutdownSetting(NutanixBaseShutdownSetting cvmShutdownSetting) {
		this.cvmShutdownSetting = cvmShutdownSetting;
	}
}

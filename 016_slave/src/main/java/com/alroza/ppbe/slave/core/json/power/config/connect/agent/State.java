package com.alroza.ppbe.slave.core.json.power.config.connect.agent;

import com.alroza.ppbe.slave.core.json.power.device.query.PDU;

import java.util.ArrayList;

/**
 * Connection view of one power supply, kept in PowerSystemState's list. Unset fields read 0, false
 * or null, and the constants are static but not final.
 */
public class State {
	/*
	 * The device connection has been built.
	 */
	public static int CONNECTION_STATE_CONNECTED=0;
	/*
	 * The local area network is lost.
	 */
	public static int CONNECTION_STATE_LOCAL_LOST=1;
	/*
	 * The master device is unreachable.
	 */
	public static int CONNECTION_STATE_UNREACHABLE=2;
	/*
	 * The device hasn't been assigned as master or slave.
	 */
	public static int CONNECTION_STATE_NOT_ASSIGNED=3;
	/*
	 * When connection type is REGISTER_TYPE_EPDU_UPS, 
	 * this value means UPS of ePDU is unreachable 
	 */
	public static int CONNECTION_STATE_UPS_UNREACHABLE=4;	
	
	/*
	 * When connection type is REGISTER_TYPE_EPDU_UPS 
	 * or REGISTER_TYPE_PDU_UPS 
	 * or REGISTER_TYPE_ATS, 
	 * this value means ePDU/PDU/ATS is unreachable 
	 */
	public static int CONNECTION_STATE_PDU_UNREACHABLE=5;
	
	/**
	 * Status code 6. Statuses are compared as plain ints, so each constant needs its own number.
	 */
	public static int CONNECTION_STATE_ATS_UNREACHABLE=6;
	
	/**
	 * Defaults to 0, which equals CONNECTION_STATE_CONNECTED, so a status that was never set reads
	 * as connected.
	 */
	protected int connectionStatus;
	protected boolean slaveDeviceIsRmc;
	/**
	 * Defaults to 0, which matches none of the RegisterInfo type codes 1 to 5.
	 */
	protected int connectionType;
	protected String masterAddress;
	protected String slaveAddress;
	protected String slaveParallelAddress;
	protected String hostAddress;
	protected int pduId;
	
	/**
	 * These three lists stay null until set, so check for null before iterating.
	 */
	protected ArrayList<PDU> pduFacilities;
	protected ArrayList<OutletOption> outletOptions;
	protected ArrayList<OutletImage> outletImages;
	protected int outletId;
	/**
	 * These show flags all start false.
	 */
	protected boolean showMasterAddress;
	protected boolean showSlaveAddress;
	protected boolean showPduId;
	/**
	 * Both start false, so a fresh State reports no lost communication and no earlier connection.
	 */
	protected boolean communicationLost;
	protected boolean agentEverConnected;
	
	/**
	 * These three flags also start false.
	 */
	protected boolean showAlterTopology;
	protected boolean showAlterOutletTopology;
	protected boolean showTrackedWarning;
	
	public int getConnectionStatus() {
		return connectionStatus;
	}
	
	
	/**
	 * @return the slaveDeviceIsRmc
	 */
	public boolean isSlaveDeviceIsRmc() {
		return slaveDeviceIsRmc;
	}


	public int getConnectionType() {
		return connectionType;
	}
	
	public String getMasterAddress() {
		return masterAddress;
	}
	
	public String getSlaveAddress() {
		return slaveAddress;
	}
	
	public String getSlaveParallelAddress() {
		return slaveParallelAddress;
	}
	
	/**
	 * @return the hostAddress
	 */
	public String getHostAddress() {
		return hostAddress;
	}
	
	public int getPduId() {
		return pduId;
	}
	
	public ArrayList<PDU> getPduFacilities() {
		return pduFacilities;
	}
	
	public ArrayList<OutletOption> getOutletOptions() {
		return outletOptions;
	}
	
	public ArrayList<OutletImage> getOutletImages() {
		return outletImages;
	}
	
	public int getOutletId() {
		return outletId;
	}
	
	/**
	 * @return the showMasterAddress
	 */
	public boolean isShowMasterAddress() {
		return showMasterAddress;
	}


	/**
	 * @return the showSlaveAddress
	 */
	public boolean isShowSlaveAddress() {
		return showSlaveAddress;
	}


	/**
	 * @return the showPduId
	 */
	public boolean isShowPduId() {
		return showPduId;
	}


	/**
	 * @return the communicationLost
	 */
	public boolean isCommunicationLost() {
		return communicationLost;
	}
	
	/**
	 * @return the agentEverConnected
	 */
	public boolean isAgentEverConnected() {
		return agentEverConnected;
	}

	/**
	 * @return the showAlterTopology
	 */
	public boolean isShowAlterTopology() {
		return showAlterTopology;
	}


	/**
	 * @return the showAlterOutletTopology
	 */
	public boolean isShowAlterOutletTopology() {
		return showAlterOutletTopology;
	}


	/**
	 * @return the showTrackedWarning
	 */
	public boolean isShowTrackedWarning() {
		return showTrackedWarning;
	}

	public void setConnectionStatus(int connectionStatus) {
		this.connectionStatus = connectionStatus;
	}
	
	/**
	 * @param slaveDeviceIsRmc the slaveDeviceIsRmc to set
	 */
	public void setSlaveDeviceIsRmc(boolean slaveDeviceIsRmc) {
		this.slaveDeviceIsRmc = slaveDeviceIsRmc;
	}

	public void setConnectionType(int connectionType) {
		this.connectionType = connectionType;
	}
	
	public void setMasterAddress(String masterAddress) {
		this.masterAddress = masterAddress;
	}
	
	public void setSlaveAddress(String slaveAddress) {
		this.slaveAddress = slaveAddress;
	}
	
	public void setSlaveParallelAddress(String slaveParallelAddress) {
		this.slaveParallelAddress = slaveParallelAddress;
	}
	
	/**
	 * @param hostAddress the hostAddress to set
	 */
	public void setHostAddress(String hostAddress) {
		this.hostAddress = hostAddress;
	}
	
	public void setPduId(int pduId) {
		this.pduId = pduId;
	}
	
	public void setPduFacilities(ArrayList<PDU> pduFacilities) {
		this.pduFacilities = pduFacilities;
	}
	
	public void setOutletOptions(ArrayList<OutletOption> outletOptions) {
		this.outletOptions = outletOptions;
	}
	
	public void setOutletImages(ArrayList<OutletImage> outletImages) {
		this.outletImages = outletImages;
	}
	
	public void setOutletId(int outletId) {
		this.outletId = outletId;
	}
	
	/** 
	 * @param showMasterAddress the showMasterAddress to set
	 */
	public void setShowMasterAddress(boolean showMasterAddress) {
		this.showMasterAddress = showMasterAddress;
	}


	/**
	 * @param showSlaveAddress the showSlaveAddress to set
	 */
	public void setShowSlaveAddress(boolean showSlaveAddress) {
		this.showSlaveAddress = showSlaveAddress;
	}


	/**
	 * @param showPduId the showPduId to set
	 */
	public void setShowPduId(boolean showPduId) {
		this.showPduId = showPduId;
	}


	/**
	 * @param communicationLost the communicationLost to set
	 */
	public void setCommunicationLost(boolean communicationLost) {
		this.communicationLost = communicationLost;
	}
	
	/**
	 * @param agentEverConnected the agentEverConnected to set
	 */
	public void setAgentEverConnected(boolean agentEverConnected) {
		this.agentEverConnected = agentEverConnected;
	}

	/**
	 * @param showAlterTopology the showAlterTopology to set
	 */
	public void setShowAlterTopology(boolean showAlterTopology) {
		this.showAlterTopology = showAlterTopology;
	}


	/**
	 * @param showAlterOutletTopology the showAlterOutletTopology to set
	 */
	public void setShowAlterOutletTopology(boolean showAlterOutletTopology) {
		this.showAlterOutletTopology = showAlterOutletTopology;
	}


	/**
	 * @param showTrackedWarning the showTrackedWarning to set
	 */
	public void setShowTrackedWarning(boolean showTrackedWarning) {
		this.showTrackedWarning = showTrackedWarning;
	}

	/** A device's link is still being set up (moved from the older copy of this class). */
	protected boolean negotiating;

	public boolean isNegotiating() {
		return negotiating;
	}

	public void setNegotiating(boolean negotiating) {
		this.negotiating = negotiating;
	}

	/** The automatic match's success is to be shown (moved from the older copy of this class). */
	protected boolean showAutoMatchSucceed;

	public boolean isShowAutoMatchSucceed() {
		return showAutoMatchSucceed;
	}

	public void setShowAutoMatchSucceed(boolean showAutoMatchSucceed) {
		this.showAutoMatchSucceed = showAutoMatchSucceed;
	}
}

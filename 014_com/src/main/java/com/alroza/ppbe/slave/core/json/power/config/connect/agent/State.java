/*
 * Collects connection state: a status code drawn from the constants below, several address
 * strings, PDU, outlet option and outlet image lists, an outlet id, a PDU id and a set of boolean
 * flags. Every field is a protected value with a getter and a setter and no checks, so the object
 * holds exactly what the last setter stored. Lists are kept by reference: the getters return the
 * stored list itself, and the setters keep the caller's list.
 */
package com.alroza.ppbe.slave.core.json.power.config.connect.agent;

import com.alroza.ppbe.slave.core.json.power.device.query.PDU;

import java.util.ArrayList;

public class State {

    /**
     * Seven distinct status codes, numbered 0 to 6.
     */
    public static int CONNECTION_STATE_CONNECTED=0;
    public static int CONNECTION_STATE_LOCAL_LOST=1;
    public static int CONNECTION_STATE_UNREACHABLE=2;
    public static int CONNECTION_STATE_NOT_ASSIGNED=3;
    public static int CONNECTION_STATE_UPS_UNREACHABLE=4;
    public static int CONNECTION_STATE_PDU_UNREACHABLE=5;
    public static int CONNECTION_STATE_ATS_UNREACHABLE=6;
    
    /**
     * Starts at 0, which equals CONNECTION_STATE_CONNECTED until setConnectionStatus is called.
     */
    protected int connectionStatus;
    /**
     * The flags default to false. Nothing in this class ties them to connectionStatus or to each
     * other.
     */
    protected boolean negotiating;        
	protected boolean showAutoMatchSucceed;    
	/**
	 * Capitalised, unlike its siblings. Its accessors are isShowTrackedWarning and
	 * setShowTrackedWarning, so code that reaches the field directly must use this exact spelling.
	 */
	protected boolean ShowTrackedWarning;
    protected boolean showAlterTopology;
    protected boolean showAlterOutletTopology;
    protected boolean slaveDeviceIsRmc;
    /**
     * An integer code that this class does not tie to the status constants; it defaults to 0.
     */
    protected int connectionType;
    /**
     * The four address strings are null until set.
     */
    protected String masterAddress;
    protected String slaveAddress;
    protected String slaveParallelAddress;    
    protected String hostAddress;
    /**
     * pduId and outletId default to 0 until set.
     */
    protected int pduId; 
    /**
     * These three lists start null, so they must be set before code iterates what the getters
     * return.
     */
    protected ArrayList<PDU> pduFacilities; 
    protected ArrayList<OutletOption> outletOptions;
    protected ArrayList<OutletImage> outletImages;
    protected int outletId;
    protected boolean showMasterAddress;
    protected boolean showSlaveAddress;
    protected boolean showPduId;
    /**
     * communicationLost and agentEverConnected are set independently here; neither changes when
     * connectionStatus does.
     */
    protected boolean communicationLost;
    protected boolean agentEverConnected;

	public int getConnectionStatus() {
		return connectionStatus;
	}

	public boolean isNegotiating() {
		return negotiating;
	}
	
	public boolean isShowAutoMatchSucceed() {
		return showAutoMatchSucceed;
	}

	public boolean isShowTrackedWarning() {
		return ShowTrackedWarning;
	}

	public boolean isShowAlterTopology() {
		return showAlterTopology;
	}

	public boolean isShowAlterOutletTopology() {
		return showAlterOutletTopology;
	}	
	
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
	
	public String getHostAddress() {
		return hostAddress;
	}
	
	public int getPduId() {
		return pduId;
	}

	public ArrayList<PDU> getPduFacilities() {
		// Returns the stored list itself, so changes made through it show up in this object.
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

	public boolean isShowMasterAddress() {
		return showMasterAddress;
	}	
	
    public boolean isShowSlaveAddress() {
		return showSlaveAddress;
	}

	public boolean isShowPduId() {
		return showPduId;
	}
	
	public boolean isCommunicationLost() {
		return communicationLost;
	}
	
	public boolean isAgentEverConnected() {
		return agentEverConnected;
	}

	public void setConnectionStatus(int connectionStatus) {
		this.connectionStatus = connectionStatus;
	}
	
	public void setNegotiating(boolean negotiating) {
		this.negotiating = negotiating;
	}
	
	public void setShowAutoMatchSucceed(boolean showAutoMatchSucceed) {
		this.showAutoMatchSucceed = showAutoMatchSucceed;
	}
	
	public void setShowTrackedWarning(boolean showTrackedWarning) {
		// Assigns the capitalised field; no this. is needed because the parameter name differs in
		// case.
		ShowTrackedWarning = showTrackedWarning;
	}
	
	public void setShowAlterTopology(boolean showAlterTopology) {
		this.showAlterTopology = showAlterTopology;
	}
	
	public void setShowAlterOutletTopology(boolean showAlterOutletTopology) {
		this.showAlterOutletTopology = showAlterOutletTopology;
	}
	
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
	
	public void setHostAddress(String hostAddress) {
		this.hostAddress = hostAddress;
	}
	
	public void setPduId(int pduId) {
		this.pduId = pduId;
	}
	
	public void setPduFacilities(ArrayList<PDU> pduFacilities) {
		// Keeps the caller's list rather than a copy, so later changes the caller makes to it are
		// seen here.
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

	public void setShowMasterAddress(boolean showMasterAddress) {
		this.showMasterAddress = showMasterAddress;
	}	
	
	public void setShowSlaveAddress(boolean showSlaveAddress) {
		this.showSlaveAddress = showSlaveAddress;
	}	

	public void setShowPduId(boolean showPduId) {
		this.showPduId = showPduId;
	}	
	
	public void setCommunicationLost(boolean communicationLost) {
		this.communicationLost = communicationLost;
	}
	
	public void setAgentEverConnected(boolean agentEverConnected) {
		this.agentEverConnected = agentEverConnected;
	}
}

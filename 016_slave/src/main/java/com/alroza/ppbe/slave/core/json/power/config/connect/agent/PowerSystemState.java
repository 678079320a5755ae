package com.alroza.ppbe.slave.core.json.power.config.connect.agent;

import java.util.ArrayList;
import java.util.List;

/**
 * Overall state plus one State per power supply. The booleans start false and
 * redundantPolicyOption starts null.
 */
public class PowerSystemState {
	protected boolean negotiating;
	protected String redundantPolicyOption;
	protected boolean showAutoMatchSucceed;
	protected boolean showLostRedundantMsg;
	/**
	 * Starts empty, but setPowerSupplyStates may replace it with null. The getter returns this
	 * same list, so changes made by callers change this object.
	 */
	protected List<State> powerSupplyStates=new ArrayList<State>();
	
	/**
	 * @return the negotiating
	 */
	public boolean isNegotiating() {
		return negotiating;
	}
	/**
	 * @return the redundantPolicyOption
	 */
	public String getRedundantPolicyOption() {
		return redundantPolicyOption;
	}
	/**
	 * @return the showAutoMatchSucceed
	 */
	public boolean isShowAutoMatchSucceed() {
		return showAutoMatchSucceed;
	}
	/**
	 * @return the showLostRedundantMsg
	 */
	public boolean isShowLostRedundantMsg() {
		return showLostRedundantMsg;
	}
	/**
	 * @return the powerSupplyStates
	 */
	public List<State> getPowerSupplyStates() {
		return powerSupplyStates;
	}
	/**
	 * @param negotiating the negotiating to set
	 */
	public void setNegotiating(boolean negotiating) {
		this.negotiating = negotiating;
	}
	/**
	 * @param redundantPolicyOption the redundantPolicyOption to set
	 */
	public void setRedundantPolicyOption(String redundantPolicyOption) {
		this.redundantPolicyOption = redundantPolicyOption;
	}
	/**
	 * @param showAutoMatchSucceed the showAutoMatchSucceed to set
	 */
	public void setShowAutoMatchSucceed(boolean showAutoMatchSucceed) {
		this.showAutoMatchSucceed = showAutoMatchSucceed;
	}
	/**
	 * @param showLostRedundantMsg the showLostRedundantMsg to set
	 */
	public void setShowLostRedundantMsg(boolean showLostRedundantMsg) {
		this.showLostRedundantMsg = showLostRedundantMsg;
	}
	/**
	 * @param powerSupplyStates the powerSupplyStates to set
	 */
	public void setPowerSupplyStates(List<State> powerSupplyStates) {
		this.powerSupplyStates = powerSupplyStates;
	}
	
	 
}

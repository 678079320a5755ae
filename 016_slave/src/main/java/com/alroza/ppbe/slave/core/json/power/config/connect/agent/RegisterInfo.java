/*
 * Registration request: an action, a redundant-policy string and a list of per-supply registration
 * entries, plus numeric register-type codes for the kinds of connection.
 */
package com.alroza.ppbe.slave.core.json.power.config.connect.agent;

import java.util.List;

public class RegisterInfo {
	/**
	 * Register type codes 1 through 5; they are static but not final.
	 */
	public static int REGISTER_TYPE_UPS      = 1;
	public static int REGISTER_TYPE_PDU      = 2;
	public static int REGISTER_TYPE_EPDU_UPS = 3;
	public static int REGISTER_TYPE_PDU_UPS  = 4;
	public static int REGISTER_TYPE_ATS      = 5;

	protected Action action;
	protected String  redundantPolicy;
	
	/**
	 * There is no setter for this list here, so it stays null unless filled some other way.
	 */
	protected List<PowerSupplyRegisterInfo> powerSupplyRegisterInfos;
	
	public Action getAction() {
		return action;
	}
	
	public String getRedundantPolicy() {
		return redundantPolicy;
	}
	
	public List<PowerSupplyRegisterInfo> getPowerSupplyRegisterInfos() {
		return powerSupplyRegisterInfos;
	}
	
	public void setAction(Action action) {
		this.action = action;
	}
	
	public void setRedundantPolicy(String policy) {
		this.redundantPolicy = policy;
	}
	
	public enum Action {
		REGISTER,
		FETCHING;
		
		/**
		 * Returns the constant's name, so REGISTER gives "REGISTER".
		 */
		public String value() {
            return name();
        }

        /**
         * Reverses value(); valueOf throws IllegalArgumentException for an unknown name and
         * NullPointerException for null.
         */
        public static Action fromValue(String v) {
            return valueOf(v);
        }
	}
}

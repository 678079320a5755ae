/*
 * Holds one request with an Action of REGISTER or FETCHING, an integer connection type, master and
 * slave devices and two ATS source devices. Each value is set and read through plain accessors
 * with no checks.
 */
package com.alroza.ppbe.slave.core.json.power.config.connect.agent;

public class RegisterInfo 
{
	/**
	 * Five distinct register type codes, numbered 1 to 5.
	 */
	public static int REGISTER_TYPE_UPS = 1;
	public static int REGISTER_TYPE_PDU = 2;
	public static int REGISTER_TYPE_EPDU_UPS = 3;
	public static int REGISTER_TYPE_PDU_UPS = 4;
	public static int REGISTER_TYPE_ATS = 5;
	
	public enum Action
	{
        REGISTER,
        FETCHING;

        /**
         * Uses the constant's name, so value and fromValue round-trip: REGISTER.value() is
         * REGISTER, and fromValue of that returns the same constant.
         */
        public String value() {
            return name();
        }

        public static Action fromValue(String v) {
            // Enum valueOf matches the exact, case-sensitive name. An unknown name throws
            // IllegalArgumentException, and null throws NullPointerException.
            return valueOf(v);
        }
	}
	
	protected Action action;
	protected int connectionType;
	protected MasterDevice master;
	protected SlaveDevice slave;
	protected AtsSourceDevice atsSourceA;
	protected AtsSourceDevice atsSourceB;
	
	public Action getAction() {
		return action;
	}
	
	public int getConnectionType() {
		return connectionType;
	}

	public MasterDevice getMaster() {
		return master;
	}

	public SlaveDevice getSlave() {
		return slave;
	}

	public AtsSourceDevice getAtsSourceA() {
		return atsSourceA;
	}

	public AtsSourceDevice getAtsSourceB() {
		return atsSourceB;
	}
	
    public void setAction(Action action) {
        this.action = action;
    }
	
    public void setConnectionType(int connectionType) {
        this.connectionType = connectionType;
    }

	public void setMaster(MasterDevice master) {
		this.master = master;
	}

	public void setSlave(SlaveDevice slave) {
		this.slave = slave;
	}

	public void setAtsSourceA(AtsSourceDevice atsSourceA) {
		this.atsSourceA = atsSourceA;
	}

	public void setAtsSourceB(AtsSourceDevice atsSourceB) {
		this.atsSourceB = atsSourceB;
	}
	
}

/*
 * Describes one power supply's registration: connection type, master, slave, two ATS sources and
 * its index. The class has getters only, and nothing in it sets the fields.
 */
package com.alroza.ppbe.slave.core.json.power.config.connect.agent;

public class PowerSupplyRegisterInfo {
	
	protected int connectionType;
	protected MasterDevice master;
	protected SlaveDevice slave;
	protected AtsSourceDevice atsSourceA;
	protected AtsSourceDevice atsSourceB;
	protected int powerSupplyIndex;
	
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
	
	public int getPowerSupplyIndex() {
		return powerSupplyIndex;
	}
}

/*
 * Holds the full status tree of one facility and is bound to XML field by field, with propOrder
 * fixing the order of the bound elements. The constructor builds the battery, input, output and
 * pduStatus parts and a beeping flag set to true. System, environment, keepalive, outlet, powerOn
 * and powerOff start out null. setAwarer then passes one NodeListener and one id down into beeping
 * and those four parts. Environment, keepalive, event and the initial flag are marked XmlTransient
 * and stay out of the XML.
 */
package com.alroza.ppbe.center.core.xml.facility.structure;

import com.alroza.ppbe.center.core.cache.NodeListener;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "State", propOrder = {
		"input",
		"output",
		"battery",
		"system",
		"pduStatus",
		"outlet",
		"mst",
		"mdt",
		"beeping",
		"powerOn",
		"powerOff",
		"userAskPowerCtrl" })
public class State {

    protected Input input;
    
    protected Output output;
    
    protected Battery battery;

    @XmlTransient
    protected Environment environment;

    protected System system;

    @XmlTransient
    protected Keepalive keepalive;

    protected PduStatus pduStatus;

    // This list has no setter: getOutlet creates it on first call, and callers change the returned
    // list directly.
    protected List<Outlet> outlet;

    @XmlTransient
    protected Event event = new Event();

    protected int mst;
    
    protected int mdt;

    // Bound through FacilityBoolXmlAdapter rather than as the wrapper object itself.
    @XmlJavaTypeAdapter(FacilityBoolXmlAdapter.class)
    protected FacilityBoolValue beeping;

    protected Boolean powerOn;
    
    protected Boolean powerOff;

    protected Boolean userAskPowerCtrl;

    @XmlTransient
	private boolean initial ;

    // Also sets userAskPowerCtrl to false; mst and mdt stay 0.
    public State() {
    	this.setInit(true);
    	this.beeping = new FacilityBoolValue();
    	this.beeping.setValue(true);
		this.userAskPowerCtrl = false ;
		this.battery = new Battery();
		this.input = new Input();
		this.output = new Output();
		this.pduStatus = new PduStatus();
    }
    
    // Needs beeping, battery, input, output and pduStatus to be non-null. If a setter has stored
    // null in one of them, this call throws NullPointerException. The same id object is handed to
    // every part.
    public void setAwarer(NodeListener aware, FacilityIntValue id) {
    	this.beeping.setAwarer(aware);
    	this.beeping.id = id ;
    	this.battery.setAwarer(aware, id);
    	this.input.setAwarer(aware, id);
    	this.output.setAwarer(aware, id);
		this.pduStatus.setAwarer(aware, id);
	}
    
    public void setInit(boolean init) {
    	this.initial = init ;
    }
    
    public boolean isInit() {
    	return initial ;
    }

    public Input getInput() {
		return input;
	}

	public void setInput(Input input) {
		this.input = input;
	}

	public Output getOutput() {
		return output;
	}

	public void setOutput(Output output) {
		this.output = output;
	}

	// Creates a new battery if setBattery(null) cleared it, so this getter never returns null;
	// getPduStatus and getOutlet follow the same pattern.
	public Battery getBattery() {
		if (this.battery == null) {
			this.battery = new Battery();
		}
		return battery;
	}

	public void setBattery(Battery battery) {
		this.battery = battery;
	}

	public Environment getEnvironment() {
		return environment;
	}

	public void setEnvironment(Environment environment) {
		this.environment = environment;
	}

	public System getSystem() {
		return system;
	}

	public void setSystem(System system) {
		this.system = system;
	}

	public Keepalive getKeepalive() {
		return keepalive;
	}

	public void setKeepalive(Keepalive keepalive) {
		this.keepalive = keepalive;
	}

	public PduStatus getPduStatus() {
		if (this.pduStatus == null) {
			this.pduStatus = new PduStatus();
		}
		return pduStatus;
	}

	public void setPduStatus(PduStatus pduStatus) {
		this.pduStatus = pduStatus;
	}

	public List<Outlet> getOutlet() {
		if (this.outlet == null) {
			this.outlet = new ArrayList<Outlet>();
		}
		return this.outlet;
	}

	public Event getEvent() {
		return event;
	}

	public void setEvent(Event event) {
		this.event = event;
	}

	public int getMst() {
		return mst;
	}

	public void setMst(int mst) {
		this.mst = mst;
	}

	public int getMdt() {
		return mdt;
	}

	public void setMdt(int mdt) {
		this.mdt = mdt;
	}

	// Reads through the wrapper, so it returns the value last given to setBeeping, or the true set
	// by the constructor.
	public Boolean isBeeping() {
		return beeping.value();
	}

	public void setBeeping(Boolean beeping) {
		this.beeping.setValue(beeping);
	}

	public Boolean isPowerOn() {
		return this.powerOn;
	}

	public void setPowerOn(Boolean powerOn) {
		this.powerOn = powerOn;
	}

	public Boolean isPowerOff() {
		return powerOff;
	}

	public void setPowerOff(Boolean powerOff) {
		this.powerOff = powerOff;
	}

	public Boolean isUserAskPowerCtrl() {
		return userAskPowerCtrl;
	}

	public void setUserAskPowerCtrl(Boolean userAskPowerCtrl) {
		this.userAskPowerCtrl = userAskPowerCtrl;
	}

}

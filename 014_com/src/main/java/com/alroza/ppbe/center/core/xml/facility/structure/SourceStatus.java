/*
 * Keeps the status of one numbered power source. The preferred and selected flags and the voltage
 * and frequency readings are held in wrapper objects, while the input and load states are plain
 * enum values. Both constructors run initial(), so every instance starts with new wrappers, NORMAL
 * for both states and initial set to true. setAwarer later attaches one NodeListener and one
 * shared id to the wrappers.
 */
package com.alroza.ppbe.center.core.xml.facility.structure;

import com.alroza.ppbe.center.core.cache.NodeListener;

public class SourceStatus {
	
	protected final int id ;
	
	protected FacilityBoolValue preferred;
	
	protected FacilityBoolValue selected;

    protected InputState status;

    protected LoadState loadState;

    protected FacilityFloatValue voltage;

    protected FacilityFloatValue frequency;
    
    protected boolean initial;
    
    /**
     * Without an argument the id is fixed at 1, so two sources built this way share the same id.
     */
    public SourceStatus() {
		this.id = 1;
		initial();
	}
    
	public SourceStatus(int id) {
		this.id = id ;
		initial();
	}
	
	/**
	 * Voltage and frequency both get -1.0F through setUnwareValue, while the two flag wrappers get
	 * no such call.
	 */
	private void initial() {
		
		 preferred = new FacilityBoolValue();

		 selected = new FacilityBoolValue();

		 status = InputState.NORMAL;

	     loadState = LoadState.NORMAL;

	     voltage = new FacilityFloatValue();
	     voltage.setUnwareValue(-1.0F);

	     frequency = new FacilityFloatValue();
	     frequency.setUnwareValue(-1.0F);
	     
	     // Stays true after construction and changes only through setInitial.
	     initial = true ;
	}

    public void setPreferred(boolean value) {
		this.preferred.setValue(value);
	}

	public void setSelected(boolean value) {
		this.selected.setValue(value);
	}

	public void setStatus(InputState status) {
		this.status = status;
	}

	public void setLoadState(LoadState loadState) {
		this.loadState = loadState;
	}

	public void setVoltage(float voltage) {
		this.voltage.setValue(voltage);
	}

	public void setFrequency(float frequency) {
		this.frequency.setValue(frequency);
	}
	
	public void setInitial(boolean init) {
		this.initial = init;
	}
	
	public int getId() {
		return id;
	}

	public boolean isPreferred() {
		return preferred.value();
	}

	public boolean isSelected() {
		return selected.value();
	}

	public InputState getStatus() {
		return this.status;
	}

	public LoadState getLoadState() {
		return this.loadState;
	}

	public float getVoltage() {
		return voltage.value();
	}

	public float getFrequency() {
		return frequency.value();
	}

	public boolean isInitial() {
		return initial;
	}
	
	/**
	 * Only the four wrapper fields get the listener and id; status and loadState are plain enums
	 * whose setters just assign, so no listener is involved in changing them.
	 */
	public void setAwarer(NodeListener listener, FacilityIntValue id) {
		this.preferred.setAwarer(listener);
		this.preferred.id = id ;
		this.selected.setAwarer(listener);
		this.selected.id = id ;
		this.voltage.setAwarer(listener);
		this.voltage.id = id ;
		this.frequency.setAwarer(listener);
		this.frequency.id = id ;
	}
	
}

/*
 * Holds one output's per-phase voltage, frequency, load percentage and load current for XML
 * binding by field access, with the wrapped values converted through the Facility adapters. The
 * constructor sets every wrapped reading to -1, meaning no reading yet. setAwarer gives all
 * wrapped readings one shared listener and id. Transient fields, which are not written to XML,
 * keep running load-current totals and counts: the total setters add to the stored sum, the count
 * setters add one, and the reset methods restore the starting state.
 */
package com.alroza.ppbe.center.core.xml.facility.structure;

import com.alroza.ppbe.center.core.cache.NodeListener;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>Java class for Output complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Output", propOrder = { "state", "volt", "voltP2", "voltP3", "freq", "freqP2",
		"freqP3", "loadPercentage" ,"loadPercentageP2","loadPercentageP3","loadCurrent" ,"loadCurrentP2","loadCurrentP3" })
public class Output {

	@XmlElement(required = true)
	protected OutputState state;
	@XmlJavaTypeAdapter(FacilityFloatXmlAdapter.class)
	protected FacilityFloatValue volt = new FacilityFloatValue();
	@XmlJavaTypeAdapter(FacilityFloatXmlAdapter.class)
	protected FacilityFloatValue voltP2;
	@XmlJavaTypeAdapter(FacilityFloatXmlAdapter.class)
	protected FacilityFloatValue voltP3;
	@XmlJavaTypeAdapter(FacilityFloatXmlAdapter.class)
	protected FacilityFloatValue freq;
	@XmlJavaTypeAdapter(FacilityFloatXmlAdapter.class)
	protected FacilityFloatValue freqP2;
	@XmlJavaTypeAdapter(FacilityFloatXmlAdapter.class)
	protected FacilityFloatValue freqP3;
	@XmlJavaTypeAdapter(FacilityIntXmlAdapter.class)
	protected FacilityIntValue loadPercentage; // 使用-1表示这个值为空，getter 返回 null。
	@XmlJavaTypeAdapter(FacilityIntXmlAdapter.class)
	protected FacilityIntValue loadPercentageP2;
	@XmlJavaTypeAdapter(FacilityIntXmlAdapter.class)
	protected FacilityIntValue loadPercentageP3;
	// Plain Float fields, unlike the wrapped readings above: null means no reading, JAXB leaves a
	// null element out of the output, and setAwarer does not reach them.
	protected Float loadCurrent;
	protected Float loadCurrentP2;
	protected Float loadCurrentP3;
	// Starts at -1, not 0, so the first accumulation replaces the value instead of adding to it;
	// this negative value is the marker that isLoadCurrentTotalAvailable tests.
	@XmlTransient
	protected Float loadCurrentTotal;     //used for statistical calculation
	@XmlTransient
	protected Float loadCurrentPerHourTotal;  //统计上一小时内当相总和
	
	@XmlTransient
	protected Long loadCurrentPerHour;  //统计上一小时内平均当相电流值
	
	@XmlTransient
	protected Long loadCurrentPeriod; //计算上一小时内平均每相电流值时使用的分母
	
	@XmlTransient
	protected Integer loadCurrentCount;   //used for statistical calculation
	
	@XmlTransient
	protected Integer loadCurrentPerHourCount; 

	public Output() {
		// JAXB builds instances through this no-arg constructor before filling fields, so any
		// element missing from the XML keeps the -1 set here.
		volt.setValue((float) -1);
		voltP2 = new FacilityFloatValue();
		voltP2.setValue((float) -1);
		voltP3 = new FacilityFloatValue();
		voltP3.setValue((float) -1);
		freq = new FacilityFloatValue();
		freq.setValue((float) -1);
		freqP2 = new FacilityFloatValue();
		freqP2.setValue((float) -1);
		freqP3 = new FacilityFloatValue();
		freqP3.setValue((float) -1);
		loadPercentage = new FacilityIntValue();
		loadPercentage.setValue(-1);
		loadPercentageP2 = new FacilityIntValue();
		loadPercentageP2.setValue(-1);
		loadPercentageP3 = new FacilityIntValue();
		loadPercentageP3.setValue(-1);
		loadCurrent = null;
		loadCurrentP2 = null;
		loadCurrentP3 = null;
		// Both totals begin at the -1 marker, while the per-hour value, the period and both counts
		// begin at 0.
		loadCurrentTotal = (float) -1;
		loadCurrentPerHourTotal = (float) -1;
		loadCurrentPerHour = (long) 0;
		loadCurrentPeriod = (long) 0;
		loadCurrentCount = 0;
		loadCurrentPerHourCount = 0;
	}

	/**
	 * Gets the value of the state property.
	 * 
	 * @return possible object is {@link OutputState }
	 * 
	 */
	public OutputState getState() {
		return state;
	}

	/**
	 * Sets the value of the state property.
	 * 
	 * @param value
	 *            allowed object is {@link OutputState }
	 * 
	 */
	public void setState(OutputState value) {
		this.state = value;
	}

	/**
	 * Gets the value of the volt property.
	 * 
	 */
	public Float getVolt() {
		return volt.value();
	}

	/**
	 * Sets the value of the volt property.
	 * 
	 */
	public void setVolt(Float value) {
		volt.setValue(value);
	}
	public Float getVoltP2() {
		return voltP2.value();
	}

	/**
	 * Sets the value of the voltP2 property.
	 * 
	 */
	public void setVoltP2(Float value) {
		voltP2.setValue(value);
	}
	public Float getVoltP3() {
		return voltP3.value();
	}

	/**
	 * Sets the value of the voltP3 property.
	 * 
	 */
	public void setVoltP3(Float value) {
		voltP3.setValue(value);
	}

	/**
	 * Gets the value of the freq property.
	 * 
	 */
	public Float getFreq() {
		return freq.value();
	}

	/**
	 * Sets the value of the freq property.
	 * 
	 */
	public void setFreq(Float value) {
		freq.setValue(value);
	}
	public Float getFreqP2() {
		return freqP2.value();
	}
	public void setFreqP2(Float value) {
		freqP2.setValue(value);
	}
	public Float getFreqP3() {
		return freqP3.value();
	}
	public void setFreqP3(Float value) {
		freqP3.setValue(value);
	}

	/**
	 * Gets the value of the loadPercentage property.
	 * 
	 */
	public Integer getLoadPercentage() {
		// Only exactly -1 becomes null; any other value, negative or not, is returned as stored.
		if(loadPercentage.value()!=-1){
			return loadPercentage.value();
		}
		else{
			return null;
		}
	}

	/**
	 * Sets the value of the loadPercentage property.
	 * 
	 */
	public void setLoadPercentage(Integer value) {
		loadPercentage.setValue(value);
	}
	public Integer getLoadPercentageP2() {
		if(loadPercentageP2.value()!=-1){
			return loadPercentageP2.value();
		}
		else{
			return null;
		}
	}
	public void setLoadPercentageP2(Integer value) {
		loadPercentageP2.setValue(value);
	}
	public Integer getLoadPercentageP3() {
		if(loadPercentageP3.value()!=-1){
			return loadPercentageP3.value();
		}
		else{
			return null;
		}
	}
	public void setLoadPercentageP3(Integer value) {
		loadPercentageP3.setValue(value);
	}
	public Float getLoadCurrent() {
		return loadCurrent;
	}
	public void setLoadCurrent(Float loadCurrent) {
		this.loadCurrent = loadCurrent;
	}
	public Float getLoadCurrentP2() {
		return loadCurrentP2;
	}
	public void setLoadCurrentP2(Float loadCurrentP2) {
		this.loadCurrentP2 = loadCurrentP2;
	}
	public Float getLoadCurrentP3() {
		return loadCurrentP3;
	}
	public void setLoadCurrentP3(Float loadCurrentP3) {
		this.loadCurrentP3 = loadCurrentP3;
	}
	public Float getLoadCurrentTotal() {
		return loadCurrentTotal;
	}
	public Float totalLoadCurrent() {
		return loadCurrentTotal;
	}
	// The argument is added, not assigned, unless the stored total is negative. Starting from -1,
	// a call with 2.5 stores 2.5, and a second call with 1.5 stores 4.0.
	public void setLoadCurrentTotal(Float loadCurrentTotal) {
		if (this.loadCurrentTotal < 0) {
			this.loadCurrentTotal = loadCurrentTotal;
		} else {
			this.loadCurrentTotal = this.loadCurrentTotal + loadCurrentTotal;
		}
	}

	public Float getLoadCurrentPerHourTotal() {
		return loadCurrentPerHourTotal;
	}

	// Accumulates in the same way as setLoadCurrentTotal, but into the per-hour total, which has
	// its own reset method.
	public void setLoadCurrentPerHourTotal(Float loadCurrentPerHourTotal) {
		if (this.loadCurrentPerHourTotal < 0) {  //就说明一次都没有积累过
			this.loadCurrentPerHourTotal = loadCurrentPerHourTotal;
		} else {
			this.loadCurrentPerHourTotal = this.loadCurrentPerHourTotal + loadCurrentPerHourTotal;
		}
	}

	public Long getLoadCurrentPerHour() {
		return loadCurrentPerHour;
	}

	public void setLoadCurrentPerHour(Long loadCurrentPerHour) {
		this.loadCurrentPerHour = loadCurrentPerHour;
	}

	public Long getLoadCurrentPeriod() {
		return loadCurrentPeriod;
	}

	public void setLoadCurrentPeriod(Long loadCurrentPeriod) {
		this.loadCurrentPeriod =loadCurrentPeriod ;
	}
	
	public Integer getLoadCurrentCount() {
		return loadCurrentCount;
	}
	public Integer totalLoadCurrentCount() {
		return loadCurrentCount;
	}

	// Takes no argument and adds one to the count on each call. With setLoadCurrentTotal called
	// for the samples 2, 3 and 4, the total is 9 and the count is 3.
	public void setLoadCurrentCount() {
		loadCurrentCount ++;
	}

	public Integer getLoadCurrentPerHourCount() {
		return loadCurrentPerHourCount;
	}

	public void setLoadCurrentPerHourCount() {
		loadCurrentPerHourCount ++;
	}
	
	// Sets the count back to 0 and the total back to the -1 marker. After this,
	// isLoadCurrentTotalAvailable returns false and the next total replaces instead of adding.
	public void resetLoadCurrentTotalCount(){
		loadCurrentCount = 0;
		loadCurrentTotal = (float) -1;
	}

	public void resetLoadCurrentPerHourTotalCount(){
		loadCurrentPerHourCount = 0;
		loadCurrentPerHourTotal = (float) -1;
	}
	// True once at least one value has been accumulated since construction or the last reset. An
	// accumulated 0 counts as available, because only the negative marker fails this test.
	public boolean isLoadCurrentTotalAvailable() {
		if (loadCurrentTotal >= 0)
			return true;
		else
			return false;
	}

	public boolean isLoadCurrentPerHourTotalAvailable() {
		if (loadCurrentPerHourTotal >= 0)
			return true;
		else
			return false;
	}


	// Every wrapped reading gets the same listener and the same id object, so a later change to
	// that id object is seen by all nine readings. The wrapped readings are created in the
	// constructor, which is why they are non-null here. The plain Float load currents and the
	// statistics fields are not given the listener.
	public void setAwarer(NodeListener awarer, FacilityIntValue id) {
		loadPercentage.setAwarer(awarer);
		loadPercentage.id = id;
		loadPercentageP2.setAwarer(awarer);
		loadPercentageP2.id = id;
		loadPercentageP3.setAwarer(awarer);
		loadPercentageP3.id = id;
		volt.setAwarer(awarer);
		volt.id = id;
		voltP2.setAwarer(awarer);
		voltP2.id = id;
		voltP3.setAwarer(awarer);
		voltP3.id = id;
		freq.setAwarer(awarer);
		freq.id = id;
		freqP2.setAwarer(awarer);
		freqP2.id = id;
		freqP3.setAwarer(awarer);
		freqP3.id = id;
	}

}

package com.alroza.ppbe.center.core.xml.facility.structure;

import com.alroza.ppbe.center.core.cache.NodeListener;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>
 * Java class for Input complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Input", propOrder = { "state", "volt", "voltP2", "voltP3", "freq", "freqP2", "freqP3" })
public class Input {

	@XmlElement(required = true)
	protected InputState state;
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

	// Not serialized, yet setAwarer still wires it to the listener.
	@XmlTransient
	protected AtsSource atsSource;

	// All six readings start at -1f. state stays null until setState is called. atsSource is
	// created here so that setAwarer can forward to it.
	public Input() {

		this.volt.setValue(-1f);
		this.voltP2 = new FacilityFloatValue();
		this.voltP2.setValue(-1f);
		this.voltP3 = new FacilityFloatValue();
		this.voltP3.setValue(-1f);
		this.freq = new FacilityFloatValue();
		this.freq.setValue(-1f);
		this.freqP2 = new FacilityFloatValue();
		this.freqP2.setValue(-1f);
		this.freqP3 = new FacilityFloatValue();
		this.freqP3.setValue(-1f);
		this.atsSource = new AtsSource();
	}

	/**
	 * Gets the value of the state property.
	 * 
	 * @return possible object is {@link InputState }
	 * 
	 */
	public InputState getState() {
		return state;
	}

	/**
	 * Sets the value of the state property.
	 * 
	 * @param value
	 *            allowed object is {@link InputState }
	 * 
	 */
	public void setState(InputState value) {
		this.state = value;
	}

	/**
	 * Gets the value of the volt property.
	 * 
	 * @return possible object is {@link float }
	 * 
	 */
	public Float getVolt() {
		return this.volt.value();
	}

	/**
	 * Sets the value of the volt property.
	 * 
	 * @param value
	 *            allowed object is {@link float }
	 * 
	 */
	public void setVolt(Float value) {
		this.volt.setValue(value);
	}

	/**
	 * Gets the value of the voltP2 property.
	 * 
	 * @return possible object is {@link float }
	 * 
	 */
	public Float getVoltP2() {
		return this.voltP2.value();
	}

	/**
	 * Sets the value of the voltP2 property.
	 * 
	 * @param value
	 *            allowed object is {@link float }
	 * 
	 */
	public void setVoltP2(Float value) {
		this.voltP2.setValue(value);
	}

	/**
	 * Gets the value of the voltP3 property.
	 * 
	 * @return possible object is {@link float }
	 * 
	 */
	public Float getVoltP3() {
		return this.voltP3.value();
	}

	/**
	 * Sets the value of the voltP3 property.
	 * 
	 * @param value
	 *            allowed object is {@link float }
	 * 
	 */
	public void setVoltP3(Float value) {
		this.voltP3.setValue(value);
	}

	/**
	 * Gets the value of the freq property.
	 * 
	 * @return possible object is {@link float }
	 * 
	 */
	public Float getFreq() {
		return this.freq.value();
	}

	/**
	 * Sets the value of the freq property.
	 * 
	 * @param value
	 *            allowed object is {@link float }
	 * 
	 */
	public void setFreq(Float value) {
		this.freq.setValue(value);
	}

	/**
	 * Gets the value of the freqP2 property.
	 * 
	 * @return possible object is {@link float }
	 * 
	 */
	public Float getFreqP2() {
		return this.freqP2.value();
	}

	/**
	 * Sets the value of the freqP2 property.
	 * 
	 * @param value
	 *            allowed object is {@link float }
	 * 
	 */
	public void setFreqP2(Float value) {
		this.freqP2.setValue(value);
	}

	/**
	 * Gets the value of the freqP3 property.
	 * 
	 * @return possible object is {@link float }
	 * 
	 */
	public Float getFreqP3() {
		return this.freqP3.value();
	}

	/**
	 * Sets the value of the freqP3 property.
	 * 
	 * @param value
	 *            allowed object is {@link float }
	 * 
	 */
	public void setFreqP3(Float value) {
		this.freqP3.setValue(value);
	}

	public AtsSource getAtsSource() {
		return atsSource;
	}

	public void setAtsSource(AtsSource atsSource) {
		this.atsSource = atsSource;
	}

	// Input has no id of its own, so each reading is tagged with the owning facility's id wrapper
	// that is passed in. atsSource must be non-null here, so after setAtsSource(null) this call
	// throws NullPointerException.
	public void setAwarer(NodeListener awarer, FacilityIntValue facilityId) {
		this.volt.setAwarer(awarer);
		this.volt.id = facilityId;
		this.voltP2.setAwarer(awarer);
		this.voltP2.id = facilityId;
		this.voltP3.setAwarer(awarer);
		this.voltP3.id = facilityId;
		this.freq.setAwarer(awarer);
		this.freq.id = facilityId;
		this.freqP2.setAwarer(awarer);
		this.freqP2.id = facilityId;
		this.freqP3.setAwarer(awarer);
		this.freqP3.id = facilityId;
		this.atsSource.setAwarer(awarer, facilityId);
	}
}

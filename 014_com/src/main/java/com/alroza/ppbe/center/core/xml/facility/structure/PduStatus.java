package com.alroza.ppbe.center.core.xml.facility.structure;

import com.alroza.ppbe.center.core.cache.NodeListener;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>
 * Java class for PduStatus complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="PduStatus">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="loadState" type="{}LoadState"/>
 *         &lt;element name="loadPercentage" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/>
 *         &lt;element name="loadCurrent" type="{http://www.w3.org/2001/XMLSchema}float" minOccurs="0"/>
 *         &lt;element name="loadWatt" type="{http://www.w3.org/2001/XMLSchema}float" minOccurs="0"/>
 *         &lt;element name="bankStatus" type="{}BankStatus" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PduStatus", propOrder = { "loadState", "loadPercentage",
		"loadCurrent", "loadWatt", "bankStatus" })
public class PduStatus {

	@XmlElement(required = true)
	protected LoadState loadState;
	protected Integer loadPercentage; // 使用null表示这个值为空。
	@XmlJavaTypeAdapter(FacilityFloatXmlAdapter.class)
	protected FacilityFloatValue loadCurrent;
	@XmlJavaTypeAdapter(FacilityFloatXmlAdapter.class)
	protected FacilityFloatValue loadWatt;
	// This list is created eagerly, so getBankStatus normally returns this same live instance.
	protected List<BankStatus> bankStatus = new ArrayList<BankStatus>();

	// loadCurrent and loadWatt start at -1.0. loadPercentage starts as null and loadState stays
	// null until set.
	public PduStatus() {
		this.loadCurrent = new FacilityFloatValue();
		loadCurrent.setValue((float) -1.0);
		this.loadWatt = new FacilityFloatValue();
		loadWatt.setValue((float) -1.0);
	}

	// Only banks already in the list at call time are wired. Banks added later through
	// getBankStatus need another call. Each bank receives the same id object, and so do
	// loadCurrent and loadWatt.
	public void setAwarer(NodeListener awarer, FacilityIntValue id) {
		for (BankStatus status : bankStatus) {
			status.setAwarer(awarer, id);
		}
		loadCurrent.setAwarer(awarer);
		loadCurrent.id = id;
		loadWatt.setAwarer(awarer);
		loadWatt.id = id;
	}

	/**
	 * Gets the value of the loadState property.
	 * 
	 * @return possible object is {@link LoadState }
	 * 
	 */
	public LoadState getLoadState() {
		return loadState;
	}

	/**
	 * Sets the value of the loadState property.
	 * 
	 * @param value
	 *            allowed object is {@link LoadState }
	 * 
	 */
	public void setLoadState(LoadState value) {
		this.loadState = value;
	}

	/**
	 * Gets the value of the loadPercentage property.
	 * 
	 */
	public Integer getLoadPercentage() {
		return loadPercentage;
	}

	/**
	 * Sets the value of the loadPercentage property.
	 * 
	 */
	public void setLoadPercentage(Integer value) {
		this.loadPercentage = value;
	}

	/**
	 * Gets the value of the loadCurrent property.
	 * 
	 */
	public Float getLoadCurrent() {
		return loadCurrent.value();
	}

	/**
	 * Sets the value of the loadCurrent property.
	 * 
	 */
	public void setLoadCurrent(Float value) {
		loadCurrent.setValue(value);
	}

	/**
	 * Gets the value of the loadWatt property.
	 * 
	 */
	public Float getLoadWatt() {
		return loadWatt.value();
	}

	/**
	 * Sets the value of the loadWatt property.
	 * 
	 */
	public void setLoadWatt(Float value) {
		loadWatt.setValue(value);
	}

	/**
	 * Gets the value of the bankStatus property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the bankStatus property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getBankStatus().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link BankStatus }
	 * 
	 * 
	 */
	public List<BankStatus> getBankStatus() {
		// The list is recreated only if the field has been set to null. Callers always get a live
		// list, never a copy.
		if (bankStatus == null) {
			bankStatus = new ArrayList<BankStatus>();
		}
		return this.bankStatus;
	}

}

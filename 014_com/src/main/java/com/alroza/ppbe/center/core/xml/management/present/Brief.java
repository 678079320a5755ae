package com.alroza.ppbe.center.core.xml.management.present;

import com.alroza.ppbe.center.core.xml.facility.node.details.Environment;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for Brief complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Brief", propOrder = { "visible", "alertLevel", "description",
		"battery", "outputLoad", "ups", "pduOutlets", "pduBanks",
		"atsSources", "schedule", "environment", "totalLoadInfo" })
public class Brief {

	// Element order follows propOrder, which must list every mapped field exactly once. A field
	// added here without a propOrder entry makes JAXB context creation fail. As a primitive,
	// visible is always written and reads as false when absent.
	protected boolean visible;
	// Required in the schema, but null is still possible on a freshly built instance.
	@XmlElement(required = true)
	protected AlertLevel alertLevel;
	// Required in the schema, like alertLevel.
	@XmlElement(required = true)
	protected Description description;
	// This and the next two fields are optional. When null they write nothing.
	protected Battery battery;
	protected OutputLoad outputLoad;
	protected Ups ups;
	// Each list entry becomes its own element named after the field, with no wrapper. The same
	// holds for pduBanks and atsSources.
	protected List<PduOutlet> pduOutlets;
	protected List<PduBank> pduBanks;
	protected List<AtsSource> atsSources;
	// Carried as plain text. Nothing in this class parses or checks the schedule.
	protected String schedule;
	// Environment comes from another package and joins the binding through this reference, so it
	// must itself be a mappable type.
	protected Environment environment;
	protected TotalLoadInfo totalLoadInfo;

	/**
	 * Gets the value of the visible property.
	 * 
	 */
	public boolean isVisible() {
		return visible;
	}

	/**
	 * Sets the value of the visible property.
	 * 
	 */
	public void setVisible(boolean value) {
		this.visible = value;
	}

	/**
	 * Gets the value of the alertLevel property.
	 * 
	 * @return possible object is {@link AlertLevel }
	 * 
	 */
	public AlertLevel getAlertLevel() {
		return alertLevel;
	}

	/**
	 * Sets the value of the alertLevel property.
	 * 
	 * @param value
	 *            allowed object is {@link AlertLevel }
	 * 
	 */
	public void setAlertLevel(AlertLevel value) {
		this.alertLevel = value;
	}

	/**
	 * Gets the value of the description property.
	 * 
	 * @return possible object is {@link Description }
	 * 
	 */
	public Description getDescription() {
		return description;
	}

	/**
	 * Sets the value of the description property.
	 * 
	 * @param value
	 *            allowed object is {@link Description }
	 * 
	 */
	public void setDescription(Description value) {
		this.description = value;
	}

	/**
	 * Gets the value of the battery property.
	 * 
	 * @return possible object is {@link Battery }
	 * 
	 */
	public Battery getBattery() {
		return battery;
	}

	/**
	 * Sets the value of the battery property.
	 * 
	 * @param value
	 *            allowed object is {@link Battery }
	 * 
	 */
	public void setBattery(Battery value) {
		this.battery = value;
	}

	/**
	 * Gets the value of the outputLoad property.
	 * 
	 * @return possible object is {@link OutputLoad }
	 * 
	 */
	public OutputLoad getOutputLoad() {
		return outputLoad;
	}

	/**
	 * Sets the value of the outputLoad property.
	 * 
	 * @param value
	 *            allowed object is {@link OutputLoad }
	 * 
	 */
	public void setOutputLoad(OutputLoad value) {
		this.outputLoad = value;
	}

	/**
	 * Gets the value of the ups property.
	 * 
	 * @return possible object is {@link Ups }
	 * 
	 */
	public Ups getUps() {
		return ups;
	}

	/**
	 * Sets the value of the ups property.
	 * 
	 * @param value
	 *            allowed object is {@link Ups }
	 * 
	 */
	public void setUps(Ups value) {
		this.ups = value;
	}

	/**
	 * Gets the value of the pduOutlets property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the pduOutlets property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getPduOutlets().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link PduOutlet
	 * }
	 * 
	 * 
	 */
	public List<PduOutlet> getPduOutlets() {
		// Lazily created so the getter never returns null. A list that is never touched stays null
		// and writes nothing.
		if (pduOutlets == null) {
			pduOutlets = new ArrayList<PduOutlet>();
		}
		return this.pduOutlets;
	}

	/**
	 * Gets the value of the pduBanks property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the pduBanks property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getPduBanks().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link PduBank }
	 * 
	 * 
	 */
	public List<PduBank> getPduBanks() {
		// Same lazy creation as pduOutlets.
		if (pduBanks == null) {
			pduBanks = new ArrayList<PduBank>();
		}
		return this.pduBanks;
	}

	/**
	 * Gets the value of the atsSources property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the atsSources property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getAtsSources().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link AtsSource
	 * }
	 * 
	 * 
	 */
	public List<AtsSource> getAtsSources() {
		// Same lazy creation as pduOutlets.
		if (atsSources == null) {
			atsSources = new ArrayList<AtsSource>();
		}
		return this.atsSources;
	}

	/**
	 * Gets the value of the schedule property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getSchedule() {
		return schedule;
	}

	/**
	 * Sets the value of the schedule property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setSchedule(String value) {
		this.schedule = value;
	}

	/**
	 * Gets the value of the environment property.
	 * 
	 * @return possible object is {@link Environment }
	 * 
	 */
	public Environment getEnvironment() {
		return environment;
	}

	/**
	 * Sets the value of the environment property.
	 * 
	 * @param value
	 *            allowed object is {@link Environment }
	 * 
	 */
	public void setEnvironment(Environment value) {
		this.environment = value;
	}

	/**
	 * Gets the value of the totalLoadInfo property.
	 * 
	 * @return possible object is {@link TotalLoadInfo }
	 * 
	 */
	public TotalLoadInfo getTotalLoadInfo() {
		return totalLoadInfo;
	}

	/**
	 * Sets the value of the totalLoadInfo property.
	 * 
	 * @param value
	 *            allowed object is {@link TotalLoadInfo }
	 * 
	 */
	public void setTotalLoadInfo(TotalLoadInfo value) {
		this.totalLoadInfo = value;
	}

}

package com.alroza.ppbe.agent.core.xml.battery.backup.information.diagnostics;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for anonymous complex type.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "actionType", "communicationAvailable", "buzzerSupported", "refreshRate",
		"buzzer" })
@XmlRootElement(name = "diagnostics")
public class Diagnostics {

	// This is a reduced view of the diagnostics element that binds only the buzzer part. The other
	// Diagnostics class uses the same root name, so the package a JAXBContext is created for
	// decides which class a document becomes. By default an Unmarshaller skips elements it has no
	// field for, so elements such as calibration are dropped here.
	@XmlElement(required = true)
	protected String actionType;
	protected Boolean communicationAvailable;
	protected Boolean buzzerSupported;
	// Held in Short because unsignedByte spans 0 to 255; null means the element is absent.
	@XmlSchemaType(name = "unsignedByte")
	protected Short refreshRate;
	protected Buzzer buzzer;

	/**
	 * Gets the value of the actionType property.
	 *
	 * @return possible object is {@link String }
	 *
	 */
	public String getActionType() {
		return actionType;
	}

	/**
	 * Gets the value of the communicationAvailable property.
	 *
	 * @return possible object is {@link Boolean }
	 *
	 */
	public Boolean isCommunicationAvailable() {
		return communicationAvailable;
	}

	/**
	 * Gets the value of the buzzerSupported property.
	 *
	 * @return possible object is {@link Boolean }
	 *
	 */
	public Boolean isBuzzerSupported() {
		return buzzerSupported;
	}

	/**
	 * Gets the value of the refreshRate property.
	 *
	 * @return possible object is {@link Short }
	 *
	 */
	public Short getRefreshRate() {
		return refreshRate;
	}

	/**
	 * Gets the value of the buzzer property.
	 *
	 * @return possible object is {@link Buzzer }
	 *
	 */
	public Buzzer getBuzzer() {
		return buzzer;
	}

	/**
	 * Sets the value of the actionType property.
	 *
	 * @param value allowed object is {@link String }
	 *
	 */
	public void setActionType(String value) {
		this.actionType = value;
	}

	/**
	 * Sets the value of the communicationAvailable property.
	 *
	 * @param value allowed object is {@link Boolean }
	 *
	 */
	public void setCommunicationAvailable(Boolean value) {
		this.communicationAvailable = value;
	}

	/**
	 * Sets the value of the buzzerSupported property.
	 *
	 * @param value allowed object is {@link Boolean }
	 *
	 */
	public void setBuzzerSupported(Boolean value) {
		this.buzzerSupported = value;
	}

	/**
	 * Sets the value of the refreshRate property.
	 *
	 * @param value allowed object is {@link Short }
	 *
	 */
	public void setRefreshRate(Short value) {
		this.refreshRate = value;
	}

	/**
	 * Sets the value of the buzzer property.
	 *
	 * @param value allowed object is {@link Buzzer }
	 *
	 */
	public void setBuzzer(Buzzer value) {
		this.buzzer = value;
	}

	/**
	 * <p>
	 * Java class for anonymous complex type.
	 *
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = { "date", "message", "messageWarning", "testDisabled" })
	public static class Buzzer {

		// As in the other package, date is the only required child, and testDisabled, being
		// primitive, is always written as true or false.
		@XmlElement(required = true)
		protected String date;
		protected String message;
		protected Boolean messageWarning;
		protected boolean testDisabled;

		/**
		 * Gets the value of the date property.
		 *
		 * @return possible object is {@link String }
		 *
		 */
		public String getDate() {
			return date;
		}

		/**
		 * Gets the value of the message property.
		 *
		 * @return possible object is {@link String }
		 *
		 */
		public String getMessage() {
			return message;
		}

		/**
		 * Gets the value of the messageWarning property.
		 *
		 * @return possible object is {@link Boolean }
		 *
		 */
		public Boolean isMessageWarning() {
			// May return null, meaning the element was absent.
			return messageWarning;
		}

		/**
		 * Gets the value of the testDisabled property.
		 *
		 */
		public boolean isTestDisabled() {
			return testDisabled;
		}

		/**
		 * Sets the value of the date property.
		 *
		 * @param value allowed object is {@link String }
		 *
		 */
		public void setDate(String value) {
			this.date = value;
		}

		/**
		 * Sets the value of the message property.
		 *
		 * @param value allowed object is {@link String }
		 *
		 */
		public void setMessage(String value) {
			this.message = value;
		}

		/**
		 * Sets the value of the messageWarning property.
		 *
		 * @param value allowed object is {@link Boolean }
		 *
		 */
		public void setMessageWarning(Boolean value) {
			this.messageWarning = value;
		}

		/**
		 * Sets the value of the testDisabled property.
		 *
		 */
		public void setTestDisabled(boolean value) {
			this.testDisabled = value;
		}

	}

}

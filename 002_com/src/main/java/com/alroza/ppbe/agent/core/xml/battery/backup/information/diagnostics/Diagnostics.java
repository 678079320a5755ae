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
@XmlType(name = "", propOrder = {"actionType", "communicationAvailable", "buzzerSupported", "refreshRate",
		"buzzer"})
@XmlRootElement(name = "diagnostics")
public class Diagnostics {

	// With field access the fields themselves are bound, so the accessors below are bypassed when
	// reading or writing XML. Each field name is the element name and must match its propOrder
	// entry, which also fixes the element order in output.
	@XmlElement(required = true)
	protected String actionType;
	// A null wrapper means the element was absent, and a null field is left out when marshalled.
	protected Boolean communicationAvailable;
	protected Boolean buzzerSupported;
	// An unsignedByte ranges from 0 to 255, which does not fit Java's signed byte (max 127), hence
	// Short. The setter stores any Short, including values outside that range.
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
	 * Sets the value of the actionType property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setActionType(String value) {
		actionType = value;
	}

	/**
	 * Gets the value of the communicationAvailable property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public Boolean isCommunicationAvailable() {
		// May return null, so unboxing the result directly, as in an if condition, throws
		// NullPointerException.
		return communicationAvailable;
	}

	/**
	 * Sets the value of the communicationAvailable property.
	 * 
	 * @param value allowed object is {@link Boolean }
	 * 
	 */
	public void setCommunicationAvailable(Boolean value) {
		communicationAvailable = value;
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
	 * Sets the value of the buzzerSupported property.
	 * 
	 * @param value allowed object is {@link Boolean }
	 * 
	 */
	public void setBuzzerSupported(Boolean value) {
		buzzerSupported = value;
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
	 * Sets the value of the refreshRate property.
	 * 
	 * @param value allowed object is {@link Short }
	 * 
	 */
	public void setRefreshRate(Short value) {
		refreshRate = value;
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
	 * Sets the value of the buzzer property.
	 * 
	 * @param value allowed object is {@link Buzzer }
	 * 
	 */
	public void setBuzzer(Buzzer value) {
		buzzer = value;
	}

	/**
	 * <p>
	 * Java class for anonymous complex type.
	 * 
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = {"date", "message", "messageWarning", "testDisabled"})
	public static class Buzzer {

		// Within Buzzer, only date is marked required, and this affects only a generated schema. A
		// null date is still omitted on output rather than rejected.
		@XmlElement(required = true)
		protected String date;
		protected String message;
		protected Boolean messageWarning;
		// A primitive, unlike its siblings, so an absent element reads as false and the element is
		// always written. Not sent and false cannot be told apart.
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
		 * Sets the value of the date property.
		 * 
		 * @param value allowed object is {@link String }
		 * 
		 */
		public void setDate(String value) {
			date = value;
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
		 * Sets the value of the message property.
		 * 
		 * @param value allowed object is {@link String }
		 * 
		 */
		public void setMessage(String value) {
			message = value;
		}

		/**
		 * Gets the value of the messageWarning property.
		 * 
		 * @return possible object is {@link Boolean }
		 * 
		 */
		public Boolean isMessageWarning() {
			return messageWarning;
		}

		/**
		 * Sets the value of the messageWarning property.
		 * 
		 * @param value allowed object is {@link Boolean }
		 * 
		 */
		public void setMessageWarning(Boolean value) {
			messageWarning = value;
		}

		/**
		 * Gets the value of the testDisabled property.
		 * 
		 */
		public boolean isTestDisabled() {
			return testDisabled;
		}

		/**
		 * Sets the value of the testDisabled property.
		 * 
		 */
		public void setTestDisabled(boolean value) {
			testDisabled = value;
		}

	}

}

package com.alroza.ppbe.agent.core.xml.battery.backup.diagnostics;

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
@XmlType(name = "", propOrder = { "actionType", "communicationAvailable",
		"calibrationSupported", "buzzerSupported", "indicatorSupported",
		"refreshRate", "batteryTest", "calibration", "buzzer", "indicator" })
@XmlRootElement(name = "diagnostics")
public class Diagnostics {

	// Field access is in force, so JAXB reads and writes these fields directly and never calls the
	// setters. Each field name is also the element name and must be listed in propOrder, or
	// building the JAXBContext fails. Output follows the propOrder sequence, not the field order.
	// The required flag only marks actionType as mandatory in the schema; without schema
	// validation a null value is still just left out when marshalling.
	@XmlElement(required = true)
	protected String actionType;
	// The flags are Boolean wrappers, so null means the element is absent. A null flag is skipped
	// when writing and stays null when a document lacks it, so callers must check for null before
	// unboxing.
	protected Boolean communicationAvailable;
	protected Boolean calibrationSupported;
	protected Boolean buzzerSupported;
	protected Boolean indicatorSupported;
	// unsignedByte spans 0 to 255, which does not fit Java's signed byte, hence Short; 200, for
	// example, would read as -56 in a byte. The setter does not check the range, so any other
	// value is written out as given.
	@XmlSchemaType(name = "unsignedByte")
	protected Short refreshRate;
	// Each child block is null when its element is absent, and a null block produces no element at
	// all.
	protected BatteryTest batteryTest;
	protected Calibration calibration;
	protected Buzzer buzzer;
	protected Indicator indicator;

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
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setActionType(String value) {
		this.actionType = value;
	}

	/**
	 * Gets the value of the communicationAvailable property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public Boolean isCommunicationAvailable() {
		// A Boolean getter named is... is not picked up as a property by standard JavaBeans
		// introspection, which accepts that prefix only for primitive boolean. JAXB is unaffected
		// because it binds the fields.
		return communicationAvailable;
	}

	/**
	 * Sets the value of the communicationAvailable property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setCommunicationAvailable(Boolean value) {
		this.communicationAvailable = value;
	}

	/**
	 * Gets the value of the calibrationSupported property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public Boolean isCalibrationSupported() {
		return calibrationSupported;
	}

	/**
	 * Sets the value of the calibrationSupported property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setCalibrationSupported(Boolean value) {
		this.calibrationSupported = value;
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
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setBuzzerSupported(Boolean value) {
		this.buzzerSupported = value;
	}

	/**
	 * Gets the value of the indicatorSupported property.
	 * 
	 * @return possible object is {@link Boolean }
	 * 
	 */
	public Boolean isIndicatorSupported() {
		return indicatorSupported;
	}

	/**
	 * Sets the value of the indicatorSupported property.
	 * 
	 * @param value
	 *            allowed object is {@link Boolean }
	 * 
	 */
	public void setIndicatorSupported(Boolean value) {
		this.indicatorSupported = value;
	}

	/**
	 * Gets the value of the refreshRate property.
	 * 
	 * @return possible object is {@link Short }
	 * 
	 */
	public Short getRefreshRate() {
		// May return null when the element was absent; see the range note on the field.
		return refreshRate;
	}

	/**
	 * Sets the value of the refreshRate property.
	 * 
	 * @param value
	 *            allowed object is {@link Short }
	 * 
	 */
	public void setRefreshRate(Short value) {
		this.refreshRate = value;
	}

	/**
	 * Gets the value of the batteryTest property.
	 * 
	 * @return possible object is {@link BatteryTest }
	 * 
	 */
	public BatteryTest getBatteryTest() {
		return batteryTest;
	}

	/**
	 * Sets the value of the batteryTest property.
	 * 
	 * @param value
	 *            allowed object is {@link BatteryTest }
	 * 
	 */
	public void setBatteryTest(BatteryTest value) {
		this.batteryTest = value;
	}

	/**
	 * Gets the value of the calibration property.
	 * 
	 * @return possible object is {@link Calibration }
	 * 
	 */
	public Calibration getCalibration() {
		return calibration;
	}

	/**
	 * Sets the value of the calibration property.
	 * 
	 * @param value
	 *            allowed object is {@link Calibration }
	 * 
	 */
	public void setCalibration(Calibration value) {
		this.calibration = value;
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
	 * @param value
	 *            allowed object is {@link Buzzer }
	 * 
	 */
	public void setBuzzer(Buzzer value) {
		this.buzzer = value;
	}

	/**
	 * Gets the value of the indicator property.
	 * 
	 * @return possible object is {@link Indicator }
	 * 
	 */
	public Indicator getIndicator() {
		return indicator;
	}

	/**
	 * Sets the value of the indicator property.
	 * 
	 * @param value
	 *            allowed object is {@link Indicator }
	 * 
	 */
	public void setIndicator(Indicator value) {
		this.indicator = value;
	}

	/**
	 * <p>
	 * Java class for anonymous complex type.
	 * 
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = { "date", "result", "resultWarning",
			"message", "messageWarning", "initiateDisabled" })
	public static class BatteryTest {

		// Unlike the outer class, date and result are required here. The warning and disabled
		// flags are primitive, so they are always written and default to false when never set or
		// missing from input.
		@XmlElement(required = true)
		protected String date;
		@XmlElement(required = true)
		protected String result;
		protected boolean resultWarning;
		protected String message;
		// Only messageWarning is a wrapper, so it alone may be null and omitted, while
		// resultWarning is always present.
		protected Boolean messageWarning;
		protected boolean initiateDisabled;

		/**
		 * Gets the value of the date property.
		 * 
		 * @return possible object is {@link String }
		 * 
		 */
		public String getDate() {
			// Returned as received; this class neither parses nor checks the date format.
			return date;
		}

		/**
		 * Sets the value of the date property.
		 * 
		 * @param value
		 *            allowed object is {@link String }
		 * 
		 */
		public void setDate(String value) {
			this.date = value;
		}

		/**
		 * Gets the value of the result property.
		 * 
		 * @return possible object is {@link String }
		 * 
		 */
		public String getResult() {
			return result;
		}

		/**
		 * Sets the value of the result property.
		 * 
		 * @param value
		 *            allowed object is {@link String }
		 * 
		 */
		public void setResult(String value) {
			this.result = value;
		}

		/**
		 * Gets the value of the resultWarning property.
		 * 
		 */
		public boolean isResultWarning() {
			return resultWarning;
		}

		/**
		 * Sets the value of the resultWarning property.
		 * 
		 */
		public void setResultWarning(boolean value) {
			this.resultWarning = value;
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
		 * @param value
		 *            allowed object is {@link String }
		 * 
		 */
		public void setMessage(String value) {
			this.message = value;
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
		 * @param value
		 *            allowed object is {@link Boolean }
		 * 
		 */
		public void setMessageWarning(Boolean value) {
			this.messageWarning = value;
		}

		/**
		 * Gets the value of the initiateDisabled property.
		 * 
		 */
		public boolean isInitiateDisabled() {
			return initiateDisabled;
		}

		/**
		 * Sets the value of the initiateDisabled property.
		 * 
		 */
		public void setInitiateDisabled(boolean value) {
			this.initiateDisabled = value;
		}

	}

	/**
	 * <p>
	 * Java class for anonymous complex type.
	 * 
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = { "date", "message", "messageWarning",
			"testDisabled" })
	public static class Buzzer {

		// Buzzer and Indicator share the same fields and propOrder, but a change to one does not
		// carry over to the other.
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
		 * Sets the value of the date property.
		 * 
		 * @param value
		 *            allowed object is {@link String }
		 * 
		 */
		public void setDate(String value) {
			this.date = value;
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
		 * @param value
		 *            allowed object is {@link String }
		 * 
		 */
		public void setMessage(String value) {
			this.message = value;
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
		 * @param value
		 *            allowed object is {@link Boolean }
		 * 
		 */
		public void setMessageWarning(Boolean value) {
			this.messageWarning = value;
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
			this.testDisabled = value;
		}

	}

	/**
	 * <p>
	 * Java class for anonymous complex type.
	 * 
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = { "runtimeString", "runtimeFormat",
			"runtimeWarning", "runtimeHour", "runtimeMinute", "modularUpsRuntimeZero", "date", "result",
			"resultWarning", "message", "messageWarning", "startDisabled",
			"stopDisabled" })
	public static class Calibration {

		// Output order follows propOrder, where modularUpsRuntimeZero sits between runtimeMinute
		// and date. Reordering the fields changes nothing, but editing propOrder changes the
		// element sequence that readers see.
		@XmlElement(required = true)
		protected String runtimeString;
		// runtimeFormat is an unsignedByte held in a primitive short, so it defaults to 0 and is
		// always written.
		@XmlSchemaType(name = "unsignedByte")
		protected short runtimeFormat;
		protected boolean runtimeWarning;
		// runtimeHour and runtimeMinute are primitive unsignedByte values, so both default to 0
		// and are always written. The type admits values up to 255, so nothing here rejects a
		// minute above 59.
		@XmlSchemaType(name = "unsignedByte")
		protected short runtimeHour;
		@XmlSchemaType(name = "unsignedByte")
		protected short runtimeMinute;
		// Primitive, so it is written as false whenever it was not set.
		protected boolean modularUpsRuntimeZero;
		@XmlElement(required = true)
		protected String date;
		@XmlElement(required = true)
		protected String result;
		protected boolean resultWarning;
		protected String message;
		protected Boolean messageWarning;
		protected boolean startDisabled;
		protected boolean stopDisabled;

		/**
		 * Gets the value of the runtimeString property.
		 * 
		 * @return possible object is {@link String }
		 * 
		 */
		public String getRuntimeString() {
			return runtimeString;
		}

		/**
		 * Sets the value of the runtimeString property.
		 * 
		 * @param value
		 *            allowed object is {@link String }
		 * 
		 */
		public void setRuntimeString(String value) {
			this.runtimeString = value;
		}

		/**
		 * Gets the value of the runtimeFormat property.
		 * 
		 */
		public short getRuntimeFormat() {
			return runtimeFormat;
		}

		/**
		 * Sets the value of the runtimeFormat property.
		 * 
		 */
		public void setRuntimeFormat(short value) {
			this.runtimeFormat = value;
		}

		/**
		 * Gets the value of the runtimeWarning property.
		 * 
		 */
		public boolean isRuntimeWarning() {
			return runtimeWarning;
		}

		/**
		 * Sets the value of the runtimeWarning property.
		 * 
		 */
		public void setRuntimeWarning(boolean value) {
			this.runtimeWarning = value;
		}

		/**
		 * Gets the value of the runtimeHour property.
		 * 
		 */
		public short getRuntimeHour() {
			return runtimeHour;
		}

		/**
		 * Sets the value of the runtimeHour property.
		 * 
		 */
		public void setRuntimeHour(short value) {
			this.runtimeHour = value;
		}

		/**
		 * Gets the value of the runtimeMinute property.
		 * 
		 */
		public short getRuntimeMinute() {
			return runtimeMinute;
		}

		/**
		 * Sets the value of the runtimeMinute property.
		 * 
		 */
		public void setRuntimeMinute(short value) {
			this.runtimeMinute = value;
		}
		
    /**
     * Gets the value of the modularUpsRuntimeZero property.
     */
    public boolean isModularUpsRuntimeZero() {
        return modularUpsRuntimeZero;
    }

    /**
     * Sets the value of the modularUpsRuntimeZero property.
     * 
     */
    public void setModularUpsRuntimeZero(boolean modularUpsRuntimeZero) {
        this.modularUpsRuntimeZero = modularUpsRuntimeZero;
    }	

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
		 * @param value
		 *            allowed object is {@link String }
		 * 
		 */
		public void setDate(String value) {
			this.date = value;
		}

		/**
		 * Gets the value of the result property.
		 * 
		 * @return possible object is {@link String }
		 * 
		 */
		public String getResult() {
			return result;
		}

		/**
		 * Sets the value of the result property.
		 * 
		 * @param value
		 *            allowed object is {@link String }
		 * 
		 */
		public void setResult(String value) {
			this.result = value;
		}

		/**
		 * Gets the value of the resultWarning property.
		 * 
		 */
		public boolean isResultWarning() {
			return resultWarning;
		}

		/**
		 * Sets the value of the resultWarning property.
		 * 
		 */
		public void setResultWarning(boolean value) {
			this.resultWarning = value;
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
		 * @param value
		 *            allowed object is {@link String }
		 * 
		 */
		public void setMessage(String value) {
			this.message = value;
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
		 * @param value
		 *            allowed object is {@link Boolean }
		 * 
		 */
		public void setMessageWarning(Boolean value) {
			this.messageWarning = value;
		}

		/**
		 * Gets the value of the startDisabled property.
		 * 
		 */
		public boolean isStartDisabled() {
			return startDisabled;
		}

		/**
		 * Sets the value of the startDisabled property.
		 * 
		 */
		public void setStartDisabled(boolean value) {
			this.startDisabled = value;
		}

		/**
		 * Gets the value of the stopDisabled property.
		 * 
		 */
		public boolean isStopDisabled() {
			return stopDisabled;
		}

		/**
		 * Sets the value of the stopDisabled property.
		 * 
		 */
		public void setStopDisabled(boolean value) {
			this.stopDisabled = value;
		}

	}

	/**
	 * <p>
	 * Java class for anonymous complex type.
	 * 
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = { "date", "message", "messageWarning",
			"testDisabled" })
	public static class Indicator {

		// Same layout as Buzzer: only date is required, and testDisabled is always written.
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
		 * Sets the value of the date property.
		 * 
		 * @param value
		 *            allowed object is {@link String }
		 * 
		 */
		public void setDate(String value) {
			this.date = value;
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
		 * @param value
		 *            allowed object is {@link String }
		 * 
		 */
		public void setMessage(String value) {
			this.message = value;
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
		 * @param value
		 *            allowed object is {@link Boolean }
		 * 
		 */
		public void setMessageWarning(Boolean value) {
			this.messageWarning = value;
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
			this.testDisabled = value;
		}

	}

}

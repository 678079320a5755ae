package com.alroza.ppbe.agent.core.xml.battery.backup.status;

import java.math.BigDecimal;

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
@XmlType(name = "", propOrder = {"communicationAvaiable", "utility", "output", "battery", "upsSystem"})
@XmlRootElement(name = "status")
public class Status {

	// A primitive, so it is always written and reads as false when the element is absent. The
	// element name follows this field's spelling exactly, so renaming it changes the XML and the
	// propOrder entry together.
	protected boolean communicationAvaiable;
	// Required only marks these elements mandatory in a generated schema. Nothing here stops a
	// null child, which is simply left out when marshalled, and callers walking the tree must
	// check each getter for null.
	@XmlElement(required = true)
	protected Status.Utility utility;
	@XmlElement(required = true)
	protected Status.Output output;
	@XmlElement(required = true)
	protected Status.Battery battery;
	@XmlElement(required = true)
	protected Status.UpsSystem upsSystem;

	/**
	 * Gets the value of the communicationAvaiable property.
	 * 
	 */
	public boolean isCommunicationAvaiable() {
		return communicationAvaiable;
	}

	/**
	 * Sets the value of the communicationAvaiable property.
	 * 
	 */
	public void setCommunicationAvaiable(boolean value) {
		communicationAvaiable = value;
	}

	/**
	 * Gets the value of the utility property.
	 * 
	 * @return possible object is {@link Status.Utility }
	 * 
	 */
	public Status.Utility getUtility() {
		return utility;
	}

	/**
	 * Sets the value of the utility property.
	 * 
	 * @param value allowed object is {@link Status.Utility }
	 * 
	 */
	public void setUtility(Status.Utility value) {
		utility = value;
	}

	/**
	 * Gets the value of the output property.
	 * 
	 * @return possible object is {@link Status.Output }
	 * 
	 */
	public Status.Output getOutput() {
		return output;
	}

	/**
	 * Sets the value of the output property.
	 * 
	 * @param value allowed object is {@link Status.Output }
	 * 
	 */
	public void setOutput(Status.Output value) {
		output = value;
	}

	/**
	 * Gets the value of the battery property.
	 * 
	 * @return possible object is {@link Status.Battery }
	 * 
	 */
	public Status.Battery getBattery() {
		return battery;
	}

	/**
	 * Sets the value of the battery property.
	 * 
	 * @param value allowed object is {@link Status.Battery }
	 * 
	 */
	public void setBattery(Status.Battery value) {
		battery = value;
	}

	/**
	 * Gets the value of the upsSystem property.
	 * 
	 * @return possible object is {@link Status.UpsSystem }
	 * 
	 */
	public Status.UpsSystem getUpsSystem() {
		return upsSystem;
	}

	/**
	 * Sets the value of the upsSystem property.
	 * 
	 * @param value allowed object is {@link Status.UpsSystem }
	 * 
	 */
	public void setUpsSystem(Status.UpsSystem value) {
		upsSystem = value;
	}

	/**
	 * <p>
	 * Java class for anonymous complex type.
	 * 
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = {"state", "stateWarning", "voltage", "frequency"})
	public static class Utility {

		// State is the only required element of Utility. The others are wrappers that stay null
		// when their element is absent.
		@XmlElement(required = true)
		protected String state;
		protected Boolean stateWarning;
		// BigDecimal keeps the digits exactly as sent. Compare with compareTo rather than equals,
		// since 120.0 and 120 are unequal under equals because their scales differ.
		protected BigDecimal voltage;
		protected BigDecimal frequency;

		/**
		 * Gets the value of the state property.
		 * 
		 * @return possible object is {@link String }
		 * 
		 */
		public String getState() {
			return state;
		}

		/**
		 * Sets the value of the state property.
		 * 
		 * @param value allowed object is {@link String }
		 * 
		 */
		public void setState(String value) {
			state = value;
		}

		/**
		 * Gets the value of the stateWarning property.
		 * 
		 * @return possible object is {@link Boolean }
		 * 
		 */
		public Boolean isStateWarning() {
			return stateWarning;
		}

		/**
		 * Sets the value of the stateWarning property.
		 * 
		 * @param value allowed object is {@link Boolean }
		 * 
		 */
		public void setStateWarning(Boolean value) {
			stateWarning = value;
		}

		/**
		 * Gets the value of the voltage property.
		 * 
		 * @return possible object is {@link BigDecimal }
		 * 
		 */
		public BigDecimal getVoltage() {
			return voltage;
		}

		/**
		 * Sets the value of the voltage property.
		 * 
		 * @param value allowed object is {@link BigDecimal }
		 * 
		 */
		public void setVoltage(BigDecimal value) {
			voltage = value;
		}

		/**
		 * Gets the value of the frequency property.
		 * 
		 * @return possible object is {@link BigDecimal }
		 * 
		 */
		public BigDecimal getFrequency() {
			return frequency;
		}

		/**
		 * Sets the value of the frequency property.
		 * 
		 * @param value allowed object is {@link BigDecimal }
		 * 
		 */
		public void setFrequency(BigDecimal value) {
			frequency = value;
		}

	}

	/**
	 * <p>
	 * Java class for anonymous complex type.
	 * 
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = {"state", "stateWarning", "temperatureCelsius", "temperatureFahrenheit"})
	public static class UpsSystem {

		// The state string is stored as received. This class checks it against no fixed set of
		// values.
		@XmlElement(required = true)
		protected String state;
		protected Boolean stateWarning;
		// An unsignedByte spans 0 to 255, so a Celsius reading below zero has no valid value. Both
		// temperatures are stored independently, and setting Celsius to 25 leaves Fahrenheit
		// unchanged, with no conversion between them.
		@XmlSchemaType(name = "unsignedByte")
		protected Short temperatureCelsius;
		@XmlSchemaType(name = "unsignedByte")
		protected Short temperatureFahrenheit;

		/**
		 * Gets the value of the state property.
		 * 
		 * @return possible object is {@link String }
		 * 
		 */
		public String getState() {
			return state;
		}

		/**
		 * Sets the value of the state property.
		 * 
		 * @param value allowed object is {@link String }
		 * 
		 */
		public void setState(String value) {
			state = value;
		}

		/**
		 * Gets the value of the stateWarning property.
		 * 
		 * @return possible object is {@link Boolean }
		 * 
		 */
		public Boolean isStateWarning() {
			return stateWarning;
		}

		/**
		 * Sets the value of the stateWarning property.
		 * 
		 * @param value allowed object is {@link Boolean }
		 * 
		 */
		public void setStateWarning(Boolean value) {
			stateWarning = value;
		}

		/**
		 * Gets the value of the temperatureCelsius property.
		 * 
		 * @return possible object is {@link Short }
		 * 
		 */
		public Short getTemperatureCelsius() {
			return temperatureCelsius;
		}

		/**
		 * Sets the value of the temperatureCelsius property.
		 * 
		 * @param value allowed object is {@link Short }
		 * 
		 */
		public void setTemperatureCelsius(Short value) {
			temperatureCelsius = value;
		}

		/**
		 * Gets the value of the temperatureFahrenheit property.
		 * 
		 * @return possible object is {@link Short }
		 * 
		 */
		public Short getTemperatureFahrenheit() {
			return temperatureFahrenheit;
		}

		/**
		 * Sets the value of the temperatureFahrenheit property.
		 * 
		 * @param value allowed object is {@link Short }
		 * 
		 */
		public void setTemperatureFahrenheit(Short value) {
			temperatureFahrenheit = value;
		}

	}

	/**
	 * <p>
	 * Java class for anonymous complex type.
	 * 
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = {"state", "stateWarning", "voltage", "frequency", "load", "watt",
			"outputLoadWarning", "outlet1", "outlet2"})
	public static class Output {

		@XmlElement(required = true)
		protected String state;
		protected Boolean stateWarning;
		protected BigDecimal voltage;
		protected BigDecimal frequency;
		// Load is an unsignedByte (0 to 255) held in a Short. Nothing here caps it at any lower
		// value.
		@XmlSchemaType(name = "unsignedByte")
		protected Short load;
		// An unsignedShort ranges from 0 to 65535, past Short's maximum of 32767, hence Integer. A
		// watt value of 40000 would overflow a Short.
		@XmlSchemaType(name = "unsignedShort")
		protected Integer watt;
		// Stored independently of load and watt. Setting either of those does not update this
		// flag.
		protected Boolean outputLoadWarning;
		// Each outlet is kept as a free string. The two fields are independent and may each be
		// null when their element is absent.
		protected String outlet1;
		protected String outlet2;

		/**
		 * Gets the value of the state property.
		 * 
		 * @return possible object is {@link String }
		 * 
		 */
		public String getState() {
			return state;
		}

		/**
		 * Sets the value of the state property.
		 * 
		 * @param value allowed object is {@link String }
		 * 
		 */
		public void setState(String value) {
			state = value;
		}

		/**
		 * Gets the value of the stateWarning property.
		 * 
		 * @return possible object is {@link Boolean }
		 * 
		 */
		public Boolean isStateWarning() {
			return stateWarning;
		}

		/**
		 * Sets the value of the stateWarning property.
		 * 
		 * @param value allowed object is {@link Boolean }
		 * 
		 */
		public void setStateWarning(Boolean value) {
			stateWarning = value;
		}

		/**
		 * Gets the value of the voltage property.
		 * 
		 * @return possible object is {@link BigDecimal }
		 * 
		 */
		public BigDecimal getVoltage() {
			return voltage;
		}

		/**
		 * Sets the value of the voltage property.
		 * 
		 * @param value allowed object is {@link BigDecimal }
		 * 
		 */
		public void setVoltage(BigDecimal value) {
			voltage = value;
		}

		/**
		 * Gets the value of the frequency property.
		 * 
		 * @return possible object is {@link BigDecimal }
		 * 
		 */
		public BigDecimal getFrequency() {
			return frequency;
		}

		/**
		 * Sets the value of the frequency property.
		 * 
		 * @param value allowed object is {@link BigDecimal }
		 * 
		 */
		public void setFrequency(BigDecimal value) {
			frequency = value;
		}

		/**
		 * Gets the value of the load property.
		 * 
		 * @return possible object is {@link Short }
		 * 
		 */
		public Short getLoad() {
			return load;
		}

		/**
		 * Sets the value of the load property.
		 * 
		 * @param value allowed object is {@link Short }
		 * 
		 */
		public void setLoad(Short value) {
			load = value;
		}

		/**
		 * Gets the value of the watt property.
		 * 
		 * @return possible object is {@link Integer }
		 * 
		 */
		public Integer getWatt() {
			return watt;
		}

		/**
		 * Sets the value of the watt property.
		 * 
		 * @param value allowed object is {@link Integer }
		 * 
		 */
		public void setWatt(Integer value) {
			watt = value;
		}

		/**
		 * Gets the value of the outputLoadWarning property.
		 * 
		 * @return possible object is {@link Boolean }
		 * 
		 */
		public Boolean isOutputLoadWarning() {
			return outputLoadWarning;
		}

		/**
		 * Sets the value of the outputLoadWarning property.
		 * 
		 * @param value allowed object is {@link Boolean }
		 * 
		 */
		public void setOutputLoadWarning(Boolean value) {
			outputLoadWarning = value;
		}

		/**
		 * Gets the value of the outlet1 property.
		 * 
		 * @return possible object is {@link String }
		 * 
		 */
		public String getOutlet1() {
			return outlet1;
		}

		/**
		 * Sets the value of the outlet1 property.
		 * 
		 * @param value allowed object is {@link String }
		 * 
		 */
		public void setOutlet1(String value) {
			outlet1 = value;
		}

		/**
		 * Gets the value of the outlet2 property.
		 * 
		 * @return possible object is {@link String }
		 * 
		 */
		public String getOutlet2() {
			return outlet2;
		}

		/**
		 * Sets the value of the outlet2 property.
		 * 
		 * @param value allowed object is {@link String }
		 * 
		 */
		public void setOutlet2(String value) {
			outlet2 = value;
		}

	}

	/**
	 * <p>
	 * Java class for anonymous complex type.
	 * 
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = {"state", "stateWarning", "voltage", "capacity", "runtimeFormat",
			"runtimeFormatWarning", "runtimeHour", "runtimeMinute", "chargetimeFormat", "chargetimeHour",
			"chargetimeMinute"})
	public static class Battery {

		// Battery's only required element is state. Every numeric field below is a wrapper, so
		// each getter may return null when its element was not sent.
		@XmlElement(required = true)
		protected String state;
		protected Boolean stateWarning;
		protected BigDecimal voltage;
		// Capacity is declared unsignedByte, 0 to 255. The setter imposes no tighter limit.
		@XmlSchemaType(name = "unsignedByte")
		protected Short capacity;
		// The format values are plain unsignedByte numbers, 0 to 255. No mapping to meanings is
		// defined in this class.
		@XmlSchemaType(name = "unsignedByte")
		protected Short runtimeFormat;
		protected Boolean runtimeFormatWarning;
		// Hours and minutes are held as separate fields. Nothing here carries a minute value of 60
		// or more into the hour field, or checks that both are set together.
		@XmlSchemaType(name = "unsignedByte")
		protected Short runtimeHour;
		@XmlSchemaType(name = "unsignedByte")
		protected Short runtimeMinute;
		// The charge-time fields mirror the runtime fields, with the same unsignedByte range and
		// the same lack of normalisation between hour and minute.
		@XmlSchemaType(name = "unsignedByte")
		protected Short chargetimeFormat;
		@XmlSchemaType(name = "unsignedByte")
		protected Short chargetimeHour;
		@XmlSchemaType(name = "unsignedByte")
		protected Short chargetimeMinute;

		/**
		 * Gets the value of the state property.
		 * 
		 * @return possible object is {@link String }
		 * 
		 */
		public String getState() {
			return state;
		}

		/**
		 * Sets the value of the state property.
		 * 
		 * @param value allowed object is {@link String }
		 * 
		 */
		public void setState(String value) {
			state = value;
		}

		/**
		 * Gets the value of the stateWarning property.
		 * 
		 * @return possible object is {@link Boolean }
		 * 
		 */
		public Boolean isStateWarning() {
			return stateWarning;
		}

		/**
		 * Sets the value of the stateWarning property.
		 * 
		 * @param value allowed object is {@link Boolean }
		 * 
		 */
		public void setStateWarning(Boolean value) {
			stateWarning = value;
		}

		/**
		 * Gets the value of the voltage property.
		 * 
		 * @return possible object is {@link BigDecimal }
		 * 
		 */
		public BigDecimal getVoltage() {
			return voltage;
		}

		/**
		 * Sets the value of the voltage property.
		 * 
		 * @param value allowed object is {@link BigDecimal }
		 * 
		 */
		public void setVoltage(BigDecimal value) {
			voltage = value;
		}

		/**
		 * Gets the value of the capacity property.
		 * 
		 * @return possible object is {@link Short }
		 * 
		 */
		public Short getCapacity() {
			return capacity;
		}

		/**
		 * Sets the value of the capacity property.
		 * 
		 * @param value allowed object is {@link Short }
		 * 
		 */
		public void setCapacity(Short value) {
			capacity = value;
		}

		/**
		 * Gets the value of the runtimeFormat property.
		 * 
		 * @return possible object is {@link Short }
		 * 
		 */
		public Short getRuntimeFormat() {
			return runtimeFormat;
		}

		/**
		 * Sets the value of the runtimeFormat property.
		 * 
		 * @param value allowed object is {@link Short }
		 * 
		 */
		public void setRuntimeFormat(Short value) {
			runtimeFormat = value;
		}

		/**
		 * Gets the value of the runtimeFormatWarning property.
		 * 
		 * @return possible object is {@link Boolean }
		 * 
		 */
		public Boolean isRuntimeFormatWarning() {
			return runtimeFormatWarning;
		}

		/**
		 * Sets the value of the runtimeFormatWarning property.
		 * 
		 * @param value allowed object is {@link Boolean }
		 * 
		 */
		public void setRuntimeFormatWarning(Boolean value) {
			runtimeFormatWarning = value;
		}

		/**
		 * Gets the value of the runtimeHour property.
		 * 
		 * @return possible object is {@link Short }
		 * 
		 */
		public Short getRuntimeHour() {
			return runtimeHour;
		}

		/**
		 * Sets the value of the runtimeHour property.
		 * 
		 * @param value allowed object is {@link Short }
		 * 
		 */
		public void setRuntimeHour(Short value) {
			runtimeHour = value;
		}

		/**
		 * Gets the value of the runtimeMinute property.
		 * 
		 * @return possible object is {@link Short }
		 * 
		 */
		public Short getRuntimeMinute() {
			return runtimeMinute;
		}

		/**
		 * Sets the value of the runtimeMinute property.
		 * 
		 * @param value allowed object is {@link Short }
		 * 
		 */
		public void setRuntimeMinute(Short value) {
			runtimeMinute = value;
		}

		/**
		 * Gets the value of the chargetimeFormat property.
		 * 
		 * @return possible object is {@link Short }
		 * 
		 */
		public Short getChargetimeFormat() {
			return chargetimeFormat;
		}

		/**
		 * Sets the value of the chargetimeFormat property.
		 * 
		 * @param value allowed object is {@link Short }
		 * 
		 */
		public void setChargetimeFormat(Short value) {
			chargetimeFormat = value;
		}

		/**
		 * Gets the value of the chargetimeHour property.
		 * 
		 * @return possible object is {@link Short }
		 * 
		 */
		public Short getChargetimeHour() {
			return chargetimeHour;
		}

		/**
		 * Sets the value of the chargetimeHour property.
		 * 
		 * @param value allowed object is {@link Short }
		 * 
		 */
		public void setChargetimeHour(Short value) {
			chargetimeHour = value;
		}

		/**
		 * Gets the value of the chargetimeMinute property.
		 * 
		 * @return possible object is {@link Short }
		 * 
		 */
		public Short getChargetimeMinute() {
			return chargetimeMinute;
		}

		/**
		 * Sets the value of the chargetimeMinute property.
		 * 
		 * @param value allowed object is {@link Short }
		 * 
		 */
		public void setChargetimeMinute(Short value) {
			chargetimeMinute = value;
		}

	}

}

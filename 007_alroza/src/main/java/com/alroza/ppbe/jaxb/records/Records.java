package com.alroza.ppbe.jaxb.records;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for anonymous complex type.
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}record" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "record" })
@XmlRootElement(name = "records")
public class Records {

	// The list stays null until getRecord() is called or unmarshalling fills it through field
	// access.
	@XmlElement(required = true)
	protected List<Records.Record> record;

	/**
	 * Gets the value of the record property.
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot.
	 * Therefore any modification you make to the returned list will be present
	 * inside the JAXB object. This is why there is not a <CODE>set</CODE> method
	 * for the record property.
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getRecord().add(newItem);
	 * </pre>
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link Records.Record }
	 * 
	 */
	public List<Records.Record> getRecord() {
		// Lazy creation means getRecord() never returns null. An empty list is created on first
		// access, including for a records element built with new.
		if (record == null) {
			record = new ArrayList<Records.Record>();
		}
		return this.record;
	}

	/**
	 * <p>
	 * Java class for anonymous complex type.
	 * <p>
	 * The following schema fragment specifies the expected content contained within
	 * this class.
	 * 
	 * <pre>
	 * &lt;complexType>
	 *   &lt;complexContent>
	 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
	 *       &lt;sequence>
	 *         &lt;element name="id" type="{http://www.w3.org/2001/XMLSchema}int"/>
	 *         &lt;element name="time" type="{http://www.w3.org/2001/XMLSchema}unsignedLong"/>
	 *         &lt;element name="logId" type="{http://www.w3.org/2001/XMLSchema}int"/>
	 *         &lt;element name="utilityVolt" type="{http://www.w3.org/2001/XMLSchema}unsignedInt"/>
	 *         &lt;element name="utilityFreq" type="{http://www.w3.org/2001/XMLSchema}unsignedShort"/>
	 *         &lt;element name="outputVolt" type="{http://www.w3.org/2001/XMLSchema}unsignedInt"/>
	 *         &lt;element name="load" type="{http://www.w3.org/2001/XMLSchema}unsignedInt"/>
	 *         &lt;element name="capacity" type="{http://www.w3.org/2001/XMLSchema}unsignedInt"/>
	 *         &lt;element name="runtime" type="{http://www.w3.org/2001/XMLSchema}unsignedShort"/>
	 *         &lt;element name="temperature" type="{http://www.w3.org/2001/XMLSchema}unsignedShort"/>
	 *       &lt;/sequence>
	 *     &lt;/restriction>
	 *   &lt;/complexContent>
	 * &lt;/complexType>
	 * </pre>
	 * 
	 * 
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = { "id", "time", "logId", "utilityVolt", "utilityFreq", "outputVolt", "load",
			"capacity", "runtime", "temperature" })
	public static class Record {
		// Primitive fields default to 0 and are always written, so an unset field is marshalled as
		// 0, never omitted.
		protected int id;
		@XmlElement(required = true)
		protected BigInteger time;
		protected int logId;
		// unsignedInt goes up to 4294967295, above the int maximum of 2147483647, so these fields
		// are long.
		protected long utilityVolt;
		// unsignedShort goes up to 65535, above the short maximum of 32767, so these fields are
		// int.
		protected int utilityFreq;
		protected long outputVolt;
		protected long load;
		protected long capacity;
		protected int runtime;
		protected int temperature;

		/**
		 * Gets the value of the id property.
		 * 
		 */
		public int getId() {
			return this.id;
		}

		/**
		 * Sets the value of the id property.
		 * 
		 */
		public void setId(int id) {
			this.id = id;
		}

		/**
		 * Gets the value of the time property.
		 * 
		 * @return possible object is {@link BigInteger }
		 * 
		 */
		public BigInteger getTime() {
			return this.time;
		}

		/**
		 * Sets the value of the time property.
		 * 
		 * @param value
		 *          allowed object is {@link BigInteger }
		 * 
		 */
		public void setTime(BigInteger value) {
			// Accepts null, which leaves time out of the marshalled record.
			this.time = value;
		}

		/**
		 * Gets the value of the logId property.
		 * 
		 */
		public int getLogId() {
			return this.logId;
		}

		/**
		 * Sets the value of the logId property.
		 * 
		 */
		public void setLogId(int logId) {
			this.logId = logId;
		}

		/**
		 * Gets the value of the utilityVolt property.
		 * 
		 */
		public long getUtilityVolt() {
			return this.utilityVolt;
		}

		/**
		 * Sets the value of the utilityVolt property.
		 * 
		 */
		public void setUtilityVolt(long utilityVolt) {
			// The setters do no range checks. A negative or oversized value is written as is, and
			// only schema validation on parse rejects it.
			this.utilityVolt = utilityVolt;
		}

		/**
		 * Gets the value of the utilityFreq property.
		 * 
		 */
		public int getUtilityFreq() {
			return this.utilityFreq;
		}

		/**
		 * Sets the value of the utilityFreq property.
		 * 
		 */
		public void setUtilityFreq(int utilityFreq) {
			this.utilityFreq = utilityFreq;
		}

		/**
		 * Gets the value of the outputVolt property.
		 * 
		 */
		public long getOutputVolt() {
			return this.outputVolt;
		}

		/**
		 * Sets the value of the outputVolt property.
		 * 
		 */
		public void setOutputVolt(long outputVolt) {
			this.outputVolt = outputVolt;
		}

		/**
		 * Gets the value of the load property.
		 * 
		 */
		public long getLoad() {
			return this.load;
		}

		/**
		 * Sets the value of the load property.
		 * 
		 */
		public void setLoad(long load) {
			this.load = load;
		}

		/**
		 * Gets the value of the capacity property.
		 * 
		 */
		public long getCapacity() {
			return this.capacity;
		}

		/**
		 * Sets the value of the capacity property.
		 * 
		 */
		public void setCapacity(long capacity) {
			this.capacity = capacity;
		}

		/**
		 * Gets the value of the runtime property.
		 * 
		 */
		public int getRuntime() {
			return this.runtime;
		}

		/**
		 * Sets the value of the runtime property.
		 * 
		 */
		public void setRuntime(int runtime) {
			this.runtime = runtime;
		}

		/**
		 * Gets the value of the temperature property.
		 * 
		 */
		public int getTemperature() {
			return this.temperature;
		}

		/**
		 * Sets the value of the temperature property.
		 * 
		 */
		public void setTemperature(int temperature) {
			this.temperature = temperature;
		}
	}
}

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
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="record" maxOccurs="unbounded">
 *           &lt;complexType>
 *             &lt;complexContent>
 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                 &lt;sequence>
 *                   &lt;element name="id" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *                   &lt;element name="time" type="{http://www.w3.org/2001/XMLSchema}unsignedLong"/>
 *                   &lt;element name="logId" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *                   &lt;element name="utilityVolt" type="{http://www.w3.org/2001/XMLSchema}unsignedInt"/>
 *                   &lt;element name="utilityFreq" type="{http://www.w3.org/2001/XMLSchema}unsignedShort"/>
 *                   &lt;element name="outputVolt" type="{http://www.w3.org/2001/XMLSchema}unsignedInt"/>
 *                   &lt;element name="load" type="{http://www.w3.org/2001/XMLSchema}unsignedInt"/>
 *                   &lt;element name="capacity" type="{http://www.w3.org/2001/XMLSchema}unsignedInt"/>
 *                   &lt;element name="runtime" type="{http://www.w3.org/2001/XMLSchema}unsignedShort"/>
 *                   &lt;element name="temperature" type="{http://www.w3.org/2001/XMLSchema}unsignedShort"/>
 *                 &lt;/sequence>
 *               &lt;/restriction>
 *             &lt;/complexContent>
 *           &lt;/complexType>
 *         &lt;/element>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
		"record"
})
@XmlRootElement(name = "records")
public class Records {

	// Required by the schema, but the field may be null until getRecord() is first called.
	@XmlElement(required = true)
	protected List<Records.Record> record;

	/**
	 * Gets the value of the record property.
	 * 
	 * <p>This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make
	 * to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method
	 * for the record property.
	 * 
	 * <p>For example, to add a new item, do as follows: 
	 * <pre>
	 *    getRecord().add(newItem);
	 * </pre>
	 * 
	 * <p>Objects of the following type(s) are allowed in the list {@link Records.Record }
	 */
	public List<Records.Record> getRecord() {
		// Created lazily, so getRecord() never returns null. A Records with no record entries
		// gives an empty list here.
		if (record == null) {
			record = new ArrayList<Records.Record>();
		}
		
		return this.record;
	}

	/**
	 * <p>Java class for anonymous complex type.
	 * 
	 * <p>The following schema fragment specifies the expected content contained within this class.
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
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = {
			"id",
			"time",
			"logId",
			"utilityVolt",
			"utilityFreq",
			"outputVolt",
			"load",
			"capacity",
			"runtime",
			"temperature"
	})
	public static class Record {

		// Java types are wider than the XML types so every valid value fits. unsignedInt goes up
		// to 4294967295 and needs long. unsignedShort goes up to 65535 and needs int.
		protected int id;
		// unsignedLong can reach 18446744073709551615, which is beyond long, so time is a
		// BigInteger. Unlike the primitive fields it can be null, and createLogs copies it
		// unchanged.
		@XmlElement(required = true)
		protected BigInteger time;
		protected int logId;
		protected long utilityVolt;
		protected int utilityFreq;
		protected long outputVolt;
		protected long load;
		protected long capacity;
		protected int runtime;
		// Primitive fields default to 0 when never set, and 0 is written to XML as-is.
		protected int temperature;

		/**
		 * Gets the value of the id property.
		 * 
		 */
		public int getId() {
			return id;
		}

		/**
		 * Sets the value of the id property.
		 * 
		 */
		public void setId(int value) {
			this.id = value;
		}

		/**
		 * Gets the value of the time property.
		 * 
		 * @return possible object is {@link BigInteger }
		 */
		public BigInteger getTime() {
			return time;
		}

		/**
		 * Sets the value of the time property.
		 * 
		 * @param value allowed object is {@link BigInteger }
		 */
		public void setTime(BigInteger value) {
			this.time = value;
		}

		/**
		 * Gets the value of the logId property.
		 * 
		 */
		public int getLogId() {
			return logId;
		}

		/**
		 * Sets the value of the logId property.
		 * 
		 */
		public void setLogId(int value) {
			this.logId = value;
		}

		/**
		 * Gets the value of the utilityVolt property.
		 * 
		 */
		public long getUtilityVolt() {
			return utilityVolt;
		}

		/**
		 * Sets the value of the utilityVolt property.
		 * 
		 */
		public void setUtilityVolt(long value) {
			// Any long is accepted here, but the schema allows only 0..4294967295. A value outside
			// that range is written out without complaint and then rejected when read back through
			// RecordFactory.factory.
			this.utilityVolt = value;
		}

		/**
		 * Gets the value of the utilityFreq property.
		 * 
		 */
		public int getUtilityFreq() {
			return utilityFreq;
		}

		/**
		 * Sets the value of the utilityFreq property.
		 * 
		 */
		public void setUtilityFreq(int value) {
			// The schema allows 0..65535. A negative value or one above 65535 is written out but
			// fails validation on the way back in.
			this.utilityFreq = value;
		}

		/**
		 * Gets the value of the outputVolt property.
		 * 
		 */
		public long getOutputVolt() {
			return outputVolt;
		}

		/**
		 * Sets the value of the outputVolt property.
		 * 
		 */
		public void setOutputVolt(long value) {
			this.outputVolt = value;
		}

		/**
		 * Gets the value of the load property.
		 * 
		 */
		public long getLoad() {
			return load;
		}

		/**
		 * Sets the value of the load property.
		 * 
		 */
		public void setLoad(long value) {
			this.load = value;
		}

		/**
		 * Gets the value of the capacity property.
		 * 
		 */
		public long getCapacity() {
			return capacity;
		}

		/**
		 * Sets the value of the capacity property.
		 * 
		 */
		public void setCapacity(long value) {
			this.capacity = value;
		}

		/**
		 * Gets the value of the runtime property.
		 * 
		 */
		public int getRuntime() {
			return runtime;
		}

		/**
		 * Sets the value of the runtime property.
		 * 
		 */
		public void setRuntime(int value) {
			// runtime is unsignedShort in the schema: 0..65535, so a negative value fails
			// validation when read back.
			this.runtime = value;
		}

		/**
		 * Gets the value of the temperature property.
		 * 
		 */
		public int getTemperature() {
			return temperature;
		}

		/**
		 * Sets the value of the temperature property.
		 * 
		 */
		public void setTemperature(int value) {
			// temperature is unsignedShort in the schema, so negative readings fail validation
			// when read back.
			this.temperature = value;
		}

	}

}

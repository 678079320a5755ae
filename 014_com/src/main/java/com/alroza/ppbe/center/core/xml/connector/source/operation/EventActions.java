package com.alroza.ppbe.center.core.xml.connector.source.operation;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for EventActions complex type.
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="EventActions">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="eventAction" type="{}EventAction" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EventActions", propOrder = { "eventAction" })
@XmlRootElement(name = "eventActions")
public class EventActions {

	// Root element eventActions holds eventAction children. Required only affects the schema, so
	// input without any eventAction still unmarshals, with this list null.
	@XmlElement(required = true)
	protected List<EventAction> eventAction;

	/**
	 * Gets the value of the eventAction property.
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to
	 * the returned list will be present inside the JAXB object. This is why there is not a {@code set} method for the
	 * eventAction property.
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getEventAction().add(newItem);
	 * </pre>
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link EventAction }
	 * 
	 * @return the list of the value to return
	 * 
	 */
	public List<EventAction> getEventAction() {
		// Lazy creation: the getter never returns null and gives an empty list when no eventAction
		// element was read.
		if (eventAction == null) {
			eventAction = new ArrayList<EventAction>();
		}
		return this.eventAction;
	}

}

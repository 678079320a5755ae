package com.alroza.ppbe.center.core.xml.management.update;

import com.alroza.ppbe.center.core.cache.ManagementView;
import com.alroza.ppbe.center.core.xml.management.present.Nodes;
import com.alroza.ppbe.center.core.xml.management.present.Stats;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for Successful complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="Successful">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}view"/>
 *         &lt;element ref="{}stats"/>
 *         &lt;element ref="{}nodes"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Successful", propOrder = {
    "view",
    "stats",
    "nodes"
})
@XmlRootElement(name = "successful")
public class Successful {

	// FIELD access ties element names to field names, and propOrder writes them in the order view,
	// stats, nodes. required only marks view in a generated schema; it is not checked on unmarshal
	// unless a schema is set.
	@XmlElement(required = true)
    protected ManagementView view;
    // Either of these may be null. A null field writes no element, and an absent element leaves
    // the field null.
    protected Stats stats;
    protected Nodes nodes;

    /**
     * Gets the value of the view property.
     * 
     * @return
     *     possible object is
     *     {@link ManagementView }
     *     
     */
    public ManagementView getView() {
        return view;
    }

    /**
     * Sets the value of the view property.
     * 
     * @param value
     *     allowed object is
     *     {@link ManagementView }
     *     
     */
    public void setView(ManagementView value) {
        this.view = value;
    }

    /**
     * Gets the value of the stats property.
     * 
     * @return
     *     possible object is
     *     {@link Stats }
     *     
     */
    public Stats getStats() {
        return stats;
    }

    /**
     * Sets the value of the stats property.
     * 
     * @param value
     *     allowed object is
     *     {@link Stats }
     *     
     */
    public void setStats(Stats value) {
        this.stats = value;
    }

    /**
     * Gets the value of the nodes property.
     * 
     * @return
     *     possible object is
     *     {@link Nodes }
     *     
     */
    public Nodes getNodes() {
        return nodes;
    }

    /**
     * Sets the value of the nodes property.
     * 
     * @param value
     *     allowed object is
     *     {@link Nodes }
     *     
     */
    public void setNodes(Nodes value) {
        this.nodes = value;
    }
}

/*
 * Binds a probe response document: a ppbe root holding one probed_facility element. That element
 * has a required available attribute and one attribute child with optional type and name elements.
 * ProbedFacilityAttributeFactory fills this tree, setting either type or name on the child.
 */
package com.alroza.ppbe.jaxb.facilities.probe.response;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "probedFacility"
})
@XmlRootElement(name = "ppbe")
public class Ppbe {

    // In the XML the element is named probed_facility, which differs from the field name.
    @XmlElement(name = "probed_facility", required = true)
    protected Ppbe.ProbedFacility probedFacility;

    public Ppbe.ProbedFacility getProbedFacility() {
        return probedFacility;
    }

    public void setProbedFacility(Ppbe.ProbedFacility value) {
        this.probedFacility = value;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "attribute"
    })
    public static class ProbedFacility {

        @XmlElement(required = true)
        protected Ppbe.ProbedFacility.Attribute attribute;
        // This is a primitive boolean, so it is always written and reads as false when never set.
        @XmlAttribute(required = true)
        protected boolean available;

        public Ppbe.ProbedFacility.Attribute getAttribute() {
            return attribute;
        }

        public void setAttribute(Ppbe.ProbedFacility.Attribute value) {
            this.attribute = value;
        }

        public boolean isAvailable() {
            return available;
        }

        public void setAvailable(boolean value) {
            this.available = value;
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "type",
            "name"
        })
        public static class Attribute {

            // JAXB leaves null fields out of the XML. With only type set to 3, for example, this
            // maps to an attribute element that holds just a type element with value 3 and no name
            // element.
            protected Integer type;
            protected String name;

            public Integer getType() {
                return type;
            }

            public void setType(Integer value) {
                this.type = value;
            }

            public String getName() {
                return name;
            }

            public void setName(String value) {
                this.name = value;
            }

        }

    }

}

/*
 * JAXB-mapped model of a ppbe response whose required probed_facility child carries a required
 * available attribute and one required attribute element. That element holds optional type and
 * name children, written in that order. Field access binds the annotated fields directly.
 */
package com.alroza.ppbe.jaxb.facilities.probe.response;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "probedFacility" })
@XmlRootElement(name = "ppbe")
public class Ppbe {

    @XmlElement(name = "probed_facility", required = true)
    protected ProbedFacility probedFacility;

    public ProbedFacility getProbedFacility() {
        return probedFacility;
    }

    public void setProbedFacility(ProbedFacility value) {
        this.probedFacility = value;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "attribute" })
    public static class ProbedFacility {

        @XmlElement(required = true)
        protected Attribute attribute;
        @XmlAttribute(required = true)
        protected boolean available;

        public Attribute getAttribute() {
            return attribute;
        }

        public void setAttribute(Attribute value) {
            this.attribute = value;
        }

        public boolean isAvailable() {
            return available;
        }

        public void setAvailable(boolean value) {
            this.available = value;
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = { "type", "name" })
        public static class Attribute {

            // Both fields are boxed, so one left unset stays null and produces no element when
            // marshalled. ProbedFacilityAttributeFactory fills only one of them per document.
            protected Integer type;
            protected String  name;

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

/*
 * Binds a probe request document: a ppbe root holding one probe element, with a required action
 * attribute and optional facility_addr and facility_identity children. JAXB reads and writes the
 * fields directly because access is FIELD.
 */
package com.alroza.ppbe.jaxb.facilities.probe.request;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "probe"
})
@XmlRootElement(name = "ppbe")
public class Ppbe {

    // required=true only shapes a generated schema. The unmarshaller in
    // ProbeFacilityAttributeFactory sets no schema, so a document without a probe element leaves
    // this field null.
    @XmlElement(required = true)
    protected Ppbe.Probe probe;

    public Ppbe.Probe getProbe() {
        return probe;
    }

    public void setProbe(Ppbe.Probe value) {
        this.probe = value;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "facilityAddr",
        "facilityIdentity"
    })
    public static class Probe {

        // Either child may be missing, which leaves its field null. Because facilityIdentity is an
        // Integer, callers must check it for null before unboxing.
        @XmlElement(name = "facility_addr")
        protected String facilityAddr;
        @XmlElement(name = "facility_identity")
        protected Integer facilityIdentity;
        // The action is carried as an XML attribute on the probe element, not as a child element.
        @XmlAttribute(required = true)
        protected String action;

        public String getFacilityAddr() {
            return facilityAddr;
        }

        public void setFacilityAddr(String value) {
            this.facilityAddr = value;
        }

        public Integer getFacilityIdentity() {
            return facilityIdentity;
        }

        public void setFacilityIdentity(Integer value) {
            this.facilityIdentity = value;
        }

        public String getAction() {
            return action;
        }

        public void setAction(String value) {
            this.action = value;
        }

    }

}

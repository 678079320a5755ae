/*
 * JAXB registry for the device-list query classes: it makes empty Candidate and Candidates objects
 * and wraps a Candidates as the unqualified top-level element candidates.
 */
package com.alroza.ppbe.center.core.xml.devicelist.query;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

    private final static QName _Candidates_QNAME = new QName("", "candidates");

    public ObjectFactory() {
    }

    public Candidate createCandidate() {
        return new Candidate();
    }

    public Candidates createCandidates() {
        return new Candidates();
    }

    @XmlElementDecl(namespace = "", name = "candidates")
    public JAXBElement<Candidates> createCandidates(Candidates value) {
        // The empty namespace and null scope declare candidates as a global, unqualified element.
        return new JAXBElement<Candidates>(_Candidates_QNAME, Candidates.class, null, value);
    }

}

/*
 * Registry that JAXB uses to build the nodelist types. It also declares ctrlNodeListQuery and
 * candidates as global elements in the empty namespace.
 */
package com.alroza.ppbe.center.core.xml.facility.config.control.nodelist;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {
    /**
     * Element names with no namespace, matching the XmlElementDecl declarations below.
     */
    private static final QName _CtrlNodeListQuery_QNAME = new QName("", "ctrlNodeListQuery");
    private static final QName _Candidates_QNAME = new QName("", "candidates");

    public ObjectFactory() {
    }

    public CtrlNodeListQuery createCtrlNodeListQuery() {
        return new CtrlNodeListQuery();
    }

    public Candidate createCandidate() {
        return new Candidate();
    }

    public Immediate createImmediate() {
        return new Immediate();
    }

    public Candidates createCandidates() {
        return new Candidates();
    }

    /**
     * Wraps a query in a JAXBElement named ctrlNodeListQuery, so it can be marshalled as a
     * document root even though CtrlNodeListQuery has no XmlRootElement annotation. The null scope
     * marks a global element.
     */
    @XmlElementDecl(namespace = "", name = "ctrlNodeListQuery")
    public JAXBElement<CtrlNodeListQuery> createCtrlNodeListQuery(CtrlNodeListQuery value) {
        return new JAXBElement<CtrlNodeListQuery>(_CtrlNodeListQuery_QNAME, CtrlNodeListQuery.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "candidates")
    public JAXBElement<Candidates> createCandidates(Candidates value) {
        return new JAXBElement<Candidates>(_Candidates_QNAME, Candidates.class, null, value);
    }
}

/*
 * Binds the candidates root element to a list of Candidate entries, which JAXB reads and writes
 * directly through the field.
 */
package com.alroza.ppbe.center.core.xml.facility.config.control.nodelist;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Candidates", propOrder = {"candidate"})
@XmlRootElement(name = "candidates")
public class Candidates {
    protected List<Candidate> candidate;

    public Candidates() {
    }

    // Creates the list on first call and returns the live list. There is no setter, so callers add
    // entries to the list this returns.
    public List<Candidate> getCandidate() {
        if (candidate == null) {
            candidate = new ArrayList<Candidate>();
        }
        return this.candidate;
    }
}

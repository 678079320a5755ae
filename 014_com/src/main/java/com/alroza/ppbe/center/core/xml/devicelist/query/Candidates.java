/*
 * Maps the root element candidates, a repeated candidate child bound straight to a list field
 * through field access.
 */
package com.alroza.ppbe.center.core.xml.devicelist.query;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Candidates", propOrder = {
    "candidate"
})
@XmlRootElement(name = "candidates")
public class Candidates {

    protected List<Candidate> candidate;

    // Creates the list on first call and returns the field itself, so callers add or remove items
    // on it directly; there is no setter.
    public List<Candidate> getCandidate() {
        if (candidate == null) {
            candidate = new ArrayList<Candidate>();
        }
        return this.candidate;
    }

}

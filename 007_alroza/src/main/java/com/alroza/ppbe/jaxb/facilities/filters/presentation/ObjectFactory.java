/*
 * JAXB reads this registry when a context is built for this package. It offers a no-argument
 * creation method for the root Ppbe and for every class nested under FacilityFilter.
 */
package com.alroza.ppbe.jaxb.facilities.filters.presentation;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

    public ObjectFactory() {
    }

    public Ppbe createPpbe() {
        return new Ppbe();
    }

    public Ppbe.FacilityFilter.Tags createPpbeFacilityFilterTags() {
        return new Ppbe.FacilityFilter.Tags();
    }

    public Ppbe.FacilityFilter.ShowSlave createPpbeFacilityFilterShowSlave() {
        return new Ppbe.FacilityFilter.ShowSlave();
    }

    public Ppbe.FacilityFilter createPpbeFacilityFilter() {
        return new Ppbe.FacilityFilter();
    }

    public Ppbe.FacilityFilter.ShowEquipment createPpbeFacilityFilterShowEquipment() {
        return new Ppbe.FacilityFilter.ShowEquipment();
    }

    /**
     * Tag sits inside Tags, which sits inside FacilityFilter, and the method name spells out that
     * full path from the root.
     */
    public Ppbe.FacilityFilter.Tags.Tag createPpbeFacilityFilterTagsTag() {
        return new Ppbe.FacilityFilter.Tags.Tag();
    }

}

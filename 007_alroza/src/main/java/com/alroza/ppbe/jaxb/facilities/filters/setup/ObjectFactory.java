/*
 * JAXB reads this registry when SetupFacilityFiltersFactory builds its context from this package
 * name. It creates the root Ppbe and each class nested under SetupFacilityFilter.
 */
package com.alroza.ppbe.jaxb.facilities.filters.setup;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

    public ObjectFactory() {
    }

    public Ppbe createPpbe() {
        return new Ppbe();
    }

    public Ppbe.SetupFacilityFilter.Tags createPpbeSetupFacilityFilterTags() {
        return new Ppbe.SetupFacilityFilter.Tags();
    }

    public Ppbe.SetupFacilityFilter.ShowSlave createPpbeSetupFacilityFilterShowSlave() {
        return new Ppbe.SetupFacilityFilter.ShowSlave();
    }

    public Ppbe.SetupFacilityFilter createPpbeSetupFacilityFilter() {
        return new Ppbe.SetupFacilityFilter();
    }

    public Ppbe.SetupFacilityFilter.ShowEquipment createPpbeSetupFacilityFilterShowEquipment() {
        return new Ppbe.SetupFacilityFilter.ShowEquipment();
    }

    /**
     * The shape matches the presentation registry, but these classes hang under
     * SetupFacilityFilter, so the two Ppbe trees are distinct types and cannot be passed for one
     * another.
     */
    public Ppbe.SetupFacilityFilter.Tags.Tag createPpbeSetupFacilityFilterTagsTag() {
        return new Ppbe.SetupFacilityFilter.Tags.Tag();
    }

}

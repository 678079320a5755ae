package com.alroza.ppbe.center.core.xml.facility.node.details.energy;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface in the com.alroza.ppbe.center.core.xml.facility.node.details
 * .energy package.
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema
     * derived classes for package: com.alroza.ppbe.center.core.xml.facility.node.details
     * .energy
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link EnergySetting.Statistics.Data }
     */
    public EnergySetting.Statistics.Data createEnergySettingStatisticsData() {
        // Each method returns a new, empty instance. This registry lets JAXB create the energy
        // package types.
        return new EnergySetting.Statistics.Data();
    }

    /**
     * Create an instance of {@link EnergySetting.Statistics }
     */
    public EnergySetting.Statistics createEnergySettingStatistics() {
        // The data list is created lazily by getData.
        return new EnergySetting.Statistics();
    }

    /**
     * Create an instance of {@link EnergySetting }
     */
    public EnergySetting createEnergySetting() {
        // Operation must be set before marshalling, since the schema requires it.
        return new EnergySetting();
    }

}

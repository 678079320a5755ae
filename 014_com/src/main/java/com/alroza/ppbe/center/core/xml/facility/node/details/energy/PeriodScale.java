/*
 * Names the four chart scales bound to the XML enum PeriodScale. EnergyChartCollector.instance
 * turns each scale into a collector, and fromValue rejects any string that is not a constant name.
 */
package com.alroza.ppbe.center.core.xml.facility.node.details.energy;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for PeriodScale.
 */
@XmlType(name = "PeriodScale")
@XmlEnum
public enum PeriodScale {

    DAY,
    MONTH,
    YEAR,
    DECADE;

    public String value() {
        return name();
    }

    public static PeriodScale fromValue(String v) {
        return valueOf(v);
    }

}

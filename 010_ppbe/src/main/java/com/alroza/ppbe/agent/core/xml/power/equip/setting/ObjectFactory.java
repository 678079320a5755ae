/*
 * JAXB registry that hands the runtime new, empty Equipment instances for this package.
 */
package com.alroza.ppbe.agent.core.xml.power.equip.setting;

import jakarta.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

    public Equipment createEquipment() {
        return new Equipment();
    }
}

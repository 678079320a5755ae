/*
 * JAXB registry whose one factory method builds an empty ScheduleTask for unmarshalling.
 */
package com.alroza.ppbe.agent.core.xml.agent.schedule;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

    public ObjectFactory() {
    }

    public ScheduleTask createScheduleTask() {
        return new ScheduleTask();
    }

}

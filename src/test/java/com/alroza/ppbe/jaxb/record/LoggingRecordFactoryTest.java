package com.alroza.ppbe.jaxb.record;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import com.alroza.ppbe.agent.core.xml.log.event.record.LoggingRecord;

class LoggingRecordFactoryTest {

    private final com.alroza.ppbe.agent.core.xml.log.event.record.ObjectFactory of =
            new com.alroza.ppbe.agent.core.xml.log.event.record.ObjectFactory();

    @Test
    void recordWrittenFromStatusValuesReadsBack() {
        LoggingRecord.Utility utility = of.createLoggingRecordUtility();
        utility.setVoltage(230);
        utility.setUtilityFailure(false);
        LoggingRecord.Output output = of.createLoggingRecordOutput();
        output.setLoad(42);
        output.setOverload(true);
        LoggingRecord.Battery battery = of.createLoggingRecordBattery();
        battery.setCapacity(100);
        battery.setRemainingRuntime(3600);
        LoggingRecord.System system = of.createLoggingRecordSystem();
        system.setTemperature(35);

        LoggingRecordFactory factory = LoggingRecordFactory.getInstance();
        String xml = factory.createLoggingRecord(true, utility, output, battery, system);
        LoggingRecord back = factory.factory(xml);

        assertNotNull(back, xml);
        assertTrue(back.isAvailable());
        assertEquals(230, back.getUtility().getVoltage());
        assertEquals(42, back.getOutput().getLoad());
        assertTrue(back.getOutput().isOverload());
        assertEquals(Integer.valueOf(3600), back.getBattery().getRemainingRuntime());
        assertEquals(35, back.getSystem().getTemperature());
    }

    @Test
    void schemaRejectsMissingSectionsAndOutOfRangeValues() {
        LoggingRecordFactory factory = LoggingRecordFactory.getInstance();
        // only "available" is set, so the four required sections are missing
        assertNull(factory.factory(factory.createLoggingRecord(true)));
        assertNull(factory.factory("<loggingRecord><available>true</available>"
                + "<utility><voltage>70000</voltage></utility><output/><battery/><system/></loggingRecord>"));
        assertNotNull(factory.factory("<loggingRecord><available>true</available>"
                + "<utility><voltage>65535</voltage></utility><output/><battery/><system/></loggingRecord>"));
        assertNull(factory.factory("<other/>"));
    }
}

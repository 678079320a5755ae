package com.alroza.ppbe.jaxb.status;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;

import com.alroza.ppbe.agent.core.xml.battery.backup.status.ObjectFactory;
import com.alroza.ppbe.agent.core.xml.battery.backup.status.Status;

class StatusFactoryTest {

    private final ObjectFactory of = new ObjectFactory();

    private Status.Utility utility() {
        Status.Utility u = of.createStatusUtility();
        u.setState("Normal");
        u.setVoltage(new BigDecimal("229.5"));
        return u;
    }

    @Test
    void statusWrittenWithAllSectionsReadsBack() {
        Status.Output output = of.createStatusOutput();
        output.setState("Normal");
        output.setLoad((short) 35);
        output.setWatt(450);
        Status.Battery battery = of.createStatusBattery();
        battery.setState("Fully Charged");
        battery.setCapacity((short) 100);
        Status.UpsSystem system = of.createStatusUpsSystem();
        system.setState("Normal");

        StatusFactory factory = StatusFactory.getInstance();
        String xml = factory.createStatus(true, utility(), output, battery, system);
        Status back = factory.factory(xml);

        assertNotNull(back, xml);
        assertTrue(back.isCommunicationAvaiable());
        assertEquals(new BigDecimal("229.5"), back.getUtility().getVoltage());
        assertEquals(Short.valueOf((short) 35), back.getOutput().getLoad());
        assertEquals(Integer.valueOf(450), back.getOutput().getWatt());
        assertEquals("Fully Charged", back.getBattery().getState());
    }

    @Test
    void sectionsAreDroppedWithoutCommunicationAndSchemaRefusesTheGap() {
        StatusFactory factory = StatusFactory.getInstance();
        String xml = factory.createStatus(false, utility(), null, null, null);
        assertFalse(xml.contains("utility"), xml);
        // the schema requires all four sections
        assertNull(factory.factory(xml));
    }
}

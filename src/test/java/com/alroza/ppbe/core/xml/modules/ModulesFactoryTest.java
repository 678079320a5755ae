package com.alroza.ppbe.core.xml.modules;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ModulesFactoryTest {

    @Test
    void readsModulesFileInOrder(@TempDir Path dir) throws Exception {
        File file = dir.resolve("modules.xml").toFile();
        Files.write(file.toPath(), ("<?xml version=\"1.0\"?><modules>"
                + "<module><name>agent</name><active>true</active><className>a.Agent</className>"
                + "<powerDevice>ups</powerDevice></module>"
                + "<module><name>center</name><active>false</active><className>c.Center</className></module>"
                + "</modules>").getBytes("UTF-8"));

        Modules modules = ModulesFactory.getInstance().factory(file);

        assertEquals(2, modules.getModule().size());
        Module agent = modules.getModule().get(0);
        assertEquals("agent", agent.getName());
        assertTrue(agent.isActive());
        assertEquals("ups", agent.getPowerDevice());
        assertFalse(modules.getModule().get(1).isActive());
        assertNull(modules.getModule().get(1).getPowerDevice());
    }

    @Test
    void refusesDocumentsTheSchemaRejects() {
        ModulesFactory factory = ModulesFactory.getInstance();
        assertNull(factory.factory("<modules/>"));
        // className before active breaks the required order
        assertNull(factory.factory("<modules><module><name>a</name><className>x</className>"
                + "<active>true</active></module></modules>"));
        // entities declared in a DTD are not expanded
        assertNull(factory.factory("<!DOCTYPE modules [<!ENTITY x \"agent\">]><modules><module>"
                + "<name>&x;</name><active>true</active><className>c</className></module></modules>"));
    }
}

package com.alroza.ppbe.agent.database.service;

import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.Mockito.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.mockito.ArgumentCaptor;
import org.mockito.InjectMocks;
import org.mockito.Mock;
import org.mockito.junit.jupiter.MockitoExtension;

import com.alroza.ppbe.agent.database.dao.filedb.DbDevicePropertyDao;
import com.alroza.ppbe.agent.database.model.filedb.DbDeviceProperty;

/** The default property rows seeded for a device with none yet. */
@ExtendWith(MockitoExtension.class)
class DbDevicePropertyServiceTest {

    @Mock DbDevicePropertyDao dao;
    @InjectMocks DbDevicePropertyService service;

    @SuppressWarnings("unchecked")
    @Test
    void defaultsAreSeededForTheGivenDevice() {
        when(dao.findByDeviceId(2L)).thenReturn(new ArrayList<>());

        service.initDefaultData(2L);

        ArgumentCaptor<List<DbDeviceProperty>> saved = ArgumentCaptor.forClass(List.class);
        verify(dao).saveAll(saved.capture());
        assertEquals(186, saved.getValue().size());
        for (DbDeviceProperty p : saved.getValue()) {
            assertEquals(2L, p.getDeviceId(), "property " + p.getPropertyId());
        }
    }
}

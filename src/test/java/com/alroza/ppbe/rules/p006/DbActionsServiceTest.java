package com.alroza.ppbe.rules.p006;

import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.*;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.mockito.ArgumentCaptor;
import org.mockito.InjectMocks;
import org.mockito.Mock;
import org.mockito.junit.jupiter.MockitoExtension;

import com.alroza.ppbe.core.event.DeviceType;
import com.alroza.ppbe.database.dao.filedb.DbActionsDao;
import com.alroza.ppbe.database.model.filedb.DbAction;
import com.alroza.ppbe.database.model.filedb.DbBroadcast;
import com.alroza.ppbe.database.model.filedb.DbShutdown;
import com.alroza.ppbe.database.service.DbActionsService;
import com.alroza.ppbe.database.service.DbBroadcastService;
import com.alroza.ppbe.database.service.DbCommandService;
import com.alroza.ppbe.database.service.DbEmailService;
import com.alroza.ppbe.database.service.DbLogService;
import com.alroza.ppbe.database.service.DbShutdownService;

/** The default actions seeded at startup take their shutdown and broadcast defaults from the event level. */
@ExtendWith(MockitoExtension.class)
class DbActionsServiceTest {

    @Mock DbActionsDao dao;
    @Mock DbShutdownService shutdowns;
    @Mock DbEmailService emails;
    @Mock DbBroadcastService broadcasts;
    @Mock DbCommandService commands;
    @Mock DbLogService logs;
    @InjectMocks DbActionsService service;

    @SuppressWarnings("unchecked")
    @Test
    void firstLocalStartSeedsUnavailableActionsWithDefaultsByEventLevel() {
        when(dao.findAll()).thenReturn(new ArrayList<>());

        service.initDefaultData("local");

        ArgumentCaptor<List<DbShutdown>> sd = ArgumentCaptor.forClass(List.class);
        ArgumentCaptor<List<DbBroadcast>> bc = ArgumentCaptor.forClass(List.class);
        verify(shutdowns, times(2)).saveAll(sd.capture());
        verify(broadcasts, times(2)).saveAll(bc.capture());
        Map<Integer, DbShutdown> shutdown = new HashMap<>();
        for (DbShutdown s : sd.getAllValues().get(0)) {
            assertNull(shutdown.put(s.getActionId(), s), "action seeded twice: " + s.getActionId());
            assertEquals(DeviceType.NONE.ordinal(), s.getActionCategory());
        }
        Map<Integer, DbBroadcast> broadcast = new HashMap<>();
        for (DbBroadcast b : bc.getAllValues().get(0)) {
            broadcast.put(b.getActionId(), b);
        }
        // level 2: immediate shutdown
        assertTrue(shutdown.get(3).isInvoke());
        assertEquals(0, shutdown.get(3).getDelay());
        // level 0: no shutdown, delay -1, broadcast at once
        assertFalse(shutdown.get(0).isInvoke());
        assertEquals(-1, shutdown.get(0).getDelay());
        assertTrue(broadcast.get(0).isInvoke());
        // level 3: log only; level 1: default broadcast
        assertFalse(broadcast.get(16).isInvoke());
        assertTrue(broadcast.get(1).isInvoke());
        assertEquals(8, sd.getAllValues().get(1).size());

        ArgumentCaptor<DbAction> saved = ArgumentCaptor.forClass(DbAction.class);
        verify(dao, atLeastOnce()).save(saved.capture());
        for (DbAction a : saved.getAllValues()) {
            assertFalse(a.isAvailable());
            assertEquals(DeviceType.NONE.ordinal(), a.getActionCategory());
        }
    }

    @SuppressWarnings("unchecked")
    @Test
    void laterStartAddsOnlyTheMissingExtendedActions() {
        when(dao.findAll()).thenReturn(List.of(new DbAction()));
        when(dao.findByActionIdAndActionCategory(eq(203), anyInt())).thenReturn(List.of(new DbAction()));

        service.initDefaultData("local");

        ArgumentCaptor<List<DbShutdown>> sd = ArgumentCaptor.forClass(List.class);
        verify(shutdowns).saveAll(sd.capture());
        assertEquals(7, sd.getValue().size());
        assertTrue(sd.getValue().stream().noneMatch(s -> s.getActionId() == 203));
        verify(dao, times(7)).save(any(DbAction.class));
    }

    @SuppressWarnings("unchecked")
    @Test
    void firstRemoteStartSeedsSystemUpsPduAndAtsOnly() {
        when(dao.findAll()).thenReturn(new ArrayList<>());

        service.initDefaultData("remote");

        ArgumentCaptor<List<DbShutdown>> sd = ArgumentCaptor.forClass(List.class);
        verify(shutdowns, times(4)).saveAll(sd.capture());
        List<Integer> categories = new ArrayList<>();
        for (List<DbShutdown> list : sd.getAllValues()) {
            categories.add(list.get(0).getActionCategory());
        }
        assertEquals(List.of(DeviceType.SYSTEM.ordinal(), DeviceType.UPS.ordinal(),
                DeviceType.PDU.ordinal(), DeviceType.ATS.ordinal()), categories);
    }
}

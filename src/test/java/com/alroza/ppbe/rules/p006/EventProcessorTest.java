package com.alroza.ppbe.rules.p006;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.argThat;
import static org.mockito.Mockito.*;

import org.junit.jupiter.api.Test;
import org.springframework.context.ApplicationContext;

import com.alroza.ppbe.core.event.DbActionManager;
import com.alroza.ppbe.core.event.DeviceType;
import com.alroza.ppbe.core.event.EventActionSet;
import com.alroza.ppbe.core.event.EventCatalog2;
import com.alroza.ppbe.core.event.EventProcessor;
import com.alroza.ppbe.core.event.EventSink;
import com.alroza.ppbe.database.model.filedb.DbAction;
import com.alroza.ppbe.database.model.filedb.DbBroadcast;
import com.alroza.ppbe.database.model.filedb.DbCommand;
import com.alroza.ppbe.database.model.filedb.DbEmail;
import com.alroza.ppbe.database.model.filedb.DbLog;
import com.alroza.ppbe.database.model.filedb.DbShutdown;
import com.alroza.ppbe.database.service.DbActionsService;

/** A restore event clears the active failure it names, on the same device only; a repeat is tracked once. */
class EventProcessorTest {

    @Test
    void restoreClearsTheSameDevicesActiveFailureOnce() {
        DbAction action = new DbAction();
        action.setLog(new DbLog());
        action.setShutdown(new DbShutdown());
        action.setBroadcast(new DbBroadcast());
        action.setCommand(new DbCommand());
        action.setEmail(new DbEmail());
        DbActionsService service = mock(DbActionsService.class);
        when(service.getDbActionByIdAndCategory(any(), anyInt())).thenReturn(action);
        ApplicationContext context = mock(ApplicationContext.class);
        when(context.getBean(DbActionsService.class)).thenReturn(service);
        EventActionSet set = new EventActionSet(new EventCatalog2(),
                new DbActionManager(context, DeviceType.NONE), DeviceType.NONE);
        EventSink sink = mock(EventSink.class);
        EventProcessor processor = new EventProcessor(sink, 0);

        // 1 "Communication cannot establish" is cleared by 0 "Communication is established"
        processor.fire(set, 1, null, 7);
        processor.fire(set, 1, null, 7);
        processor.fire(set, 0, null, 8);
        verify(sink, never()).recordDevice(any());

        processor.fire(set, 0, null, 7);
        verify(sink, times(1)).recordDevice(argThat(r -> r.getDefinition().id() == 1 && r.getDeviceId() == 7));
    }
}

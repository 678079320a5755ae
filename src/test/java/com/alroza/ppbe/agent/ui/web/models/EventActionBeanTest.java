package com.alroza.ppbe.agent.ui.web.models;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.alroza.ppbe.agent.core.EventManager;
import com.alroza.ppbe.core.event.DbActionManager;
import com.alroza.ppbe.core.event.EventDefinition;
import com.alroza.ppbe.database.model.filedb.DbAction;
import com.alroza.ppbe.database.model.filedb.DbCommand;

import java.lang.reflect.Field;
import java.util.Vector;

import org.junit.jupiter.api.Test;

/** The older agent's event-action row, over the stored actions: the command file that an event runs, as its page shows it. */
class EventActionBeanTest {

	@Test
	void aStoredCommandFileWithoutAnExtensionIsShownAsItIs() throws Exception {
		DbActionManager actions = mock(DbActionManager.class);
		EventManager manager = mock(EventManager.class);
		when(manager.getActions()).thenReturn(actions);
		Field instance = EventManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		Object before = instance.get(null);
		instance.set(null, manager);
		try {
			DbCommand command = new DbCommand();
			command.setFileName("notify");
			DbAction action = new DbAction();
			action.setCommand(command);
			EventDefinition event = mock(EventDefinition.class);
			when(event.id()).thenReturn(5);
			when(actions.getAction(5)).thenReturn(action);
			EventActionBean row = new EventActionBean(event, 1, new String[] { "", "backup" }, "en", new Vector<EventActionBean>());

			assertEquals("notify", row.getCommandFileName());
			assertArrayEquals(new String[] { "", "backup", "notify" }, row.getAllCommandNames());
		} finally {
			instance.set(null, before);
		}
	}
}

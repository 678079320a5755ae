package com.alroza.ppbe.center.core.cache;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.alroza.ppbe.center.core.CenterContext;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The centre's node change list, over a facility without devices: what a client polls for after the push has gone out. */
class NodePushManagerTest {

	@Test
	void aClientPollingAfterTheFlushStillGetsTheChangeOfTheLastMinute() throws Exception {
		CenterContext context = mock(CenterContext.class);
		when(context.getFacilityStructure()).thenReturn(mock(FacilityStore.class));
		Field instance = CenterContext.class.getDeclaredField("instance");
		instance.setAccessible(true);
		Object before = instance.get(null);
		instance.set(null, context);
		try {
			NodePushManager manager = new NodePushManager();
			long since = System.currentTimeMillis() - 1;
			manager.markNodeChanged(7);
			Thread.sleep(3_000); // the push goes out 2 s after the last change
			List<NodePushManager.NodeEntry> changes = manager.getChangesSince(since);
			assertEquals(1, changes.size());
			assertEquals(7, changes.get(0).getNodeId());
		} finally {
			instance.set(null, before);
		}
	}
}

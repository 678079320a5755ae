package com.alroza.ppbe.agent.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.alroza.ppbe.agent.database.model.filedb.DbSchedule;
import com.alroza.ppbe.agent.database.service.DbScheduleService;
import com.alroza.ppbe.agent.web.util.SpringUtilAgent;

import java.lang.reflect.Method;

import org.junit.jupiter.api.Test;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.GenericApplicationContext;

/** The schedule manager's roll-forward of expected off times, with no database behind it. */
class ScheduleManagerTest {

	@Test
	void aDailyScheduleThatFiredEarlyIsNotArmedAgainForTheSameOccurrence() throws Exception {
		ApplicationContext previous = SpringUtilAgent.getApplicationContext();
		GenericApplicationContext context = new GenericApplicationContext();
		context.registerBean(DbScheduleService.class, DbScheduleService::new);
		context.refresh();
		new SpringUtilAgent().setApplicationContext(context);
		try {
			ScheduleManager manager = new ScheduleManager();
			// today's occurrence is 30 s ahead and has already fired (early, by the shutdown delay)
			long now = System.currentTimeMillis();
			DbSchedule schedule = new DbSchedule();
			schedule.setType(ScheduleManager.TYPE_DAILY);
			schedule.setOffTime(now + 30_000 - ScheduleManager.MILLIS_PER_DAY);
			schedule.setExpectOffTime(now + 30_000);
			schedule.setUsed(true);

			Method adjust = ScheduleManager.class.getDeclaredMethod("adjustExpectedOffTime", DbSchedule.class);
			adjust.setAccessible(true);
			adjust.invoke(manager, schedule);

			assertEquals(now + 30_000 + ScheduleManager.MILLIS_PER_DAY, schedule.getExpectOffTime());
			assertFalse(schedule.isUsed());
			manager.finish();
		} finally {
			new SpringUtilAgent().setApplicationContext(previous);
			context.close();
		}
	}
}

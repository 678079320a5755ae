package com.alroza.ppbe.agent.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alroza.ppbe.agent.ui.web.forms.BackupInfoForm;
import com.alroza.ppbe.agent.ui.web.forms.ShutdownForm;

import java.util.Calendar;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMessage;
import org.junit.jupiter.api.Test;

/**
 * The checks of the scheduled shutdown and battery replacement forms: a posted value must be one
 * the page offers, a shutdown lies in the future with its restart after it and within a month, and
 * a battery can't have been replaced in the future.
 */
class ScheduleAndBatteryFormTest {

	private static final int NEXT_YEAR = Calendar.getInstance().get(Calendar.YEAR) + 1;

	private static ShutdownForm schedule(String onMonth, String onDay, String onHour, String offWeek) {
		ShutdownForm form = new ShutdownForm();
		form.setValue("action", "Add");
		form.setValue("active", "true");
		form.setValue("type", "weekly__shutdown");
		form.setValue("offYear", String.valueOf(NEXT_YEAR));
		form.setValue("offMonth", "3");
		form.setValue("offDay", "10");
		form.setValue("offHour", "10");
		form.setValue("offMinute", "0");
		form.setValue("offWeek", offWeek);
		form.setValue("onActive", "false");
		form.setValue("onYear", String.valueOf(NEXT_YEAR));
		form.setValue("onMonth", onMonth);
		form.setValue("onDay", onDay);
		form.setValue("onHour", onHour);
		form.setValue("onMinute", "30");
		form.setValue("onWeek", "1");
		return form;
	}

	private static String onlyError(ActionErrors errors, String property) {
		assertEquals(1, errors.size());
		return ((ActionMessage) errors.get(property).next()).getKey();
	}

	@Test
	void aShutdownNextYearWithItsRestartTheSameDayIsAccepted() {
		assertTrue(schedule("3", "10", "11", "7").validate(null, null).isEmpty());
	}

	@Test
	void aWeekdayThePageDoesNotOfferIsRefused() {
		assertEquals("unrecignize_parameter__shutdown", onlyError(schedule("3", "10", "11", "8").validate(null, null), "errorMsg"));
	}

	@Test
	void aRestartBeforeTheShutdownIsRefused() {
		assertEquals("unrecignize_parameter__shutdown", onlyError(schedule("3", "10", "9", "7").validate(null, null), "errorMsg"));
	}

	@Test
	void aRestartMoreThanAMonthAfterTheShutdownIsRefused() {
		assertEquals("unrecignize_parameter__shutdown", onlyError(schedule("4", "11", "11", "7").validate(null, null), "errorMsg"));
	}

	@Test
	void aBatteryReplacedTodayIsAcceptedButNotTomorrow() {
		Calendar day = Calendar.getInstance();
		BackupInfoForm form = new BackupInfoForm();
		form.setValue("action", "Apply");
		form.setValue("batteryReplacedYear", String.valueOf(day.get(Calendar.YEAR)));
		form.setValue("batteryReplacedMonth", String.valueOf(day.get(Calendar.MONTH) + 1));
		form.setValue("batteryReplacedDay", String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
		assertTrue(form.validate(null, null).isEmpty());

		day.add(Calendar.DAY_OF_MONTH, 1);
		form.setValue("batteryReplacedYear", String.valueOf(day.get(Calendar.YEAR)));
		form.setValue("batteryReplacedMonth", String.valueOf(day.get(Calendar.MONTH) + 1));
		form.setValue("batteryReplacedDay", String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
		assertEquals("unrecignize_parameter__information", onlyError(form.validate(null, null), "errorMsg"));
	}
}

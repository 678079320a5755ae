/*
 * Reports whether a notification channel is on, its account, and its weekly schedule.
 */
package com.alroza.ppbe.core.sms;

import com.alroza.ppbe.core.event.WeekSchedule;

public interface NotificationConfig
{
	public boolean isEnabled();

	public String getAccount();

	public WeekSchedule getEvent();
}

/*
 * Describes a notification by level, type, title and description. Four KIND constants are numbered
 * 0 to 3.
 */
package com.alroza.ppbe.core.sms;

public interface NotificationKind
{
	int KIND_NORMAL = 0;
	int KIND_WARNING = 1;
	int KIND_ALARM = 2;
	int KIND_FAULT = 3;
	
	int getLevel();

	int getType();

	String getTitle();

	String getDescription();

	void setLevel(int Level);
}

/*
 * ORMLite maps each instance to one row of the EVENT_LOG table: a timestamp plus separate hour and
 * weekday columns, a name, a numeric type, an optional address and one comma-joined string of
 * variables. Each row also points to an EventDescription through the EVENT_ID column. When a log
 * row is read, ORMLite fills in that description automatically. Callers must set the description
 * before getEventId can be used, because the id is read from that object and not from a field of
 * its own.
 */
package com.alroza.ppbe.core.logging.database;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.Date;

@DatabaseTable( tableName = "EVENT_LOG" )
public class EventLog {
	public static final String TIME_COLUMN = "TIME";
	public static final String HOUR_COLUMN = "HOUR";
	public static final String WEEKDAY_COLUMN = "WEEKDAY";
	public static final String EVENT_ID_COLUMN = "EVENT_ID";
	public static final String NAME_COLUMN = "NAME";
	public static final String TYPE_COLUMN = "TYPE";
	public static final String ADDRESS_COLUMN = "ADDRESS";
	public static final String TEMPLATE_COLUMN = "TEMPLETE";
	public static final String VARIABLES_COLUMN = "VARIABLES";

	/**
	 * Column for the primary key, which the database generates.
	 */
	public static final String ID_COLUMN = "r";

	/* Log Type */
	public static final int TYPE_1 = 1;
	public static final int TYPE_2 = 2;
	public static final int TYPE_3 = 3;
	public static final int TYPE_4 = 4;
	public static final int TYPE_5 = 5;
	public static final int TYPE_6 = 6;
	public static final int TYPE_7 = 7;

	/**
	 * The database assigns this key when the row is created, and no setter here changes it.
	 */
	@DatabaseField(columnName = ID_COLUMN, generatedId = true)
	private int recordId;

	@DatabaseField(columnName = TIME_COLUMN, canBeNull = false)
	private Date time;

	@DatabaseField(columnName = HOUR_COLUMN, canBeNull = false)
	private int hour;

	@DatabaseField(columnName = WEEKDAY_COLUMN, canBeNull = false)
	private int weekday;

	@DatabaseField(columnName = NAME_COLUMN, canBeNull = false)
	private String name;

	@DatabaseField(columnName = TYPE_COLUMN, canBeNull = false)
	private int type;

	@DatabaseField(columnName = ADDRESS_COLUMN, canBeNull = true)
	private String address;

	@DatabaseField(columnName = VARIABLES_COLUMN, canBeNull = true)
	private String variables;

	/**
	 * Only the description's eventId is stored in EVENT_ID. foreignAutoRefresh makes ORMLite load
	 * the rest of the description whenever a log row is queried.
	 */
	@DatabaseField(columnName = EVENT_ID_COLUMN, foreign = true, foreignAutoRefresh = true)
	private EventDescription description;

	/**
	 * ORMLite needs a no-argument constructor to build rows it reads. Being package-private, it
	 * limits direct construction to this package.
	 */
	EventLog() {
	}

	public int getRecordId() {
		return recordId;
	}

	public Date getTime() {
		return time;
	}

	public int getHour() {
		return hour;
	}

	public int getWeekday() {
		return weekday;
	}

	/**
	 * Reads the id through the description, so a record whose description was never set throws
	 * NullPointerException here.
	 */
	public int getEventId() {
		return description.getEventId();
	}

	public String getName() {
		return name;
	}

	public int getType() {
		return type;
	}

	public String getAddress() {
		return address;
	}
	
	/**
	 * Builds a new list on each call, so changing it does not alter the stored string. For
	 * example, "a,b,,c" gives [a, b, "", c], while "a,b," gives [a, b] because split drops
	 * trailing empty parts. A null column gives an empty list.
	 */
	public ArrayList<String> getVariables() {
		ArrayList<String> vars = new ArrayList<String>();
		
		if (variables != null) {
			String vals[] = variables.split(",");
			
			for (String str : vals) {
				vars.add(str);
			}
		}
		
		return vars;
	}
	
	public void setTime(Date newTime) {
		time = newTime;
	}
	
	public void setHour(int newHour) {
		hour = newHour;
	}
	
	public void setWeekday(int newDay) {
		weekday = newDay;
	}
	
	public void setName(String newName) {
		name = newName;
	}
	
	public void setType(int newType) {
		type = newType;
	}
	
	/**
	 * Stored exactly as given. Since getVariables splits on commas, a value that itself contains a
	 * comma comes back as two entries.
	 */
	public void setVariables(String newVars) {
		variables = newVars;
	}
	
	public void setAddress(String newAddress) {
		address = newAddress;
	}
	
	public void setDescription(EventDescription newDesc) {
		description = newDesc;
	}
}

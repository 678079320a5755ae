/*
 * Maps rows of the EVENT_LOG table through ORMLite. A row holds the event time with its hour and
 * weekday stored separately, a name, a type, an optional address, a comma-separated variable
 * string and a foreign link to the matching EventDescription. getVariableList turns the stored
 * string back into a list.
 */
package com.alroza.ppbe.core.logging.event;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.Date;

@DatabaseTable(tableName = "EVENT_LOG")
public class EventLog {
    public final static String TIME_COLUMN = "TIME";
    public final static String HOUR_COLUMN = "HOUR";
    public final static String WEEKDAY_COLUMN = "WEEKDAY";
    public final static String EVENT_ID_COLUMN = "EVENT_ID";
    public final static String NAME_COLUMN = "NAME";
    public final static String TYPE_COLUMN = "TYPE";
    public final static String ADDRESS_COLUMN = "ADDRESS";
    public final static String TEMPLATE_COLUMN = "TEMPLETE";
    public final static String VARIABLES_COLUMN = "VARIABLES";
    /**
     * These strings are the column names ORMLite reads and writes, so renaming one, TEMPLETE and r
     * included, breaks the mapping to EVENT_LOG.
     */
    public final static String ID_COLUMN = "r";

    public final static int EVENT_TYPE_1 = 1;
    public final static int EVENT_TYPE_2 = 2;
    public final static int EVENT_TYPE_3 = 3;
    public final static int EVENT_TYPE_4 = 4;
    public final static int EVENT_TYPE_5 = 5;
    public final static int EVENT_TYPE_6 = 6;
    public final static int EVENT_TYPE_7 = 7;

    /**
     * generatedId has the database assign the key when the row is created; until then the field
     * holds the int default 0.
     */
    @DatabaseField(columnName = ID_COLUMN, generatedId = true)
    private int id;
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
     * Only the description's event ID is stored in EVENT_ID; foreignAutoRefresh makes ORMLite load
     * the whole EventDescription whenever this row is read.
     */
    @DatabaseField(columnName = EVENT_ID_COLUMN, foreign = true, foreignAutoRefresh = true)
    private EventDescription eventDescription;

    EventLog() {
    }

    public int getId() {
        return this.id;
    }

    public Date getTime() {
        return this.time;
    }

    public int getHour() {
        return this.hour;
    }

    public int getWeekday() {
        return this.weekday;
    }

    /**
     * Reads the ID through the linked description, so setEventDescription or a query result must
     * supply one first; with none it throws NullPointerException.
     */
    public int getEventId() {
        return this.eventDescription.getEventId();
    }

    public String getName() {
        return this.name;
    }

    public int getType() {
        return this.type;
    }

    public String getAddress() {
        return this.address;
    }

    /**
     * Splits the stored text on commas on each call and returns a new list. "12,ON,3" gives [12,
     * ON, 3], null gives an empty list, and "" gives one empty string; String.split drops trailing
     * empty fields, so "a,b," gives [a, b].
     */
    public ArrayList<String> getVariableList() {
        ArrayList<String> list = new ArrayList<String>();

        if (this.variables != null) {
            String[] strList = this.variables.split(",");

            for (String value : strList) {
                list.add(value);
            }
        }

        return list;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public void setWeekday(int weekday) {
        this.weekday = weekday;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVariables(String variables) {
        this.variables = variables;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setEventDescription(EventDescription eventDescription) {
        this.eventDescription = eventDescription;
    }
}

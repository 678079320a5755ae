/*
 * Maps rows of the EVENT_DESCRIPTION_SORT table through ORMLite. Each row is keyed by an event ID
 * and holds one integer per language column. The column name constants give queries, and the
 * foreign key in EventLog, the exact names to use.
 */
package com.alroza.ppbe.core.logging.event;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "EVENT_DESCRIPTION_SORT")
public class EventDescription {
    public final static String EVENT_ID_COLUMN = "EVENT_ID";
    public final static String ENGLISH_COLUMN = "ENGLISH";
    public final static String RUSSIAN_COLUMN = "RUSSIAN";
    public final static String ITALIAN_COLUMN = "ITALIAN";
    public final static String GERMAN_COLUMN = "GERMAN";
    public final static String FRENCH_COLUMN = "FRENCH";
    public final static String JAPAN_COLUMN = "JAPAN";
    public final static String SPANISH_COLUMN = "SPANISH";

    /**
     * id = true makes the event ID the primary key, so callers assign it, and inserting a second
     * row with an ID already present violates the key.
     */
    @DatabaseField(columnName = EVENT_ID_COLUMN, canBeNull = false, id = true)
    private int eventId;
    /**
     * ENGLISH is the only language column declared not-null, so every row must carry it; the other
     * six are declared nullable.
     */
    @DatabaseField(columnName = ENGLISH_COLUMN, canBeNull = false)
    private int english;
    @DatabaseField(columnName = RUSSIAN_COLUMN, canBeNull = true)
    private int russian;
    @DatabaseField(columnName = ITALIAN_COLUMN, canBeNull = true)
    private int italian;
    @DatabaseField(columnName = GERMAN_COLUMN, canBeNull = true)
    private int german;
    @DatabaseField(columnName = FRENCH_COLUMN, canBeNull = true)
    private int french;
    @DatabaseField(columnName = JAPAN_COLUMN, canBeNull = true)
    private int japan;
    @DatabaseField(columnName = SPANISH_COLUMN, canBeNull = true)
    private int spanish;

    /**
     * ORMLite creates row objects through this no-argument constructor when it reads results;
     * package visibility limits direct creation to this package.
     */
    EventDescription() {
    }

    public int getEventId() {
        return this.eventId;
    }

    public int getEnglish() {
        return this.english;
    }

    public int getRussian() {
        return this.russian;
    }

    public int getItalian() {
        return this.italian;
    }

    public int getGerman() {
        return this.german;
    }

    public int getFrench() {
        return this.french;
    }

    public int getJapan() {
        return this.japan;
    }

    public int getSpanish() {
        return this.spanish;
    }

    /**
     * ORMLite updates by the id field, so changing the ID of a loaded row before an update targets
     * the row with the new ID.
     */
    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public void setEnglish(int english) {
        this.english = english;
    }

    public void setRussian(int russian) {
        this.russian = russian;
    }

    public void setItalian(int italian) {
        this.italian = italian;
    }

    public void setGerman(int german) {
        this.german = german;
    }

    public void setFrench(int french) {
        this.french = french;
    }

    public void setJapan(int japan) {
        this.japan = japan;
    }

    public void setSpanish(int spanish) {
        this.spanish = spanish;
    }
}

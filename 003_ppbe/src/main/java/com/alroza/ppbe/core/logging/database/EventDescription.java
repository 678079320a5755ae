package com.alroza.ppbe.core.logging.database;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One row per event id. The language columns hold int values, not text. EventLog rows refer to a
 * row here through EVENT_ID.
 */
@DatabaseTable( tableName = "EVENT_DESCRIPTION_SORT" )
public class EventDescription {

	public static final String EVENT_ID_COLUMN = "EVENT_ID";
	public static final String ENGLISH_COLUMN = "ENGLISH";
	public static final String RUSSIAN_COLUMN = "RUSSIAN";
	public static final String ITALIAN_COLUMN = "ITALIAN";
	public static final String GERMAN_COLUMN = "GERMAN";
	public static final String FRENCH_COLUMN = "FRENCH";
	public static final String JAPAN_COLUMN = "JAPAN";
	public static final String SPANISH_COLUMN = "SPANISH";

	/**
	 * This is the primary key, but it is not generated. The caller must set eventId before the row
	 * is created.
	 */
	@DatabaseField(columnName = EVENT_ID_COLUMN, canBeNull = false, id = true)
	private int eventId;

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
	 * ORMLite fills this from the EVENT_LOG rows whose EVENT_ID matches this row. It is lazy by
	 * default, and no accessor exposes it.
	 */
	@ForeignCollectionField
	private ForeignCollection<EventLog> eventLogs;

	/**
	 * Needed by ORMLite to build objects when reading rows. It is package-private.
	 */
	EventDescription() {
	}

	/**
	 * @return the eventId
	 */
	public int getEventId() {
		return eventId;
	}

	/**
	 * @return the english
	 */
	public int getEnglish() {
		return english;
	}

	/**
	 * @return the russian
	 */
	public int getRussian() {
		return russian;
	}

	/**
	 * @return the italian
	 */
	public int getItalian() {
		return italian;
	}

	/**
	 * @return the german
	 */
	public int getGerman() {
		return german;
	}

	/**
	 * @return the french
	 */
	public int getFrench() {
		return french;
	}

	/**
	 * @return the japan
	 */
	public int getJapan() {
		return japan;
	}

	/**
	 * @return the spanish
	 */
	public int getSpanish() {
		return spanish;
	}

	/**
	 * @param eventId the eventId to set
	 */
	public void setEventId(int eventId) {
		this.eventId = eventId;
	}

	/**
	 * @param english the english to set
	 */
	public void setEnglish(int english) {
		this.english = english;
	}

	/**
	 * @param russian the russian to set
	 */
	public void setRussian(int russian) {
		this.russian = russian;
	}

	/**
	 * @param italian the italian to set
	 */
	public void setItalian(int italian) {
		this.italian = italian;
	}

	/**
	 * @param german the german to set
	 */
	public void setGerman(int german) {
		this.german = german;
	}

	/**
	 * @param french the french to set
	 */
	public void setFrench(int french) {
		this.french = french;
	}

	/**
	 * @param japan the japan to set
	 */
	public void setJapan(int japan) {
		this.japan = japan;
	}

	/**
	 * @param spanish the spanish to set
	 */
	public void setSpanish(int spanish) {
		this.spanish = spanish;
	}

}

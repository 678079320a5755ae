package com.alroza.ppbe.core.logging.detail;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Captures attributes in a detailed log file.
 *
 */

@DatabaseTable(tableName = "ATTRIBUTE")
public class AttributeRecord {
	/** Name column. */
	public static final String NAME_COLUMN = "NAME";
	/** Value column. */
	@SuppressWarnings("unused")
	private final String VALUE_COLUMN = "VALUE";

	/// Name of the attribute.
	@DatabaseField (columnName = NAME_COLUMN)
	private String name;

	/// Value of the attribute.
	@DatabaseField (columnName = VALUE_COLUMN)
	private String value;

	/** Getter for the name.
	 * @return Name.
	 */
	public String getName() {
		// Matched in queries through NAME_COLUMN, as LogDatabase does for the "PPBEVersion" row.
		return name;
	}

	/** Getter for the value.
	 * @return Value.
	 */
	public String getValue() {
		// Held as text and null until set. Numeric values such as versions are stored as strings.
		return value;
	}

	/** Setter for the name.
	 * @param name Name.
	 */
	public void setName(String name) {
		this.name = name;
	}

	/** Setter for the value.
	 * @param value Value.
	 */
	public void setValue(String value) {
		this.value = value;
	}
}

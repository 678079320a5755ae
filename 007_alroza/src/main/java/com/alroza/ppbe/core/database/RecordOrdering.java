/*
 * Keeps the sort key for record queries and turns a key into an SQL ordering fragment. addSortKey
 * checks and stores a field with its direction, sortKeyIterator exposes the stored keys as a
 * Cursor, and subclasses may override sortExpression.
 */
package com.alroza.ppbe.core.database;

import java.util.Vector;

public abstract class RecordOrdering {

	//index is field key
	public static final int SORT_ID = 0;
	public static final int SORT_TIMESTAMP = 1;
	public static final int SORT_DATE = 2;
	public static final int SORT_TIME = 3;
	public static final int SORT_DESCRIPTION = 4;
	public static final int SORT_EVENT_ID = 5;
	public static final int SORT_RECORD_ID = 6;
	public static final int SORT_TEMPLATE = 7;
	public static final int SORT_FIELD_8 = 8;
	public static final int SORT_FIELD_9 = 9;
	public static final int SORT_FIELD_10 = 10;
	public static final int SORT_FIELD_11 = 11;

	static final int DEFAULT_SORT = SORT_TIMESTAMP;

	/**
	 * Each QueryParams holds the sort field in limit and the direction in descending.
	 */
	protected Vector<QueryParams> sortKeys = new Vector<QueryParams>();

	Cursor<QueryParams> sortKeyIterator() {
		return new IteratorCursor<QueryParams>(sortKeys.iterator());
	}

	/**
	 * Example: with keys [TIMESTAMP asc], adding DATE desc finds no duplicate, appends, and drops
	 * the first entry, leaving [DATE desc]; adding a field already present replaces its direction.
	 * An invalid field returns false and leaves the list as it was.
	 */
	public boolean addSortKey(int field, boolean descending) {
		if (!isValidSortField(field)) return false;
		//remove duplicates
		int s = sortKeys.size();
		for (int i=0; i<s; i++) {
			boolean match = (field == sortKeys.elementAt(i).limit);
			if (match) {
				sortKeys.removeElementAt(i);
				break;
			}
		}
		sortKeys.addElement(new QueryParams(field, descending));
		//currently only one field key is supported in any meaningful way
		if (sortKeys.size() > 1) {
			sortKeys.removeElementAt(0);
		}
		return true;
	}

	/**
	 * Fields 4 through 10 pass validation but produce null.
	 */
	public String sortExpression(QueryParams keyInfo) {
		if (!isValidSortField(keyInfo.limit)) return null;
		String expr = null;
		switch (keyInfo.limit) {
			case SORT_ID:
				expr = "id";
				break;
			case SORT_TIMESTAMP:
				expr = "TIMESTAMP(date,time)";
				break;
			case SORT_DATE:
				expr = "date";
				break;
			case SORT_TIME:
				expr = "time";
				break;
			default:
		}
		if (expr != null && keyInfo.descending) expr += " DESC";
		return expr;
	}

	/**
	 * Accepts fields from 0 up to but not including SORT_FIELD_11, that is 0 through 10.
	 */
	protected boolean isValidSortField(int field) {
		if (field >= 0 && field < SORT_FIELD_11) {
			return true;
		} else {
			return false;
		}
	}

}

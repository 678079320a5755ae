/*
 * Checked exception whose message is chosen from the type code given to its constructor, one fixed
 * English sentence per TYPE_ constant.
 */
package com.alroza.ppbe.core.logging.database;

public class LogQueryException extends Exception {
    private static final long serialVersionUID = 4795193481858593989L;
    public static final int TYPE_UNKNOWN = 0;
    public static final int TYPE_END_DATE = 1;
    public static final int TYPE_END_TIME = 2;
    public static final int TYPE_NO_WEEKDAY = 3;
    public static final int TYPE_NO_SEVERITY = 4;
    public static final int TYPE_NO_CATEGORY = 5;

    private String message = "";
    private int type = TYPE_UNKNOWN;

    /**
     * Keeps the code as given; an unlisted value is not rejected.
     */
    public LogQueryException(int type) {
        this.type = type;
    }

    @Override
    public String getMessage() {
        // Rebuilds message on every call. TYPE_UNKNOWN and any unlisted code get "Unknown
        // reasons.", because default shares that branch.
        switch (type) {
        case TYPE_END_DATE:
            message = "End date is earlier than start date.";
            break;
        case TYPE_END_TIME:
            message = "End time is earlier than start time.";
            break;
        case TYPE_UNKNOWN:
        default:
            message = "Unknown reasons.";
            break;
        case TYPE_NO_WEEKDAY:
            message = "No weekday is selected.";
            break;
        case TYPE_NO_SEVERITY:
            message = "No severity is selected.";
            break;
        case TYPE_NO_CATEGORY:
            message = "No category is selected.";
            break;
        }

        return message;
    }
}

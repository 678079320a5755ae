package com.alroza.utility;

/**
 * Closes a JDBC result set, statement or connection in a finally block: null is skipped and a
 * failure to close is logged, not thrown.
 */
public class DatabaseResourceUtil {

	public static void cleanUp(AutoCloseable resource) {
		new IdleResourceUtil().cleanUp(resource);
	}
}

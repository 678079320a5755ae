package com.alroza.utility;

/**
 * Closes a stream, reader, writer or other resource that is no longer used, in a finally block:
 * null is skipped and a failure to close is logged, not thrown.
 */
public class IdleResourceUtil {

	public void cleanUp(AutoCloseable resource) {
		if (resource == null) {
			return;
		}
		try {
			resource.close();
		} catch (Exception e) {
			Logger.println(e);
		}
	}
}

/*
 * Turns a LogQuery into a LogRepository that serves its results.
 */
package com.alroza.ppbe.core.logging;

public interface LogQueryRunner {
	
	LogRepository createQuery(LogQuery query);

}

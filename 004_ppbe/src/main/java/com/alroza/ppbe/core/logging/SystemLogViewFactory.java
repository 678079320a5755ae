/*
 * Builds a LogReader restricted by the given LogQuery. SystemLog supplies one through getService.
 */
package com.alroza.ppbe.core.logging;

public interface SystemLogViewFactory {

	LogReader create(LogQuery query);

}

package com.alroza.ppbe.slave.ui.web.proxy;

import com.alroza.ppbe.slave.database.service.DbEventLogService;
import com.alroza.ppbe.slave.web.util.SpringUtilClient;

/**
 * Gives the client's Struts screens access to the stored event log.
 */
public class EventProxy {

	/** Removes every stored event log entry. */
	public static void deleteAllEventLogs() {
		SpringUtilClient.getBean(DbEventLogService.class).deleteAll();
	}
}

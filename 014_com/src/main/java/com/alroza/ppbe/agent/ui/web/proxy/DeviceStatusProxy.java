package com.alroza.ppbe.agent.ui.web.proxy;

import com.alroza.ppbe.agent.database.service.DbStatusRecordService;
import com.alroza.ppbe.agent.web.util.SpringUtilAgent;

/**
 * Gives the agent's Struts screens the stored device status records.
 */
public class DeviceStatusProxy {

	/** Removes every stored status record, as the agent's data log clear does. */
	public static void clearAllStatusLogs() {
		SpringUtilAgent.getBean(DbStatusRecordService.class).deleteAll();
	}
}

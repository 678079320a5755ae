/*
 * Prunes the event log using the stored action-log setting. A positive count trims the log by
 * number of records, and a positive time trims entries older than now minus that value.
 */
package com.alroza.ppbe.slave.core.tasks;

import com.alroza.ppbe.slave.database.model.filedb.DbActionLogSetting;
import com.alroza.ppbe.slave.database.service.DbActionLogSettingService;
import com.alroza.ppbe.slave.database.service.DbEventLogService;
import com.alroza.ppbe.slave.web.util.SpringUtilClient;
import com.alroza.utility.Logger;
import com.alroza.utility.TimerTask;

import java.util.Date;

public class LogShrinkTask extends TimerTask {
	private DbActionLogSettingService dbActionLogSettingService = 
		SpringUtilClient.getBean(DbActionLogSettingService.class);
	private DbEventLogService dbEventLogService = 
		SpringUtilClient.getBean(DbEventLogService.class);
		
	@Override
	public void run() {
		DbActionLogSetting config = dbActionLogSettingService.getDbActionLogSetting();
		Logger.println(1, "do shrink record file");
		// A zero or negative value turns off that rule on its own, so a single pass may apply both
		// rules, one rule or neither.
		if (config.getNumber() > 0) {
			dbEventLogService.deleteOldLogByCountLimit(config.getNumber());
		}
		if (config.getTime() > 0) {
			Date currentTime = new Date();
			// The setting is subtracted from epoch milliseconds, so 86400000 gives a cutoff one
			// day before the run.
			Date timeRemain = new Date(currentTime.getTime() - config.getTime());
			dbEventLogService.deleteOldLogByTime(timeRemain);
		}
	}

}

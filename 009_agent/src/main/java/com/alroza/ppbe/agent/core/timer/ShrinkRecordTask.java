/*
 * Prunes stored event logs and status records on each run, using limits from the action log
 * setting for events and from the record setting for status records. Each setting holds a count
 * limit and an age limit that are checked on their own, so for each log kind a run may apply one,
 * both or neither deletion.
 */
package com.alroza.ppbe.agent.core.timer;

import com.alroza.ppbe.agent.database.model.filedb.DbActionLogSetting;
import com.alroza.ppbe.agent.database.model.filedb.DbRecordSetting;
import com.alroza.ppbe.agent.database.service.DbActionLogSettingService;
import com.alroza.ppbe.agent.database.service.DbEventLogService;
import com.alroza.ppbe.agent.database.service.DbRecordSettingService;
import com.alroza.ppbe.agent.database.service.DbStatusRecordService;
import com.alroza.ppbe.agent.web.util.SpringUtilAgent;
import com.alroza.utility.Logger;
import com.alroza.utility.TimerTask;

import java.util.Date;

public class ShrinkRecordTask extends TimerTask {

    private DbActionLogSettingService dbActionLogSettingService;
    private DbRecordSettingService dbRecordSettingService;
    private DbEventLogService dbEventLogService;
    private DbStatusRecordService dbStatusRecordService;

    /**
     * The four services are resolved once here, so every run reuses them.
     */
    public ShrinkRecordTask() {
        dbActionLogSettingService = SpringUtilAgent.getBean(DbActionLogSettingService.class);
        dbRecordSettingService = SpringUtilAgent.getBean(DbRecordSettingService.class);
        dbEventLogService = SpringUtilAgent.getBean(DbEventLogService.class);
        dbStatusRecordService = SpringUtilAgent.getBean(DbStatusRecordService.class);
    }

    public static final int TYPE_COUNT = 0;
    public static final int TYPE_TIME = 1;
    public static final int TYPE_BOTH = 2;

    @Override
    public void run() {
        shrinkRecordFiles();
    }

    private void shrinkRecordFiles() {
        // Settings are reread on every run, so changed limits apply from the next run without
        // rebuilding the task.
        DbActionLogSetting dbActionLogSetting = dbActionLogSettingService.getDbActionLogSetting();
        DbRecordSetting dbRecordSetting = dbRecordSettingService.getDbRecordSetting();

        Logger.println(1, "do shrink record file");
        if (dbActionLogSetting.getNumber() > 0) {
            dbEventLogService.deleteOldLogByCountLimit(dbActionLogSetting.getNumber());
        }
        // Zero or less turns a limit off. The age is subtracted from the current epoch
        // milliseconds: a time of 86400000 yields a cutoff one day before now.
        if (dbActionLogSetting.getTime() > 0) {
            Date date = new Date(new Date().getTime() - dbActionLogSetting.getTime());
            dbEventLogService.deleteOldLogByTime(date);
        }
        if (dbRecordSetting.getNumber() > 0) {
            dbStatusRecordService.deleteOldLogByCountLimit(dbRecordSetting.getNumber());
        }
        if (dbRecordSetting.getTime() > 0) {
            Date date = new Date(new Date().getTime() - dbRecordSetting.getTime());
            dbStatusRecordService.deleteOldLogByTime(date);
        }
    }
}

/*
 * A timer task that trims the stored event log, status records and connection-check debug log
 * using retention settings it reads from the database on every run. The services are looked up
 * through SpringUtilAgent when an instance is constructed, so the task must be created after those
 * beans are available. Count limits and time limits are applied independently, and a limit of zero
 * or less turns that check off.
 */
package com.alroza.ppbe.agent.core.timer;

import com.alroza.ppbe.agent.database.model.filedb.DbActionLogSetting;
import com.alroza.ppbe.agent.database.model.filedb.DbRecordSetting;
import com.alroza.ppbe.agent.database.service.DbActionLogSettingService;
import com.alroza.ppbe.agent.database.service.DbConnectionCheckDebugLogService;
import com.alroza.ppbe.agent.database.service.DbEventLogService;
import com.alroza.ppbe.agent.database.service.DbRecordSettingService;
import com.alroza.ppbe.agent.database.service.DbStatusRecordService;
import com.alroza.ppbe.agent.web.util.SpringUtilAgent;
import com.alroza.utility.Logger;
import com.alroza.utility.TimerTask;

import java.util.Date;

public class ShrinkLogRecordTask extends TimerTask
{
    /**
     * These fields are initialized during construction, once per instance, not on each run.
     */
    private DbActionLogSettingService dbActionLogSettingService = SpringUtilAgent.getBean(DbActionLogSettingService.class);
    private DbRecordSettingService dbRecordSettingService = SpringUtilAgent.getBean(DbRecordSettingService.class);
    private DbEventLogService dbEventLogService = SpringUtilAgent.getBean(DbEventLogService.class);
    private DbStatusRecordService dbStatusRecordService = SpringUtilAgent.getBean(DbStatusRecordService.class);
    private DbConnectionCheckDebugLogService dbConnectionCheckDebugLogService = SpringUtilAgent.getBean(DbConnectionCheckDebugLogService.class);
    
    public final static int MODE_NONE    = 0;
    public final static int MODE_FIRST   = 1;
    public final static int MODE_SECOND  = 2;
    
    @Override
    public void run()
    {
        Logger.println("ShrinkLogRecordTimerTask start");
        
        this.shrinkLogRecords();
        
        Logger.println("ShrinkLogRecordTimerTask end");
        return;
    }
    
    private void shrinkLogRecords()
    {
        DbActionLogSetting dbActionLogSetting = dbActionLogSettingService.getDbActionLogSetting();
        DbRecordSetting dbRecordSetting = dbRecordSettingService.getDbRecordSetting();
        
        Logger.println(1, "do shrink record file");
        
        // A count limit and a time limit can both apply; the count trim runs first, then the time
        // trim.
        if (dbActionLogSetting.getNumber() > 0) {
            dbEventLogService.deleteOldLogByCountLimit(dbActionLogSetting.getNumber());
        }
        if (dbActionLogSetting.getTime() > 0) {
            // The setting is subtracted from the current time in milliseconds. For example, a time
            // of 86400000 deletes event log entries older than one day.
            Date limitDate = new Date(new Date().getTime()-dbActionLogSetting.getTime());
            dbEventLogService.deleteOldLogByTime(limitDate);
        }
        if (dbRecordSetting.getNumber() > 0) {
            dbStatusRecordService.deleteOldLogByCountLimit(dbRecordSetting.getNumber());
        }
        if (dbRecordSetting.getTime() > 0) {
            Date limitDate = new Date(new Date().getTime()-dbRecordSetting.getTime());
            dbStatusRecordService.deleteOldLogByTime(limitDate);
        }
        // The connection-check debug log has no setting here and is trimmed with the service's own
        // limit on every run.
        dbConnectionCheckDebugLogService.deleteOldLogByCountLimit();
        return;
    }
}

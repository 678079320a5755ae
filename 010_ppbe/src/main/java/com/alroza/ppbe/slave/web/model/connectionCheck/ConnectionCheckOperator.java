package com.alroza.ppbe.slave.web.model.connectionCheck;

import com.alroza.ppbe.core.connectioncheck.CheckMode;
import com.alroza.ppbe.core.util.ZipUtil;
import com.alroza.ppbe.slave.core.ConnectionCheckService;
import com.alroza.ppbe.slave.database.model.field.ConnectionCheckCommunicationType;
import com.alroza.ppbe.slave.database.model.field.ConnectionCheckTargetResult;
import com.alroza.ppbe.slave.database.model.field.ConnectionCheckTargetType;
import com.alroza.ppbe.slave.database.model.filedb.DbConnectionCheckDebugLog;
import com.alroza.ppbe.slave.database.model.filedb.DbConnectionCheckLog;
import com.alroza.ppbe.slave.database.service.DbConnectionCheckDebugLogService;
import com.alroza.ppbe.slave.database.service.DbConnectionCheckLogService;
import com.alroza.ppbe.slave.web.model.OperatorBase;
import com.alroza.ppbe.web.model.fileCenter.FileStorageService;
import com.alroza.utility.Logger;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.Resource;
import org.springframework.stereotype.Component;

/**
 * Turns stored connection check logs into display models and packs log files into zip exports.
 * Text is built from i18nMsg and locale inherited from OperatorBase.
 */
@Component
public class ConnectionCheckOperator extends OperatorBase {
    
    @Autowired
    private DbConnectionCheckLogService dbConnectionCheckLogService;
    
    @Autowired
    private DbConnectionCheckDebugLogService dbConnectionCheckDebugLogService;
    
    @Autowired
    private FileStorageService fileStorageService;
    
    /**
     * These target type labels are fixed and not translated, unlike the result and communication
     * type texts.
     */
    private final String TARGET_TYPE_LOCAL = "PPB LOCAL";
    
    private final String TARGET_TYPE_RMCARD = "RMCard";
    
    /**
     * Start a new connection check
     * @param connectionCheckSetting: Connection check setting
     */
    public void startConnectionCheck(ConnectionCheckFESetting connectionCheckSetting) {
        // Each FE target type maps to the f constant of the same name. A null type throws here,
        // and no other value starts anything.
        if (connectionCheckSetting.getTargetType().equals(ConnectionCheckFETargetType.LOCAL)) {
            ConnectionCheckService.getInstance().startConnectionCheck(connectionCheckSetting.getTargetAddress(), CheckMode.LOCAL);
        } else if (connectionCheckSetting.getTargetType().equals(ConnectionCheckFETargetType.RMCARD)) {
            ConnectionCheckService.getInstance().startConnectionCheck(connectionCheckSetting.getTargetAddress(), CheckMode.RMCARD);
        }
    }
    
    /**
     * Cancel the current connection check
     */
    public void cancelConnectionCheck() {
        ConnectionCheckService.getInstance().cancelConnectionCheck();
    }
    
    /**
     * Get the current connection check result
     * @return connection check result
     */
    public ConnectionCheckFEResult getConnectionCheckResult() {
        // Runs before i18nMsg and locale are passed on, because the result texts depend on them.
        getCookieLanguage();
        return ConnectionCheckService.getInstance().getConnectionCheckResult(i18nMsg, locale);
    }
    
    /**
     * Get connection check logs
     * @return connection check logs
     */
    public List<ConnectionCheckLog> getConnectionCheckLogs() {
        // Runs before the loop, because every time and result string below reads i18nMsg and
        // locale.
        getCookieLanguage();
        List<ConnectionCheckLog> connectionCheckLogs = new ArrayList<>();
        // The list view asks for 5000 logs, while exportAllConnectionCheckLog asks for only 10.
        List<DbConnectionCheckLog> dbConnectionCheckLogs = dbConnectionCheckLogService.getDbConnectionCheckLogs(5000);
        for (DbConnectionCheckLog dbConnectionCheckLog : dbConnectionCheckLogs) {
            ConnectionCheckTargetType connectionCheckTargetType = dbConnectionCheckLog.getTargetType();
            ConnectionCheckLog connectionCheckLog = new ConnectionCheckLog();
            connectionCheckLog.setLogNumber(dbConnectionCheckLog.getLogNumber());
            connectionCheckLog.setTime(getLogTime(dbConnectionCheckLog.getCreateDate()));
            connectionCheckLog.setTime24H(getLogTime24H(dbConnectionCheckLog.getCreateDate()));
            connectionCheckLog.setTargetAddress(dbConnectionCheckLog.getTargetAddress());
            connectionCheckLog.setTargetType(convertConnectionCheckTargetType2String(connectionCheckTargetType));
            // Entry order is fixed: firewall, antivirus, TCP port, UDP port, secret phrase,
            // receiving data. Each entry reads "<translated check name> : <translated result>".
            List<String> result = new ArrayList<>();
            result.add(convertConnectionCheckTargetResult2String("firewallCheck__web_connection_check", dbConnectionCheckLog.getFirewallResult()));
            result.add(convertConnectionCheckTargetResult2String("antivirusCheck__web_connection_check", dbConnectionCheckLog.getAntivirusResult()));
            result.add(convertConnectionCheckTargetResult2String("networkPortCheckTCP__web_connection_check", dbConnectionCheckLog.getNetworkPortTCPResult()));
            // The UDP label depends on the target type. A type that is neither LOCAL nor RMCARD
            // gets no UDP entry, leaving five entries.
            if (connectionCheckTargetType.equals(ConnectionCheckTargetType.LOCAL)) {
                result.add(convertConnectionCheckTargetResult2String("networkPortCheckUDPLocal__web_connection_check", dbConnectionCheckLog.getNetworkPortUDPResult()));
            } else if (connectionCheckTargetType.equals(ConnectionCheckTargetType.RMCARD)) {
                result.add(convertConnectionCheckTargetResult2String("networkPortCheckUDPRmcard__web_connection_check", dbConnectionCheckLog.getNetworkPortUDPResult()));
            }
            result.add(convertConnectionCheckTargetResult2String("powerpanelSecretPhraseCheck__web_connection_check", dbConnectionCheckLog.getSecretPhraseResult()));
            result.add(convertConnectionCheckTargetResult2String("receivingDataFromTarget__web_connection_check", dbConnectionCheckLog.getReceiveDataResult()));
            connectionCheckLog.setResult(result);
            connectionCheckLogs.add(connectionCheckLog);
        }
        return connectionCheckLogs;
    }
    
    /**
     * Get connection check debug logs
     * @return connection check debug logs
     */
    public List<ConnectionCheckDebugLog> getConnectionCheckDebugLogs() {
        // Runs before the loop, because the time and communication type texts read i18nMsg and
        // locale.
        getCookieLanguage();
        List<ConnectionCheckDebugLog> connectionCheckDebugLogs = new ArrayList<>();
        List<DbConnectionCheckDebugLog> dbConnectionCheckDebugLogs = dbConnectionCheckDebugLogService.getDbConnectionCheckDebugLogs();
        for (DbConnectionCheckDebugLog dbConnectionCheckDebugLog : dbConnectionCheckDebugLogs) {
            ConnectionCheckTargetType connectionCheckTargetType = dbConnectionCheckDebugLog.getTargetType();
            ConnectionCheckDebugLog connectionCheckDebugLog = new ConnectionCheckDebugLog();
            connectionCheckDebugLog.setLogNumber(dbConnectionCheckDebugLog.getLogNumber());
            connectionCheckDebugLog.setTime(getLogTime(dbConnectionCheckDebugLog.getCreateDate()));
            connectionCheckDebugLog.setTime24H(getLogTime24H(dbConnectionCheckDebugLog.getCreateDate()));
            connectionCheckDebugLog.setTargetAddress(dbConnectionCheckDebugLog.getTargetAddress());
            connectionCheckDebugLog.setTargetType(convertConnectionCheckTargetType2String(connectionCheckTargetType));
            connectionCheckDebugLog.setCommucationType(convertConnectionCheckCommunicationType2String(dbConnectionCheckDebugLog.getCommunicationType()));
            connectionCheckDebugLog.setPort(dbConnectionCheckDebugLog.getPort());
            connectionCheckDebugLog.setInformation(dbConnectionCheckDebugLog.getInformation());
            connectionCheckDebugLog.setHideInformation(dbConnectionCheckDebugLog.getHideInformation());
            connectionCheckDebugLogs.add(connectionCheckDebugLog);
        }
        return connectionCheckDebugLogs;
    }
    
    /**
     * Export and Download the debug text files of the connection check log and connection check debug logs by log number
     * @param logNumber: the log number which user want to export from database
     * @return the Resource of the zip file including all the debug text file of the specified connection check
     */
    public Resource exportConnectionCheckLog(Long logNumber) {
        Resource zipResource = null;
        File folder = new File(Logger.LOG_PATH);
        // The trailing underscore keeps log 1 from picking up the files of log 12.
        // "remote_ConnectionCheck_1_" is not a prefix of "remote_ConnectionCheck_12_".
        String debugFileName = "remote_ConnectionCheck_" + logNumber + "_";
        String debugFileExtension = ".log";
        // For log 7 this gives remote_ConnectionCheck_7_.zip and
        // remote_ConnectionCheck_7_DbLog.txt in LOG_PATH. Neither name ends in .log, so the filter
        // below never selects them.
        String zipPath = Logger.LOG_PATH + File.separatorChar + debugFileName + ".zip";
        String dbLogNamePath = Logger.LOG_PATH + File.separatorChar + debugFileName + "DbLog.txt";
        File zipFile = new File(zipPath);
        // Any old zip with the same name is removed before the new one is written to that path.
        if (zipFile.exists()) {
            zipFile.delete();
        }
        FilenameFilter filter = (dir, name) -> {return name.startsWith(debugFileName) && name.endsWith(debugFileExtension);};
        // LOG_PATH must be an existing, readable directory. Otherwise listFiles gives null and
        // Arrays.asList throws.
        File[] files = folder.listFiles(filter);
        // Copied into an ArrayList because the list from Arrays.asList is fixed-size and the DbLog
        // text file may be appended below.
        List<File> debugFiles = new ArrayList<>(Arrays.asList(files));
        DbConnectionCheckLog dbConnectionCheckLog = dbConnectionCheckLogService.getDbConnectionCheckLogByLogNumber(logNumber);
        List<DbConnectionCheckDebugLog> dbConnectionCheckDebugLogs = dbConnectionCheckDebugLogService.getDbConnectionCheckDebugLogsByLogNumber(logNumber);
        // The database dump is zipped only when it was fully written. After an IOException it is
        // left out.
        if (exportDbConnectionCheckLogToTextFile(dbConnectionCheckLog, dbConnectionCheckDebugLogs, dbLogNamePath)) {
            debugFiles.add(new File(dbLogNamePath));
        }
        // With no .log files and no dump there is nothing to zip, so null is returned.
        if (debugFiles.size() > 0) {
            ZipUtil compressor = new ZipUtil();
            try {
                // A compression failure returns null rather than a resource for a partial zip.
                compressor.zipFiles(debugFiles.toArray(new File[0]), zipFile, null, -1, null);
            } catch (IOException e) {
                Logger.println(e);
                return null;
            }
            try {
                // A load failure is only logged, so the caller still receives null.
                zipResource = FileStorageService.loadFileAsResource(Logger.LOG_PATH, debugFileName + ".zip");
            } catch (Exception e) {
                Logger.println(e);
            }
        }
        return zipResource;
    }
    
    /**
     *  Export and Download the debug text files of all the connection check logs and connection check debug logs
     * @return the Resource of the zip file including all the exported debug text files
     */
    public Resource exportAllConnectionCheckLog() {
        Resource zipResource = null;
        File folder = new File(Logger.LOG_PATH);
        // With no log number in the prefix, every check's .log files match. The zip is
        // remote_ConnectionCheck_.zip and the dump is remote_ConnectionCheck_DbLog.txt.
        String debugFileName = "remote_ConnectionCheck_";
        String debugFileExtension = ".log";
        String zipPath = Logger.LOG_PATH + File.separatorChar + debugFileName + ".zip";
        String dbLogNamePath = Logger.LOG_PATH + File.separatorChar + debugFileName + "DbLog.txt";
        File zipFile = new File(zipPath);
        if (zipFile.exists()) {
            zipFile.delete();
        }
        FilenameFilter filter = (dir, name) -> {return name.startsWith(debugFileName) && name.endsWith(debugFileExtension);};
        File[] files = folder.listFiles(filter);
        List<File> debugFiles = new ArrayList<>(Arrays.asList(files));
        // Only 10 database rows go into the dump, but the .log files of every check in LOG_PATH
        // are zipped.
        List<DbConnectionCheckLog> dbConnectionCheckLogs = dbConnectionCheckLogService.getDbConnectionCheckLogs(10);
        List<Long> logNubmers = new ArrayList<>();
        for (DbConnectionCheckLog dbConnectionCheckLog: dbConnectionCheckLogs) {
            logNubmers.add(dbConnectionCheckLog.getLogNumber());
        }
        // Debug rows are fetched only for the log numbers read just above.
        List<DbConnectionCheckDebugLog> dbConnectionCheckDebugLogs = dbConnectionCheckDebugLogService.getDbConnectionCheckDebugLogsIn(logNubmers);
        if (exportAllDbConnectionCheckLogToTextFile(dbConnectionCheckLogs, dbConnectionCheckDebugLogs, dbLogNamePath)) {
            debugFiles.add(new File(dbLogNamePath));
        }
        if (debugFiles.size() > 0) {
            ZipUtil compressor = new ZipUtil();
            try {
                compressor.zipFiles(debugFiles.toArray(new File[0]), zipFile, null, -1, null);
            } catch (IOException e) {
                Logger.println(e);
                return null;
            }
            try {
                zipResource = FileStorageService.loadFileAsResource(Logger.LOG_PATH, debugFileName + ".zip");
            } catch (Exception e) {
                Logger.println(e);
            }
        }
        return zipResource;
    }
    
    /**
     * Export the connection check log and connection check debug logs into text file
     * @param dbConnectionCheckLog: connection check log which user want to export
     * @param dbConnectionCheckDebugLogs: connection check debug logs which user want to export
     * @param filePath: text file path
     * @return return true if export successfully
     */
    private boolean exportDbConnectionCheckLogToTextFile(DbConnectionCheckLog dbConnectionCheckLog, List<DbConnectionCheckDebugLog> dbConnectionCheckDebugLogs, String filePath) {
        int i = 0;
        boolean status = false;
        try (BufferedWriter writer = new BufferedWriter(new FileWriter(filePath))) {
            writer.write("DbConnectionCheckLog:");
            writer.newLine();
            writer.write(dbConnectionCheckLog.toString());
            writer.newLine();
            writer.write("=====================================");
            writer.newLine();
            writer.newLine();
            writer.write("DbConnectionCheckDebugLog:");
            writer.newLine();
            for (DbConnectionCheckDebugLog debugLog: dbConnectionCheckDebugLogs) {
                writer.write(debugLog.toString());
                writer.newLine();
            }
            status = true;
        } catch (IOException e) {
            e.printStackTrace();
            status = false;
        }
        return status;
    }
    
    /**
     * Export all the connection check logs and connection check debug logs into text file
     * @param dbConnectionCheckLogs: connection check logs which user want to export
     * @param dbConnectionCheckDebugLogs: connection check debug logs which user want to export
     * @param filePath: text file path
     * @return return true if export successfully
     */
    private boolean exportAllDbConnectionCheckLogToTextFile(List<DbConnectionCheckLog> dbConnectionCheckLogs, List<DbConnectionCheckDebugLog> dbConnectionCheckDebugLogs, String filePath) {
        int i = 0;
        boolean status = false;
        try (BufferedWriter writer = new BufferedWriter(new FileWriter(filePath))) {
            writer.write("DbConnectionCheckLog:");
            writer.newLine();
            for (DbConnectionCheckLog log: dbConnectionCheckLogs) {
                writer.write(log.toString());
                writer.newLine();
            }
            writer.write("=====================================");
            writer.newLine();
            writer.newLine();
            writer.write("DbConnectionCheckDebugLog:");
            writer.newLine();
            for (DbConnectionCheckDebugLog debugLog: dbConnectionCheckDebugLogs) {
                writer.write(debugLog.toString());
                writer.newLine();
            }
            status = true;
        } catch (IOException e) {
            e.printStackTrace();
            status = false;
        }
        return status;
    }
    
    /**
     * Convert the ConnectionCheckTargetType to string text
     * @param targetType: ConnectionCheckTargetType
     * @return The string text which is converted by ConnectionCheckTargetType
     */
    private String convertConnectionCheckTargetType2String(ConnectionCheckTargetType targetType) {
        // A type that is neither LOCAL nor RMCARD gives an empty label, and a null type throws.
        String result = "";
        if (targetType.equals(ConnectionCheckTargetType.LOCAL)) {
            result = TARGET_TYPE_LOCAL;
        } else if (targetType.equals(ConnectionCheckTargetType.RMCARD)) {
            result = TARGET_TYPE_RMCARD;
        }
        return result;
    }
    
    /**
     * Convert the ConnectionCheckTargetResult to i18n string text
     * @param i18nitem: i18n item
     * @param connectionResult: ConnectionCheckTargetResult
     * @return The i18n string which is converted by ConnectionCheckTargetResult
     */
    private String convertConnectionCheckTargetResult2String(String i18nitem, ConnectionCheckTargetResult connectionResult) {
        // An unmatched result leaves just "<label> : ", and a null result throws.
        String result = "";
        if (connectionResult.equals(ConnectionCheckTargetResult.PASS)) {
            result = i18nMsg.getString("result_pass__web_connection_check");
        } else if (connectionResult.equals(ConnectionCheckTargetResult.FAULT)) {
            result = i18nMsg.getString("result_fault__web_connection_check");
        } else if (connectionResult.equals(ConnectionCheckTargetResult.UNKONWN)) {
            result = i18nMsg.getString("result_unknown__web_connection_check");
        } else if (connectionResult.equals(ConnectionCheckTargetResult.CANCELED)) {
            result = i18nMsg.getString("result_cancel__web_connection_check");
        }
        return i18nMsg.getString(i18nitem) + " : " + result;
    }
    
    /**
     * Convert the ConnectionCheckCommunicationType to i18n string text
     * @param connectionCheckCommunicationType: ConnectionCheckCommunicationType
     * @return The i18n string text which is converted by ConnectionCheckCommunicationType
     */
    private String convertConnectionCheckCommunicationType2String(ConnectionCheckCommunicationType connectionCheckCommunicationType) {
        // The send and receive texts come from keys containing "_cancel_". Any other type gives an
        // empty string.
        String result = "";
        if (connectionCheckCommunicationType.equals(ConnectionCheckCommunicationType.SEND)) {
            result = i18nMsg.getString("communication_type_send_cancel__web_connection_check");
        } else if (connectionCheckCommunicationType.equals(ConnectionCheckCommunicationType.RECEIVE)) {
            result = i18nMsg.getString("communication_type_receive_cancel__web_connection_check");
        }
        return result;
    }
    
    /**
     * Get the text of log time
     * @param date: created date of the connection check log
     * @return created date text of connection check log
     */
    private String getLogTime(Date date) {
        // Uses a 12-hour clock: 13:07:09 becomes "01:07:09 PM", and the English AM/PM markers are
        // then swapped for the translated am/pm texts. Markers that the locale renders differently
        // are left as they are.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(date.getTime());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss aa", locale);
        date = new Date(cal.getTimeInMillis());
        return sdf.format(date).replace("AM", i18nMsg.getString("am__logs")).replace("PM", i18nMsg.getString("pm__logs"));
    }
    
    /**
     * Get the text of log time in 24 hours
     * @param date: created date of the connection check log
     * @return created date text of connection check log in 24h
     */
    private String getLogTime24H(Date date) {
        // Uses a 24-hour clock, so 13:07:09 stays 13:07:09 with no marker to translate.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(date.getTime());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", locale);
        date = new Date(cal.getTimeInMillis());
        return sdf.format(date);
    }
}

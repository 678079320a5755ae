/*
 * Runs the individual steps of a connection check against one target and records their outcomes in
 * the database. setup stores the log number, address and mode that every later call reads. The
 * steps are: a search packet sent and polled through the app's search service, a trial
 * registration built from the stored system preference, an unregister request, and calls to the
 * device registry's connection monitor. The search and register steps write debug rows tagged with
 * that log number. saveCheckResult stores the final per-category results as one summary row under
 * the same number.
 */
package com.alroza.ppbe.center.core;

import com.alroza.ppbe.center.database.model.field.ConnectionCheckCommunicationType;
import com.alroza.ppbe.center.database.model.field.ConnectionCheckTargetResult;
import com.alroza.ppbe.center.database.model.field.ConnectionCheckTargetType;
import com.alroza.ppbe.center.database.model.filedb.DbConnectionCheckDebugLog;
import com.alroza.ppbe.center.database.model.filedb.DbConnectionCheckLog;
import com.alroza.ppbe.center.database.model.filedb.DbSystemPreference;
import com.alroza.ppbe.center.database.service.DbConnectionCheckDebugLogService;
import com.alroza.ppbe.center.database.service.DbConnectionCheckLogService;
import com.alroza.ppbe.center.database.service.DbSystemPreferenceService;
import com.alroza.ppbe.center.web.util.SpringUtilCenter;
import com.alroza.ppbe.core.result.CheckResult;
import com.alroza.ppbe.core.connectioncheck.ConnectionCheckResult;
import com.alroza.ppbe.core.connectioncheck.CheckState;
import com.alroza.ppbe.core.connectioncheck.ConnectionCheckLogger;
import com.alroza.ppbe.core.connectioncheck.CheckMode;
import com.alroza.ppbe.core.snmp.ConnectionSettings;
import com.alroza.ppbe.core.http.HttpUtil;
import com.alroza.ppbe.core.team.PowerSystem;
import com.alroza.ppbe.core.team.RegisterResult;
import com.alroza.utility.net.LocalNetworkInfo;
import com.alroza.utility.net.NetworkApiResult;

import java.util.Date;
import java.util.List;

public class ConnectionChecker implements ConnectionCheckLogger {
    /**
     * The three service fields are looked up through SpringUtilCenter when the object is
     * constructed, not on first use.
     */
    private DbSystemPreferenceService dbSystemPreferenceService = SpringUtilCenter
              .getBean(DbSystemPreferenceService.class);
    private DbConnectionCheckLogService dbConnectionCheckLogService = SpringUtilCenter
            .getBean(DbConnectionCheckLogService.class);
    private DbConnectionCheckDebugLogService dbConnectionCheckDebugLogService = SpringUtilCenter
            .getBean(DbConnectionCheckDebugLogService.class);

    /**
     * Until setup is called the checker has log number 0, an empty address and LOCAL mode. With
     * that empty address, sendSearchPacket returns false and registerWithTarget reports a failed
     * result without contacting anything.
     */
    private Long logNumber = 0L;
    private String targetAddress = "";
    private CheckMode targetType = CheckMode.LOCAL;

    /**
     * Must run before the check steps, since the logging and network methods read these three
     * fields. Calling it again sends later rows and requests to the new target.
     */
    @Override
    public void setup(Long logNumber, String address, CheckMode type) {
        this.logNumber = logNumber;
        this.targetAddress = address;
        this.targetType = type;
    }

    public String getTargetAddress() {
        return targetAddress;
    }

    public CheckMode getTargetType() {
        return targetType;
    }

    /**
     * Returns true only when the search service gives back a non-null result that reports
     * finished. A null or empty address skips the query and counts as failure. Either way exactly
     * one SEND debug row is written.
     */
    public boolean sendSearchPacket() {
        boolean result = false;
        NetworkApiResult r = null;
        
        if (targetAddress != null && !targetAddress.isEmpty()) {
            r = AppContext.getInstance().getSearchService().queryApi(targetType, targetAddress);
            
            if (r != null && r.isFinished()) {
                result = true;
            }
        }
        
        // Port named in the log: 3052 for LOCAL, 53566 for RMCARD, empty for any other mode.
        String checkPort = "";
        if (targetType.equals(CheckMode.LOCAL)) {
            checkPort = Integer.toString(3052);
        } else if (targetType.equals(CheckMode.RMCARD)) {
            checkPort = Integer.toString(53566);
        }

        if (result) {
            writeDebugMessage(true, checkPort,
                    "Send search packet successfully, wait for response packet to check if the target is discoverable");
        } else {
            // A non-empty error message from the search service goes into the hidden details
            // column, while the visible text stays generic.
            if (r != null && !r.getErrorMessage().isEmpty()) {
                writeDebugLog(true, checkPort, "Unable to check if the target is discoverable" +
                        " because sending search packet failed, please check UDP " + checkPort, r.getErrorMessage());
            } else {
                writeDebugMessage(true, checkPort, "Unable to check if the target is discoverable" +
                        " because sending search packet failed, please check UDP " + checkPort);
            }
        }
        return result;
    }

    /**
     * Only a positive answer is logged, as a RECEIVE row, so repeated polling of a silent target
     * adds no rows.
     */
    public boolean checkSearchResponse() {
        boolean result = false;
        result = AppContext.getInstance().getSearchService().hasTargetDevice();
        
        if (result) {
            String checkPort = "";
            if (targetType.equals(CheckMode.LOCAL)) {
                checkPort = Integer.toString(3052);
            } else if (targetType.equals(CheckMode.RMCARD)) {
                checkPort = Integer.toString(53566);
            }
            writeDebugMessage(false, checkPort,
                    "Successfully received response to the search packet, the target is discoverable");
        }
        return result;
    }

    /**
     * Ends the search service's query for the current mode; the address is not passed.
     */
    public void resetSearch() {
        AppContext.getInstance().getSearchService().endQuery(targetType);
    }

    /**
     * Builds a throwaway PowerSystem session from the stored uid and encryption key, with an SNMP
     * settings adapter whose id is 0. It then asks the team manager to test agent registration for
     * LOCAL or RMC PDU registration for RMCARD. An empty address yields a CheckResult set to false
     * with no request made. The outcome is logged as one SEND row and returned.
     */
    public CheckResult registerWithTarget() {
        CheckResult registerResult = null;

        if (targetAddress != null && !targetAddress.isEmpty()) {
            DbSystemPreference dbSystemPreference = dbSystemPreferenceService.getDbSystemPreference();

            if (targetType.equals(CheckMode.LOCAL)) {
                ConnectionSettings deviceInfo = new SnmpSettingsAdapter();
                deviceInfo.setSnmpId(0L);
                PowerSystem session = new PowerSystem(dbSystemPreference.getUid(), targetAddress,
                        deviceInfo, "management");
                session.getEncryption().setEncryptionKey(dbSystemPreference.getEncryptionKey());
                session.setProtectedSystem(false);
                session.setType((short) 0);
                // the setup names the outlet of slot 1 (the agent's first power supply)
                session.setSlotA(1);
                registerResult = AppContext.getInstance().getCore().teamManager.checkAgentRegister(session);
                
            } else if (targetType.equals(CheckMode.RMCARD)) {
                ConnectionSettings deviceInfo = new SnmpSettingsAdapter();
                deviceInfo.setSnmpId(0L);
                PowerSystem session = new PowerSystem(dbSystemPreference.getUid(), targetAddress,
                        deviceInfo, "management");
                session.getEncryption().setEncryptionKey(dbSystemPreference.getEncryptionKey());
                session.setProtectedSystem(false);
                session.setType((short) 0);
                registerResult = AppContext.getInstance().getCore().teamManager.checkRmcPduRegister(session);
            }
        } else {
            registerResult = new CheckResult();
            registerResult.setResult(false);
        }

        // Example: results [A, B] with an empty error buffer give "Register http response analysis
        // results:A/B/;". A list holding only AUTH_FAIL adds nothing, leaving just the error
        // buffer text.
        String logDetails = "";
        List r = registerResult.getResults();
        if (!r.isEmpty()) {
            // a lone AUTH_FAIL is reported by the message below instead
            if (!(r.contains(RegisterResult.AUTH_FAIL) && r.size() == 1)) {
                logDetails += "Register http response analysis results:";
                for (RegisterResult item : (List<RegisterResult>) r) {
                    logDetails += item.toString() + "/";
                }
                logDetails += ";";
            }
        }
        logDetails += registerResult.getErrorBuffer().toString();

        // Any AUTH_FAIL selects the secret phrase message. Otherwise a non-empty result list means
        // the port answered, and an empty list points at the port or target. Port 3052 is logged
        // for both modes.
        String localhostIpEntries = LocalNetworkInfo.getInstance().getLocalhostIpContent();
        if (registerResult.getResult() == true) {
            writeDebugLog(true, Integer.toString(3052), "Successfully registered " +
                    localhostIpEntries + " with the target, wait for two publish packets from the target", logDetails);
        } else if (r.contains(RegisterResult.AUTH_FAIL)) {
            writeDebugLog(true, Integer.toString(3052), "Failed to register " +
                    localhostIpEntries + " with the target, please check PowerPanel Secret Phrase", logDetails);
        } else {
            if (!r.isEmpty()) {
                writeDebugLog(true, Integer.toString(3052), "Failed to register " +
                        localhostIpEntries + " with the target but TCP port " +
                        3052 + " is open, please check the target", logDetails);
            } else {
                writeDebugLog(true, Integer.toString(3052), "Failed to register " +
                        localhostIpEntries + " with the target, please check TCP " +
                        3052 + " or Connecting Target", logDetails);
            }
        }
        return registerResult;
    }

    /**
     * Only LOCAL mode sends anything: an unregister REST request to port 3052 of the target,
     * signed with the stored key and uid. Any exception is swallowed and nothing is logged, so
     * callers get no sign of failure.
     */
    public void unregisterFromTarget() {
        if (targetAddress != null && !targetAddress.isEmpty()) {
            DbSystemPreference dbSystemPreference = dbSystemPreferenceService.getDbSystemPreference();
            if (targetType.equals(CheckMode.LOCAL)) {
                try {
                    String url = HttpUtil.buildUrl("http", targetAddress, 3052,
                            "local/rest/v1/connected/equipment/connectionCheckUnregister",
                            null);
                    HttpUtil.request("local", url,
                            dbSystemPreference.getEncryptionKey(), dbSystemPreference.getUid(),
                            String.class, null, null, null);
                } catch (Exception e) {
                    return;
                }
            }
        }
    }

    /**
     * These three methods delegate to the device registry's connection monitor; only check is
     * given the current target address.
     */
    public void checkTargetAddress() {
        DeviceRegistry.getInstance().getConnectionMonitor().check(targetAddress);
    }

    public int getPendingCount() {
        return DeviceRegistry.getInstance().getConnectionMonitor().getPendingCount();
    }

    public void stopChecking() {
        DeviceRegistry.getInstance().getConnectionMonitor().stop();
    }
    
    /**
     * The row's mode and address come from the result, not from setup; only the log number comes
     * from setup. The same timestamp is saved and copied onto the result, so the caller sees the
     * time that was written.
     */
    public void saveCheckResult(ConnectionCheckResult result) {
        Date now = new Date();
        DbConnectionCheckLog dbLog = new DbConnectionCheckLog();
        dbLog.setLogNumber(logNumber);
        dbLog.setCreateDate(now);
        // A mode other than LOCAL or RMCARD leaves the row's target type unset.
        if (result.getMode().equals(CheckMode.LOCAL)) {
            dbLog.setTargetType(ConnectionCheckTargetType.LOCAL);
        } else if (result.getMode().equals(CheckMode.RMCARD)) {
            dbLog.setTargetType(ConnectionCheckTargetType.RMCARD);
        }
        dbLog.setTargetAddress(result.getAddress());
        dbLog.setFirewallResult(toTargetResult(result.getFirewallStatus()));
        dbLog.setAntivirusResult(toTargetResult(result.getAntivirusStatus()));
        // Mapping: auth status fills the TCP column, discovery the UDP column, session the secret
        // phrase column and publish the receive data column.
        dbLog.setNetworkPortTCPResult(toTargetResult(result.getAuthStatus()));
        dbLog.setNetworkPortUDPResult(toTargetResult(result.getDiscoveryStatus()));
        dbLog.setSecretPhraseResult(toTargetResult(result.getSessionStatus()));
        dbLog.setReceiveDataResult(toTargetResult(result.getPublishStatus()));

        dbConnectionCheckLogService.save(dbLog);
        result.setCheckTime(now);
    }
    
    /**
     * Maps each check state to the result constant of the same name; any state not listed falls
     * back to NOT_DO_YET.
     */
    private ConnectionCheckTargetResult toTargetResult(CheckState result) {
        if (result.equals(CheckState.NOT_DO_YET)) {
            return ConnectionCheckTargetResult.NOT_DO_YET;
        } else if (result.equals(CheckState.PASS)) {
            return ConnectionCheckTargetResult.PASS;
        } else if (result.equals(CheckState.UNKONWN)) {
            return ConnectionCheckTargetResult.UNKONWN;
        } else if (result.equals(CheckState.FAULT)) {
            return ConnectionCheckTargetResult.FAULT;
        } else if (result.equals(CheckState.CANCELED)) {
            return ConnectionCheckTargetResult.CANCELED;
        }
        return ConnectionCheckTargetResult.NOT_DO_YET;
    }
    
    /**
     * Writes one row tagged with the current log number, mode and address, with isSend choosing
     * SEND or RECEIVE. A null hideInformation is stored as an empty string.
     */
    @Override
    public void writeDebugLog(boolean isSend, String port, String information, String hideInformation) {
        DbConnectionCheckDebugLog dbLog = new DbConnectionCheckDebugLog();
        dbLog.setLogNumber(logNumber);
        dbLog.setCreateDate(new Date());
        if (targetType.equals(CheckMode.LOCAL)) {
            dbLog.setTargetType(ConnectionCheckTargetType.LOCAL);
        } else if (targetType.equals(CheckMode.RMCARD)) {
            dbLog.setTargetType(ConnectionCheckTargetType.RMCARD);
        }
        dbLog.setTargetAddress(targetAddress);
        if (isSend) {
            dbLog.setCommunicationType(ConnectionCheckCommunicationType.SEND);
        } else {
            dbLog.setCommunicationType(ConnectionCheckCommunicationType.RECEIVE);
        }
        dbLog.setPort(port);
        dbLog.setInformation(information);
        if (hideInformation == null) {
            hideInformation = "";
        }
        dbLog.setHideInformation(hideInformation);
        
        dbConnectionCheckDebugLogService.save(dbLog);
    }

    public void writeDebugMessage(boolean isSend, String port, String information) {
        writeDebugLog(isSend, port, information, "");
    }
}

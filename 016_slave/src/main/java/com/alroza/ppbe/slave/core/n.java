package com.alroza.ppbe.slave.core;

import com.alroza.ppbe.core.connectioncheck.CheckMode;
import com.alroza.ppbe.core.connectioncheck.CheckState;
import com.alroza.ppbe.core.connectioncheck.CheckStatus;
import com.alroza.ppbe.core.connectioncheck.ConnectionCheckHost;
import com.alroza.ppbe.core.connectioncheck.ConnectionCheckManager;
import com.alroza.ppbe.core.connectioncheck.ConnectionCheckResult;
import com.alroza.ppbe.core.support.ErrorCode;
import com.alroza.ppbe.core.team.RegisterResult;
import com.alroza.ppbe.core.team.i18nMessages;
import com.alroza.ppbe.core.util.RestApi;
import com.alroza.ppbe.core.util.ValueHolder;
import com.alroza.ppbe.slave.database.model.field.ConnectionCheckCommunicationType;
import com.alroza.ppbe.slave.database.model.field.ConnectionCheckTargetResult;
import com.alroza.ppbe.slave.database.model.field.ConnectionCheckTargetType;
import com.alroza.ppbe.slave.database.model.filedb.DbConnectionCheckDebugLog;
import com.alroza.ppbe.slave.database.model.filedb.DbConnectionCheckLog;
import com.alroza.ppbe.slave.database.service.DbConnectionCheckDebugLogService;
import com.alroza.ppbe.slave.database.service.DbConnectionCheckLogService;
import com.alroza.ppbe.slave.web.model.connectionCheck.ConnectionCheckFEResult;
import com.alroza.ppbe.slave.web.model.connectionCheck.ConnectionCheckFETargetType;
import com.alroza.ppbe.slave.web.util.SpringUtilClient;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The client's connection check: one check at a time, run by the core's ConnectionCheckManager
 * against the agent (LOCAL) or network card (RMCARD) at the address given. Its steps are written
 * to the connection check debug log and its result to the connection check log.
 */
public class n implements ConnectionCheckHost {
    private static final n INSTANCE = new n();

    private ConnectionCheckManager manager;
    private String address = "";
    private CheckMode mode = CheckMode.LOCAL;
    private Long logNumber = 0L;
    private String token = "";

    public static n Ws() {
        return INSTANCE;
    }

    /**
     * Starts a check of address in mode; a check still running is left alone.
     */
    public synchronized void a(String address, CheckMode mode) {
        if (manager != null && !manager.isStopped()) {
            return;
        }
        this.address = address;
        this.mode = mode;
        manager = new ConnectionCheckManager(this);
        manager.start();
    }

    public synchronized void cancelConnectionCheck() {
        if (manager != null && !manager.isStopped()) {
            manager.abort();
        }
    }

    /**
     * The running or last check as the web page shows it, its results in the language given.
     */
    public synchronized ConnectionCheckFEResult b(i18nMessages i18nMsg, Locale locale) {
        ConnectionCheckFEResult feResult = new ConnectionCheckFEResult();
        feResult.setAddress(address);
        feResult.setConnectionType(mode == CheckMode.RMCARD ? ConnectionCheckFETargetType.RMCARD : ConnectionCheckFETargetType.LOCAL);
        feResult.setProgressBar(manager == null ? 0 : manager.getProgressBar());
        feResult.setRunning(manager != null && manager.isRunning());
        feResult.setStopped(manager == null || manager.isStopped());
        ConnectionCheckResult result = manager == null ? null : manager.getResult();
        if (result != null) {
            feResult.setFirewallResult(text(i18nMsg, result.getFirewallStatus()));
            feResult.setAntivirusResult(text(i18nMsg, result.getAntivirusStatus()));
            feResult.setNetworkPortTCPResult(text(i18nMsg, result.getAuthStatus()));
            feResult.setNetworkPortUDPResult(text(i18nMsg, result.getDiscoveryStatus()));
            feResult.setPowerPanelSecretPhraseResult(text(i18nMsg, result.getSessionStatus()));
            feResult.setReceivingDataResult(text(i18nMsg, result.getPublishStatus()));
            if (result.getCheckTime() != null) {
                feResult.setCheckDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", locale).format(result.getCheckTime()));
            }
        }
        return feResult;
    }

    private static String text(i18nMessages i18nMsg, CheckState state) {
        switch (state) {
            case PASS: return i18nMsg.getString("result_pass__web_connection_check");
            case FAULT: return i18nMsg.getString("result_fault__web_connection_check");
            case UNKONWN: return i18nMsg.getString("result_unknown__web_connection_check");
            case CANCELED: return i18nMsg.getString("result_cancel__web_connection_check");
            default: return "";
        }
    }

    @Override
    public void beginCheck() {
        List<DbConnectionCheckLog> last = logService().getDbConnectionCheckLogs(1);
        logNumber = last.isEmpty() ? 1L : last.get(0).getLogNumber() + 1;
    }

    @Override
    public void endCheck() {
    }

    @Override
    public String getTargetAddress() {
        return address;
    }

    @Override
    public CheckMode getMode() {
        return mode;
    }

    /**
     * The target answers its basic information over REST.
     */
    @Override
    public boolean isReachable() {
        try {
            return RestApi.getBasicInfo(address).getStatusCode().is2xxSuccessful();
        } catch (Exception e) {
            logDetail(false, "3052", "The target is undiscoverable", e.toString());
            return false;
        }
    }

    @Override
    public boolean isPublishReceived() {
        return false;
    }

    @Override
    public int getPacketCount() {
        return 0;
    }

    /**
     * Logs in to the target with the encryption key account: no answer leaves the errors empty
     * (TCP closed), a refused key is AUTH_FAIL.
     */
    @Override
    public CheckStatus getCheckStatus() {
        CheckStatus status = new CheckStatus();
        ValueHolder<String> login = RestApi.loginByEncryptionKey(address, EncryptionKeys.buildKey(), "local");
        token = login.getValue() == null ? "" : login.getValue();
        status.setAuthenticated(!token.isEmpty());
        if (login.getItems().contains(ErrorCode.HTTP_STATUS_401_UNAUTHORIZED)) {
            status.getAuthErrors().add(RegisterResult.AUTH_FAIL);
        } else if (!login.getIds().isEmpty()) {
            status.getAuthErrors().add(RegisterResult.UNKNOWN_FAIL);
        }
        if (status.isAuthenticated()) {
            logMessage(false, "3052", "Log in to the target successfully");
        } else {
            logMessage(true, "3052", "Unable to log in to the target, please check TCP 3052 or the secret phrase");
        }
        return status;
    }

    @Override
    public void authenticate() {
    }

    @Override
    public void cleanupAuth() {
        token = "";
    }

    @Override
    public void logMessage(boolean important, String infoCode, String msgKey) {
        logDetail(important, infoCode, msgKey, "");
    }

    @Override
    public void logDetail(boolean important, String infoCode, String msgKey, String parameter) {
        DbConnectionCheckDebugLog log = new DbConnectionCheckDebugLog();
        log.setLogNumber(logNumber);
        log.setCreateDate(new Date());
        log.setTargetAddress(address);
        log.setTargetType(targetType());
        log.setCommunicationType(important ? ConnectionCheckCommunicationType.SEND : ConnectionCheckCommunicationType.RECEIVE);
        log.setPort(infoCode);
        log.setInformation(msgKey);
        log.setHideInformation(parameter);
        SpringUtilClient.getBean(DbConnectionCheckDebugLogService.class).save(log);
    }

    @Override
    public void flushLog() {
    }

    @Override
    public void reportResult(ConnectionCheckResult result) {
    }

    /**
     * TCP is the login, secret phrase the session, UDP the discovery, receiving data the publish.
     */
    @Override
    public void persistCheck() {
        ConnectionCheckResult result = manager.getResult();
        result.setCheckTime(new Date());
        DbConnectionCheckLog log = new DbConnectionCheckLog();
        log.setLogNumber(logNumber);
        log.setCreateDate(result.getCheckTime());
        log.setTargetAddress(address);
        log.setTargetType(targetType());
        log.setFirewallResult(ConnectionCheckTargetResult.valueOf(result.getFirewallStatus().name()));
        log.setAntivirusResult(ConnectionCheckTargetResult.valueOf(result.getAntivirusStatus().name()));
        log.setNetworkPortTCPResult(ConnectionCheckTargetResult.valueOf(result.getAuthStatus().name()));
        log.setNetworkPortUDPResult(ConnectionCheckTargetResult.valueOf(result.getDiscoveryStatus().name()));
        log.setSecretPhraseResult(ConnectionCheckTargetResult.valueOf(result.getSessionStatus().name()));
        log.setReceiveDataResult(ConnectionCheckTargetResult.valueOf(result.getPublishStatus().name()));
        logService().save(log);
    }

    @Override
    public void notifyEvent(Long source, String seq, CheckMode mode) {
    }

    private ConnectionCheckTargetType targetType() {
        return mode == CheckMode.RMCARD ? ConnectionCheckTargetType.RMCARD : ConnectionCheckTargetType.LOCAL;
    }

    private static DbConnectionCheckLogService logService() {
        return SpringUtilClient.getBean(DbConnectionCheckLogService.class);
    }
}

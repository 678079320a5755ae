package com.alroza.ppbe.slave.core;

import com.alroza.ppbe.core.SystemConfigHolder;
import com.alroza.ppbe.core.connectioncheck.CheckMode;
import com.alroza.ppbe.core.connectioncheck.CheckState;
import com.alroza.ppbe.core.connectioncheck.CheckStatus;
import com.alroza.ppbe.core.connectioncheck.ConnectionCheckHost;
import com.alroza.ppbe.core.connectioncheck.ConnectionCheckManager;
import com.alroza.ppbe.core.connectioncheck.ConnectionCheckResult;
import com.alroza.ppbe.core.http.HttpUtil;
import com.alroza.ppbe.core.result.CheckResult;
import com.alroza.ppbe.core.support.ErrorCode;
import com.alroza.ppbe.core.team.PowerSystem;
import com.alroza.ppbe.core.team.RegisterResult;
import com.alroza.ppbe.core.team.i18nMessages;
import com.alroza.ppbe.core.util.RestApi;
import com.alroza.ppbe.core.util.ValueHolder;
import com.alroza.ppbe.slave.database.model.field.ConnectionCheckCommunicationType;
import com.alroza.ppbe.slave.database.model.field.ConnectionCheckTargetResult;
import com.alroza.ppbe.slave.database.model.field.ConnectionCheckTargetType;
import com.alroza.ppbe.slave.database.model.filedb.DbConnectionCheckDebugLog;
import com.alroza.ppbe.slave.database.model.filedb.DbConnectionCheckLog;
import com.alroza.ppbe.slave.database.model.filedb.DbSystemPreference;
import com.alroza.ppbe.slave.database.service.DbConnectionCheckDebugLogService;
import com.alroza.ppbe.slave.database.service.DbConnectionCheckLogService;
import com.alroza.ppbe.slave.database.service.DbSystemPreferenceService;
import com.alroza.ppbe.slave.web.model.connectionCheck.ConnectionCheckFEResult;
import com.alroza.ppbe.slave.web.model.connectionCheck.ConnectionCheckFETargetType;
import com.alroza.ppbe.slave.web.util.SpringUtilClient;
import com.alroza.utility.Logger;
import com.alroza.utility.net.LocalNetworkInfo;
import com.alroza.utility.net.NetworkApiResult;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The client's connection check: one check at a time, run by the core's ConnectionCheckManager
 * against the agent (LOCAL) or network card (RMCARD) at the address given. Its steps are written
 * to the connection check debug log and its result to the connection check log.
 */
public class ConnectionCheckService implements ConnectionCheckHost {
    private static final ConnectionCheckService INSTANCE = new ConnectionCheckService();

    private ConnectionCheckManager manager;
    private String address = "";
    private CheckMode mode = CheckMode.LOCAL;
    private Long logNumber = 0L;
    private String token = "";
    private final AtomicInteger packetCount = new AtomicInteger();
    private volatile String countedAddress;
    private boolean counting;

    public static ConnectionCheckService getInstance() {
        return INSTANCE;
    }

    /**
     * Starts a check of address in mode; a check still running is left alone.
     */
    public synchronized void startConnectionCheck(String address, CheckMode mode) {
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
    public synchronized ConnectionCheckFEResult getConnectionCheckResult(i18nMessages i18nMsg, Locale locale) {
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
     * Sends the search packet through the client's device scanner (UDP 3052 to an agent, 53566 to
     * a card); true when it went out.
     */
    @Override
    public boolean isReachable() {
        NetworkApiResult sent = SlaveCoreService.getInstance().getDeviceScanner().queryApi(mode, address);
        boolean result = sent != null && sent.isFinished();
        if (result) {
            logMessage(true, udpPort(), "Send search packet successfully, wait for response packet to check if the target is discoverable");
        } else {
            logDetail(true, udpPort(), "Unable to check if the target is discoverable because sending search packet failed, please check UDP "
                    + udpPort(), sent == null ? "" : sent.getErrorMessage());
        }
        return result;
    }

    /**
     * The target answered the search packet.
     */
    @Override
    public boolean isPublishReceived() {
        boolean result = SlaveCoreService.getInstance().getDeviceScanner().hasTargetDevice();
        if (result) {
            logMessage(false, udpPort(), "Successfully received response to the search packet, the target is discoverable");
        }
        return result;
    }

    /**
     * The UDP packets that have reached the core from the target since the registration.
     */
    @Override
    public int getPacketCount() {
        return packetCount.get();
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

    /**
     * Registers this client with the target through the team layer, then counts the packets that
     * reach the core from it.
     */
    @Override
    public void authenticate() {
        DbSystemPreference preference = SpringUtilClient.getBean(DbSystemPreferenceService.class).getDbSystemPreference();
        PowerSystem session = new PowerSystem(preference.getUid(), address, SlaveCoreService.getInstance().getSnmpSession(), "remote");
        session.getEncryption().setEncryptionKey(preference.getEncryptionKey());
        session.setProtectedSystem(true);
        session.setType((short) 0);
        CheckResult register;
        if (mode == CheckMode.LOCAL) {
            session.setSlotA(1);
            register = SystemConfigHolder.getInstance().agentRegistry.checkAgentRegister(session);
        } else {
            register = SystemConfigHolder.getInstance().agentRegistry.checkRmcPduRegister(session);
        }
        String details = "";
        List<RegisterResult> results = register.getResults();
        if (!results.isEmpty() && !(results.size() == 1 && results.contains(RegisterResult.AUTH_FAIL))) {
            details = "Register http response analysis results:";
            for (RegisterResult item : results) {
                details += item + "/";
            }
            details += ";";
        }
        details += register.getErrorBuffer();
        String client = LocalNetworkInfo.getInstance().getLocalhostIpContent();
        if (register.getResult()) {
            logDetail(true, "3052", "Successfully registered " + client + " with the target, wait for two publish packets from the target", details);
        } else if (results.contains(RegisterResult.AUTH_FAIL)) {
            logDetail(true, "3052", "Failed to register " + client + " with the target, please check the secret phrase", details);
        } else if (!results.isEmpty()) {
            logDetail(true, "3052", "Failed to register " + client + " with the target but TCP port 3052 is open, please check the target", details);
        } else {
            logDetail(true, "3052", "Failed to register " + client + " with the target, please check TCP 3052 or Connecting Target", details);
        }
        synchronized (packetCount) {
            packetCount.set(0);
            countedAddress = address;
            if (!counting) {
                SystemConfigHolder.getInstance().networkReceiver.addListener((data, source) -> {
                    if (source != null && source.equals(countedAddress)) {
                        packetCount.incrementAndGet();
                    }
                });
                counting = true;
            }
        }
    }

    /**
     * Ends the search and the count, and unregisters from an agent.
     */
    @Override
    public void cleanupAuth() {
        token = "";
        countedAddress = null;
        SlaveCoreService.getInstance().getDeviceScanner().endQuery(mode);
        if (mode == CheckMode.LOCAL) {
            DbSystemPreference preference = SpringUtilClient.getBean(DbSystemPreferenceService.class).getDbSystemPreference();
            try {
                String url = HttpUtil.buildUrl("http", address, 3052, "local/rest/v1/connected/equipment/connectionCheckUnregister", null);
                HttpUtil.request("local", url, preference.getEncryptionKey(), preference.getUid(), String.class, null, null, null);
            } catch (Exception e) {
                Logger.println(3, e.getMessage());
            }
        }
    }

    private String udpPort() {
        return mode == CheckMode.RMCARD ? "53566" : "3052";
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

/*
 * Runs a loopback-only TCP server that a local module uses to ask for a software update or a
 * restoration from backup, or to report a heartbeat. run accepts one connection at a time and
 * hands it to clientHandler. Holding the shared lock, clientHandler reads one JSON line, maps it
 * to a WatchdogRequest and passes it to analyzeRequest. analyzeRequest decodes the payload, sends
 * a one-line acknowledgement and dispatches to updatePmp, downgradePmp or receiveHeartbeat, and
 * each of these parses the payload as its own JSON type. Update and downgrade stop the service,
 * work through SoftwareUpdateManager, restart the service and write their outcome to a properties
 * file through recordResult.
 */
package com.alroza.ppbe.watchdog;

import com.alroza.ppbe.watchdog.files.Log;
import com.alroza.ppbe.watchdog.model.PPBHeartbeatRequest;
import com.alroza.ppbe.core.watchdog.WatchdogClient;
import com.alroza.ppbe.core.watchdog.model.PPBModuleType;
import com.alroza.ppbe.watchdog.model.PPBSoftwareUpdateRequest;
import com.alroza.ppbe.core.watchdog.model.WatchdogRequest;
import com.alroza.ppbe.watchdog.model.WatchdogRequestType;
import com.alroza.ppbe.watchdog.softwareupdate.SoftwareUpdateManager;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.json.JsonSanitizer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Meant to run on its own thread; the constructor only stores the lock, and all socket work
 * happens in run.
 */
public class WatchdogServer implements Runnable {

    /**
     * Fixed listening port; because run binds it to loopback, only processes on this host can
     * connect.
     */
    private final int port = 2003;
    private ServerSocket serverSocket;
    /**
     * Appended straight after the request type name in each acknowledgement, with no separator.
     */
    private static String ackPass = "ACK_PASS";
    /**
     * This key and the three keys below name the properties that recordResult overwrites;
     * updateAction or restorationAction is stored under this one.
     */
    private static String installerUpdateOrRestorationSource = "By_Installer_Update_or_Restoration";
    private static String updateAction = "Update";
    private static String restorationAction = "Restoration";
    private static String fromPmpVersionKey = "From_PMP_version";
    private static String toPmpVersionKey = "To_PMP_version";
    private static String resultKey = "Result";
    /**
     * Result is stored as plain Success, or as Failed followed by the reason in parentheses, e.g.
     * Failed(Backup failed).
     */
    private static String successValue = "Success";
    private static String failedValue = "Failed";
    /**
     * Starting value for both recorded versions, kept if the payload cannot be parsed before a
     * version is read.
     */
    private static String unknownVersion = "Unknown";
    /**
     * Reasons placed in the Result value; when a later step also fails, its reason is chained on
     * with a slash.
     */
    private static String stopServiceFailedMessage = "Stop PMP service failed";
    private static String downloadVersionTableFailedMessage = "Download version path table failed";
    private static String noUpdatableVersionMessage = "No updatable version";
    private static String downloadUpdateFilesFailedMessage = "Download update files failed";
    private static String backupFailedMessage = "Backup failed";
    private static String updateFailedMessage = "Update failed";
    private static String restoreFailedMessage = "Restore failed";
    private static String startServiceFailedMessage = "Start PMP service failed";
    private static String needJreUpdateFailedMessage = "Need to update Jre but failed";
    private static String analyzeUpdateRequestFailedMessage = "Analyze update request failed";
    private static String analyzeDowngradeRequestFailedMessage = "Analyze downgrade request failed";

    /**
     * Monitor shared with whoever built this server; each request is handled entirely while
     * holding it.
     */
    private Object lock;

    public WatchdogServer(Object lock) {
        this.lock = lock;
    }

    @Override
    public void run() {

        String method = "[WatchdogServer Run] ";

        try {
            // Allows a backlog of 50 pending connections, which queue while a request is being
            // handled.
            serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
            while (true) {

                // Blocks until a client connects; an exception here leaves the loop and ends run.
                Socket clientSocket = serverSocket.accept();

                // Handled on this thread, so a long update keeps later clients waiting in the
                // backlog until it finishes.
                clientHandler(clientSocket);
            }
        }
        catch (Exception e) {
            Log.log(4, method + "Exception : " + e);
        }
        finally {
            try {
                // If the constructor threw, serverSocket is still null, and this call throws too;
                // the inner catch only logs it.
                serverSocket.close();
            }
            catch (Exception e) {
                Log.log(4, method + "Failed to close server socket : " + e);
            }
        }
    }

    private void clientHandler(Socket clientSocket) {

        String method = "[clientHandler] ";

        if (null == clientSocket) {
            return;
        }

        // Reading, parsing and the whole update, downgrade or heartbeat work all run under the
        // lock, so they never overlap with other code synchronized on the same object.
        synchronized (lock) {

            PrintWriter printWriter = null;
            BufferedReader bufferedReader = null;

            try {
                // Autoflush sends each println at once, so the acknowledgement reaches the client
                // before a long update starts rather than only at close.
                printWriter = new PrintWriter(clientSocket.getOutputStream(), true);
                bufferedReader = new BufferedReader(new InputStreamReader(clientSocket.getInputStream()));

                String requestString;

                // Only the first line is read, so there is one request per connection; a client
                // that closes without sending a line gets no reply.
                if (null != (requestString = bufferedReader.readLine())) {

                    ObjectMapper objectMapper = null;

                    objectMapper = new ObjectMapper();
                    // JsonSanitizer rewrites the line into well-formed JSON before Jackson maps
                    // it; a parse error goes to the catch below, and the client gets no
                    // acknowledgement.
                    WatchdogRequest watchdogRequest = objectMapper.readValue(JsonSanitizer.sanitize(requestString), WatchdogRequest.class);

                    analyzeRequest(watchdogRequest, printWriter);
                }
            }
            catch (Exception e) {
                Log.log(4, method + "Exception : " + e);
            }
            finally {
                // The writer, reader and socket are closed in that order, each close guarded so
                // that one failure still lets the others run.
                if (null != printWriter) {
                    printWriter.close();
                }

                try {
                    if (null != bufferedReader) {
                        bufferedReader.close();
                    }
                }
                catch (Exception e) {
                    Log.log(4, method + "Fail to close BufferedReader : " + e);
                }

                try {
                    clientSocket.close();
                }
                catch (Exception e) {
                    Log.log(4, method + "Fail to close client socket : " + e);
                }
            }
        }
    }

    private void analyzeRequest(WatchdogRequest request, PrintWriter printWriter) {

        String method = "[analyzeRequest] ";

        if (null == printWriter) {
            return;
        }

        // A module's WatchdogClient sends its heartbeat and update (REQUEST_PPB_UPDATE_II) requests
        // encrypted with the handshake key of ./bin/nsr; a request string that does not decrypt with it is taken as none.
        if (request.getRequestString() != null) {
            request.setRequestString(WatchdogClient.getInstance().decrypt(request.getRequestString()));
        }

        // A null type throws into clientHandler's catch.
        switch (request.getRequestType()) {
            case REQUEST_PPB_UPDATE:
            case REQUEST_PPB_UPDATE_II:
                // Both update types send the same reply, e.g. [analyzeRequest]
                // REQUEST_PPB_UPDATEACK_PASS, before the work starts, so the reply does not wait
                // for the update.
                printWriter.println(method + WatchdogRequestType.REQUEST_PPB_UPDATE.toString() + ackPass);
                updatePmp(request);
                break;
            case REQUEST_PPB_DOWNGRADE:
                printWriter.println(method + WatchdogRequestType.REQUEST_PPB_DOWNGRADE.toString() + ackPass);
                downgradePmp(request);
                break;
            case REQUEST_PPB_HEARTBEAT:
                // The heartbeat acknowledgement echoes the decoded payload between the type name
                // and ACK_PASS; any type not listed here gets no reply and no action.
                printWriter.println(method + WatchdogRequestType.REQUEST_PPB_HEARTBEAT.toString() + " / " + request.getRequestString() + ackPass);
                receiveHeartbeat(request);
                break;
        }
    }

    private boolean updatePmp(WatchdogRequest request) {

        boolean success = true;
        String method = "[updatePMP] ";
        SoftwareUpdateManager softwareUpdateManager = null;
        ObjectMapper objectMapper = null;
        String fromPmpVersion = WatchdogServer.unknownVersion;
        String toPmpVersion = WatchdogServer.unknownVersion;
        String finalResult = null;
        boolean needUpdateJre = false;

        try {

            objectMapper = new ObjectMapper();
            PPBSoftwareUpdateRequest updateRequest = objectMapper.readValue(JsonSanitizer.sanitize(request.getRequestString()),
                    PPBSoftwareUpdateRequest.class);

            // Read before anything else can fail, so even a failed update records the version it
            // started from.
            fromPmpVersion = updateRequest.getCurrentVersion();

            // 1. stop PMP service
            if (PmpServiceController.getInstance().stopPmpService()) {

                // 2. sleep 5 sec
                int retryTime = 0;
                // Waits for the status query to return false: each pass sleeps 5 s and then
                // queries; six true answers in a row, about 30 s, count as a failed stop and skip
                // straight to the restart.
                while (true) {
                    try {
                        Thread.sleep(5000);
                    }
                    catch (Exception e) {
                        Log.log(4, method + "sleep 5 sec failed: " + e);
                    }

                    // 3. query PMP service status
                    if (PmpServiceController.getInstance().queryPmpServiceStatus()) {
                        retryTime++;
                        if (retryTime >= 6) {
                            finalResult = WatchdogServer.stopServiceFailedMessage;
                            success = false;
                            break;
                        }
                    }
                    else {
                        break;
                    }
                }

                if (success) {

                    Log.log(2, method + "analyze PMPSoftwareUpdateRequest");
                    softwareUpdateManager = new SoftwareUpdateManager(updateRequest.getCurrentVersion(),
                            updateRequest.getTargetVersion(),
                            updateRequest.getPpSoftwareHost(),
                            updateRequest.isEnableDeveloperAccount());
                    // The recorded target is the version the manager resolves, not the target
                    // given in the request.
                    toPmpVersion = softwareUpdateManager.getFinalVersion();

                    // 4. check whether the JRE needs an update
                    if (success) {
                        // Decides at step 8 whether the service is restarted here (no JRE update)
                        // or left to step 10.
                        needUpdateJre = softwareUpdateManager.hasJreUpdate();
                        Log.log(2, method + "needUpdateJre: " + needUpdateJre);
                    }

                    // 5. create backup
                    if (success) {
                        // The backup is taken before packages are applied, so a failed apply can
                        // be rolled back below.
                        if (!softwareUpdateManager.createFullBackup()) {
                            Log.log(3, method + "fullBackup failed");
                            finalResult = WatchdogServer.backupFailedMessage;
                            success = false;
                        }
                    }

                    // 6. apply update packages
                    if (success) {
                        if (!softwareUpdateManager.applyUpdatePackages()) {
                            Log.log(3, method + "update failed");
                            finalResult = WatchdogServer.updateFailedMessage;
                            success = false;

                            // A failed rollback adds its reason, giving e.g. Update failed/Restore
                            // failed.
                            if (softwareUpdateManager.restoreFullBackup()) {
                                Log.log(2, method + "restore successfully");
                            }
                            else {
                                Log.log(3, method + "restore failed");
                                finalResult += "/" + WatchdogServer.restoreFailedMessage;
                            }
                        }
                    }

                    // 7. clean up update data
                    if (!softwareUpdateManager.cleanUpDirectories()) {
                        Log.log(3, method + "clean update data failed");
                    }
                }

                // After a successful update that needs a JRE update, the service is not started
                // here; in every other case, every failure included, it is restarted after a 5 s
                // pause.
                if (!success || !needUpdateJre) {
                    // 8. sleep 5 sec
                    try {
                        Thread.sleep(5000);
                    }
                    catch (Exception e) {
                        Log.log(4, method + "sleep 5 sec failed: " + e);
                    }

                    // 9. start PMP service
                    if (!PmpServiceController.getInstance().startPmpService()) {
                        Log.log(3, method + "start service failed");
                        // An earlier reason is kept and this one appended; if all had succeeded so
                        // far, this becomes the only reason.
                        if (!success) {
                            finalResult += "/" + WatchdogServer.startServiceFailedMessage;
                        }
                        else {
                            finalResult = WatchdogServer.startServiceFailedMessage;
                            success = false;
                        }
                    }
                }
            }
            else {
                Log.log(3, method + "stop service failed");
                finalResult = WatchdogServer.stopServiceFailedMessage;
                success = false;
            }
        }
        catch (Exception e) {
            Log.log(4, method + "analyze PMPSoftwareUpdateRequest failed: " + e);
            finalResult = WatchdogServer.analyzeUpdateRequestFailedMessage;
            success = false;
        }

        Log.log(2, method + "update from " + fromPmpVersion + " to latest version(" + toPmpVersion + ") result: " + (success ? "success" : "fail") + "(" + finalResult + ")");
        // Written once for every outcome, before the JRE step.
        this.recordResult(WatchdogServer.updateAction,
                fromPmpVersion,
                toPmpVersion,
                success,
                finalResult);

        // 10. update Jre if need
        if (success && needUpdateJre) {
            // The record is rewritten as a failure only if the launch fails; a successful launch
            // leaves the Success record above as it is.
            if (!PmpServiceController.getInstance().startJreUpdateJar()) {
                String jreUpdateResult = WatchdogServer.needJreUpdateFailedMessage;
                success = false;
                this.recordResult(WatchdogServer.updateAction,
                        fromPmpVersion,
                        toPmpVersion,
                        success,
                        jreUpdateResult);
                Log.log(4, method + "update from " + fromPmpVersion + " to latest version(" + toPmpVersion + ") result: " + (success ? "success" : "fail") + "(" + jreUpdateResult + ")");
            }
        }

        return success;
    }

    /**
     * Mirrors updatePmp without the backup, package and JRE steps: once the service is stopped, it
     * restores the full backup and then tries to restart; the outcome is recorded under the
     * Restoration action.
     */
    private boolean downgradePmp(WatchdogRequest request) {
        boolean success = true;
        String method = "[downgradePMP] ";
        SoftwareUpdateManager softwareUpdateManager = null;
        ObjectMapper objectMapper = null;
        String fromPmpVersion = WatchdogServer.unknownVersion;
        String toPmpVersion = WatchdogServer.unknownVersion;
        String finalResult = null;

        try {

            objectMapper = new ObjectMapper();
            PPBSoftwareUpdateRequest updateRequest = objectMapper.readValue(JsonSanitizer.sanitize(request.getRequestString()),
                    PPBSoftwareUpdateRequest.class);

            fromPmpVersion = updateRequest.getCurrentVersion();
            // Unlike the update, both recorded versions come straight from the request payload.
            toPmpVersion = updateRequest.getTargetVersion();

            // 1. stop PMP service
            if (PmpServiceController.getInstance().stopPmpService()) {

                // 2. sleep 5 sec
                int retryTime = 0;
                while (true) {
                    try {
                        Thread.sleep(5000);
                    }
                    catch (Exception e) {
                        Log.log(4, method + "sleep 5 sec failed: " + e);
                    }

                    // 3. query PMP service status
                    if (PmpServiceController.getInstance().queryPmpServiceStatus()) {
                        retryTime++;
                        if (retryTime >= 6) {
                            finalResult = WatchdogServer.stopServiceFailedMessage;
                            success = false;
                            break;
                        }
                    }
                    else {
                        break;
                    }
                }

                if (success) {

                    Log.log(2, method + "analyze PPBSoftwareUpdateRequest");
                    softwareUpdateManager = new SoftwareUpdateManager(updateRequest.getCurrentVersion(),
                            updateRequest.getTargetVersion(),
                            updateRequest.getPpSoftwareHost(),
                            updateRequest.isEnableDeveloperAccount());

                    // 4. refresh current version
                    softwareUpdateManager.refreshCurrentVersion();

                    // 5. restoration
                    if (success) {
                        if (!softwareUpdateManager.restoreFullBackup()) {
                            Log.log(3, method + "restore failed");
                            finalResult = WatchdogServer.restoreFailedMessage;
                            success = false;
                        }
                    }

                    // 6. clean up update data
                    if (!softwareUpdateManager.cleanUpDirectories()) {
                        Log.log(3, method + "clean update data failed");
                    }
                }

                // 7. sleep 5 sec
                try {
                    Thread.sleep(5000);
                }
                catch (Exception e) {
                    Log.log(4, method + "sleep 5 sec failed: " + e);
                }

                // 8. start PMP service
                if (!PmpServiceController.getInstance().startPmpService()) {
                    Log.log(3, method + "start PMP service failed");
                    if (!success) {
                        finalResult += "/" + WatchdogServer.startServiceFailedMessage;
                    }
                    else {
                        finalResult = WatchdogServer.startServiceFailedMessage;
                        success = false;
                    }
                }
            }
            else {
                Log.log(3, method + "stop service failed");
                finalResult = WatchdogServer.stopServiceFailedMessage;
                success = false;
            }
        }
        catch (Exception e) {
            Log.log(4, method + "analyze PMPSoftwareUpdateRequest failed: " + e);
            finalResult = WatchdogServer.analyzeDowngradeRequestFailedMessage;
            success = false;
        }

        Log.log(2, method + "downgrade from " + fromPmpVersion + " to " + toPmpVersion + " result: " + (success ? "success" : "fail") + "(" + finalResult + ")");
        this.recordResult(WatchdogServer.restorationAction,
                fromPmpVersion,
                toPmpVersion,
                success,
                finalResult);

        return success;
    }

    /**
     * The needRestart flag picks the action for the reporting module: null removes its countdown,
     * true restarts the service, false resets the countdown.
     */
    private boolean receiveHeartbeat(WatchdogRequest request) {
        boolean success = true;
        String method = "[receiveHeartbeat] ";

        if (success) {

            ObjectMapper objectMapper = null;

            try {
                objectMapper = new ObjectMapper();
                PPBHeartbeatRequest heartbeatRequest = objectMapper.readValue(JsonSanitizer.sanitize(request.getRequestString()),
                        PPBHeartbeatRequest.class);

                PPBModuleType module = heartbeatRequest.getModule();
                Boolean andException = heartbeatRequest.getNeedRestart();

                // A payload without a module is rejected, and its raw text is logged.
                if (null != module) {

                    if (null == andException){
                        HeartbeatCountdown.getInstance().removeCountdown(module);
                    }
                    else if (andException) {
                        Log.log(2, method + module.toString() + " needRestartPMPService");
                        PmpServiceController.getInstance().restartPmpService();
                    }
                    else if (!andException) {
                        HeartbeatCountdown.getInstance().resetCountdown(module);
                    }
                }
                else {
                    success = false;
                    Log.log(4, method + "PMPHeartbeatRequest param has problem: " + request.getRequestString());
                }
            }
            catch (Exception e) {
                Log.log(4, method + "analyze PMPHeartbeatRequest failed: " + e);
                success = false;
            }
        }

        return success;
    }

    /**
     * Records the outcome where the modules keep theirs, in log/PPBInfo.properties of the install
     * folder, keeping the other keys of that file.
     */
    private void recordResult(String source, String fromPmpVersion, String toPmpVersion, boolean success, String finalResult) {
        // A relative path, so it resolves against the process's working directory.
        String path = "log/PPBInfo.properties";
        try {
            ensureParentDirectory(path);
            java.util.Properties prop = new java.util.Properties();
            // Existing keys are loaded first, so the store below rewrites the file with them kept;
            // a missing file simply starts empty.
            if (Files.exists(Paths.get(path))) {
                try (java.io.InputStream in = Files.newInputStream(Paths.get(path))) {
                    prop.load(in);
                }
            }
            prop.setProperty(installerUpdateOrRestorationSource, source);
            prop.setProperty(fromPmpVersionKey, fromPmpVersion);
            prop.setProperty(toPmpVersionKey, toPmpVersion);
            // The ternary takes the concatenation as its third operand, so success writes plain
            // Success and failure writes e.g. Failed(Stop PMP service failed).
            prop.setProperty(resultKey, success ? successValue : failedValue + "(" + finalResult + ")");
            try (java.io.OutputStream out = Files.newOutputStream(Paths.get(path))) {
                // Properties.store also writes a timestamp comment line and does not keep the
                // original key order.
                prop.store(out, null);
            }
        }
        catch (Exception e) {
            // Any I/O failure is only logged; the caller's returned result is unaffected.
            Log.log(4, "[recordResult] Exception : " + e);
        }
    }

    private void ensureParentDirectory(String path)
            throws IOException {
        Path target = Paths.get(path);
        // Returns at once if the file exists; Files.notExists is also false when existence cannot
        // be determined, which likewise skips creation.
        if (!Files.notExists(target))
            return;
        Path parent = target.getParent();
        // A bare file name has no parent, so nothing is created for it.
        if ((parent != null) && (Files.notExists(parent)))
            Files.createDirectories(parent);
    }
}

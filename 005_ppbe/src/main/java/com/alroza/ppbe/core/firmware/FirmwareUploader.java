/*
 * Downloads firmware files and pushes them to network devices over SCP or FTP, then confirms that
 * each device comes back reporting the expected version. startUpload runs downloadFirmware
 * asynchronously and, only if it returns true, submits one uploadFirmware task per device to the
 * shared executor and records it in uploadTasks. Worker threads write per-IP progress steps into
 * deviceStatuses, which getUploadStatuses and getUploadProgress read. startCheck follows a
 * separate path: it submits checkAndReport tasks into checkTasks, and each result goes to the
 * UploadResultHandler. Each start method refuses a new round while the previous one is unfinished,
 * and a round's results stay readable until the next start clears them.
 */
package com.alroza.ppbe.core.firmware;

import com.alroza.ppbe.core.firmware.model.DeviceFirmwareData;
import com.alroza.ppbe.core.firmware.model.IpBooleanTask;
import com.alroza.ppbe.core.firmware.model.IpUploadTask;
import com.alroza.ppbe.core.firmware.model.UploadFirmwareTaskResult;
import com.alroza.ppbe.core.pdnc.DeviceInfo;
import com.alroza.ppbe.core.pdnc.PdncDiscovery;
import com.alroza.ppbe.core.util.DynamicThreadPools;
import com.alroza.utility.CompareUtil;
import com.alroza.utility.Logger;
import com.alroza.utility.net.ScpHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;

/**
 * 韌體上傳輔助
 * - 上傳/檢查在 executor 上運行
 * - 下載韌體檔案保持單執行緒（downloading 互斥）使用 CompletableFuture 非阻塞等待
 */
public class FirmwareUploader {
    private String logPrefix = "FirmwareHelper::";

    // 更新結果回呼
    private FirmwareListener listener;

    /**
     * Receives checkAndReport's outcome for each device checked through startCheck.
     */
    private UploadResultHandler resultHandler;

    /**
     * Local download root, set by the constructor to temp/firmware under the working directory;
     * downloadFirmware adds firmware type and version subfolders beneath it.
     */
    private String firmwareDir = "";

    /**
     * Shared by all upload and check tasks for both SCP probes and SCP uploads.
     */
    private ScpHandler scpClient;
    // 動態 ThreadPool
    private final ThreadPoolExecutor executor = DynamicThreadPools.newDynamicPool(
            10,      // corePoolSize
            200,     // maxPoolSize
            60L, TimeUnit.SECONDS, // keepAliveTime
            2000     // queueCapacity
    );

    // 任務集合使用執行緒安全集合
    private List<IpUploadTask> uploadTasks = Collections.synchronizedList(new ArrayList<IpUploadTask>());
    /**
     * Both task lists are wrapped by Collections.synchronizedList, which does not lock iteration
     * by itself, so every loop over them below runs inside a synchronized block on the list.
     */
    private List<IpBooleanTask> checkTasks = Collections.synchronizedList(new ArrayList<IpBooleanTask>());

    // 用於確保同時只有一個下載/上傳啟動流程執行
    private final AtomicBoolean downloading = new AtomicBoolean(false);
    // 下載與建立上傳任務的非同步流程
    private volatile CompletableFuture<Void> startFuture;
    /**
     * Latest step per IP, written by uploadFirmware on executor threads and read by
     * getUploadStatuses; cleared when each upload round starts.
     */
    private ConcurrentHashMap<String, Integer> deviceStatuses;

    /**
     * Pause after each failed upload attempt and after each unsuccessful discovery attempt.
     */
    private final int retryDelayMs = 30000;
    /**
     * Time given to each discovery scan.
     */
    private final int scanTimeoutMs = 5000;
    /**
     * Pause after a complete upload before the first discovery scan.
     */
    private final int rebootWaitMs = 10000;

    /**
     * Finds devices by IP after an upload so that their firmware version and MAC can be read back.
     */
    private final PdncDiscovery deviceScanner = new PdncDiscovery();

    /**
     * 建構子
     *
     * @param listener      更新結果回呼
     * @param resultHandler 檢查結果回呼
     */

    public FirmwareUploader(FirmwareListener listener, UploadResultHandler resultHandler) {
        this.scpClient = new ScpHandler();
        this.deviceStatuses = new ConcurrentHashMap<>();
        this.listener = listener;
        this.resultHandler = resultHandler;
        // Resolved against the current working directory at construction time; a failed mkdirs is
        // only logged, and downloadFirmware later creates its own subfolders together with any
        // missing parents.
        this.firmwareDir = new File("").getAbsolutePath() + File.separator + "temp" + File.separator + "firmware";
        File dir = new File(this.firmwareDir);
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                Logger.println(3, "Failed to create directory :" + dir.getAbsolutePath());
            }
        }
    }

    /**
     * 檢查 scp ftp 是否運作
     *
     * @param deviceData 裝置連線資料
     * @return true：scp 或 ftp 可用；false：皆不可用
     */
    public boolean checkDevice(DeviceFirmwareData deviceData) {
        int checkStep = 0;
        // SCP is tried first and FTP is probed only when SCP fails, so the result is true if
        // either protocol accepts the credentials.
        boolean bCheck = scpClient.checkScp(deviceData.getIp(), deviceData.getScpPort(),
                deviceData.getAccount(), deviceData.getPassword(), deviceData.getConnectionTimeout());

        if (!bCheck) {
            bCheck = checkFtp(deviceData.getIp(), deviceData.getFtpPort(),
                    deviceData.getAccount(), deviceData.getPassword(), deviceData.getConnectionTimeout());
        }

        return bCheck;
    }

    /**
     * 檢查 FTP 功能
     *
     * @param deviceIP ip
     * @param port     ftp port
     * @param account  帳號
     * @param password 密碼
     * @param tmeoutSecond 網路 timeout
     * @return true：可連線登入；false：失敗
     */
    private boolean checkFtp(String deviceIP, int port, String account, String password, int tmeoutSecond) {
        Logger.println(logPrefix + "checkFtp:" + deviceIP);
        boolean bConnect = false;
        FTPClient ftpClient = new FTPClient();

        // The timeout arrives in seconds and is converted to milliseconds.
        ftpClient.setConnectTimeout(tmeoutSecond * 1000);
        int reply = 0;

        try {
            ftpClient.connect(deviceIP, port);
            sleepMs(200);
            ftpClient.login(account, password);
            sleepMs(200);
            reply = ftpClient.getReplyCode();
            // Login success is judged by the reply code: 530 (not logged in) is turned into an
            // exception so the method returns false, while any other reply followed by a
            // successful quit counts as reachable.
            if (reply == 530)
                throw new Exception("error530");
            sleepMs(200);
            ftpClient.quit();
            bConnect = true;

        } catch (Exception e) {
            // 連線或登入失敗
        } finally {
            try {
                // disconnect runs on every path, including after quit, so the socket is released.
                ftpClient.disconnect();
            } catch (IOException ie) {
                ie.printStackTrace();
            }
        }
        return bConnect;
    }

    /**
     * 上傳檔案到 ftp 路徑
     *
     * @param targetIP  ip
     * @param port      ftp port
     * @param account   帳號
     * @param password  密碼
     * @param uploadFile upload的檔案
     * @param tmeoutSecond 網路 timeout
     * @param uploadTmeoutSecond upload timeout
     * @return true：成功; false：失敗
     */
    private boolean uploadFtp(String targetIP, int port, String account, String password, String uploadFile, int tmeoutSecond, int uploadTmeoutSecond) {
        Logger.println(logPrefix + "uploadFtp: " + targetIP + " uploadFile: " + uploadFile);
        boolean bCopy = false;
        File file = new File(uploadFile);
        String uploadFilePath = file.getAbsolutePath();
        org.apache.commons.net.ftp.FTPClient ftp = new org.apache.commons.net.ftp.FTPClient();

        try {

            // The connect timeout comes from the network timeout, while the data and socket
            // timeouts come from the upload timeout, so a stalled transfer raises
            // SocketTimeoutException.
            ftp.setConnectTimeout(tmeoutSecond * 1000);
            ftp.setDataTimeout(Duration.ofSeconds(uploadTmeoutSecond));
            ftp.configure(new org.apache.commons.net.ftp.FTPClientConfig("UNIX"));
            ftp.connect(targetIP, port);
            ftp.setSoTimeout(uploadTmeoutSecond * 1000);

            //for better long connect.
            ftp.setControlKeepAliveReplyTimeout(Duration.ofSeconds(4));
            ftp.setControlKeepAliveTimeout(Duration.ofSeconds(3));

            // A rejected login is raised as an IOException, so the shared catch below quits and
            // the method returns false.
            if (!ftp.login(account, password)) {
                throw new IOException("login failed, reply: " + ftp.getReplyCode());
            }
            // Binary mode keeps the firmware bytes unaltered.
            ftp.setFileType(FTP.BINARY_FILE_TYPE);

            sleepMs(500);
            ftp.enterLocalPassiveMode();
            sleepMs(3000);

            try (FileInputStream fis = new FileInputStream(uploadFilePath)) {
                boolean stored;
                try {
                    // The file is stored under its bare name in the server's current directory.
                    stored = ftp.storeFile(file.getName(), fis);
                } catch (SocketTimeoutException timeout) {
                    // A data timeout in passive mode is retried once in active mode with a freshly
                    // opened stream, because the first stream was already partly read; a second
                    // timeout propagates to the outer catch.
                    Logger.println(4, logPrefix + "FTP using PassiveMode uploadFileTimeout, try using ActiveMode");
                    ftp.enterLocalActiveMode();
                    try (FileInputStream retryFis = new FileInputStream(uploadFilePath)) {
                        stored = ftp.storeFile(file.getName(), retryFis);
                    }
                }

                // Reply 550 counts as failure even when storeFile reported success; otherwise the
                // outcome follows storeFile's return value.
                int reply = ftp.getReplyCode();
                Logger.println(logPrefix + "uploadFileReplyCode: " + reply);
                if(reply==550){
                    throw new IOException("error550");
                }
                if (!stored) {
                    throw new IOException("store failed, reply: " + reply);
                }
            }
            sleepMs(400);
            ftp.quit();
            bCopy = true;
        } catch (IOException e) {
            try {
                ftp.quit();
            } catch (IOException e1) {
                // 忽略 quit 失敗
            }
            Logger.println(e);
        } finally {
            try {
                // The isConnected check means disconnect is skipped when connect never succeeded.
                if (ftp != null && ftp.isConnected()) {
                    ftp.disconnect();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            ftp = null;

        }
        return bCopy;
    }


    private void sleepMs(long ms) {
        try {
            // An interrupt is printed and ends the sleep early; the caller carries on as if the
            // wait had finished, and the thread's interrupt status is not restored.
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }

    /**
     * 開始一台裝置的上傳韌體流程
     *
     * @param deviceFirmwareData IP, ScpPort, ... , fileNameList 韌體名稱
     * @return DeviceInfo 上傳結束後的裝置資訊
     */
    private DeviceInfo uploadFirmware(DeviceFirmwareData deviceFirmwareData) {

        // checkStep holds the code later passed to onUpdateFailure: 1 for neither protocol
        // reachable, 2 for an incomplete SCP upload, 3 for an incomplete FTP upload, 4 for a
        // version mismatch and 5 for no valid discovery within the retry limit. uploadStep becomes
        // 2 after a full SCP upload and 3 after a full FTP upload.
        int checkStep = 0;
        boolean bCheck = false;
        DeviceInfo deviceInfo = null;
        int uploadStep = 0;
        // Each phase writes its step into deviceStatuses under the device IP, so getUploadStatuses
        // can report live progress.
        deviceStatuses.put(deviceFirmwareData.getIp(), UploadFirmwareTaskResult.STEP_IDLE);
        // A successful SCP probe selects the SCP path; otherwise this block is skipped and control
        // goes straight to the FTP attempt.
        if (scpClient.checkScp(deviceFirmwareData.getIp(), deviceFirmwareData.getScpPort(),
                deviceFirmwareData.getAccount(), deviceFirmwareData.getPassword(), deviceFirmwareData.getConnectionTimeout())) {

            bCheck = true;
            deviceStatuses.put(deviceFirmwareData.getIp(), UploadFirmwareTaskResult.STEP_CONNECTING);
        }

        if (bCheck) {
            //scp method

            int successUpLoadCount = 0;

            // Each file gets up to getMaxRetryCount attempts, with a retryDelayMs pause after each
            // failure; a file that never uploads leaves successUpLoadCount short, but the loop
            // still moves on to the next file.
            for (String uploadFile : deviceFirmwareData.getFileNameList()) {
                deviceStatuses.put(deviceFirmwareData.getIp(), UploadFirmwareTaskResult.STEP_LOGGING_IN);
                for (int retryCount = 0; retryCount < deviceFirmwareData.getMaxRetryCount(); retryCount++) {

                    if (scpClient.uploadScp(deviceFirmwareData.getIp(), deviceFirmwareData.getScpPort(), deviceFirmwareData.getAccount(), deviceFirmwareData.getPassword(),
                            ".", uploadFile, deviceFirmwareData.getConnectionTimeout(), deviceFirmwareData.getUploadTimeout())) {
                        successUpLoadCount++;
                        Logger.println(logPrefix + "SCP upload done:" + uploadFile);
                        break;
                    } else {
                        Logger.println(logPrefix + "SCP upload fail:" + uploadFile);
                        sleepMs(retryDelayMs);
                    }
                }
            }

            // Every file must succeed: for example, 2 of 3 uploaded sets checkStep 2, and the FTP
            // path is tried next.
            if (successUpLoadCount == deviceFirmwareData.getFileNameList().size()) {
                uploadStep = 2;
                Logger.println(logPrefix + deviceFirmwareData.getIp() + " firmware upload successful");
            } else {
                checkStep = 2;
            }
        }


        if (uploadStep > 0) {

            deviceStatuses.put(deviceFirmwareData.getIp(), UploadFirmwareTaskResult.STEP_PREPARING);
            sleepMs(rebootWaitMs);
            deviceStatuses.put(deviceFirmwareData.getIp(), UploadFirmwareTaskResult.STEP_UPLOADING);
            int m = 0;
            List<String> targetIPs = new ArrayList<>();
            targetIPs.add(deviceFirmwareData.getIp());

            while (m < deviceFirmwareData.getMaxRetryCount()) {

                Map<String, DeviceInfo> discoveredDeviceMap = deviceScanner.discover(targetIPs, scanTimeoutMs);
                deviceInfo = discoveredDeviceMap.get(deviceFirmwareData.getIp());

                if (deviceInfo != null) {
                    if ("0.0.0.0".equals(deviceInfo.getFirmware()) || "00:00:00:00:00:00".equals(deviceInfo.getMac())) {
                        sleepMs(retryDelayMs);
                        m++;

                    } else {
                        // Success needs compareVersion to return 0 against getNewFirmware; any
                        // other result is a mismatch and sets code 4.
                        int compareResult = CompareUtil.compareVersion(deviceInfo.getFirmware(), deviceFirmwareData.getNewFirmware());
                        if (compareResult == 0) {
                            checkStep = 0;
                            listener.onUpdateSuccess(deviceFirmwareData.getIp(), deviceInfo.getFirmware());
                            Logger.println(logPrefix + "firmware update done:" + deviceInfo.getIp() + ", firmware:" + deviceInfo.getFirmware());
                            deviceStatuses.put(deviceFirmwareData.getIp(), UploadFirmwareTaskResult.STEP_FAILED);
                        } else {
                            checkStep = 4;
                            Logger.println(logPrefix + deviceFirmwareData.getIp() + " firmware update failed, version mismatch, new firmware:" + deviceFirmwareData.getNewFirmware() + ", now firmware:" + deviceInfo.getFirmware());
                        }
                        break;
                    }
                } else {
                    sleepMs(retryDelayMs);
                    m++;
                }
            }
            //超過次數 or 其他 - > failed
            if (deviceInfo == null || m >= deviceFirmwareData.getMaxRetryCount()) {
                checkStep = 5;
                Logger.println(logPrefix + deviceFirmwareData.getIp() + " firmware update check timeout. by scp");
            }

            // A verified SCP update returns at once; any failure resets uploadStep so that the FTP
            // path below runs as a fallback.
            if (checkStep == 0) {
                return deviceInfo;
            } else {
                uploadStep = 0;
            }
        }


        if (uploadStep == 0) {
            // FTP is attempted both when SCP was unreachable and when the SCP upload or its
            // verification failed.
            if (checkFtp(deviceFirmwareData.getIp(), deviceFirmwareData.getFtpPort(), deviceFirmwareData.getAccount(), deviceFirmwareData.getPassword(), deviceFirmwareData.getConnectionTimeout())) {

                deviceStatuses.put(deviceFirmwareData.getIp(), UploadFirmwareTaskResult.STEP_VERIFYING);

                int successUpLoadCount = 0;

                for (String uploadFile : deviceFirmwareData.getFileNameList()) {
                    deviceStatuses.put(deviceFirmwareData.getIp(), UploadFirmwareTaskResult.STEP_INSTALLING);
                    for (int retryCount = 0; retryCount < deviceFirmwareData.getMaxRetryCount(); retryCount++) {

                        if (uploadFtp(deviceFirmwareData.getIp(), deviceFirmwareData.getFtpPort(), deviceFirmwareData.getAccount(), deviceFirmwareData.getPassword(),
                                uploadFile, deviceFirmwareData.getConnectionTimeout(), deviceFirmwareData.getUploadTimeout())) {
                            successUpLoadCount++;
                            Logger.println(logPrefix + "FTP upload done:" + uploadFile);
                            break;
                        } else {
                            Logger.println(logPrefix + "FTP upload fail:" + uploadFile + ",retryCount:" + retryCount);
                            sleepMs(retryDelayMs);
                        }
                    }
                }

                if (successUpLoadCount == deviceFirmwareData.getFileNameList().size()) {
                    uploadStep = 3;
                    Logger.println(logPrefix + deviceFirmwareData.getIp() + " firmware upload successful");
                } else {
                    checkStep = 3;
                }
            } else if (checkStep == 0) {
                checkStep = 1;
            }
        }

        // Reached only after a full FTP upload; verification works as in the SCP block, but
        // failure is reported to the listener here and the last discovery result, possibly null,
        // is returned.
        if (uploadStep > 0) {
            deviceStatuses.put(deviceFirmwareData.getIp(), UploadFirmwareTaskResult.STEP_REBOOTING);
            sleepMs(rebootWaitMs);
            deviceStatuses.put(deviceFirmwareData.getIp(), UploadFirmwareTaskResult.STEP_FINISHED);
            int m = 0;
            List<String> targetIPs = new ArrayList<>();
            targetIPs.add(deviceFirmwareData.getIp());

            while (m < deviceFirmwareData.getMaxRetryCount()) {

                Map<String, DeviceInfo> discoveredDeviceMap = deviceScanner.discover(targetIPs, scanTimeoutMs);
                deviceInfo = discoveredDeviceMap.get(deviceFirmwareData.getIp());

                if (deviceInfo != null) {
                    if ("0.0.0.0".equals(deviceInfo.getFirmware()) || "00:00:00:00:00:00".equals(deviceInfo.getMac())) {
                        sleepMs(retryDelayMs);
                        m++;
                    } else {
                        int compareResult = CompareUtil.compareVersion(deviceInfo.getFirmware(), deviceFirmwareData.getNewFirmware());
                        if (compareResult == 0) {
                            checkStep = 0;
                            listener.onUpdateSuccess(deviceFirmwareData.getIp(), deviceInfo.getFirmware());
                            Logger.println(logPrefix + "firmware update done:" + deviceInfo.getIp() + ", firmware:" + deviceInfo.getFirmware());
                            deviceStatuses.put(deviceFirmwareData.getIp(), UploadFirmwareTaskResult.STEP_FAILED);
                        } else {
                            checkStep = 4;
                            Logger.println(logPrefix + deviceFirmwareData.getIp() + " firmware update failed, version mismatch, new firmware:" + deviceFirmwareData.getNewFirmware() + ", now firmware:" + deviceInfo.getFirmware());
                            deviceStatuses.put(deviceFirmwareData.getIp(), UploadFirmwareTaskResult.STEP_NONE);
                        }
                        break;
                    }
                } else {
                    sleepMs(retryDelayMs);
                    m++;
                }
            }
            //超過次數 or 其他 - > failed
            if (deviceInfo == null || m >= deviceFirmwareData.getMaxRetryCount()) {
                checkStep = 5;
                Logger.println(logPrefix + deviceFirmwareData.getIp() + " firmware update check timeout.");
                deviceStatuses.put(deviceFirmwareData.getIp(), UploadFirmwareTaskResult.STEP_NONE);
            }

            // Success was already reported inside the loop, so only nonzero codes go to
            // onUpdateFailure.
            if (checkStep != 0)
                listener.onUpdateFailure(deviceFirmwareData.getIp(), deviceFirmwareData.getNewFirmware(), checkStep);
            return deviceInfo;

        }


        // Common failure exit for an unreachable device, for incomplete uploads, and for an SCP
        // failure whose FTP fallback never completed an upload; deviceInfo may still hold the last
        // SCP-phase discovery result.
        listener.onUpdateFailure(deviceFirmwareData.getIp(), deviceFirmwareData.getNewFirmware(), checkStep);
        deviceStatuses.put(deviceFirmwareData.getIp(), UploadFirmwareTaskResult.STEP_NONE);
        Logger.println(logPrefix + deviceFirmwareData.getIp() + " firmware upload failed");

        return deviceInfo;

    }

    /**
     * 開始執行上傳韌體流程
     *
     * @param deviceFirmwareDataList 上傳裝置集合
     * @return true: 成功執行; false：任務未完成或下載中無法執行
     */
    public synchronized boolean startUpload(List<DeviceFirmwareData> deviceFirmwareDataList) {

        // 1) 等待上一輪完成（非阻塞：直接判斷）
        if (!uploadTasks.isEmpty() && !isUploadDone()) {
            // An empty task list counts as idle, so the first call, or a round whose download
            // failed and added no tasks, passes this check.
            Logger.println(this.logPrefix + "尚有上傳任務未完成，請等待完成後再執行。");
            return false;
        }
        // 2) 下載需互斥，若仍在下載中就直接拒絕（busy）
        if (downloading.get() || (startFuture != null && !startFuture.isDone())) {
            // The pending startFuture is also checked because it covers the moment before
            // downloadFirmware sets the flag.
            Logger.println(this.logPrefix + "下載作業正在進行中，拒絕重複執行");
            return false;
        }

        // 3) 準備新一輪任務（清空舊任務與狀態）
        uploadTasks.clear();
        // Statuses are cleared along with the tasks so that steps from the last round do not leak
        // into the new one.
        this.deviceStatuses.clear();

        // 4) 非阻塞下載；成功才建立上傳任務
        startFuture = CompletableFuture
                .supplyAsync(() -> downloadFirmware(deviceFirmwareDataList))
                .thenAccept(ok -> {
                    // supplyAsync with no executor runs the download on the common ForkJoinPool,
                    // and this callback runs once the download completes; a false result leaves
                    // uploadTasks empty.
                    if (!ok) {
                        Logger.println(this.logPrefix + "下載作業失敗，不提交上傳任務");
                        return;
                    }
                    // The lock stops readers that iterate uploadTasks from seeing a partly
                    // submitted round; each device is marked STEP_IDLE before its task is queued.
                    synchronized (uploadTasks) {
                        for (DeviceFirmwareData d : deviceFirmwareDataList) {
                            deviceStatuses.put(d.getIp(), UploadFirmwareTaskResult.STEP_IDLE);
                            Future<DeviceInfo> f = executor.submit(() -> uploadFirmware(d));
                            uploadTasks.add(new IpUploadTask(d.getIp(), f));
                        }
                    }
                });
        // true only means the round was started; the download and the uploads may still fail
        // later.
        return true;
    }

    /**
     * Averages the per-device step fractions as a percentage: STEP_NONE counts as 1 and any other
     * step as that step divided by STEP_FAILED. For example, one device at STEP_NONE and one at
     * half of STEP_FAILED give (1 + 0.5) × 100 / 2 = 75.
     */
    public double getUploadProgress() {
        int max = uploadTasks.size();
        // An empty list reports 0, including during the download phase, before isUploadDone is
        // consulted.
        if (max == 0) return 0;

        double sum = 0;
        // Once every task is done the result is 100, whatever steps are recorded.
        if (isUploadDone()) return 100;

        Map<String, UploadFirmwareTaskResult> statusMap = getUploadStatuses();
        for (Map.Entry<String, UploadFirmwareTaskResult> entry : statusMap.entrySet()) {
            double eachProgress = 0;
            UploadFirmwareTaskResult result = entry.getValue();
            if (result.getProcessingStep() == UploadFirmwareTaskResult.STEP_NONE) {
                eachProgress = 1;
            } else {
                eachProgress = result.getProcessingStep() * 1d / UploadFirmwareTaskResult.STEP_FAILED;
            }
            sum += eachProgress;

        }

        // sum covers the distinct IPs in statusMap but is divided by the task count, and the
        // result is capped at 100.
        double progress = sum * 100 / max;
        if (progress > 100) {
            progress = 100;
        }

        return progress;
    }

    /**
     * 判斷上一輪任務是否完成
     *
     * @return true：完成；false:未完成
     */
    public boolean isUploadDone() {
        // 下載中 → 不視為完成
        if (downloading.get()) return false;
        // Covers the window in which startFuture is still pending and no upload tasks exist yet.
        if (startFuture != null && !startFuture.isDone()) return false;
        // 任一上傳任務未完成 → 尚未完成
        synchronized (uploadTasks) {
            for (IpUploadTask t : uploadTasks) {
                // Any unfinished future means the round is still running; an empty list counts as
                // done.
                if (!t.getFuture().isDone()) return false;
            }
            return true;
        }
    }

    /**
     * 取得上傳狀態
     *
     * @return Map<String, UploadFirmwareTaskResult>：ip 與上傳狀態
     */
    public Map<String, UploadFirmwareTaskResult> getUploadStatuses() {
        // LinkedHashMap keeps the task submission order, and an IP listed twice shares one entry.
        Map<String, UploadFirmwareTaskResult> discNewResults = new LinkedHashMap<>();
        synchronized (uploadTasks) {
            for (IpUploadTask t : uploadTasks) {
                Future<DeviceInfo> future = t.getFuture();
                String ip = t.getIp();

                UploadFirmwareTaskResult result = discNewResults.get(ip);
                Integer processingStepObject = deviceStatuses.get(ip);
                // A missing status defaults to STEP_IDLE.
                int processingStep = processingStepObject == null ? UploadFirmwareTaskResult.STEP_IDLE : processingStepObject;
                if (result == null) {
                    result = new UploadFirmwareTaskResult();
                    result.setProcessingStep(processingStep);
                }

                if (!future.isDone()) {
                    result.setProcessingStep(processingStep);
                    discNewResults.put(ip, result);
                } else {
                    try {
                        // get does not block here because the future is done; it returns
                        // uploadFirmware's DeviceInfo, which may be null.
                        DeviceInfo info = future.get();
                        result.setProcessingStep(processingStep);
                        result.setNetworkDevice(info);
                        discNewResults.put(ip, result);
                    } catch (Exception e) {
                        // A task that threw or was cancelled is reported as STEP_NONE.
                        result.setProcessingStep(UploadFirmwareTaskResult.STEP_NONE);
                        discNewResults.put(ip, result);
                    }
                }
            }
        }
        return discNewResults;

    }

    /**
     * Runs on an executor thread: checks the device and reports to resultHandler, using -1 as the
     * failure code; the returned Boolean becomes the task's result.
     */
    private Boolean checkAndReport(DeviceFirmwareData d) {
        int next = 0;
        boolean bCheck = checkDevice(d);
        if (bCheck) {
            resultHandler.onSuccess(d);
        } else {
            resultHandler.onFailure(d, -1);
        }
        return bCheck;
    }

    /**
     * 開始執行檢查裝置韌體上傳
     *
     * @param deviceFirmwareDataList 上傳裝置集合
     * @return true: 執行中; false：任務未完成無法執行
     */
    public synchronized boolean startCheck(List<DeviceFirmwareData> deviceFirmwareDataList) {
        // An empty or fully finished check list allows a new round; the download flag is not
        // consulted here.
        if (!checkTasks.isEmpty() && !isCheckDone()) {
            Logger.println(logPrefix + "尚有上傳任務未完成，請等待完成後再執行。");
            return false;
        }
        synchronized (this.checkTasks) {
            // Old tasks are discarded under the list lock, and new ones are appended as they are
            // submitted.
            this.checkTasks.clear();
            for (DeviceFirmwareData d : deviceFirmwareDataList) {
                Future<Boolean> f = executor.submit(() -> checkAndReport(d));
                checkTasks.add(new IpBooleanTask(d.getIp(), f));
            }
        }
        return true;
    }

    /**
     * 判斷上一輪檢查任務是否完成
     *
     * @return true：完成；false:未完成
     */
    public boolean isCheckDone() {
        synchronized (checkTasks) {
            for (IpBooleanTask t : checkTasks) {
                if (!t.getFuture().isDone()) return false;
            }
            return true;
        }
    }

    /**
     * Percentage of finished check tasks, whatever their result; for example, 3 of 4 done gives
     * 75.
     */
    public double getCheckProgress() {
        int max = checkTasks.size();
        if (max == 0) return 0;

        int step = 0;
        synchronized (checkTasks) {
            for (IpBooleanTask t : checkTasks) {
                if (t.getFuture().isDone()) step++;
            }
        }
        double progress = step * 100.0 / max;
        if (progress > 100) {
            progress = 100;
        }

        return progress;
    }

    /**
     * 取得檢查韌體上傳結果
     *
     * @return map<ip, 檢查結果>
     */

    public Map<String, Boolean> getCheckResults() {

        Map<String, Boolean> discNewResults = new LinkedHashMap<>();
        synchronized (checkTasks) {
            for (IpBooleanTask t : checkTasks) {
                Future<Boolean> future = t.getFuture();
                String ip = t.getIp();
                Boolean check = discNewResults.get(ip);

                // An unfinished task keeps any value already stored for its IP, which is null the
                // first time that IP is seen.
                if (!future.isDone()) {
                    discNewResults.put(ip, check);
                } else {
                    try {

                        Boolean result = future.get();
                        discNewResults.put(ip, result);
                    } catch (Exception e) {
                        // A task that threw or was cancelled counts as false.
                        discNewResults.put(ip, false);
                    }
                }
            }
        }

        return discNewResults;

    }

    /**
     * 從網路下載韌體檔案（單一執行緒下載）
     * 1. 如果 downloading == false，將其設為 true，開始下載。
     * 2. 如果 downloading 已經是 true，直接拒絕（不進入）。
     */
    private boolean downloadFirmware(List<DeviceFirmwareData> deviceFirmwareDataList) {

        // compareAndSet makes the test and the flag set a single atomic step, so two concurrent
        // calls cannot both download.
        if (!downloading.compareAndSet(false, true)) {
            Logger.println(this.logPrefix + "下載作業正在進行中，拒絕重複執行");
            return false;
        }
        Logger.println(this.logPrefix + "開始執行下載作業...");
        boolean result = false;
        try {
            for (DeviceFirmwareData deviceFirmwareData : deviceFirmwareDataList) {
                List<String> fileList = deviceFirmwareData.getFileNameList();
                List<String> urlList = deviceFirmwareData.getUrlList();
                // fileNameList and urlList are paired by index, so urlList must be at least as
                // long; a shorter list throws an index error, which is caught and makes the method
                // return false.
                for (int i = 0; i < fileList.size(); i++) {
                    File tmpFile = new File(fileList.get(i));
                    // A download happens only when the listed path does not exist, and the file is
                    // saved under firmwareDir/firmware type/new firmware version.
                    if (!tmpFile.exists()) {
                        String outputDir = this.firmwareDir + File.separator + deviceFirmwareData.getRmcFirmwareType() + File.separator + deviceFirmwareData.getNewFirmware();
                        File dir = new File(outputDir);
                        if (!dir.exists()) {
                            dir.mkdirs();
                        }
                        if (!FirmwareFetcher.downloadFile(urlList.get(i), outputDir)) {

                            Logger.println(this.logPrefix + "下載失敗！" + " - " + urlList.get(i));
                            // The first failed download ends the whole round with false; the
                            // finally block still clears the flag.
                            return false;
                        } else {
                            Logger.println(this.logPrefix + "下載作業完成！" + " - " + urlList.get(i));
                        }
                    }
                }

            }
            result = true;
        } catch (Exception e) {
            Logger.println(e);
        } finally {
            // 不論成功或失敗，都要復位
            downloading.set(false);
        }
        return result;
    }

    public String getFirmwareDir() {
        return firmwareDir;
    }

    /**
     * 關閉執行緒池
     */
    public void shutdown() {
        // 釋放外部資源
        executor.shutdown();
    }


}

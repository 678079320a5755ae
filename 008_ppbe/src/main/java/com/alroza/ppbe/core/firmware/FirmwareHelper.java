/*
 * Upgrades firmware on a list of network devices and checks their reachability, running one task
 * per device on a shared thread pool. startFirmwareUpload first downloads any missing firmware
 * files asynchronously, guarded by the busy flag, and then submits one upgradeDevice task per
 * request. upgradeDevice tries an SCP upload, waits, and polls PdncDiscovery until the device
 * reports a valid version; it falls back to FTP when SCP does not confirm the target version.
 * Worker threads write per-IP step codes to deviceStatuses and futures to uploadTasks, which
 * getUploadProgress, getUploadStatuses and isUploadFinished read. startConnectionChecks fills
 * checkTasks with checkAndNotify futures for the check query methods, and outcomes also reach the
 * two listeners.
 */
package com.alroza.ppbe.core.firmware;

import com.alroza.ppbe.core.pdnc.DeviceInfo;
import com.alroza.ppbe.core.pdnc.PdncDiscovery;
import com.alroza.ppbe.core.firmware.model.UploadFirmwareTaskResult;
import com.alroza.ppbe.core.firmware.model.IpBooleanTask;
import com.alroza.ppbe.core.firmware.model.DeviceFirmwareData;
import com.alroza.ppbe.core.firmware.model.IpUploadTask;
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
import org.apache.commons.net.ftp.FTPClientConfig;

/**
 * <pre>
 * [功能概述]
 *  一般韌體遠端升級助手(SCP/FTP)
 * </pre>
 */
public class FirmwareHelper 
{
    private String logPrefix = "FirmwareHelper::";
    private FirmwareProgressListener progressListener;
    private FirmwareTaskListener taskListener;
    private String firmwareDir = "";
    private ScpHandler scpHandler = new ScpHandler();
    /**
     * Shared by upgradeDevice and checkAndNotify tasks; both start methods submit to this one
     * pool.
     */
    private final ThreadPoolExecutor executor;
    /**
     * Synchronized lists guard only single calls, so every iteration over these lists is wrapped
     * in synchronized on the list itself, and the upload start adds its tasks under the same lock.
     */
    private List<IpUploadTask> uploadTasks;
    private List<IpBooleanTask> checkTasks;
    /**
     * True only while downloadFirmware runs; it makes isUploadFinished report false and blocks a
     * second download.
     */
    private final AtomicBoolean busy = new AtomicBoolean(false);
    /**
     * The download-then-submit chain from the last startFirmwareUpload; while it is not done, a
     * new start is refused.
     */
    private CompletableFuture<Void> uploadLaunch;
    /**
     * Maps an IP to its current step code; upgradeDevice writes it on worker threads and
     * getUploadStatuses reads it; requests sharing an IP share one entry.
     */
    private ConcurrentHashMap<String,Integer> deviceStatuses;
    private final PdncDiscovery deviceScanner;
    /**
     * Pause after each failed upload attempt and between discovery polls that got no valid reply.
     */
    private final int retryIntervalMs = 30000;
    /**
     * Timeout for each single-IP discovery round during version verification.
     */
    private final int discoverTimeoutMs = 5000;
    /**
     * Fixed wait after a full upload before discovery polling begins.
     */
    private final int rebootWaitMs = 10000;

    /**
     * <pre>
     *
     * [功能概述]
     *  建構遠端韌體升級助手(SCP/FTP)
     * 
     * [輸入參數]  
     *  progressListener   : 進度事件監聽器
     *  taskListener       : 任務事件監聽器
     * 
     * [回傳參數] 無
     *
     * <pre>
     *
     * @param progressListener   
     */
    public FirmwareHelper(FirmwareProgressListener progressListener, FirmwareTaskListener taskListener) 
    {
        this.executor  =  DynamicThreadPools.newDynamicPool(10, 200, 60L, TimeUnit.SECONDS, 2000);
        uploadTasks = Collections.synchronizedList(new ArrayList<IpUploadTask>());
        checkTasks = Collections.synchronizedList( new ArrayList<IpBooleanTask>());
        deviceStatuses = new ConcurrentHashMap<String,Integer>();
        deviceScanner = new PdncDiscovery();

        this.progressListener = progressListener;
        this.taskListener = taskListener;
        
        // new File("").getAbsolutePath() resolves to the process's current directory, so firmware
        // is kept under temp/firmware there.
        File fileObject = new File("");
        firmwareDir = fileObject.getAbsolutePath() + File.separator + "temp" + File.separator +"firmware";

        // create directory, ensure it finished.
        File dir = new File(firmwareDir);
        if (!dir.exists()) 
        {
            // A failed mkdirs is only logged; construction continues, and downloadFirmware creates
            // its own subfolders later.
            if (!dir.mkdirs())
               Logger.println(3, "Failed to create directory :" + dir.getAbsolutePath());
        }
    }

    /**
     * 嘗試使用SCP/FTP連線設備
     * 
     * @param firmwareDeviceRequest 升級設備請求
     * @return  成功 - true ; 失敗 - false
     */
    public boolean checkConnection(DeviceFirmwareData firmwareDeviceRequest)
    {
        boolean connected = false;

        // SCP is tried first and FTP only when SCP fails, so true means at least one protocol
        // accepted the connection.
        connected = scpHandler.checkScp(
            firmwareDeviceRequest.getIp(), firmwareDeviceRequest.getScpPort(),
            firmwareDeviceRequest.getAccount(), firmwareDeviceRequest.getPassword(),
            firmwareDeviceRequest.getConnectionTimeout());
        if (!connected)
        {
            connected =
                    checkFtp(firmwareDeviceRequest.getIp(),
                                    firmwareDeviceRequest.getFtpPort(),
                                    firmwareDeviceRequest.getAccount(),
                                    firmwareDeviceRequest.getPassword(),
                                    firmwareDeviceRequest.getConnectionTimeout());
        }

        return connected;
    }
    
    /**
     * 使用FTP連線，登入遠端進行登入動作。
     * 
     * @param   hostname      主機位址
     * @param   port          連接埠
     * @param   username      帳號
     * @param   password      密碼
     * @param   timeout       timeout in seconds,for instance:  10
     * @return  成功-true,失敗-false
     */
    @SuppressWarnings("unused")
    private boolean checkFtp(String hostname, int port, String username, String password, int timeout)
    {
        boolean rc = false;
        Logger.println(logPrefix + "checkFtp:" + hostname);

        FTPClient ftpClient = new FTPClient();
        // The timeout arrives in seconds and is converted to milliseconds, e.g. 10 becomes 10000.
        ftpClient.setConnectTimeout(timeout * 1000);
        int retryCount = 0;

        try 
        {
            ftpClient.connect(hostname, port);

            sleep(200);

            ftpClient.login(username, password);

            sleep(200);

            // Success is judged by reply code 530 alone, not by login's return value; any other
            // reply counts as connected unless a later step throws.
            if (530 == ftpClient.getReplyCode())
                throw new Exception("error530");

            sleep(200);

            ftpClient.quit();
            rc = true;
        }
        catch (Exception ex) 
        {
            // Any exception, including a refused connection, yields false.
            rc = false;
        }
        finally
        {
            try 
            {
                // Disconnect runs after both success and failure, so the socket does not stay
                // open.
                ftpClient.disconnect();
            } 
            catch (IOException ex) 
            {
                ex.printStackTrace();
            }
        }

        return rc;
    }

    /**
     * 使用FTP上傳檔案至遠端設備
     * 
     * @param   hostname        主機位址
     * @param   port            連接埠
     * @param   username        帳號
     * @param   password        密碼
     * @param   uploadFile      要上傳的檔案(檔案需包含完整路徑)
     * @param   connectTimeout  連線逾時設定(Seconds)
     * @param   dataTimeout     資料傳輸逾時設定(Seconds)
     * @return  成功-true,失敗-false
     */
    private boolean uploadFtp(String hostname, int port, String username, String password, String
            uploadFile, int connectTimeout, int dataTimeout)
    {
        boolean rc = false;
        Logger.println(logPrefix + "uploadFtp: " + hostname + " uploadFile: " + uploadFile);
        File uploadRmcFile = new File(uploadFile);

        FTPClient ftpClient = new FTPClient();
        try {

            // Connect timeout
            ftpClient.setConnectTimeout(connectTimeout * 1000);// milliseconds unit

            // Enabled data fetch timeout
            ftpClient.setDataTimeout(Duration.ofSeconds(dataTimeout));

            // Configure ftp client settings for host or rmc unix system
            FTPClientConfig config = new FTPClientConfig(FTPClientConfig.SYST_UNIX);
            ftpClient.configure(config);

            ftpClient.connect(hostname,port);

            // Sets FTPClient's internal so_timeout variable to the value corresponding to timeout.
            ftpClient.setSoTimeout(dataTimeout * 1000);
            ftpClient.setControlKeepAliveReplyTimeout(Duration.ofSeconds(4));
            ftpClient.setControlKeepAliveTimeout(Duration.ofSeconds(3));

            // A failed login is turned into an IOException, so the catch below quits and the
            // finally disconnects.
            if (!ftpClient.login(username, password))
                throw new IOException("login failed, reply: " + ftpClient.getReplyCode());
            // Binary type sends the file bytes unchanged, with no line-ending conversion.
            ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
            sleep(500);
            // Passive mode is the first attempt; active mode is used only after a socket timeout
            // during the store.
            ftpClient.enterLocalPassiveMode();
            sleep(3000);
            try (FileInputStream rmBurnFile = new FileInputStream(uploadFile))
            {
                boolean stored;
                try
                {
                    // The remote file takes the local file's base name and lands in the server's
                    // current directory after login.
                    stored = ftpClient.storeFile(uploadRmcFile.getName(),rmBurnFile);
                }
                catch (SocketTimeoutException e)
                {
                    // The retry opens a new stream because the first one may be partly consumed;
                    // only a SocketTimeoutException leads here, and other IOExceptions go to the
                    // outer catch.
                    Logger.println(4,logPrefix + "FTP using PassiveMode uploadFileTimeout, try using ActiveMode");
                    ftpClient.enterLocalActiveMode();
                    try (FileInputStream retryFile = new FileInputStream(uploadFile))
                    {
                        stored = ftpClient.storeFile(uploadRmcFile.getName(),retryFile);
                    }
                }

                int reply = ftpClient.getReplyCode();
                Logger.println(logPrefix + "uploadFileReplyCode: " + reply);

                // Reply 550 and a false store result both become IOExceptions, so the outer catch
                // treats them alike.
                if (550 == reply)
                    throw new IOException("error550");
                if (!stored)
                    throw new IOException("store failed, reply: " + reply);
            }

            sleep(400);
            ftpClient.quit();
            rc = true;

        }
        catch (IOException ex)
        {
            // Best-effort quit whose own failure is ignored; the finally block still disconnects.
            try
            {
            	if(ftpClient!=null) {
                    ftpClient.quit();
            	}    
            } 
            catch (IOException ignored)
            {
            }
            
            Logger.println(ex);
            rc = false;
        }
        finally
        {
            try
            {
            	if(ftpClient!=null)
                if (ftpClient.isConnected()) {
                    ftpClient.disconnect();
                }
            }
            catch (IOException ex)
            {
                ex.printStackTrace();
            }
        }

        return rc;
    }

    /**
     * 執行程式暫停
     * 
     * @param   millis       暫停時間
     */
    private void sleep(long millis) 
    {
        try 
        {
            // An interrupt ends the pause early and is only printed; the caller goes on as if the
            // full time had passed.
            Thread.sleep(millis);
        } 
        catch (InterruptedException ex) 
        {
            ex.printStackTrace();
        }
    }

    /**
     * <pre>
     *  升級指定設備
     * 
     *  Step 1. SCP上傳韌體檔案 至遠端設備
     *  Step 2. 上傳成功，等待設備重開
     *  Step 3. 每隔30秒，使用搜尋器[PdncDiscovery]發送搜尋封包，搜尋指定設備IP
     *  Step 4. 若搜尋到指定設備，比較韌體版本否一致，
     *          若版本相同，代表韌體升級成功
     *          若版本不同，則判定韌體升級失敗
     *  Step 5. SCP上傳或版本檢查失敗，改由FTP上傳韌體檔案至遠端設備，並同樣檢查版本
     *
     * </pre>
     * 
     * @param   firmwareDeviceRequest        升級設備請求
     * @return  設備資訊
     */
    private DeviceInfo upgradeDevice(DeviceFirmwareData firmwareDeviceRequest) 
    {
        // isUpdated means the current protocol delivered every file; errorCode keeps the latest
        // failure so the final onUpdateFailure call carries its cause.
        boolean isUpdated = false;
        DeviceInfo info = null;
        int errorCode = FirmwareErrorCode.NONE;

        // 更新開始
        deviceStatuses.put(firmwareDeviceRequest.getIp(),UploadFirmwareTaskResult.STEP_IDLE);

        // 使用SCP 回報已連線成功
        if (scpHandler.checkScp(firmwareDeviceRequest.getIp(), firmwareDeviceRequest.getScpPort(),
                firmwareDeviceRequest.getAccount(), firmwareDeviceRequest.getPassword(),
                firmwareDeviceRequest.getConnectionTimeout())) 
        {
            deviceStatuses.put(firmwareDeviceRequest.getIp(), UploadFirmwareTaskResult.STEP_CONNECTING);

            // Counts files delivered within the retry limit; a file that fails every attempt does
            // not stop the next files, it only leaves the count short.
            int success_count = 0;

            // 逐一上傳韌體檔案
            for (String localFileName : firmwareDeviceRequest.getFileNameList()) 
            {
                deviceStatuses.put(firmwareDeviceRequest.getIp(), UploadFirmwareTaskResult.STEP_LOGGING_IN);

                // Each file gets up to maxRetryCount attempts with a 30-second pause after every
                // failure, the last one included; e.g. 3 failed attempts cost 90 seconds of
                // waiting plus the upload timeouts.
                for (int i = 0; i < firmwareDeviceRequest.getMaxRetryCount(); i++) 
                {
                    // 上傳韌體檔案至設備
                    boolean success = scpHandler.uploadScp(
                        firmwareDeviceRequest.getIp(),
                        firmwareDeviceRequest.getScpPort(), 
                        firmwareDeviceRequest.getAccount(), 
                        firmwareDeviceRequest.getPassword(), 
                        ".",
                        localFileName, 
                        firmwareDeviceRequest.getConnectionTimeout(), 
                        firmwareDeviceRequest.getUploadTimeout());

                    if (success) 
                    {
                        success_count++;
                        Logger.println(logPrefix + "SCP upload done:" + localFileName);
                        break;
                    } 
                    else 
                    {
                        Logger.println(logPrefix + "SCP upload fail:" + localFileName);
                        sleep(retryIntervalMs);
                    }
                }
            }

            // Success needs every file; with an empty file list, 0 equals 0 and the upload counts
            // as successful, while a maxRetryCount of 0 makes any non-empty list fail.
            if (success_count == firmwareDeviceRequest.getFileNameList().size()) 
            {
                Logger.println(logPrefix + firmwareDeviceRequest.getIp() + " firmware upload successful");
                isUpdated = true;
            } 
            else 
            {
                // 韌體升級檔上傳失敗
                errorCode = FirmwareErrorCode.ERR_SCP_UPLOAD;
            }
        }

        // 上傳成功
        if (isUpdated) 
        {
            // The fixed 10-second wait gives the device time to begin rebooting before polling
            // starts.
            deviceStatuses.put(firmwareDeviceRequest.getIp(), UploadFirmwareTaskResult.STEP_PREPARING);

            // Wait for the Reboot
            sleep(rebootWaitMs);

            deviceStatuses.put(firmwareDeviceRequest.getIp(), UploadFirmwareTaskResult.STEP_UPLOADING);

            // 設備重開中，開始進行檢查版本
            boolean finished_all = false;

            // 比對韌體版本
            for (int i = 0; i < firmwareDeviceRequest.getMaxRetryCount(); i++) 
            {
                // Each round asks PdncDiscovery about this one IP with a 5-second timeout; with
                // maxRetryCount 3 and no valid reply, polling lasts up to about 3 × (5 + 30) = 105
                // seconds.
                List<String> ips = new ArrayList<String>();
                ips.add(firmwareDeviceRequest.getIp());

                Map<String,DeviceInfo> infoMap = deviceScanner.discover(ips,
                                                                                discoverTimeoutMs);

                // 看設備回報的版本資訊是否為設定的目標版本，若否要繼續檢查
                info = infoMap.get(firmwareDeviceRequest.getIp());
                if (info != null && !"0.0.0.0".equals(info.getFirmware()) &&
                        !"00:00:00:00:00:00".equals(info.getMac())) 
                {
                    // 設備的韌體版本與期望的版本一致
                    if (CompareUtil.compareVersion(info.getFirmware(), firmwareDeviceRequest.getNewFirmware()) == 0) 
                    {

                        finished_all = true;

                        errorCode = FirmwareErrorCode.NONE;
                        progressListener.onUpdateSuccess(
                        firmwareDeviceRequest.getIp(), info.getFirmware());

                        Logger.println(logPrefix + "firmware update done:" + info.getIp() + ", firmware:" + info.getFirmware());
                        deviceStatuses.put(firmwareDeviceRequest.getIp(),UploadFirmwareTaskResult.STEP_FAILED);
                    }
                    else 
                    {
                        finished_all = true;

                        errorCode = FirmwareErrorCode.ERR_VERSION_MISMATCH;
                        Logger.println(logPrefix + firmwareDeviceRequest.getIp()+ " firmware update failed, version mismatch, "+
                        "new firmware:" + firmwareDeviceRequest.getNewFirmware() + ", now firmware:" + info.getFirmware());
                    }
                    // The loop ends on the first valid reply, whether its version matched or not;
                    // a mismatch is not polled again.
                    break;
                } 
                else 
                {
                    sleep(retryIntervalMs);
                }
            }

            // 檢查版本時，搜尋不到指定ip或設備未回報有效的版本
            if (!finished_all) 
            {
                // Reached when no round produced a valid reply.
                errorCode = FirmwareErrorCode.ERR_TIMEOUT;
                Logger.println(logPrefix + firmwareDeviceRequest.getIp() + " firmware update check timeout. by scp");
            }

            // 版本確認成功
            if (errorCode == FirmwareErrorCode.NONE) 
            {
                // Only a confirmed version returns here; a mismatch or timeout falls through to
                // the FTP attempt with errorCode set.
                return info;
            }

            // Cleared so the FTP branch below is tried.
            isUpdated = false;
        }
        
        // SCP升級失敗時，改用FTP
        if (!isUpdated && checkFtp(firmwareDeviceRequest.getIp(),
                firmwareDeviceRequest.getFtpPort(),
                firmwareDeviceRequest.getAccount(),
                firmwareDeviceRequest.getPassword(),
                firmwareDeviceRequest.getConnectionTimeout())) 
        {
            // This branch runs when SCP did not confirm the version and the FTP login check
            // passed.
            deviceStatuses.put(firmwareDeviceRequest.getIp(), UploadFirmwareTaskResult.STEP_VERIFYING);

            int success_count = 0;

            for (String localFileName : firmwareDeviceRequest.getFileNameList()) 
            {
                // Same per-file retry scheme as SCP, using uploadFtp with the request's FTP port.
                deviceStatuses.put(firmwareDeviceRequest.getIp(), UploadFirmwareTaskResult.STEP_INSTALLING);

                for (int i = 0; i < firmwareDeviceRequest.getMaxRetryCount(); i++) 
                {
                    // 進行FTP 上傳
                    boolean success = uploadFtp(
                        firmwareDeviceRequest.getIp(), 
                        firmwareDeviceRequest.getFtpPort(),
                        firmwareDeviceRequest.getAccount(),
                        firmwareDeviceRequest.getPassword(),
                        localFileName,
                        firmwareDeviceRequest.getConnectionTimeout(),
                        firmwareDeviceRequest.getUploadTimeout());

                    if (success) 
                    {
                        success_count++;
                        Logger.println(logPrefix + "FTP upload done:" + localFileName);
                        break;
                    } 
                    else 
                    {
                        Logger.println(logPrefix + "FTP upload fail:" + localFileName + ",retryCount:" + i);
                        sleep(retryIntervalMs);
                    }
                }
            }

            // Every file must arrive; if the FTP check failed instead, ERR_CONNECT is set only
            // when no SCP error was recorded, so e.g. an earlier ERR_SCP_UPLOAD stays the reported
            // cause.
            if (success_count == firmwareDeviceRequest.getFileNameList().size()) 
            {
                Logger.println(logPrefix + firmwareDeviceRequest.getIp() + " firmware upload successful");
                isUpdated = true;
            } 
            else 
            {
                // 韌體升級檔上傳失敗
                errorCode = FirmwareErrorCode.ERR_FTP_UPLOAD;
            }
        }
        else 
        {
            // 無法連線設備
            if (errorCode == FirmwareErrorCode.NONE)
                errorCode = FirmwareErrorCode.ERR_CONNECT;
        }

        // FTP上傳成功
        if (isUpdated) 
        {
            // Verification after FTP repeats the SCP polling scheme, but here failures are
            // reported and the method returns without reaching the final failure block.
            deviceStatuses.put(firmwareDeviceRequest.getIp(), UploadFirmwareTaskResult.STEP_REBOOTING);

            // Wait for the Reboot
            sleep(rebootWaitMs);

            deviceStatuses.put(firmwareDeviceRequest.getIp(), UploadFirmwareTaskResult.STEP_FINISHED);

            boolean finished_all = false;

            // 比對韌體版本
            for (int i = 0; i < firmwareDeviceRequest.getMaxRetryCount(); i++) 
            {
                List<String> ips = new ArrayList<String>();
                ips.add(firmwareDeviceRequest.getIp());

                Map<String,DeviceInfo> infoMap = deviceScanner.discover(ips,
                                                                                discoverTimeoutMs);

                info = infoMap.get(firmwareDeviceRequest.getIp());
                if (info != null && !"0.0.0.0".equals(info.getFirmware()) &&
                        !"00:00:00:00:00:00".equals(info.getMac())) 
                {
                    if (CompareUtil.compareVersion(info.getFirmware(), firmwareDeviceRequest.getNewFirmware()) == 0) 
                    {
                        finished_all = true;

                        errorCode = FirmwareErrorCode.NONE;
                        progressListener.onUpdateSuccess(
                        firmwareDeviceRequest.getIp(), info.getFirmware());

                        Logger.println(logPrefix + "firmware update done:" + info.getIp() + ", firmware:" + info.getFirmware());
                        deviceStatuses.put(firmwareDeviceRequest.getIp(),UploadFirmwareTaskResult.STEP_FAILED);
                    }
                    else 
                    {
                        finished_all = true;

                        errorCode = FirmwareErrorCode.ERR_VERSION_MISMATCH;
                        Logger.println(logPrefix + firmwareDeviceRequest.getIp()+ " firmware update failed, version mismatch, "+
                        "new firmware:" + firmwareDeviceRequest.getNewFirmware() + ", now firmware:" + info.getFirmware());
                        deviceStatuses.put(firmwareDeviceRequest.getIp(),UploadFirmwareTaskResult.STEP_NONE);
                    }
                    break;
                } 
                else 
                {
                    sleep(retryIntervalMs);
                }
            }

            if (!finished_all) 
            {
                errorCode = FirmwareErrorCode.ERR_TIMEOUT;
                Logger.println(logPrefix + firmwareDeviceRequest.getIp() + " firmware update check timeout.");
                deviceStatuses.put(firmwareDeviceRequest.getIp(),UploadFirmwareTaskResult.STEP_NONE);
            }

            // Success was already reported inside the loop, so only a mismatch or timeout triggers
            // onUpdateFailure here.
            if (errorCode != FirmwareErrorCode.NONE) 
            {
                progressListener.onUpdateFailure(firmwareDeviceRequest.getIp(), firmwareDeviceRequest.getNewFirmware(), errorCode);
            }

            // info is the last discovery result: null after a timeout with no reply, or the
            // mismatched device on a version error.
            return info;
        }

        // Upload Failure
        progressListener.onUpdateFailure(firmwareDeviceRequest.getIp(), firmwareDeviceRequest.getNewFirmware(), errorCode);
        // Reached when FTP was unreachable or did not deliver every file; info may still hold the
        // device reply from the SCP version check.
        deviceStatuses.put(firmwareDeviceRequest.getIp(),UploadFirmwareTaskResult.STEP_NONE);
        Logger.println(logPrefix + firmwareDeviceRequest.getIp() + " firmware upload failed");

        return info;
    }

    /**
     * 開始升級指定設備列表
     * 
     * @param   firmwareDeviceRequests        升級設備請求列表
     * @return  成功-true,失敗-false
     */
    public synchronized boolean startFirmwareUpload(List<DeviceFirmwareData> firmwareDeviceRequests) 
    {
    	// 避免重複執行
        if (!uploadTasks.isEmpty() && !isUploadFinished()) 
        {
            // Refuses while any previous upgrade future is still running.
            Logger.println(logPrefix + "尚有上傳任務未完成，請等待完成後再執行。");
            return false;
        }
        
        // 避免重複執行
        if (busy.get() || (uploadLaunch != null && !uploadLaunch.isDone())) 
        {
            // Refuses while a download is in progress or the previous download-and-submit chain
            // has not completed.
            Logger.println(logPrefix +"下載作業正在進行中，拒絕重複執行");
            return false;
        }

        // Old futures and step codes are dropped here, so earlier results can no longer be read
        // through the status methods.
        uploadTasks.clear();
        deviceStatuses.clear();

        // 執行韌體下載
        uploadLaunch = CompletableFuture.supplyAsync(() -> downloadFirmware(
        						firmwareDeviceRequests)).thenAccept(success -> 
        						{
            									// The download runs asynchronously on
            									// CompletableFuture's default pool; upgrade tasks
            									// are submitted to the executor, one per request,
            									// only if downloadFirmware returned true.
            									if (success) 
            									{
            										// Adding under the list lock means readers iterating
            										// under the same lock see either none or all of this
            										// batch.
            										synchronized(uploadTasks) 
            										{
                                                        for (DeviceFirmwareData firmwareDeviceRequest : firmwareDeviceRequests) 
                                                        {
                                                            deviceStatuses.put(firmwareDeviceRequest.getIp(),UploadFirmwareTaskResult.STEP_IDLE);
                        
                                                            // 開始執行韌體升級
                                                            Future<DeviceInfo> future = executor.submit(() -> upgradeDevice(firmwareDeviceRequest));
                        
                                                            uploadTasks.add(new IpUploadTask(firmwareDeviceRequest.getIp(),future));
                                                        }         
                                                    }
            									} 
            									else 
            									{
            										Logger.println(logPrefix + "下載作業失敗，不提交上傳任務");
                								}
        							});

        // True means the work was launched, not that any device was upgraded; a failed download
        // leaves uploadTasks empty.
        return true;
    }

    /**
    * <pre>
    * 取得韌體升級進度百分比(%)
    * 
    * 根據各設備目前的升級狀態加權計算，失敗視為已完成
    * 
    * </pre>
    * 
    * @return 韌體升級進度百分比(%)
    */
    public double getUploadProgress() 
    {
        // The denominator is the number of tasks; with none, the result is 0.0.
        int total = uploadTasks.size();
        if (total == 0) 
        {
            return 0.0;
        }

        // Calculate the average completion percentage of all firmware tasks
        double completed = 0.0;

        if(isUploadFinished()) 
        {
            return 100.0;
        }
        else 
        {
            // Each IP adds 1.0 at STEP_NONE, which the failure paths set, and otherwise its step
            // code divided by STEP_FAILED; e.g. one task at STEP_NONE and one at ratio 0.5 give
            // (1.0 + 0.5) × 100 / 2 = 75.0.
            Map<String,UploadFirmwareTaskResult> updateStatuses = getUploadStatuses();

            for(Map.Entry<String,UploadFirmwareTaskResult> entry:updateStatuses.entrySet()) 
            {
                UploadFirmwareTaskResult statuses = entry.getValue();

                double totalPercentage = 0.0;

                if(statuses.getProcessingStep() == UploadFirmwareTaskResult.STEP_NONE) 
                {
                    totalPercentage = 1.0;
                }
                else 
                {
                    totalPercentage = (double)statuses.getProcessingStep() / UploadFirmwareTaskResult.STEP_FAILED; 
                }

                completed+=totalPercentage;
            }
        }

        // The sum runs over distinct IPs while total counts tasks, so requests repeating an IP
        // lower the percentage; the cap keeps ratios above 1.0 from exceeding 100.
        double amountComplete = (completed * 100.0) / total;

        // Ensure that the completion percentage will not exceed 100
        if (amountComplete > 100.0) 
        {
            amountComplete = 100.0;
        }

        return amountComplete;
    }

    /**
     * <pre>
     * 判斷是否任務列表是否完成(=都沒執行中)
     * 
     * pre-condition    : 韌體下載必須完成
     * call-time        : 任務佇列異動中
     * 
     * [true] 已完成
     * [false] 未完成
     * 
     * 1. 檢查韌體下載是否結束，若否，則任務尚未完成
     * 2. 檢查每一個上傳設備任務是否結束，若否，則任務尚未完成
     * </pre>
     * 
     * @return 任務列表是否完成
     */
    public boolean isUploadFinished() 
    {
    	// While downloadFirmware runs this reports false, even if no tasks exist yet.
    	if(busy.get()) 
    	{
    		return false;
    	}

        // With busy false and no tasks, e.g. after a failed download, the result is true.
        synchronized(uploadTasks) 
        {
            for (IpUploadTask task: uploadTasks) 
            {
                if(!task.getFuture().isDone()) 
                {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * <pre>
     * 獲取每一個設備升級時的執行狀態
     * </pre>
     * call-time : 任務佇列異動中
     * 
     * @return 設備升級時的執行狀態
     */
    public Map<String, UploadFirmwareTaskResult> getUploadStatuses() 
    {
        // LinkedHashMap keeps the order in which IPs were submitted; a repeated IP reuses its
        // earlier result object, and the later task's state wins.
        Map<String, UploadFirmwareTaskResult> ret = new LinkedHashMap<String, UploadFirmwareTaskResult>();

        synchronized(uploadTasks) 
        {
            for (IpUploadTask task : uploadTasks)
            {
                Future<DeviceInfo> future = task.getFuture();
                String ip = task.getIp();

                UploadFirmwareTaskResult res = ret.get(ip);
                // An IP with no status entry yet reports STEP_IDLE.
                Integer status = deviceStatuses.get(ip);
                if(status==null) 
                {
                    status = UploadFirmwareTaskResult.STEP_IDLE;
                }

                if(res==null) 
                {
                    res = new UploadFirmwareTaskResult();
                    res.setProcessingStep(status);
                }

                if(!future.isDone()) 
                {
                    res.setProcessingStep(status);
                    ret.put(ip, res);
                } 
                else  
                {
                    try 
                    {
                        // The future is already done, so get() returns at once; an exception from
                        // upgradeDevice or a cancellation ends as STEP_NONE.
                        DeviceInfo info = future.get();

                        res.setProcessingStep(status);
                        res.setNetworkDevice(info);

                        ret.put(ip, res);
                    } 
                    catch(Exception e) 
                    {
                        res.setProcessingStep(UploadFirmwareTaskResult.STEP_NONE);
                        ret.put(ip, res);
                    }
                }
            }
        }

        return ret;
    }

    /**
     * 呼叫通知函式
     * 
     * @param firmwareDeviceRequest    升級設備請求
     * @return 連接成功(true)或失敗(false)
     */
    private Boolean checkAndNotify(DeviceFirmwareData firmwareDeviceRequest) 
    {
        int status = -1;
        // One listener callback per completed check: notifyResult on connection, notifyResultCode
        // with -1 otherwise.
        boolean isConnected = checkConnection(firmwareDeviceRequest);
        if (isConnected)
            taskListener.notifyResult(firmwareDeviceRequest);
        else
            taskListener.notifyResultCode(firmwareDeviceRequest, -1);
        return isConnected;
    }

    /**
     * 開始發起指定設備列表任務
     * 
     * @param requests    升級設備請求列表
     * @return 成功-true,失敗-false
     */
    public synchronized boolean startConnectionChecks(List<DeviceFirmwareData> requests) 
    {
        // Refuses while an earlier batch is running; unlike the upload start, this does not look
        // at the download flag.
        if (!checkTasks.isEmpty() &&!isCheckFinished())
            {
                Logger.println(logPrefix + "尚有上傳任務未完成，請等待完成後再執行。");
                return false;
            }        
            
       synchronized(checkTasks) 
       {
            // Earlier futures are discarded, and one checkAndNotify task per request is submitted
            // while the lock is held, so readers see a whole batch.
            checkTasks.clear();

            for(DeviceFirmwareData request: requests) 
            {
		        Future<Boolean> future = executor.submit(() -> checkAndNotify(request));
        	    checkTasks.add(new IpBooleanTask(request.getIp(),future));
            }
       }
               
        return true;
    }

    public boolean isCheckFinished() 
    {
        // An empty list counts as finished.
        synchronized(checkTasks)
        {
            for (IpBooleanTask task : checkTasks) 
            {
                if (!task.getFuture().isDone()) 
                {
                    return false;
                }
            }
        }

        return true;
    }

    public double getCheckProgress() 
    {
        int total = checkTasks.size();
        if (total == 0) 
        {
            return 0.0;
        }

        // Counts finished futures whatever their result, e.g. 3 of 4 done gives 75.0.
        int completed = 0;
        synchronized(checkTasks)
        {
            for(IpBooleanTask task: checkTasks) 
            {
                if(task.getFuture().isDone()) 
                {
                    completed++;
                }
            }
        }

        double amountComplete = (completed * 100.0) / total;

        // 确保完成百分比不会超过100
        if (amountComplete > 100.0) 
        {
            amountComplete = 100.0;
        }

        return amountComplete;
    }

    public Map<String, Boolean> getCheckResults() 
    {
        Map<String, Boolean> ret = new LinkedHashMap<String, Boolean>();

        synchronized(checkTasks) 
        {
            for(IpBooleanTask task: checkTasks) 
            {
                Future<Boolean> future = task.getFuture();

                String ip = task.getIp();
                Boolean rc = ret.get(ip);

                // An unfinished check maps to null, or to an earlier task's value when an IP
                // repeats; a finished one maps to its result, and an exception maps to false.
                if(!future.isDone()) 
                {
                    ret.put(ip, rc);
                }
                else 
                {
                    try 
                    {
                        ret.put(ip, future.get());
                    } 
                    catch (Exception e) 
                    {
                        ret.put(ip, false);
                    }
                }
            }
    }

        return ret;
    }

    /**
     * 下載韌體檔案
     * @param firmwareDeviceRequests Firmware Device Request
     * @return success - true, fail - false
     */
    private boolean downloadFirmware(List<DeviceFirmwareData> firmwareDeviceRequests) 
    {
        //避免重複下載檔案
        if (!busy.compareAndSet(false, true)) 
        {
            // compareAndSet lets only one download run; this early return sits outside the try, so
            // the running download keeps its flag set.
            Logger.println(logPrefix +"下載作業正在進行中，拒絕重複執行");
            return false;
        }
        
        Logger.println(logPrefix +"開始執行下載作業...");
        
        try 
        {
            //0.下載韌體檔案
            //1.檢查檔案是否存在，存在則忽略 
            //2.檔案不存在，則直接透過網路下載檔案
            for (DeviceFirmwareData request : firmwareDeviceRequests) 
            {
                // File names and URLs are paired by index, so the URL list needs at least as many
                // entries; a shorter one throws, is caught below and fails the whole download.
                List<String> localPaths = request.getFileNameList();
                List<String> urls = request.getUrlList();
                for (int i = 0; i < localPaths.size(); i++) 
                {
                    File file = new File(localPaths.get(i));
                    // A file already present at the request's path is not downloaded again.
                    if (!file.exists()) 
                    {
                        // Downloads go into firmwareDir/<type>/<new version>, independent of the
                        // local path tested above.
                        String saveDir = firmwareDir + File.separator + String.valueOf(request.getRmcFirmwareType()) + File.separator + request.getNewFirmware();
                        File folder = new File(saveDir);
                        if (!folder.exists()) 
                        {
                            folder.mkdirs();
                        }
                        
                        boolean rc = FirmwareFetcher.downloadFile(urls.get(i), saveDir);
                        if (!rc) 
                        {
                            Logger.println(logPrefix + "下載失敗！ - " + urls.get(i));
                            // The first failed download ends the whole batch, so no upgrade task
                            // is submitted for any request.
                            return false;
                        } 
                        else 
                        {
                            Logger.println(logPrefix + "下載作業完成！ - " + urls.get(i));
                        }
                    }
                }
            }
            
            return true;
        } 
        catch (Exception e) 
        {
            Logger.println(e);
        } 
        finally 
        {
            // Clears the flag on every exit from the try, including the early false return.
            busy.set(false);
        }

        return false;
    }

    /**
     * 取得韌體檔案的暫存路徑
     * 
     * @return 韌體檔案的暫存路徑
     */
    public String getFirmwareDir() 
    {
        return firmwareDir;
    }

    /**
     * 
     * 擴充韌體更新服務執行緒關閉
     * 
     * 不再接受新的任務，已提交的任務會繼續執行。
     * 
     */
    public void shutdown() 
    {
        executor.shutdown();
    }
}

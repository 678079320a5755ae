/*
 * Talks to two remote hosts: it downloads update files from the update host and sends software
 * version checks to the API host, each as a JSON POST over a client from HttpClientFactory.
 * Downloads go through executeDownload, which signs a small request with an HMAC computed from the
 * current Unix time. It then streams the reply to disk, optionally reporting progress and
 * honouring a cancel flag. A version check first fetches the server timestamp, signs the check
 * request with it, then posts the request and parses the reply. The shared instance fixes its
 * three URLs at construction, and each request creates and closes its own client.
 */
package com.alroza.ppbe.core.ppSoftwareService;

import com.alroza.ppbe.core.CommonConfig;
import com.alroza.ppbe.core.ppSoftwareService.message.ApiResponse;
import com.alroza.ppbe.core.ppSoftwareService.message.LogRequest;
import com.alroza.ppbe.core.ppSoftwareService.message.OtpRequest;
import com.alroza.ppbe.core.ppSoftwareService.message.TimestampRequest;
import com.alroza.ppbe.core.ppSoftwareService.system.DeviceIdProvider;
import com.alroza.ppbe.core.util.os.OsVersionSource;
import com.alroza.ppbe.core.util.os.OsVersions;
import com.alroza.utility.EncryptHMAC;
import com.alroza.utility.IdleResourceUtil;
import com.alroza.utility.Logger;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.json.JsonSanitizer;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.hc.client5.http.ClientProtocolException;
import org.apache.hc.client5.http.classic.methods.HttpPost;
import org.apache.hc.client5.http.impl.classic.CloseableHttpClient;
import org.apache.hc.core5.http.Header;
import org.apache.hc.core5.http.HttpEntity;
import org.apache.hc.core5.http.io.entity.EntityUtils;
import org.apache.hc.core5.http.io.entity.StringEntity;

public class PpSoftwareServiceHandler {
    /**
     * Both hosts are read from CommonConfig once, when the singleton is built; the constructor
     * combines them with the paths below into fixed URLs.
     */
    private String updateServerUrl = CommonConfig.getInstance().getPpSoftwareHost();
    private String apiServerUrl = CommonConfig.getInstance().getIotServiceHost();

    private String updateFilePath = "/update/getFile";
    private String versionCheckPath = "/software/version/check";
    private String timestampPath = "/ts/get";
    private String timestampHmacKey = "YOUR_TIMESTAMP_HMAC_KEY";
    /**
     * The three public download methods put these type codes into the download request, one code
     * per kind of file.
     */
    private String versionPathTableType = "0";
    private String update2PropertiesType = "1";
    private String update2ZipType = "2";

    private String updateFileUrl;
    private String versionCheckUrl;
    private String timestampUrl;

    private final OsVersionSource osInfo = OsVersions.getInstance();

    private static volatile PpSoftwareServiceHandler instance;
    /**
     * Double-checked locking: the volatile field lets the fast path skip the lock, and the second
     * null check inside the lock stops two threads from each building an instance.
     */
    public static PpSoftwareServiceHandler getInstance() {
        if (instance != null) return instance;
        synchronized (PpSoftwareServiceHandler.class) {
            if (instance == null) instance = new PpSoftwareServiceHandler();
            return instance;
        }
    }

    private PpSoftwareServiceHandler() {
        updateFileUrl = updateServerUrl + updateFilePath;
        versionCheckUrl = apiServerUrl + versionCheckPath;
        timestampUrl = apiServerUrl + timestampPath;
    }

    /**
     * Serialises the request with an empty OTP and computes HMAC-SHA512 of that JSON with the
     * current Unix time in seconds. It then serialises again with the hex digest in place, so the
     * digest covers every field except itself.
     */
    private String buildOtpRequestJson(String type, String product) throws JsonProcessingException {
        ObjectMapper objectMapper = new ObjectMapper();
        OtpRequest otpRequest = new OtpRequest("", type, product);
        String requestJson = objectMapper.writeValueAsString(otpRequest);
        Long actualUtcTimestamp = System.currentTimeMillis()/1000;
        String otpHexString = EncryptHMAC.getInstance().encrptHMACSHA512(requestJson, actualUtcTimestamp.toString());
        otpRequest.setOtp(otpHexString);
        return objectMapper.writeValueAsString(otpRequest);
    }

    /**
     * Creates missing parent directories only when the target file does not exist yet; an existing
     * file is left for FileOutputStream to overwrite.
     */
    private void ensureParentDirectory(String savePath) throws IOException {
        Path path = Paths.get(savePath);
        if (Files.notExists(path)) {
            Path parent = path.getParent();
            if (parent != null && Files.notExists(parent)) Files.createDirectories(parent);
        }
    }

    /**
     * Posts the signed request to the update URL and, on HTTP 200, streams the body into savePath.
     * Returns true only when the bytes written equal the declared content length. A cancelled or
     * short transfer gives false, and so does a length reported as unknown (negative). Non-200
     * codes and request or I/O errors also give false, and the client is closed in each case.
     */
    private boolean executeDownload(String logPrefix, String type, String product, String savePath,
                                    AtomicInteger progress, int progressSteps, AtomicBoolean cancelFlag) {
        CloseableHttpClient httpclient = null;
        try {
            String requestJson = buildOtpRequestJson(type, product);
            httpclient = HttpClientFactory.createHttpClient();
            HttpPost httpPost = new HttpPost(updateFileUrl);
            httpPost.setHeader("Content-type", "application/json");
            httpPost.setEntity(new StringEntity(requestJson, StandardCharsets.UTF_8));
            return httpclient.execute(httpPost, response -> {
                InputStream content = null;
                BufferedInputStream in = null;
                FileOutputStream fileOutputStream = null;
                BufferedOutputStream bout = null;
                IdleResourceUtil idleResrouceUtil = new IdleResourceUtil();
                try {
                    int code = response.getCode();
                    if (code == 200) {
                        ensureParentDirectory(savePath);
                        Long startTs = System.currentTimeMillis();
                        HttpEntity entity = response.getEntity();
                        content = entity.getContent();
                        in = new BufferedInputStream(content);
                        fileOutputStream = new FileOutputStream(new File(savePath));
                        bout = new BufferedOutputStream(fileOutputStream);
                        byte[] buffer = new byte[8192];
                        int length;
                        long downCnt = 0L;
                        long chunkSize = 10L*1024L*1024L;
                        long nextProgressBase = chunkSize;
                        int progressBase = 0;
                        // Progress advances one step per chunk of the content length
                        if (progress != null && progressSteps > 0) {
                            // Steps are added on top of whatever the counter already holds; a
                            // negative starting value is treated as 0.
                            progressBase = progress.get();
                            if (progressBase < 0) progressBase = 0;
                            long contentLength = entity.getContentLength();
                            // Example: a 100 000-byte body with progressSteps 4 gives chunkSize 25
                            // 000. A body of zero or unknown length keeps the 10 MiB default.
                            if (contentLength > 0) chunkSize = (long) Math.ceil((double) contentLength / (double) progressSteps);
                            if (chunkSize <= 0) chunkSize = 10L*1024L*1024L;
                            nextProgressBase = chunkSize;
                        }
                        while ((length = in.read(buffer)) != -1) {
                            bout.write(buffer, 0, length);
                            downCnt += length;
                            if (progress != null && progressSteps > 0) {
                                // With full 8 192-byte reads, chunkSize 25 000 and base 0, the
                                // counter first moves at 32 768 bytes, to 1, and the next
                                // threshold becomes 50 000. A single read that crosses several
                                // chunks advances the counter by several steps.
                                if (downCnt >= nextProgressBase) {
                                    progress.set(progressBase + (int) (downCnt / chunkSize));
                                    nextProgressBase = (downCnt / chunkSize + 1) * chunkSize;
                                }
                                // The cancel flag is read only after a read and only while
                                // progress reporting is on. Stopping here leaves a partial file
                                // and a false result.
                                if (cancelFlag != null && cancelFlag.get()) break;
                            }
                        }
                        // After the loop the counter is set to base plus progressSteps, whether or
                        // not every threshold was reached.
                        if (progress != null && progressSteps > 0) progress.set(progressBase + progressSteps);
                        // Flushing pushes any buffered bytes to the file before the result is
                        // reported.
                        bout.flush();
                        boolean result = entity.getContentLength() == downCnt;
                        Logger.println(2, logPrefix+"time: "+(System.currentTimeMillis()-startTs) + " ms");
                        return result;
                    } else {
                        // A non-200 reply writes nothing to disk; the handler logs every response
                        // header and then returns false.
                        Logger.println(3, logPrefix+"http status failed code: " + code);
                        for (Header header : response.getHeaders()) {
                            Logger.println(3, logPrefix+"Key : " + header.getName() + " , Value : " + header.getValue());
                        }
                    }
                } finally {
                    // Each stream is passed to the cleanup helper on every exit from the handler,
                    // including exceptions thrown mid-copy.
                    idleResrouceUtil.cleanUp(in);
                    idleResrouceUtil.cleanUp(bout);
                    idleResrouceUtil.cleanUp(content);
                    idleResrouceUtil.cleanUp(fileOutputStream);
                }
                return false;
            });
        } catch (JsonProcessingException e) {
            Logger.println(4, logPrefix+e);
        } catch (ClientProtocolException e) {
            Logger.println(4, logPrefix+e);
        } catch (IOException e) {
            Logger.println(4, logPrefix+e);
        } finally {
            closeClient(httpclient);
        }
        return false;
    }

    /**
     * Sends type "0" with an empty product, and no progress or cancellation.
     */
    public boolean downloadVersionPathTable(String savePath) {
        return executeDownload("[downloadPpbVersionPathTable] ", versionPathTableType, "", savePath, null, 0, null);
    }

    public boolean fetchDownloadUpdate2VersionProperties(String product, String savePath) {
        return executeDownload("[downloadPpbUpdate2VersionProperties] ", update2PropertiesType, product, savePath, null, 0, null);
    }

    /**
     * The only download that takes progress and cancel arguments; a null progress or progressSteps
     * of 0 turns both off.
     */
    public boolean downloadUpdate2Zip(String product, String savePath, AtomicInteger progress, int progressSteps, AtomicBoolean cancelFlag) {
        return executeDownload("[downloadPpbUpdate2VersionZip] ", update2ZipType, product, savePath, progress, progressSteps, cancelFlag);
    }

    /**
     * Returns true when close succeeds, and false for a null client or an IOException. The finally
     * block clears ba only after the try's return value is fixed, so a successful close still
     * returns true.
     */
    private boolean closeClient(CloseableHttpClient httpclient) {
        if (httpclient == null) return false;
        boolean ba = true;
        try {
            httpclient.close();
            return ba;
        } catch (IOException e) {
            Logger.println(e);
        } finally {
            ba = false;
        }
        return ba;
    }

    /**
     * -1 marks an option as absent: this variant sends logType without triggerType, and the next
     * one does the reverse.
     */
    public ApiResponse checkSoftwareVersion(String uid, String product, String systemName, String version, String lastVersion, int logType) {
        return checkSoftwareVersionWithOptions(uid, product, systemName, version, lastVersion, logType, -1);
    }

    public ApiResponse checkSoftwareVersionWithAltOption(String uid, String product, String systemName, String version, String lastVersion, int triggerType) {
        return checkSoftwareVersionWithOptions(uid, product, systemName, version, lastVersion, -1, triggerType);
    }

    /**
     * Builds a LogRequest, signs it with the server timestamp, posts it to the version-check URL
     * and maps the reply to ApiResponse. Returns null if the post yields nothing or any step
     * throws.
     */
    public ApiResponse checkSoftwareVersionWithOptions(String uid, String product, String systemName, String version, String lastVersion, int logType, int triggerType) {
        Locale l = Locale.getDefault();
        String languageString = l == null ? "" : l.toString();
        // A non-empty user.language or user.country replaces the default locale string. For
        // example, "zh" with "TW" gives "zh_TW", and "en" with no country gives "en".
        String sl = System.getProperty("user.language", "");
        String sc = System.getProperty("user.country", "");
        if (!sl.isEmpty() || !sc.isEmpty())
            languageString = (new Locale(sl, sc)).toString();
        // If the timestamp request fails this is -1, and the request is then signed with the
        // string "-1".
        Long actualUtcTimestamp = getServerTimeStampWithoutOtp(product, version);
        ApiResponse resObj = null;
        try {
            LogRequest req = new LogRequest();
            req.setClientId(uid);
            String deviceId = DeviceIdProvider.computeDeviceId();
            // An empty device id falls back to the client uid as the system id.
            if (deviceId.isEmpty()) {
                req.setSystemId(uid);
            } else {
                req.setSystemId(deviceId);
            }
            if (logType != -1) {
                req.setLogType(logType);
            }
            if (triggerType != -1) {
                req.setTriggerType(triggerType);
            }
            req.setProduct(product);
            req.setModule(systemName);
            req.setVersion(version);
            req.setLastVersion(lastVersion);
            req.setOs(osInfo.getVersion());
            req.setLocale(languageString);
            // Uses the same two-pass scheme as the OTP. The HMAC of the JSON is computed with the
            // server timestamp while code is blank, then the lowercased digest is stored and the
            // request serialised again. A null digest becomes an empty code.
            req.setCode("");
            ObjectMapper mapper = new ObjectMapper();
            String requestJson = mapper.writeValueAsString(req);
            String hmacCode = EncryptHMAC.getInstance().encrptHMACSHA512(requestJson, String.valueOf(actualUtcTimestamp));
            req.setCode(hmacCode == null ? "" : hmacCode.toLowerCase());
            requestJson = mapper.writeValueAsString(req);
            Logger.println(2, "request software version check");
            String response = post(versionCheckUrl, requestJson);
            if (response != null) {
                resObj = mapper.readValue(JsonSanitizer.sanitize(response), ApiResponse.class);
                // The signed request is logged only on success, and only when the URL contains
                // "test" or "demo".
                if (resObj.result && (versionCheckUrl.contains("test") || versionCheckUrl.contains("demo"))) {
                    Logger.println(2, "request software version check success: " + requestJson);
                }
            }
        } catch (Exception ex) {
            Logger.println(4, "PpSoftwareServiceHandler checkSoftwareVersion failed: " + ex.getMessage());
        }
        return resObj;
    }

    /**
     * Asks the API host for its time. The code is the lowercased HMAC-SHA512 of product followed
     * by version, computed with timestampHmacKey. The reply's message.data is parsed again as JSON
     * to read its "ts" field. Returns -1 when the post fails, a field on that path is missing, or
     * an exception occurs.
     */
    private long getServerTimeStampWithoutOtp(String product, String version) {
        long serverTimeStamp = -1;
        try {
            TimestampRequest timestampRequest = new TimestampRequest();
            timestampRequest.setProduct(product);
            timestampRequest.setVersion(version);
            String source = timestampRequest.getProduct()+timestampRequest.getVersion();
            String hmacSHA512 = EncryptHMAC.getInstance().encrptHMACSHA512(source, timestampHmacKey);
            timestampRequest.setCode(hmacSHA512 == null ? "" : hmacSHA512.toLowerCase());
            ObjectMapper mapper = new ObjectMapper();
            String requestBody = mapper.writeValueAsString(timestampRequest);
            String response = post(timestampUrl, requestBody);
            if (response != null) {
                ApiResponse rd = mapper.readValue(JsonSanitizer.sanitize(response), ApiResponse.class);
                if ((rd != null) && (rd.message != null) && (rd.message.data != null)) {
                    JsonNode responseDataNode = mapper.readTree(JsonSanitizer.sanitize(rd.message.data.toString()));
                    JsonNode timestampResponse = responseDataNode.get("ts");
                    if (timestampResponse != null) {
                        serverTimeStamp = timestampResponse.asLong();
                    }
                }
            }
        } catch (Exception ex) {
            Logger.println(4, "PpSoftwareServiceHandler getServerTimeStampWithoutOtp failed: " + ex.getMessage());
        }
        return serverTimeStamp;
    }

    /**
     * Posts JSON with a new client and returns the body as UTF-8 text, whatever the HTTP status.
     * Returns null for a null or empty URL, when no client could be built, or on any exception.
     * When the URL is usable, the client is handed to closeClient in finally.
     */
    private String post(String url, String json){
        if ((url != null) && !url.isEmpty()){
            String result = null;
            CloseableHttpClient httpclient = null;
            try{
                httpclient = HttpClientFactory.createHttpClient();
                if (httpclient == null){
                    Logger.println(4 , "PpSoftwareServiceHandler request failed: http client is null");
                }else{
                    HttpPost httpPost = new HttpPost(url);
                    httpPost.setHeader("Content-type", "application/json");
                    httpPost.setEntity(new StringEntity(json, StandardCharsets.UTF_8));
                    result = httpclient.execute(httpPost, response -> {
                        HttpEntity rspEntity = response.getEntity();
                        Logger.println(2 , "get response");
                        return EntityUtils.toString(rspEntity, "UTF-8");
                    });
                }
            } catch (Exception ex) {
                result = null;
                Logger.println(4 , "PpSoftwareServiceHandler request failed: "+ ex.getMessage());
            } finally {
                closeClient(httpclient);
            }
            return result;
        }else{
            Logger.println(4 , "PpSoftwareServiceHandler request failed: url is empty");
            return null;
        }
    }
}

/*
 * Static client for a license server, whose HTTPS host comes from CommonConfig. It can activate a
 * license, open, check in or unbind a loader, and fetch license info. Each public call builds a
 * JSON POST body, creates its own RestTemplate through RestTemplateUtil, and closes that template
 * in a finally block, so no HTTP state is shared between calls. The machine identity (host name,
 * MD5 hex of the configured CPU id, MD5 hex of a fixed IP string) is recomputed by the helper
 * methods on every use. getLicenseCode and matchesDcimCode use the same identity. Exceptions from
 * the post are not caught here and reach the caller.
 */
package com.alroza.ppbe.core.license;

import com.alroza.ppbe.core.CommonConfig;
import com.alroza.ppbe.core.DefaultSettings;
import com.alroza.ppbe.core.license.model.ActivateRequest;
import com.alroza.ppbe.core.license.model.LicenseRequest;
import com.alroza.ppbe.core.license.model.LicenseResponse;
import com.alroza.ppbe.core.license.model.LoaderRequest;
import com.alroza.ppbe.core.json.RestTemplateUtil;
import com.alroza.utility.StringUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.client.RestTemplate;

/**
 * License REST API客户端工具
 */
public class LicenseClient {
    
    // 无法获取本机计算机名时使用的默认值
    private static final String UNKNOWN = "unknow";
    
    // base url of DCIM
    private static String baseUrl() {
        // The host is read from CommonConfig on every call, so a changed setting applies to the
        // next request. The scheme is always HTTPS.
        return "https://" + CommonConfig.getInstance().getLicenseHost();
    }
    
    // Activate License API
    private static String activateLicenseUrl() {
        return baseUrl() + "/Enterprise/DCIMCommonApi/WebApi/ActivateLicense";
    }
    
    // Open Loader API
    private static String openLoaderUrl() {
        return baseUrl() + "/Enterprise/DCIMCommonApi/WebApi/OpenLoader";
    }
    
    // Get License Info Pack API
    private static String licenseInfoPackUrl() {
        return baseUrl() + "/Enterprise/DCIMCommonApi/WebApi/GetLicenseInfoPack";
    }
    
    // Unbind Loader API
    private static String unbindLoaderInfoUrl() {
        return baseUrl() + "/Enterprise/DCIMCommonApi/WebApi/UnbindLoaderInfo";
    }
    
    // Loader Check API
    private static String loaderCheckUrl() {
        return baseUrl() + "/Enterprise/DCIMCommonApi/WebApi/LoaderCheck";
    }
    
    // ==================== Activate License ====================
    
    /**
     * Activate License — 激活License
     * 
     * ActivateType为"ByAccount"时发送Account和Password，
     * 否则Account和Password传空字符串
     * 
     * @param action 请求的Action
     * @param account Account
     * @param password Password
     * @param licenseCode License码
     * @param activateType 激活方式
     * @param cpuId 本机CPU系列号
     * @return LicenseResponse
     */
    public static ResponseEntity<LicenseResponse> activateLicense(
            String action, String account, String password, 
            String licenseCode, String activateType, String cpuId) {
        // A new template is created per request and closed in the finally block, even when the
        // post throws.
        RestTemplate template = RestTemplateUtil.createRestTemplate();
        try {
            ActivateRequest req = new ActivateRequest();
            req.setAction(action);
            
            LicenseRequest licenseReq = new LicenseRequest();
            // The comparison is case-sensitive, and a null activateType falls to the else branch
            // because equals is called on the literal. Any other type sends empty credentials,
            // never null ones.
            if ("ByAccount".equals(activateType)) {
                licenseReq.setAccount(account);
                licenseReq.setPassword(password);
            } else {
                licenseReq.setAccount("");
                licenseReq.setPassword("");
            }
            licenseReq.setProduct("PowerMasterPlus");
            licenseReq.setLicenseCode(licenseCode);
            licenseReq.setActivateType(activateType);
            // cpuId goes out exactly as the caller passed it, whereas the loader calls send the
            // MD5 hex from hashedKey().
            licenseReq.setActivateKey(cpuId);
            req.setLicense(licenseReq);

            HttpHeaders headers = new HttpHeaders();
            headers.setContentType(MediaType.APPLICATION_JSON);

            HttpEntity<ActivateRequest> entity = new HttpEntity<>(req, headers);
            // The JSON body is mapped into LicenseResponse, and the status and headers stay
            // available on the returned ResponseEntity.
            return template.postForEntity(activateLicenseUrl(), entity, LicenseResponse.class);
        } finally {
            RestTemplateUtil.closeRestTemplate(template);
        }
    }
    
    // ==================== Open Loader ====================
    
    /**
     * Open Loader — 空Account，User为"Loader"
     * 
     * @return LicenseResponse
     */
    public static ResponseEntity<LicenseResponse> openLoaderAnonymous() {
        RestTemplate template = RestTemplateUtil.createRestTemplate();
        try {
            LoaderRequest req = new LoaderRequest();
            req.setAccount("");                                  // 空账号
            req.setProduct("PowerMasterPlus");
            req.setComputerName(getComputerName());
            req.setCpuSeriesNo(hashedKey());
            req.setIp(hashedIp());
            // The user is fixed to "Loader" here, while openLoader sends the account as both
            // account and user.
            req.setUser("Loader");

            HttpHeaders headers = new HttpHeaders();
            headers.setContentType(MediaType.APPLICATION_JSON);

            HttpEntity<LoaderRequest> entity = new HttpEntity<>(req, headers);
            return template.postForEntity(openLoaderUrl(), entity, LicenseResponse.class);
        } finally {
            RestTemplateUtil.closeRestTemplate(template);
        }
    }
    
    /**
     * Open Loader
     * 传入用户的Account
     * 
     * @param account 用户的Account
     * @return LicenseResponse
     */
    public static ResponseEntity<LicenseResponse> openLoader(String account) {
        RestTemplate template = RestTemplateUtil.createRestTemplate();
        try {
            LoaderRequest req = new LoaderRequest();
            req.setAccount(account);
            req.setProduct("PowerMasterPlus");
            req.setComputerName(getComputerName());
            req.setCpuSeriesNo(hashedKey());
            req.setIp(hashedIp());
            // Apart from the account and user, this body is the same as in openLoaderAnonymous,
            // because both take their identity from the same helpers.
            req.setUser(account);

            HttpHeaders headers = new HttpHeaders();
            headers.setContentType(MediaType.APPLICATION_JSON);

            HttpEntity<LoaderRequest> entity = new HttpEntity<>(req, headers);
            return template.postForEntity(openLoaderUrl(), entity, LicenseResponse.class);
        } finally {
            RestTemplateUtil.closeRestTemplate(template);
        }
    }
    
    // ==================== Get License Info Pack ====================
    
    /**
     * Get License Info Pack
     * 
     * @param account 用户的Account
     * @return LicenseResponse
     */
    public static ResponseEntity<LicenseResponse> getLicenseInfoPack(String account) {
        RestTemplate template = RestTemplateUtil.createRestTemplate();
        try {
            // 只发送Account和Product
            LicenseRequest licenseReq = new LicenseRequest();
            licenseReq.setAccount(account);
            licenseReq.setProduct("PowerMasterPlus");

            HttpHeaders headers = new HttpHeaders();
            headers.setContentType(MediaType.APPLICATION_JSON);

            HttpEntity<LicenseRequest> entity = new HttpEntity<>(licenseReq, headers);
            // The body is the bare license object, with no Action wrapper and no machine identity
            // fields.
            return template.postForEntity(licenseInfoPackUrl(), entity, LicenseResponse.class);
        } finally {
            RestTemplateUtil.closeRestTemplate(template);
        }
    }
    
    // ==================== Unbind Loader Info ====================
    
    /**
     * Unbind Loader Info — 用Account解绑本机Loader
     * 
     * @param account 当前用户的Account
     * @return 解绑结果
     */
    public static ResponseEntity<String> unbindLoaderInfo(String account) {
        RestTemplate template = RestTemplateUtil.createRestTemplate();
        try {
            LoaderRequest req = new LoaderRequest();
            req.setAccount(account);
            req.setProduct("PowerMasterPlus");
            req.setComputerName(getComputerName());
            req.setCpuSeriesNo(hashedKey());
            req.setIp(hashedIp());
            req.setUser(account);

            HttpHeaders headers = new HttpHeaders();
            headers.setContentType(MediaType.APPLICATION_JSON);

            HttpEntity<LoaderRequest> entity = new HttpEntity<>(req, headers);
            // The reply is returned as a raw String, not parsed into LicenseResponse, so the
            // caller interprets it.
            return template.postForEntity(unbindLoaderInfoUrl(), entity, String.class);
        } finally {
            RestTemplateUtil.closeRestTemplate(template);
        }
    }
    
    /**
     * Unbind Loader Info (详细参数版本)
     * 
     * @param account 当前账号
     * @param computerName 要解绑的Loader的计算机名
     * @param hashedKey 要解绑的Loader的加密Key
     * @param ip 要解绑的Loader的加密IP
     * @return 解绑结果
     */
    public static ResponseEntity<String> unbindLoaderInfoDetailed(
            String account, String computerName, String hashedKey, String ip) {
        // The identity fields come from the arguments and are sent without hashing, unlike
        // unbindLoaderInfo. This lets a loader other than the local one be named.
        RestTemplate template = RestTemplateUtil.createRestTemplate();
        try {
            LoaderRequest req = new LoaderRequest();
            req.setAccount(account);
            req.setProduct("PowerMasterPlus");
            req.setComputerName(computerName);
            req.setCpuSeriesNo(hashedKey);
            req.setIp(ip);
            req.setUser(account);

            HttpHeaders headers = new HttpHeaders();
            headers.setContentType(MediaType.APPLICATION_JSON);

            HttpEntity<LoaderRequest> entity = new HttpEntity<>(req, headers);
            return template.postForEntity(unbindLoaderInfoUrl(), entity, String.class);
        } finally {
            RestTemplateUtil.closeRestTemplate(template);
        }
    }
    
    // ==================== Loader Check ====================
    
    /**
     * Loader Check — Loader签入
     * 
     * @param account 用户的Account
     * @return 检查结果
     */
    public static ResponseEntity<String> loaderCheck(String account) {
        RestTemplate template = RestTemplateUtil.createRestTemplate();
        try {
            LoaderRequest req = new LoaderRequest();
            req.setAccount(account);
            req.setProduct("PowerMasterPlus");
            req.setComputerName(getComputerName());
            req.setCpuSeriesNo(hashedKey());
            req.setIp(hashedIp());
            req.setUser(account);

            HttpHeaders headers = new HttpHeaders();
            headers.setContentType(MediaType.APPLICATION_JSON);

            HttpEntity<LoaderRequest> entity = new HttpEntity<>(req, headers);
            // As with unbind, the reply is returned as an unparsed String.
            return template.postForEntity(loaderCheckUrl(), entity, String.class);
        } finally {
            RestTemplateUtil.closeRestTemplate(template);
        }
    }
    
    // ==================== Helper Methods ====================
    
    /**
     * 获取本机计算机名
     */
    public static String getComputerName() {
        // UNKNOWN stays the result only when the lookup throws UnknownHostException. Other
        // exceptions from the lookup are not caught.
        String strHostName = UNKNOWN;
        try {
            strHostName = InetAddress.getLocalHost().getHostName();
        } catch (UnknownHostException e) {
            // ignore
        }
        return strHostName;
    }
    
    /**
     * 获取MD5加密后的IP地址
     */
    public static String hashedIp() {
        // 取0.0.0.0的MD5值
        return StringUtils.byte2hex(StringUtils.encryptMD5("0.0.0.0"));
    }
    
    /**
     * 获取MD5加密后的CPU系列号
     * 未设置CPU系列号时使用默认值
     */
    public static String hashedKey() {
        // DefaultSettings.cpuId is read on every call. Only null falls back to defaultCpuId; an
        // empty string is hashed as it is.
        String cpuSerialNo = DefaultSettings.cpuId;
        if (cpuSerialNo == null) {
            cpuSerialNo = DefaultSettings.defaultCpuId;
        }
        // MD5 yields 16 bytes, which byte2hex turns into the key string sent as the CPU series
        // number.
        return StringUtils.byte2hex(StringUtils.encryptMD5(cpuSerialNo));
    }
    
    /**
     * 获取LicenseCode
     * 格式：计算机名|加密后的Key|加密后的IP
     */
    public static String getLicenseCode() {
        // For host "PC01" the result is "PC01|" plus the hashedKey() hex, "|", and the hashedIp()
        // hex. The last part is the same on every machine, because hashedIp() hashes a constant.
        return getComputerName() + "|" + hashedKey() + "|" + hashedIp();
    }
    
    /**
     * 按DCIM验证规则生成验证串，并与传递过来的验证串进行比较
     * 
     * @param node Node
     * @param code 验证串
     * @param file 文档路径
     * @param iDcimTime DCIM返回的时间
     * @return true验证通过，false验证失败
     */
    public static boolean matchesDcimCode(int node, String code, String file, long iDcimTime) {
        boolean result = false;
        // The expected string is rebuilt from the DCIM time, the file, this machine's hashed key,
        // the literal "NODE" and the node. A match therefore also needs the same CPU id setting
        // that the other side used.
        String vCode = StringUtils.encryptByDcimVaildRule(iDcimTime, file, hashedKey(), "NODE", node);
        // A null code throws NullPointerException here, and any difference, including case,
        // returns false.
        if (code.equals(vCode)) {
            result = true;
        }
        return result;
    }
}

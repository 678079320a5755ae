/*
 * Wraps the license server's web API as static calls. Each public request method builds a JSON
 * body, posts it with a RestTemplate from RestTemplateFactory, and hands the raw ResponseEntity
 * back to the caller. The server address is rebuilt from CommonConfig's license host on every
 * call, so a changed host is used from the next request on. Most loader requests identify this
 * machine through getComputerName, hardwareId and localIpAddress. verifyToken rebuilds a token
 * locally with LicenseTokenCodec from the same hardwareId and compares it with one the server
 * issued. No state is kept between calls, and each method creates and closes its own RestTemplate.
 */
package com.alroza.ppbe.core.license;

import com.alroza.ppbe.core.CommonConfig;
import com.alroza.ppbe.core.DefaultSettings;
import com.alroza.ppbe.core.license.model.ActivateRequest;
import com.alroza.ppbe.core.license.model.LicenseRequest;
import com.alroza.ppbe.core.license.model.LicenseResponse;
import com.alroza.ppbe.core.license.model.LoaderRequest;
import com.alroza.ppbe.core.CipherKeys;
import com.alroza.ppbe.core.support.CryptoUtil;
import com.alroza.ppbe.core.support.RestTemplateFactory;

import java.net.InetAddress;
import java.net.UnknownHostException;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.client.RestTemplate;

public class LicenseApi {

	/**
	 * Host name that getComputerName returns when the local host name cannot be resolved.
	 */
	private static final String UNKNOWN = "unknow";

	/**
	 * Builds the HTTPS root from the configured license host, read fresh on each call; every
	 * endpoint URL below appends its own path to it.
	 */
	private static String baseUrl() {
		return "https://" + CommonConfig.getInstance().getLicenseHost();
	}

	private static String activateUrl() {
		return baseUrl() + "/Enterprise/DCIMCommonApi/WebApi/ActivateLicense";
	}

	private static String openLoaderUrl() {
		return baseUrl() + "/Enterprise/DCIMCommonApi/WebApi/OpenLoader";
	}

	private static String licenseInfoPackUrl() {
		return baseUrl() + "/Enterprise/DCIMCommonApi/WebApi/GetLicenseInfoPack";
	}

	private static String unbindLoaderUrl() {
		return baseUrl() + "/Enterprise/DCIMCommonApi/WebApi/UnbindLoaderInfo";
	}

	private static String loaderCheckUrl() {
		return baseUrl() + "/Enterprise/DCIMCommonApi/WebApi/LoaderCheck";
	}

	/**
	 * Posts an activation request that wraps a LicenseRequest under the given action. The product
	 * is fixed, and licenseCode, activateType and activateKey are passed through unchanged.
	 * Anything postForEntity throws reaches the caller, because there is no catch, but the finally
	 * block still closes the template.
	 */
	public static ResponseEntity<LicenseResponse> activate(String action, String account,
														 String password, String licenseCode,
														 String activateType, String activateKey) {
		RestTemplate restTemplate = RestTemplateFactory.createRestTemplate();
		try {
			// 创建请求对象
			ActivateRequest request = new ActivateRequest();
			request.setAction(action);

			LicenseRequest license = new LicenseRequest();
			// The literal is written first so that a null activateType takes the else branch
			// instead of throwing; any type other than exactly "ByAccount" sends empty strings for
			// account and password.
			if ("ByAccount".equals(activateType)) {
				license.setAccount(account);
				license.setPassword(password);
			}else{
				license.setAccount("");
				license.setPassword("");
			}
			license.setProduct("PowerMasterPlus");
			license.setLicenseCode(licenseCode); 
			license.setActivateType(activateType);
			license.setActivateKey(activateKey);

			request.setLicense(license);

			// 设置HTTP头
			HttpHeaders headers = new HttpHeaders();
			headers.setContentType(MediaType.APPLICATION_JSON);

			// 创建HTTP请求实体
			HttpEntity<ActivateRequest> requestEntity =
					new HttpEntity<>(request, headers);

			// 发送POST请求
			ResponseEntity<LicenseResponse> response = restTemplate.postForEntity(
					activateUrl(), requestEntity, LicenseResponse.class);

			return response;
		} finally {
			// Runs whether the post returns or throws, so each call releases the template it
			// created.
			RestTemplateFactory.closeRestTemplate(restTemplate);
		}
	}

	/**
	 * Registers this machine as a loader with an empty account and the fixed user "Loader",
	 * identified by computer name, hashed hardware id and the hashed address value.
	 */
	public static ResponseEntity<LicenseResponse> openLoader() {
		RestTemplate restTemplate = RestTemplateFactory.createRestTemplate();
		try {
			// 创建请求对象
			LoaderRequest request = new LoaderRequest();
			request.setAccount("");
			request.setProduct("PowerMasterPlus");
			request.setComputerName(getComputerName());
			request.setCpuSeriesNo(hardwareId());
			request.setIp(localIpAddress());
			request.setUser("Loader");

			// 设置HTTP头
			HttpHeaders headers = new HttpHeaders();
			headers.setContentType(MediaType.APPLICATION_JSON);

			// 创建HTTP请求实体
			HttpEntity<LoaderRequest> requestEntity =
					new HttpEntity<>(request, headers);

			// 发送POST请求
			ResponseEntity<LicenseResponse> response = restTemplate.postForEntity(
					openLoaderUrl(), requestEntity, LicenseResponse.class);
			return response;
		} finally {
			RestTemplateFactory.closeRestTemplate(restTemplate);
		}
	}

	/**
	 * Does the same as openLoader, but the given account fills both the account and the user
	 * field.
	 */
	public static ResponseEntity<LicenseResponse> openLoaderForAccount(String account) {
		RestTemplate restTemplate = RestTemplateFactory.createRestTemplate();
		try {
			// 创建请求对象
			LoaderRequest request = new LoaderRequest();
			request.setAccount(account);
			request.setProduct("PowerMasterPlus");
			request.setComputerName(getComputerName());
			request.setCpuSeriesNo(hardwareId());
			request.setIp(localIpAddress());
			request.setUser(account);

			// 设置HTTP头
			HttpHeaders headers = new HttpHeaders();
			headers.setContentType(MediaType.APPLICATION_JSON);

			// 创建HTTP请求实体
			HttpEntity<LoaderRequest> requestEntity =
					new HttpEntity<>(request, headers);

			// 发送POST请求
			ResponseEntity<LicenseResponse> response = restTemplate.postForEntity(
					openLoaderUrl(), requestEntity, LicenseResponse.class);
			return response;
		} finally {
			RestTemplateFactory.closeRestTemplate(restTemplate);
		}
	}

	/**
	 * Asks for an account's license information pack; only account and product are set, and the
	 * other LicenseRequest fields stay null.
	 */
	public static ResponseEntity<LicenseResponse> fetchLicenseInfoPack(String account) {
		RestTemplate restTemplate = RestTemplateFactory.createRestTemplate();
		try {
			LicenseRequest request = new LicenseRequest();
			request.setAccount(account);
			request.setProduct("PowerMasterPlus");

			// 设置HTTP头
			HttpHeaders headers = new HttpHeaders();
			headers.setContentType(MediaType.APPLICATION_JSON);

			// 创建HTTP请求实体
			HttpEntity<LicenseRequest> requestEntity = new HttpEntity<>(request, headers);

			// 发送POST请求
			ResponseEntity<LicenseResponse> response = restTemplate.postForEntity(
					licenseInfoPackUrl(), requestEntity, LicenseResponse.class);

			return response;
		} finally {
			RestTemplateFactory.closeRestTemplate(restTemplate);
		}
	}

	/**
	 * Sends an unbind request for the local machine under the given account and returns the body
	 * as a raw String rather than a mapped LicenseResponse, so the caller must parse it.
	 */
	public static ResponseEntity<String> unbindLoaderForAccount(String account) {
		RestTemplate restTemplate = RestTemplateFactory.createRestTemplate();
		try {
			// 创建请求对象
			LoaderRequest request = new LoaderRequest();
			request.setAccount(account);
			request.setProduct("PowerMasterPlus");
			request.setComputerName(getComputerName());
			request.setCpuSeriesNo(hardwareId());
			request.setIp(localIpAddress());
			request.setUser(account);

			// 设置HTTP头
			HttpHeaders headers = new HttpHeaders();
			headers.setContentType(MediaType.APPLICATION_JSON);

			// 创建HTTP请求实体
			HttpEntity<LoaderRequest> requestEntity =
					new HttpEntity<>(request, headers);

			// 发送POST请求
			ResponseEntity<String> response = restTemplate.postForEntity(
					unbindLoaderUrl(), requestEntity, String.class);
			return response;
		} finally {
			RestTemplateFactory.closeRestTemplate(restTemplate);
		}
	}

	/**
	 * Unbind variant in which the caller supplies computer name, hardware id and ip, so it can
	 * name a machine other than the local one.
	 */
	public static ResponseEntity<String> unbindLoader(String account, String computerName, String hardwareId, String ip) {
		RestTemplate restTemplate = RestTemplateFactory.createRestTemplate();
		try {
			// 创建请求对象
			LoaderRequest request = new LoaderRequest();
			request.setAccount(account);
			request.setProduct("PowerMasterPlus");
			request.setComputerName(computerName);
			// The hardware id goes into the cpuSeriesNo field, which is where the other loader
			// requests put hardwareId().
			request.setCpuSeriesNo(hardwareId);
			request.setIp(ip);
			request.setUser(account);

			// 设置HTTP头
			HttpHeaders headers = new HttpHeaders();
			headers.setContentType(MediaType.APPLICATION_JSON);

			// 创建HTTP请求实体
			HttpEntity<LoaderRequest> requestEntity =
					new HttpEntity<>(request, headers);

			// 发送POST请求
			ResponseEntity<String> response = restTemplate.postForEntity(
					unbindLoaderUrl(), requestEntity, String.class);
			return response;
		} finally {
			RestTemplateFactory.closeRestTemplate(restTemplate);
		}
	}

	/**
	 * Posts the local machine identity to the loader-check endpoint and returns the raw String
	 * body unparsed.
	 */
	public static ResponseEntity<String> checkLoader(String account) {
		RestTemplate restTemplate = RestTemplateFactory.createRestTemplate();
		try {
			// 创建请求对象
			LoaderRequest request = new LoaderRequest();
			request.setAccount(account);
			request.setProduct("PowerMasterPlus");
			request.setComputerName(getComputerName());
			request.setCpuSeriesNo(hardwareId());
			request.setIp(localIpAddress());
			request.setUser(account);

			// 设置HTTP头
			HttpHeaders headers = new HttpHeaders();
			headers.setContentType(MediaType.APPLICATION_JSON);

			// 创建HTTP请求实体
			HttpEntity<LoaderRequest> requestEntity =
					new HttpEntity<>(request, headers);

			// 发送POST请求
			ResponseEntity<String> response = restTemplate.postForEntity(
					loaderCheckUrl(), requestEntity, String.class);
			return response;
		} finally {
			RestTemplateFactory.closeRestTemplate(restTemplate);
		}
	}

	//获取计算机名称
	public static String getComputerName() {
		String hostname ;
		try {
			// getLocalHost throws UnknownHostException when the name cannot be resolved; the catch
			// then substitutes the "unknow" marker so that requests still go out.
			hostname = InetAddress.getLocalHost().getHostName();
		} catch (UnknownHostException e) {
			hostname = UNKNOWN;
		}
		return hostname;
	}

	public static String localIpAddress() {
		return CryptoUtil.byte2hex(CryptoUtil.md5("0.0.0.0"));
	}

	public static String hardwareId() {
		// Uses DefaultSettings.cpuId when it is set and falls back to defaultCpuId otherwise; only
		// the MD5 hex of the seed leaves this method. Changing cpuId therefore changes every
		// hardware id sent and makes tokens built for the old value fail verifyToken.
		String hardwareSeed = DefaultSettings.defaultCpuId;
		if(DefaultSettings.cpuId != null) {
			hardwareSeed = DefaultSettings.cpuId;
		}

		return CryptoUtil.byte2hex(CryptoUtil.md5(hardwareSeed));
	}

	public static String getLicenseCode() {
		// Joins the three parts with "|", as in name|hash|hash. Since the address part is
		// constant, the code changes only when the host name or the hardware seed changes.
		return getComputerName() + "|" + hardwareId() + "|" + localIpAddress();
	}

	/**
	 * verify the token with qty
	 * @param qty the qty of the device
	 * @param token the token from the license server
	 * @param account the account of the customer
	 * @param et the expire time of the license
	 * @return true if verify success, false if verify fail
	 */
	public static boolean verifyToken(int qty, String token, String account, long et) {
		// Rebuilds a token from the license secret, expiry time, account, this machine's
		// hardwareId, the fixed "NODE" category and qty; the tokens match only when all of these
		// inputs match the ones the supplied token was built from.
		String localToken = LicenseTokenCodec.buildToken(CipherKeys.licenseSecret(),et, account, hardwareId(),"NODE",qty);

		boolean verifyResult = false;
		// 验证token
		if(token.equals(localToken)) {
			verifyResult = true;
		}else{
			verifyResult = false;
		}
		return verifyResult;
	}
}

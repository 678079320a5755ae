/*
 * Static client for the license server's web API. Each public call builds a new RestTemplate from
 * RestTemplateFactory, fills a LicenseRequest or LoaderRequest (activation wraps it in an
 * ActivateRequest), posts it as JSON to an HTTPS URL built from CommonConfig's license host, and
 * returns the raw ResponseEntity. Loader requests identify this machine by its host name, a hash
 * of DefaultSettings' CPU id and a hash of a fixed IP literal. The same three parts form
 * getLicenseCode, and the machine hash also seeds the local key check in isValidLicenseCode.
 * Activation, loader-open and info replies map to DcimResponse, while unbind and check replies
 * come back as an unparsed String.
 */
package com.alroza.ppbe.core.dcim;

import com.alroza.ppbe.core.DefaultSettings;
import com.alroza.ppbe.core.CommonConfig;
import com.alroza.ppbe.core.dcim.model.ActivateRequest;
import com.alroza.ppbe.core.license.model.LicenseRequest;
import com.alroza.ppbe.core.dcim.model.DcimResponse;
import com.alroza.ppbe.core.license.model.LoaderRequest;
import com.alroza.ppbe.core.util.RestTemplateFactory;
import com.alroza.utility.StringUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.client.RestTemplate;

public class DcimRestTemplateUtil{
	
	/**
	 * Host name that getComputerName returns when the local host cannot be resolved, so the
	 * computer name sent is never null.
	 */
	private static final String UNKNOWN = "unknow";
	
	/**
	 * The host is read from CommonConfig on every call, so a changed license host applies to the
	 * next request without any URL being rebuilt.
	 */
	private static String baseUrl(){
		return "https://"+CommonConfig.getInstance().getLicenseHost();
	}
	
	private static String activateLicenseUrl(){
		return baseUrl()+"/Enterprise/DCIMCommonApi/WebApi/ActivateLicense";
	}
	
	private static String openLoaderUrl(){
		return baseUrl()+"/Enterprise/DCIMCommonApi/WebApi/OpenLoader";
	}
	
	private static String licenseInfoUrl(){
		return baseUrl()+"/Enterprise/DCIMCommonApi/WebApi/GetLicenseInfoPack";
	}
	
	private static String unbindLoaderUrl(){
		return baseUrl()+"/Enterprise/DCIMCommonApi/WebApi/UnbindLoaderInfo";
	}
	
	private static String loaderCheckUrl(){
		return baseUrl()+"/Enterprise/DCIMCommonApi/WebApi/LoaderCheck";
	}
	
	/**
	 * Posts an ActivateRequest that wraps one LicenseRequest. The product name is fixed.
	 */
	public static ResponseEntity<DcimResponse> activateLicense(String action,String account, String password,
			String licenseCode,String activateType,String product_key) {
		RestTemplate restTemplate = RestTemplateFactory.createRestTemplate();
		ActivateRequest activateRequest = new ActivateRequest();
		activateRequest.setAction(action);
		LicenseRequest activationLicense = new LicenseRequest();
		// Only the exact, case-sensitive value ByAccount sends the credentials. Any other
		// activateType, including null, sends empty strings for account and password instead.
		if("ByAccount".equals(activateType)){
			activationLicense.setAccount(account);
			activationLicense.setPassword(password);
		}else{
			activationLicense.setAccount("");
			activationLicense.setPassword("");
		}
		activationLicense.setProduct("PowerMasterPlus");
		activationLicense.setLicenseCode(licenseCode);
		activationLicense.setActivateType(activateType);
		activationLicense.setActivateKey(product_key);
		
		activateRequest.setLicense(activationLicense);
		
		HttpHeaders headers = new HttpHeaders();
		headers.setContentType(MediaType.APPLICATION_JSON);
		HttpEntity<ActivateRequest> entity = new HttpEntity<ActivateRequest>(activateRequest, headers);
				
		// No status check is done here. Callers read the status and the DcimResponse body
		// themselves, and transport failures come out of postForEntity as exceptions rather than a
		// null return.
		ResponseEntity<DcimResponse> response = restTemplate.postForEntity( activateLicenseUrl(), entity, DcimResponse.class);		
		return response;
	}
	
	
	/**
	 * Opens a loader with no account: the account is an empty string and the user is the fixed
	 * value Loader. openLoaderForAccount puts the given account in both of those fields instead.
	 */
	public static ResponseEntity<DcimResponse> openLoader(){
		
		RestTemplate restTemplate = RestTemplateFactory.createRestTemplate();
		LoaderRequest openLoaderRequest = new LoaderRequest();
		openLoaderRequest.setAccount("");
		openLoaderRequest.setProduct("PowerMasterPlus");
		openLoaderRequest.setComputerName(getComputerName());
		openLoaderRequest.setCpuSeriesNo(getMachineIdHash());
		openLoaderRequest.setIp(getIpHash());
		openLoaderRequest.setUser("Loader");

		HttpHeaders headers = new HttpHeaders();
		headers.setContentType(MediaType.APPLICATION_JSON);
		HttpEntity<LoaderRequest> entity = new HttpEntity<LoaderRequest>(openLoaderRequest, headers);
		ResponseEntity<DcimResponse> response = restTemplate.postForEntity(openLoaderUrl(), entity, DcimResponse.class);		
		return response;
	}
	
	public static ResponseEntity<DcimResponse> openLoaderForAccount(String account){
		
		RestTemplate restTemplate = RestTemplateFactory.createRestTemplate();
		LoaderRequest openLoaderRequest = new LoaderRequest();
		openLoaderRequest.setAccount(account);
		openLoaderRequest.setProduct("PowerMasterPlus");
		openLoaderRequest.setComputerName(getComputerName());
		openLoaderRequest.setCpuSeriesNo(getMachineIdHash());
		openLoaderRequest.setIp(getIpHash());
		openLoaderRequest.setUser(account);

		HttpHeaders headers = new HttpHeaders();
		headers.setContentType(MediaType.APPLICATION_JSON);
		HttpEntity<LoaderRequest> entity = new HttpEntity<LoaderRequest>(openLoaderRequest, headers);
		ResponseEntity<DcimResponse> response = restTemplate.postForEntity(openLoaderUrl(), entity, DcimResponse.class);		
		return response;
	}
	
	/**
	 * The body is a bare LicenseRequest with only the account and product set, not an
	 * ActivateRequest.
	 */
	public static ResponseEntity<DcimResponse> getLicenseInfo(String account){
		
		RestTemplate restTemplate = RestTemplateFactory.createRestTemplate();
		LicenseRequest license = new LicenseRequest();
		license.setAccount(account);
		license.setProduct("PowerMasterPlus");

		HttpHeaders headers = new HttpHeaders();
		headers.setContentType(MediaType.APPLICATION_JSON);
		HttpEntity<LicenseRequest> entity = new HttpEntity<LicenseRequest>(license, headers);
		ResponseEntity<DcimResponse> response = restTemplate.postForEntity(licenseInfoUrl(), entity, DcimResponse.class);		
		return response;
	}
	
	/**
	 * Sends the same machine identity as openLoaderForAccount, so the server receives the values
	 * that call registered. The reply body is returned as a raw String.
	 */
	public static ResponseEntity<String> unbindLoader(String account){
				
		RestTemplate restTemplate = RestTemplateFactory.createRestTemplate();
		LoaderRequest openLoaderRequest = new LoaderRequest();
		openLoaderRequest.setAccount(account);
		openLoaderRequest.setProduct("PowerMasterPlus");
		openLoaderRequest.setComputerName(getComputerName());
		openLoaderRequest.setCpuSeriesNo(getMachineIdHash());
		openLoaderRequest.setIp(getIpHash());
		openLoaderRequest.setUser(account);

		HttpHeaders headers = new HttpHeaders();
		headers.setContentType(MediaType.APPLICATION_JSON);
		HttpEntity<LoaderRequest> entity = new HttpEntity<LoaderRequest>(openLoaderRequest, headers);
		ResponseEntity<String> response = restTemplate.postForEntity(unbindLoaderUrl(), entity, String.class);		
		return response;
	}
	
	/**
	 * Values are sent exactly as given, with nothing hashed here. machineIdMd5Hash and ip must
	 * therefore already be in the hex-hash form that getMachineIdHash and getIpHash produce.
	 */
	public static ResponseEntity<String> unbindLoader(String account,String computerName,String machineIdMd5Hash,String ip){
		
		RestTemplate restTemplate = RestTemplateFactory.createRestTemplate();
		LoaderRequest openLoaderRequest = new LoaderRequest();
		openLoaderRequest.setAccount(account);
		openLoaderRequest.setProduct("PowerMasterPlus");
		openLoaderRequest.setComputerName(computerName);
		openLoaderRequest.setCpuSeriesNo(machineIdMd5Hash);
		openLoaderRequest.setIp(ip);
		openLoaderRequest.setUser(account);

		HttpHeaders headers = new HttpHeaders();
		headers.setContentType(MediaType.APPLICATION_JSON);
		HttpEntity<LoaderRequest> entity = new HttpEntity<LoaderRequest>(openLoaderRequest, headers);
		ResponseEntity<String> response = restTemplate.postForEntity(unbindLoaderUrl(), entity, String.class);		
		return response;
	}
	
	/**
	 * Same request body as unbindLoader(String), posted to the loader-check endpoint instead.
	 */
	public static ResponseEntity<String> checkLoader(String account){
		
		RestTemplate restTemplate = RestTemplateFactory.createRestTemplate();
		LoaderRequest openLoaderRequest = new LoaderRequest();
		openLoaderRequest.setAccount(account);
		openLoaderRequest.setProduct("PowerMasterPlus");
		openLoaderRequest.setComputerName(getComputerName());
		openLoaderRequest.setCpuSeriesNo(getMachineIdHash());
		openLoaderRequest.setIp(getIpHash());
		openLoaderRequest.setUser(account);

		HttpHeaders headers = new HttpHeaders();
		headers.setContentType(MediaType.APPLICATION_JSON);
		HttpEntity<LoaderRequest> entity = new HttpEntity<LoaderRequest>(openLoaderRequest, headers);
		ResponseEntity<String> response = restTemplate.postForEntity(loaderCheckUrl(), entity, String.class);		
		return response;
	}
	
	/**
	 * Only UnknownHostException is mapped to UNKNOWN. The host name is looked up again on each
	 * call and not cached.
	 */
	public static String getComputerName(){
		String name = UNKNOWN;
		try {
			name = InetAddress.getLocalHost().getHostName();
		} catch (UnknownHostException e) {
			name = UNKNOWN;
		}
		return name;
	}
	
	/**
	 * Hashes the fixed address literal rather than a looked-up address, so this value is the same
	 * on every machine and every call.
	 */
	public static String getIpHash(){
		String ip = "0.0.0.0";
		return StringUtils.byte2hex(StringUtils.encryptMD5(ip));
	}
	
	/**
	 * Hex MD5 of DefaultSettings.cpuId, or of defaultCpuId when cpuId is null. Changing
	 * either value changes the identity sent to the server and the key expected by
	 * isValidLicenseCode.
	 */
	public static String getMachineIdHash(){
		String machine_id = DefaultSettings.defaultCpuId;
		String mac =  DefaultSettings.cpuId;
		if(mac == null) mac = DefaultSettings.defaultCpuId;
		return StringUtils.byte2hex(StringUtils.encryptMD5(mac));
	}
	
	/**
	 * Pipe-joined identity such as host-a|<machine hash>|<ip hash>. The host name is not hashed,
	 * so a pipe inside it would add a field when the string is split.
	 */
	public static String getLicenseCode(){
		return getComputerName()+"|"+getMachineIdHash()+"|"+getIpHash();
	}
	
	/**
	 * Recomputes the expected key from appCount, sdate, this machine's hash, the literal NODE and
	 * node, then requires an exact match. A key made for a different cpuId therefore fails. key
	 * must be non-null, because equals is called on it.
	 */
	public static  boolean isValidLicenseCode(int node,String key,String sdate,long appCount){
		boolean flag = false;
		  String check = StringUtils.encryptByDcimVaildRule(appCount, sdate,getMachineIdHash(), "NODE", node);
		  if (key.equals(check))
		  {
		    flag = true;
		  }
		return flag;
	}
	
public static void main(String[] args){
		
		
	}
}

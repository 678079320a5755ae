package com.alroza.ppbe.core.support;

import com.alroza.ppbe.core.auth.AuthConstants;
import com.alroza.utility.Logger;

import java.util.List;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.lang.Nullable;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

/** This class handles logging into a synchronous RestTemplate client. */
public class LoginRestClient {
	
	public static Result<String> loginByEncryptionKey(String peerDeviceAddress, 
			String encryptionKey, String loginPageName, SslCertificateSettings sslCertificateSettings) {
		Result<String> result = new Result<String>();
		String URL = "http://" + peerDeviceAddress + ":3052/" + loginPageName + "/rest/v1/login/verify";
		String token = "";
		RestTemplate restTemplate = RestTemplateFactory.createRestTemplateWithCustomCert(sslCertificateSettings);
		if (restTemplate == null) {
			Logger.println("loginByEncryptionKey : createRestTemplateWithCertificate Fail !!!");
			result.setResult(token);
			result.addErrorCode(ErrorCode.CREATE_RESTTEMPLATE_FAILED);
			return result;
		}
		LoginCredentials credentials = new LoginCredentials();
		String userName = AuthConstants.getEncryptionKeyName();
		credentials.setUserName(userName);
		credentials.setPassword(encryptionKey);
		try {
			ResponseEntity<String> loginResult = restTemplate.postForEntity(URL, JsonUtil.toJson(credentials), String.class);
			if (loginResult.getStatusCodeValue() == 302) {
				loginResult = restTemplate.postForEntity(loginResult.getHeaders().getLocation().toString(), 
						JsonUtil.toJson(credentials), String.class);
			}
			List<String> authorizations = loginResult.getHeaders().get("Authorization");
			token = authorizations.get(0);
		} catch (org.springframework.web.client.HttpClientErrorException clientException) {
			applyExceptionToResult(clientException, result);
			Logger.println("loginByEncryptionKey failed: " + clientException.getMessage());
		} catch (Exception ex) {
			applyExceptionToResult(ex, result);
			Logger.println("loginByEncryptionKey failed: " + ex.getMessage());
		} finally {
			RestTemplateFactory.closeRestTemplate(restTemplate);
		}
		result.setResult(token);
		return result;
	}
	
	/**
	 * @deprecated use {@link #loginByEncryptionKey(String, String, String, SslCertificateSettings)}
	 * Logs in to the server using the given credentials and returns session got from server
	 * @param peerDeviceAddress is the ip address of peer device
	 * @param userName is the name of user account
	 * @param password is the password of user account
	 * @param loginPageName indicates context path to login page
	 * @param sslCertificateSettings contains certificate info
	 * @return a token - a session got from server
	 */
	@Deprecated
	public static String loginByUsernameAndPassword(String peerDeviceAddress, String userName,
		String password, String loginPageName, SslCertificateSettings sslCertificateSettings) {

		String URL = "http://" + peerDeviceAddress + ":3052/" + loginPageName + "/rest/v1/login/verify";
		String token = "";
		RestTemplate restTemplate = RestTemplateFactory.createRestTemplateWithCustomCert(sslCertificateSettings);
		if (restTemplate == null) {
			Logger.println("loginByUsernameAndPassword : createRestTemplateWithCertificate Fail !!!");
			return token;
		}
		LoginCredentials credentials = new LoginCredentials();
		credentials.setUserName(userName);
		credentials.setPassword(password);
		try {
			ResponseEntity<String> loginResult = restTemplate.postForEntity(URL, JsonUtil.toJson(credentials), String.class);
			if (loginResult.getStatusCodeValue() == 302) {
				String location = loginResult.getHeaders().getLocation().toString();
				loginResult = restTemplate.postForEntity(location, JsonUtil.toJson(credentials), String.class);
			}
			List<String> authorizations = loginResult.getHeaders().get("Authorization");
			token = authorizations.get(0);
		} catch (Exception ex) {
			Logger.println(ex);
		} finally {
			RestTemplateFactory.closeRestTemplate(restTemplate);
		}
		return token;
	}
	
	@Nullable
	public static<T> T getForObjectWithEncryptionKey(String remoteDeviceIp, String encryptionKey,
		String requestUrl, Class<T> returnClass, String loginPageName, SslCertificateSettings sslCertificateSettings,
		Object... urlVariables) throws RestClientException {

		Result<String> loginResult = loginByEncryptionKey(remoteDeviceIp, encryptionKey, loginPageName, sslCertificateSettings);
		String authorization = loginResult.getResult();
		if ("".equals(authorization)) {
			return null;
		}
		RestTemplate restTemplate = RestTemplateFactory.createRestTemplateWithCustomCert(sslCertificateSettings);
		if (restTemplate == null) {
			Logger.println("getForObjectWithLogin with encryptionKey : createRestTemplateWithCertificate Fail !!!");
			return null;
		}
		HttpHeaders headers = new HttpHeaders();
		headers.add("Authorization", InputSanitizer.ignoreCrLf(authorization));
		HttpEntity<String> entity = new HttpEntity<String>(headers);

		T result = null;
		try {
			ResponseEntity<T> response = restTemplate.exchange(requestUrl, HttpMethod.GET, entity, returnClass, urlVariables);
			result = response.getBody();
		} catch (Exception ex) {
			Logger.println(ex);
		} finally {
			RestTemplateFactory.closeRestTemplate(restTemplate);
		}
		return result;
	}
	
	/**
	 * @deprecated use {@link #getForObjectWithEncryptionKey(String, String, String, Class, String, SslCertificateSettings, Object...)}
	 * Gets object from server after login using the given user name and password
	 * @param peerDeviceAddress is the ip address of peer device
	 * @param userName is the user acount name
	 * @param password is the password of user account
	 * @param requestUrl is the request url of peer device rest api
	 * @param returnClass is the reference class that wrap response data from peer device
	 * @param loginPageName indicates context path to login page
	 * @param sslCertificateSettings contains certificate info
	 * @param urlVariables  the uri variable
	 * @return an object - got from server wrapped in given reference class
	 */
	@Deprecated
	@Nullable
	public static <T> T getForObjectWithUserLogin(String peerDeviceAddress, String userName,
		String password, String requestUrl, Class<T> returnClass, String loginPageName,
		SslCertificateSettings sslCertificateSettings, Object ... urlVariables) throws RestClientException {

		String authorization = loginByUsernameAndPassword(peerDeviceAddress, userName, password, loginPageName, sslCertificateSettings);
		if ("".equals(authorization)) {
			return null;
		}
		RestTemplate restTemplate = RestTemplateFactory.createRestTemplate();
		if (restTemplate == null) {
			Logger.println("getForObjectWithLogin with user account / password : createRestTemplateWithCertificate Fail !!!");
			return null;
		}
		HttpHeaders headers = new HttpHeaders();
		headers.add("Authorization", InputSanitizer.ignoreCrLf(authorization));
		HttpEntity<String> entity = new HttpEntity<String>(headers);

		T result = null;
		try {
			ResponseEntity<T> response = restTemplate.exchange(requestUrl, HttpMethod.GET, entity, returnClass, urlVariables);
			result = response.getBody();
		} catch (org.springframework.web.client.HttpClientErrorException clientException) {
			Logger.println(clientException);
		} catch (Exception ex) {
			Logger.println(ex);
		} finally {
			RestTemplateFactory.closeRestTemplate(restTemplate);
		}
		return result;
	}
	
	/**
	 * Posts an object to server after login using the given encryption key. Returns result wrapping
	 * for processing error after
	 * @param peerDeviceAddress is the ip address of peer device
	 * @param encryptionKey is the password of user account
	 * @param requestUrl is the request url of peer device rest api
	 * @param requestBody is wrapped data for request
	 * @param returnClass is the reference class that wrap response data from peer device
	 * @param loginPageName indicates context path to login page
	 * @param sslCertificateSettings contains certificate info
	 * @param urlVariables  the uri variable
	 * @return an object - got from server wrapped in given reference class
	 */
	@Nullable
	public static <T> Result<T> postForObjectWithEncryptionKey(String peerDeviceAddress, String encryptionKey, 
			String requestUrl, Object requestBody, Class<T> returnClass, String loginPageName, 
			SslCertificateSettings sslCertificateSettings, Object... urlVariables) throws RestClientException {

		Result<T> postResult = new Result<T>();
		
		Result<String> loginResult = loginByEncryptionKey(peerDeviceAddress, encryptionKey, loginPageName, sslCertificateSettings);
		String authorization = loginResult.getResult();
		if ("".equals(authorization)) {
			postResult.setResult(null);
			List<ErrorCode> loginErrorCodes = loginResult.getErrorCodes();
			for (ErrorCode errorcode : loginErrorCodes) {
				postResult.addErrorCode(errorcode);
			}
			List<Integer> loginErrorNumbers = loginResult.getErrorNumbers();
			for (Integer errorNumber : loginErrorNumbers) {
				postResult.addErrorNumber(errorNumber);
			}
			String loginErrorMessage = loginResult.getErrorMessage();
			postResult.concatenateErrorMessage(loginErrorMessage);
			return postResult;
		}
		RestTemplate restTemplate = RestTemplateFactory.createRestTemplateWithCustomCert(sslCertificateSettings);
		if (restTemplate == null) {
			Logger.println("postForObjectWithLogin with encryptionKey : createRestTemplateWithCertificate Fail !!!");
			postResult.setResult(null);
			postResult.addErrorCode(ErrorCode.CREATE_RESTTEMPLATE_FAILED);
			return postResult;
		}
		HttpHeaders headers = new HttpHeaders();
		headers.add("Authorization", InputSanitizer.ignoreCrLf(authorization));
		headers.setContentType(MediaType.APPLICATION_JSON);
		HttpEntity<String> entity = new HttpEntity<String>(JsonUtil.toJson(requestBody), headers);

		try {
			ResponseEntity<T> result = restTemplate.exchange(requestUrl, HttpMethod.POST, entity, returnClass, urlVariables);
			if (result.getStatusCodeValue() == 302) {
				String location = result.getHeaders().getLocation().toString();
				result = restTemplate.exchange(location, HttpMethod.POST, entity, returnClass, urlVariables);
			}
			postResult.setResult(result.getBody());
			return postResult;
		} catch (org.springframework.web.client.HttpClientErrorException clientException) {
			applyExceptionToResult(clientException, postResult);
			Logger.println("postForObjectWithEncryptionKeyLogin failed: " + clientException.getMessage());
			postResult.setResult(null);
			return postResult;
		} catch (Exception ex) {
			applyExceptionToResult(ex, postResult);
			Logger.println("postForObjectWithEncryptionKeyLogin failed: " + ex.getMessage());
			postResult.setResult(null);
			return postResult;
		} finally {
			RestTemplateFactory.closeRestTemplate(restTemplate);
		}
	}
	
	/**
	 * @deprecated use {@link #postForObjectWithEncryptionKey(String, String, String, Object, Class, String, SslCertificateSettings, Object...)}
	 * Posts an object to server after login using the given user name and password
	 * @param peerDeviceAddress is the ip address of peer device
	 * @param userName is the name of user acount
	 * @param password is the password of user account
	 * @param requestUrl is the request url of peer device rest api
	 * @param requestBody is wrapped data for request
	 * @param returnClass is the reference class that wrap response data from peer device
	 * @param loginPageName indicates context path to login page
	 * @param sslCertificateSettings contains certificate info
	 * @param urlVariables  the uri variable
	 * @return an object - got from server wrapped in given reference class
	 */
	@Deprecated
	@Nullable
	public static <T> T postForObjectWithUserLogin(String peerDeviceAddress, String userName,
		String password, String requestUrl, Object requestBody, Class<T> returnClass, String loginPageName,
		SslCertificateSettings sslCertificateSettings, Object... urlVariables) throws RestClientException {

		String authorization = loginByUsernameAndPassword(peerDeviceAddress, userName, password, loginPageName, sslCertificateSettings);
		if ("".equals(authorization)) {
			return null;
		}
		RestTemplate restTemplate = RestTemplateFactory.createRestTemplate();
		if (restTemplate == null) {
			Logger.println("postForObjectWithLogin with user account / password : createRestTemplateWithCertificate Fail !!!");
			return null;
		}
		HttpHeaders headers = new HttpHeaders();
		headers.add("Authorization", InputSanitizer.ignoreCrLf(authorization));
		headers.setContentType(MediaType.APPLICATION_JSON);
		HttpEntity<String> entity = new HttpEntity<String>(JsonUtil.toJson(requestBody), headers);

		T result = null;
		try {
			ResponseEntity<T> response = restTemplate.exchange(requestUrl, HttpMethod.POST, entity, returnClass, urlVariables);
			if (response.getStatusCodeValue() == 302) {
				String location = response.getHeaders().getLocation().toString();
				response = restTemplate.exchange(location, HttpMethod.POST, entity, returnClass, urlVariables);
			}
			result = response.getBody();
		}  catch (org.springframework.web.client.HttpClientErrorException clientException) {
			Logger.println(clientException);
		} catch (Exception ex) {
			Logger.println(ex);
		} finally {
			RestTemplateFactory.closeRestTemplate(restTemplate);
		}
		return result;
	}
	
	private static <T> void applyExceptionToResult(Exception ex, Result<T> postResult) {
		
		if (ex instanceof org.springframework.web.client.HttpClientErrorException) {
			org.springframework.web.client.HttpClientErrorException clientException = (org.springframework.web.client.HttpClientErrorException) ex;
			int statusCode = clientException.getRawStatusCode();
			postResult.addErrorNumber(statusCode);
			if (statusCode == 404) {
				postResult.addErrorCode(ErrorCode.HTTP_STATUS_404_NOT_FOUND);
			} else if (statusCode == 401) {
				postResult.addErrorCode(ErrorCode.HTTP_STATUS_401_UNAUTHORIZED);
			} else if (statusCode == 403) {
				postResult.addErrorCode(ErrorCode.HTTP_STATUS_403_FORBIDDEN);
			} else if (statusCode == 405) {
				postResult.addErrorCode(ErrorCode.HTTP_STATUS_405_METHOD_NOT_ALLOWED);
			} else { // other client errors are not distinguished
				postResult.addErrorCode(ErrorCode.UNKNOWN);
			}
		} else if (ex instanceof org.springframework.web.client.HttpServerErrorException) {
			org.springframework.web.client.HttpServerErrorException serverException = (org.springframework.web.client.HttpServerErrorException) ex;
			int statusCode = serverException.getRawStatusCode();
			if (statusCode == 500) {
				postResult.addErrorCode(ErrorCode.HTTP_STATUS_500_INTERNAL_SERVER_ERROR);
			} else { // other server errors are not distinguished
				postResult.addErrorCode(ErrorCode.UNKNOWN);
			}
		} else { // other exceptions are not distinguished
			postResult.addErrorCode(ErrorCode.UNKNOWN);
		}
		postResult.concatenateErrorMessage(ex.getMessage());
	}
}

/*
 * Logs in to a remote REST service and then calls it with the returned token. Each login posts
 * JSON Credentials to the fixed login/verify path on port 3052 of the given host and follows one
 * 302 only to the same host. It takes the first Authorization response header as the token. The
 * get and post methods log in afresh on every call, then send the request with that token using a
 * second RestTemplate from RestTemplateUtil, closed in finally. Errors are logged; a failed login
 * yields the empty string and a failed call yields null.
 */
package com.alroza.ppbe.core.json;

import com.alroza.ppbe.core.util.Credentials;
import com.alroza.utility.Logger;

import java.net.URI;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.lang.Nullable;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

//convenience methods for issuing HTTP REST requests
public class RestClient {
	
	private static boolean isSameHost(URI target, URI location) {
		// Hosts are compared ignoring case, and scheme and port are not compared. A null URI or a
		// target without a host gives false, so a 302 without a Location is not followed.
		return target != null && location != null && target.getHost() != null && target.getHost().equalsIgnoreCase(location.getHost());
	}
	
	public static String loginByEncryptionKey(String ipAddress, String encryptionKey, String contextPath) {
		// The scheme and port are fixed. contextPath is inserted after a slash, so a value that
		// starts with one produces a double slash in the path.
		String loginVerifyUrl = "http://" + ipAddress + ":3052/" + contextPath + "/rest/v1/login/verify";
		String encryptionKeyToken = "";
		
		RestTemplate restTemplate = RestTemplateUtil.createRestTemplate();
	
		if(restTemplate == null) {
			Logger.println("loginByEncryptionKey : createRestTemplateWithCertificate Fail !!!");
			return encryptionKeyToken;
		}
	
		Credentials request = new Credentials();
		// The encryption key is sent as the password under a fixed user name, not as a header.
		request.setUserName("encryption_key");
		request.setPassword(encryptionKey);
	
		try {
			ResponseEntity<String> response = restTemplate.postForEntity(loginVerifyUrl, JsonHelper.toJson(request), String.class);
			// At most one redirect is followed, and only to the same host; the same credentials
			// are posted again to the Location.
			if(response.getStatusCodeValue() == 302 && isSameHost(URI.create(loginVerifyUrl), response.getHeaders().getLocation())){
				response = restTemplate.postForEntity(response.getHeaders().getLocation().toString(),JsonHelper.toJson(request),String.class);
			}
			
			// A response without an Authorization header throws inside the try, and the call then
			// returns the empty string.
			return response.getHeaders().get("Authorization").get(0);
		}
		catch(Exception e) {
			Logger.println(e);
		}
		finally {
			// This runs after the return above as well, so the template is closed on success and
			// on failure.
			RestTemplateUtil.closeRestTemplate(restTemplate);
		}
	
		return encryptionKeyToken;
	}
	
	/**
	 * Same flow as loginByEncryptionKey, with the caller's user name and password in the
	 * Credentials body.
	 */
	public static String loginByUsernameAndPassword(String ipAddress, String username, String password, String contextPath) {
		String loginVerifyUrl = "http://" + ipAddress + ":3052/" + contextPath + "/rest/v1/login/verify";
		String accountToken = "";
		
		RestTemplate restTemplate = RestTemplateUtil.createRestTemplate();
	
		if(restTemplate == null) {
			Logger.println("loginByUsernameAndPassword : createRestTemplateWithCertificate Fail !!!");
			return accountToken;
		}
	
		Credentials request = new Credentials();
		request.setUserName(username);
		request.setPassword(password);
	
		try {
			ResponseEntity<String> response = restTemplate.postForEntity(loginVerifyUrl, JsonHelper.toJson(request), String.class);
			if(response.getStatusCodeValue() == 302 && isSameHost(URI.create(loginVerifyUrl), response.getHeaders().getLocation())){
				response = restTemplate.postForEntity(response.getHeaders().getLocation().toString(),JsonHelper.toJson(request),String.class);
			}
			
			return response.getHeaders().get("Authorization").get(0);
		}
		catch(Exception e) {
			Logger.println(e);
		}
		finally {
			RestTemplateUtil.closeRestTemplate(restTemplate);
		}
	
		return accountToken;
	}
	
	@Nullable
	public static <T> T getWithEncryptionKey(String ipAddress, String encryptionKey, String url, Class<T> responseType, String contextPath, Object... uriVariables) throws RestClientException {

		//login by encryption key to get token.
		String token = loginByEncryptionKey(ipAddress, encryptionKey, contextPath);
		
		// An empty token means the login failed, so no request is sent and null is returned.
		if("".equals(token)) {
			return null;
		}
		
		// The login's template is already closed, so the request uses its own.
		RestTemplate restTemplate = RestTemplateUtil.createRestTemplate();
		
		if(restTemplate == null) {
			Logger.println("getForObjectWithLogin with encryptionKey : createRestTemplateWithCertificate Fail !!!");
			return null;
		}
		
		HttpHeaders httpHeaders = new HttpHeaders();
		httpHeaders.add("Authorization", InputSanitizer.ignoreCrLf(token)); 
		HttpEntity<Object> httpEntity = new HttpEntity<Object>(httpHeaders);
		
		try {
			// url is used as given, with its placeholders filled from uriVariables, and need not
			// point at ipAddress because the login host and the request host are chosen
			// separately. Unlike the POST methods, this one does no explicit 302 handling.
			ResponseEntity<T> response = restTemplate.exchange(url, HttpMethod.GET, httpEntity, responseType, uriVariables);
			// The body may be null when the response carries none.
			return response.getBody();
		}
		catch(Exception e) {
			Logger.println(e);
		}
		finally {
			RestTemplateUtil.closeRestTemplate(restTemplate);
		}

		return null;
	}
	
	/**
	 * Same as getWithEncryptionKey, except the token comes from a user name and password login.
	 */
	@Nullable
	public static <T> T getWithUserPassword(String ipAddress, String username, String password, String url, Class<T> responseType, String contextPath, Object... uriVariables) throws RestClientException {

		String token = loginByUsernameAndPassword(ipAddress, username, password, contextPath);
		
		if("".equals(token)) {
			return null;
		}
		
		RestTemplate restTemplate = RestTemplateUtil.createRestTemplate();
		
		if(restTemplate == null) {
			Logger.println("getForObjectWithLogin with user account / password : createRestTemplateWithCertificate Fail !!!");
			return null;
		}
		
		HttpHeaders httpHeaders = new HttpHeaders();
		httpHeaders.add("Authorization", InputSanitizer.ignoreCrLf(token)); 
		HttpEntity<Object> httpEntity = new HttpEntity<Object>(httpHeaders);
		
		try {
			ResponseEntity<T> response = restTemplate.exchange(url, HttpMethod.GET, httpEntity, responseType, uriVariables);
			return response.getBody();
		}
		catch(Exception e) {
			Logger.println(e);
		}
		finally {
			RestTemplateUtil.closeRestTemplate(restTemplate);
		}

		return null;
	}


	@Nullable
	public static <T> T postWithEncryptionKey(String ipAddress, String encryptionKey, String url,Object request, Class<T> responseType, String contextPath, Object... uriVariables) throws RestClientException {

		//login by encryption key to get token.
		String token = loginByEncryptionKey(ipAddress, encryptionKey, contextPath);
		
		if("".equals(token)) {
			return null;
		}
		
		RestTemplate restTemplate = RestTemplateUtil.createRestTemplate();
		
		if(restTemplate == null) {
			Logger.println("postForObjectWithLogin with encryptionKey : createRestTemplateWithCertificate Fail !!!");
			return null;
		}
		
		HttpHeaders httpHeaders = new HttpHeaders();
		httpHeaders.add("Authorization", InputSanitizer.ignoreCrLf(token));
		httpHeaders.setContentType(MediaType.APPLICATION_JSON);
		// The request object is turned into JSON text here. If that fails the body becomes the
		// empty string, which is still sent with the JSON content type.
		HttpEntity<Object> httpEntity = new HttpEntity<Object>(JsonHelper.toJson(request), httpHeaders);
		
		try {
			ResponseEntity<T> response = restTemplate.exchange(url, HttpMethod.POST, httpEntity, responseType, uriVariables);
			// The original url is expanded with uriVariables to get its host for the comparison. A
			// same-host 302 is followed once, sending the same entity and token again.
			if(response.getStatusCodeValue() == 302 && isSameHost(restTemplate.getUriTemplateHandler().expand(url, uriVariables), response.getHeaders().getLocation())){
				response = restTemplate.exchange(response.getHeaders().getLocation().toString(), HttpMethod.POST, httpEntity, responseType, uriVariables);
			}
			return response.getBody();
		}
		catch(Exception e) {
			Logger.println(e);
		}
		finally {
			RestTemplateUtil.closeRestTemplate(restTemplate);
		}

		return null;
	}

	/**
	 * Same as postWithEncryptionKey, with the token from a user name and password login.
	 */
	@Nullable
	public static <T> T postWithUserPassword(String ipAddress, String username, String password, String url, Object request, Class<T> responseType, String contextPath, Object... uriVariables) throws RestClientException {

		String token = loginByUsernameAndPassword(ipAddress, username, password, contextPath);
		
		if("".equals(token)) {
			return null;
		}
		
		RestTemplate restTemplate = RestTemplateUtil.createRestTemplate();
		
		if(restTemplate == null) {
			Logger.println("postForObjectWithLogin with user account / password : createRestTemplateWithCertificate Fail !!!");
			return null;
		}
		
		HttpHeaders httpHeaders = new HttpHeaders();
		httpHeaders.add("Authorization", InputSanitizer.ignoreCrLf(token));
		httpHeaders.setContentType(MediaType.APPLICATION_JSON);
		HttpEntity<Object> httpEntity = new HttpEntity<Object>(JsonHelper.toJson(request), httpHeaders);
		
		try {
			ResponseEntity<T> response = restTemplate.exchange(url, HttpMethod.POST, httpEntity, responseType, uriVariables);
			if(response.getStatusCodeValue() == 302 && isSameHost(restTemplate.getUriTemplateHandler().expand(url, uriVariables), response.getHeaders().getLocation())){
				response = restTemplate.exchange(response.getHeaders().getLocation().toString(), HttpMethod.POST, httpEntity, responseType, uriVariables);
			}
			return response.getBody();
		}
		catch(Exception e) {
			Logger.println(e);
		}
		finally {
			RestTemplateUtil.closeRestTemplate(restTemplate);
		}

		return null;
	}
}

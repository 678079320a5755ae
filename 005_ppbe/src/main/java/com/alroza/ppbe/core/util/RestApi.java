/*
 * Wraps blocking Spring RestTemplate calls to a device REST service on port 3052. Two login
 * methods post JSON credentials to the scheme's /rest/v1/login/verify endpoint and read the token
 * from the Authorization response header. The get and post helpers log in first and then send that
 * token on the real request. Each method gets its own template from TlsRestTemplateFactory and
 * hands it to closeRestTemplate in a finally block. The encryption-key variants report failures
 * through a ValueHolder filled by setErrorStatus, while the account variants only log and return
 * an empty token or null; getBasicInfo needs no login.
 */
package com.alroza.ppbe.core.util;

import com.alroza.ppbe.core.auth.AuthConstants;
import com.alroza.ppbe.core.support.ErrorCode;
import com.alroza.ppbe.core.xml.facility.basic.info.Information;
import com.alroza.utility.JaxbUtils;
import com.alroza.utility.Logger;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.lang.Nullable;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.HttpServerErrorException;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

public class RestApi {

    /**
     * Logs in with the encryption key account.
     * @return holder of the Authorization token, empty on failure
     */
    public static ValueHolder<String> loginByEncryptionKey(String host, String encryptionKey, String scheme) {
        // The holder always ends with a value set: the token, or "" when template creation or
        // login failed, so callers test for the empty string rather than null.
        ValueHolder<String> result = new ValueHolder<>();
        String url = "http://" + host + ":3052/" + scheme + "/rest/v1/login/verify";
        String token = "";
        RestTemplate restTemplate = TlsRestTemplateFactory.createRestTemplate();
        if (restTemplate == null) {
            Logger.println("loginByEncryptionKey : createRestTemplateWithCertificate Fail !!!");
            result.setValue(token);
            result.addItem(ErrorCode.CREATE_RESTTEMPLATE_FAILED);
            return result;
        }
        Credentials credentials = new Credentials();
        credentials.setUserName(AuthConstants.getEncryptionKeyName());
        credentials.setPassword(encryptionKey);
        try {
            // Credentials is sent as a ready-made JSON string; the response body is ignored and
            // only the headers are read.
            ResponseEntity<String> responseEntity = restTemplate.postForEntity(url, JsonUtil.toJson(credentials), String.class);
            // Follow a 302 redirect once
            if (responseEntity.getStatusCodeValue() == 302) {
                responseEntity = restTemplate.postForEntity(responseEntity.getHeaders().getLocation().toString(), JsonUtil.toJson(credentials), String.class);
            }
            // Takes the first Authorization header value. If the header is absent, get returns
            // null and the NullPointerException lands in the catch, which records an UNKNOWN item
            // and leaves the token empty.
            token = responseEntity.getHeaders().get("Authorization").get(0);
        } catch (Exception e) {
            // Records the failure as ErrorCode items, an HTTP status id for 4xx, and message text
            // on the holder; the token stays "".
            setErrorStatus(e, result);
            Logger.println(e);
        } finally {
            // Runs on every path once the template exists, including an exception thrown from the
            // redirect call.
            TlsRestTemplateFactory.closeRestTemplate(restTemplate);
        }
        result.setValue(token);
        return result;
    }

    /**
     * Same request flow as loginByEncryptionKey but with caller-supplied credentials and no error
     * details: template failure, any exception or a missing Authorization header all yield "".
     */
    public static String loginByUsernameAndPassword(String host, String username, String password, String scheme) {
        String url = "http://" + host + ":3052/" + scheme + "/rest/v1/login/verify";
        String token = "";
        RestTemplate restTemplate = TlsRestTemplateFactory.createRestTemplate();
        if (restTemplate == null) {
            Logger.println("loginByUsernameAndPassword : createRestTemplateWithCertificate Fail !!!");
            return token;
        }
        Credentials credentials = new Credentials();
        credentials.setUserName(username);
        credentials.setPassword(password);
        try {
            ResponseEntity<String> responseEntity = restTemplate.postForEntity(url, JsonUtil.toJson(credentials), String.class);
            // Follow a 302 redirect once
            if (responseEntity.getStatusCodeValue() == 302) {
                responseEntity = restTemplate.postForEntity(responseEntity.getHeaders().getLocation().toString(), JsonUtil.toJson(credentials), String.class);
            }
            // Returning from inside try still runs the finally block, so the template is closed on
            // success too.
            return responseEntity.getHeaders().get("Authorization").get(0);
        } catch (Exception e) {
            Logger.println(e);
        } finally {
            TlsRestTemplateFactory.closeRestTemplate(restTemplate);
        }
        return token;
    }

    @Nullable
    public static <T> T getForObjectWithEncryptionKey(String host, String encryptionKey, String url, Class<T> responseType, String scheme, Object... urlVariables) throws RestClientException {
        // Two templates are used in turn: one created and closed inside the login call, then a
        // second for the GET.
        ValueHolder<String> loginResult = loginByEncryptionKey(host, encryptionKey, scheme);
        String token = loginResult.getValue();
        // An empty token means login failed; the error items in loginResult are dropped here and
        // the caller only sees null.
        if ("".equals(token)) return null;

        RestTemplate restTemplate = TlsRestTemplateFactory.createRestTemplate();
        if (restTemplate == null) {
            Logger.println("getForObjectWithLogin with encryptionKey : createRestTemplateWithCertificate Fail !!!");
            return null;
        }
        HttpHeaders headers = new HttpHeaders();
        headers.add("Authorization", InputSanitizer.stripNewlines(token));
        HttpEntity<?> entity = new HttpEntity<>(headers);
        try {
            // urlVariables fill {placeholders} in url in order, and url is used exactly as given,
            // with no host or port added. No redirect handling happens here: a non-error status
            // such as 302 just returns whatever body came back.
            ResponseEntity<T> resultResponseEntity = restTemplate.exchange(url, HttpMethod.GET, entity, responseType, urlVariables);
            return resultResponseEntity.getBody();
        } catch (Exception e) {
            // Every exception from the exchange is caught and logged, so the method gives null
            // rather than throwing.
            Logger.println(e);
        } finally {
            TlsRestTemplateFactory.closeRestTemplate(restTemplate);
        }
        return null;
    }

    @Nullable
    public static <T> T getForObjectWithAccount(String host, String username, String password, String url, Class<T> responseType, String scheme, Object... urlVariables) throws RestClientException {
        // Mirrors getForObjectWithEncryptionKey, with the token coming from a username and
        // password login instead.
        String token = loginByUsernameAndPassword(host, username, password, scheme);
        if ("".equals(token)) return null;

        RestTemplate restTemplate = TlsRestTemplateFactory.createRestTemplate();
        if (restTemplate == null) {
            Logger.println("getForObjectWithLogin with user account / password : createRestTemplateWithCertificate Fail !!!");
            return null;
        }
        HttpHeaders headers = new HttpHeaders();
        headers.add("Authorization", InputSanitizer.stripNewlines(token));
        HttpEntity<?> entity = new HttpEntity<>(headers);
        try {
            ResponseEntity<T> resultResponseEntity = restTemplate.exchange(url, HttpMethod.GET, entity, responseType, urlVariables);
            return resultResponseEntity.getBody();
        } catch (Exception e) {
            Logger.println(e);
        } finally {
            TlsRestTemplateFactory.closeRestTemplate(restTemplate);
        }
        return null;
    }

    /**
     * Logs in with the encryption key, then posts the request as JSON.
     * @return holder of the response body, with error items on failure
     * @throws RestClientException
     */
    @Nullable
    public static <T> ValueHolder<T> postForObjectWithEncryptionKey(String host, String encryptionKey, String url, Object request, Class<T> responseType, String scheme, Object... urlVariables) throws RestClientException {
        // Every return path hands back this holder; its value is null on any failure.
        ValueHolder<T> result = new ValueHolder<>();
        ValueHolder<String> loginResult = loginByEncryptionKey(host, encryptionKey, scheme);
        String token = loginResult.getValue();
        // On login failure the login holder's error items, HTTP status ids and text are copied
        // across, so the caller sees why login failed, e.g. id 401 with
        // HTTP_STATUS_401_UNAUTHORIZED.
        if ("".equals(token)) {
            result.setValue(null);
            for (ErrorCode item : loginResult.getItems()) {
                result.addItem(item);
            }
            for (Integer id : loginResult.getIds()) {
                result.addId(id);
            }
            result.appendText(loginResult.getText());
            return result;
        }

        RestTemplate restTemplate = TlsRestTemplateFactory.createRestTemplate();
        if (restTemplate == null) {
            Logger.println("postForObjectWithLogin with encryptionKey : createRestTemplateWithCertificate Fail !!!");
            result.setValue(null);
            result.addItem(ErrorCode.CREATE_RESTTEMPLATE_FAILED);
            return result;
        }

        HttpHeaders headers = new HttpHeaders();
        headers.add("Authorization", InputSanitizer.stripNewlines(token));
        headers.setContentType(MediaType.APPLICATION_JSON);
        // The request object is serialized to a JSON string here, and the Content-Type set just
        // above tells the server to parse it as JSON.
        HttpEntity<?> entity = new HttpEntity<>(JsonUtil.toJson(request), headers);
        try {
            ResponseEntity<T> resultResponseEntity = restTemplate.exchange(url, HttpMethod.POST, entity, responseType, urlVariables);
            // One 302 is followed by resending the same entity, token and body included, to the
            // Location value; urlVariables are expanded against that string as well.
            if (resultResponseEntity.getStatusCodeValue() == 302) {
                resultResponseEntity = restTemplate.exchange(resultResponseEntity.getHeaders().getLocation().toString(), HttpMethod.POST, entity, responseType, urlVariables);
            }
            result.setValue(resultResponseEntity.getBody());
            return result;
        } catch (Exception e) {
            // Unlike the account variant, failures here are reported through the holder as well as
            // logged.
            setErrorStatus(e, result);
            Logger.println("postForObjectWithEncryptionKeyLogin failed: " + e.getMessage());
            result.setValue(null);
            return result;
        } finally {
            TlsRestTemplateFactory.closeRestTemplate(restTemplate);
        }
    }

    @Nullable
    public static <T> T postForObjectWithAccount(String host, String username, String password, String url, Object request, Class<T> responseType, String scheme, Object... urlVariables) throws RestClientException {
        String token = loginByUsernameAndPassword(host, username, password, scheme);
        // Mirrors postForObjectWithEncryptionKey, but every failure collapses to null with only a
        // log line.
        if ("".equals(token)) return null;

        RestTemplate restTemplate = TlsRestTemplateFactory.createRestTemplate();
        if (restTemplate == null) {
            Logger.println("postForObjectWithLogin with user account / password : createRestTemplateWithCertificate Fail !!!");
            return null;
        }
        HttpHeaders headers = new HttpHeaders();
        headers.add("Authorization", InputSanitizer.stripNewlines(token));
        headers.setContentType(MediaType.APPLICATION_JSON);
        HttpEntity<?> entity = new HttpEntity<>(JsonUtil.toJson(request), headers);
        try {
            ResponseEntity<T> resultResponseEntity = restTemplate.exchange(url, HttpMethod.POST, entity, responseType, urlVariables);
            if (resultResponseEntity.getStatusCodeValue() == 302) {
                resultResponseEntity = restTemplate.exchange(resultResponseEntity.getHeaders().getLocation().toString(), HttpMethod.POST, entity, responseType, urlVariables);
            }
            return resultResponseEntity.getBody();
        } catch (Exception e) {
            Logger.println(e);
        } finally {
            TlsRestTemplateFactory.closeRestTemplate(restTemplate);
        }
        return null;
    }

    /**
     * Translates an exception into holder entries. A 4xx adds its raw status as an id plus a code,
     * e.g. 404 adds id 404 and HTTP_STATUS_404_NOT_FOUND, and 418 adds id 418 and UNKNOWN. A 5xx
     * adds only a code: 500 has its own, any other such as 503 maps to UNKNOWN. Everything else,
     * e.g. an I/O failure or NullPointerException, is UNKNOWN. The exception message is always
     * appended as text.
     */
    private static <T> void setErrorStatus(Exception e, ValueHolder<T> result) {
        if (e instanceof HttpClientErrorException) {
            HttpClientErrorException es = (HttpClientErrorException) e;
            int statusCode = es.getRawStatusCode();
            result.addId(statusCode);
            if (statusCode == 401) {
                result.addItem(ErrorCode.HTTP_STATUS_401_UNAUTHORIZED);
            } else if (statusCode == 403) {
                result.addItem(ErrorCode.HTTP_STATUS_403_FORBIDDEN);
            } else if (statusCode == 404) {
                result.addItem(ErrorCode.HTTP_STATUS_404_NOT_FOUND);
            } else if (statusCode == 405) {
                result.addItem(ErrorCode.HTTP_STATUS_405_METHOD_NOT_ALLOWED);
            } else {
                result.addItem(ErrorCode.UNKNOWN);
            }
        } else if (e instanceof HttpServerErrorException) {
            HttpServerErrorException es = (HttpServerErrorException) e;
            int statusCode = es.getRawStatusCode();
            if (statusCode == 500) {
                result.addItem(ErrorCode.HTTP_STATUS_500_INTERNAL_SERVER_ERROR);
            } else {
                result.addItem(ErrorCode.UNKNOWN);
            }
        } else {
            result.addItem(ErrorCode.UNKNOWN);
        }
        result.appendText(e.getMessage());
    }

    /**
     * Fetches basicinfo.xml as raw text without any login or Authorization header, unmarshals it
     * into Information with JAXB, then rebuilds a ResponseEntity carrying the original headers and
     * status. Any exception from the request or unmarshalling gives null.
     */
    public static ResponseEntity<Information> getBasicInfo(String host) {
        RestTemplate restTemplate = TlsRestTemplateFactory.createRestTemplate();
        try {
            // A null request entity sends a plain GET with no body and no extra headers.
            ResponseEntity<String> responseEntity = restTemplate.exchange("http://" + host + ":3052/basicinfo.xml", HttpMethod.GET, null, String.class);
            String xml = responseEntity.getBody();
            JaxbUtils jaxbUtils = new JaxbUtils();
            Information information = (Information) jaxbUtils.extract(Information.class, xml);
            return new ResponseEntity<Information>(information, responseEntity.getHeaders(), responseEntity.getStatusCode());
        } catch (Exception e) {
            Logger.println(e);
        } finally {
            TlsRestTemplateFactory.closeRestTemplate(restTemplate);
        }
        return null;
    }
}

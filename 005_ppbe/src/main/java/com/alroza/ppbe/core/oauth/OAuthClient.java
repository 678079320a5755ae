/*
 * Runs the OAuth steps for sending mail: getAuthUrl builds the consent page address, exchangeCode
 * trades the returned code for tokens, refreshAccessToken swaps a refresh token for a new access
 * token, and getEmail reads the account's address. getAuthUrl and exchangeCode each rebuild the
 * redirect URI from the module and address, so the two calls must get the same ones. Each network
 * call goes through postForm or getWithToken, which open and close their own HTTP client and
 * return the body as text. parseJson then turns that text into a map holding only the requested
 * keys.
 */
package com.alroza.ppbe.core.oauth;

import com.alroza.ppbe.core.util.InputSanitizer;
import com.alroza.utility.Logger;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.hc.client5.http.classic.methods.HttpGet;
import org.apache.hc.client5.http.classic.methods.HttpPost;
import org.apache.hc.client5.http.entity.UrlEncodedFormEntity;
import org.apache.hc.client5.http.impl.classic.CloseableHttpClient;
import org.apache.hc.client5.http.impl.classic.HttpClients;
import org.apache.hc.core5.http.NameValuePair;
import org.apache.hc.core5.http.io.HttpClientResponseHandler;
import org.apache.hc.core5.http.io.entity.EntityUtils;
import org.apache.hc.core5.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A client for common OAuth actions.
 *
 */
public class OAuthClient {
    /**
     * Both values are sent with every token request, refresh and code exchange alike; getAuthUrl
     * sends only the id.
     */
    private String clientId = "YOUR_CLIENT_ID";
    private String clientSecret = "YOUR_CLIENT_SECRET";
    private String notificationChannelsPath = "_setting/notification_channels";
    /**
     * The two scopes are joined by +, which reads as a space in a query string; getAuthUrl appends
     * this value without encoding so the + stays a separator.
     */
    private String scope = "https://www.googleapis.com/auth/gmail.send+https://www.googleapis.com/auth/userinfo.email";
    private String codeKey = "code";

    private String authorizationCodeGrantType = "authorization_code";
    private String refreshTokenGrantType = "refresh_token";

    private String authServerUrl = "https://accounts.google.com";

    private String apiHost = "www.googleapis.com";

    private String authPath = "o/oauth2/auth";
    private String tokenPath = "o/oauth2/token";
    private String userInfoPath = "oauth2/v2/userinfo";

    private String clientIdKey = "client_id";
    private String clientSecretKey = "client_secret";
    private String refreshTokenKey = "refresh_token";
    private String redirectUriKey = "redirect_uri";
    private String deviceIdKey = "device_id";
    private String deviceNameKey = "device_name";
    private String scopeKey = "scope";
    private String responseTypeKey = "response_type";
    private String authCodeKey = "code";
    private String grantTypeKey = "grant_type";

    /**
     * The map holds access_token on success or error when the server refused. A failed request or
     * a response with neither key leaves it empty. An empty refresh token skips the request and
     * returns access_token mapped to "", so callers can test that one key either way. The argument
     * must not be null, since isEmpty is called on it.
     */
    public HashMap<String, String> refreshAccessToken(String refreshToken) {
        if (refreshToken.isEmpty()) {
            HashMap<String, String> result = new HashMap<String, String>();
            result.put("access_token", "");
            return result;
        }
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(clientIdKey, clientId));
        params.add(new BasicNameValuePair(clientSecretKey, clientSecret));
        params.add(new BasicNameValuePair(refreshTokenKey, refreshToken));
        params.add(new BasicNameValuePair(grantTypeKey, refreshTokenGrantType));
        String responseJsonString = postForm(params, authServerUrl + "/"
                + tokenPath);
        HashMap<String, String> result = parseJson(
                responseJsonString, new String[]{"access_token", "error"});
        return result;
    }

    /**
     * Returns null when the request failed, the body was not JSON or it had no email field. Error
     * responses are still returned as the body, so a rejected token also ends in null rather than
     * an exception.
     */
    public String getEmail(String accessToken) {
        String responseJsonString = getWithToken(accessToken, "https://" + apiHost + "/" + userInfoPath);
        HashMap<String, String> result = parseJson(
                responseJsonString, new String[]{"email"});
        String emailValue = result.get("email");
        return emailValue;
    }

    /**
     * The consent page address that the user opens to allow sending mail: the authorization
     * endpoint with this client, the scopes, a code response and the redirect back to the
     * module's notification channels page. The agent's uid names the device (device_id), as
     * Google asks of redirects to a private address.
     */
    public String getAuthUrl(String module, String redirectIp, String deviceId) throws URISyntaxException {
        // Only the client id, redirect URI, device id and module are form-encoded; the scope goes
        // in raw, and response_type takes codeKey's value.
        String url = authServerUrl + "/" + authPath
                + "?" + clientIdKey + "=" + encode(clientId)
                + "&" + redirectUriKey + "=" + encode(redirectUri(module, redirectIp))
                + "&" + scopeKey + "=" + scope
                + "&" + responseTypeKey + "=" + codeKey
                + "&" + deviceIdKey + "=" + encode(deviceId)
                + "&" + deviceNameKey + "=" + encode(module);
        return new URI(url).toString();
    }

    /**
     * Trades the code that the consent page returned for tokens. The map holds whichever of
     * access_token, refresh_token and error the response carried.
     */
    public HashMap<String, String> exchangeCode(String module, String code, String redirectIp)
            throws URISyntaxException {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(authCodeKey, code));
        params.add(new BasicNameValuePair(clientIdKey, clientId));
        params.add(new BasicNameValuePair(clientSecretKey, clientSecret));
        // Passed unencoded here because UrlEncodedFormEntity encodes form values itself;
        // getAuthUrl encodes it by hand since it builds its query as a string.
        params.add(new BasicNameValuePair(redirectUriKey, redirectUri(module, redirectIp)));
        params.add(new BasicNameValuePair(grantTypeKey, authorizationCodeGrantType));
        String responseJsonString = postForm(params, authServerUrl + "/" + tokenPath);
        return parseJson(responseJsonString, new String[]{"access_token", "refresh_token", "error"});
    }

    /**
     * The module's notification channels page on the program's port, e.g.
     * http://192.168.1.5:3052/local/local_setting/notification_channels.
     */
    private String redirectUri(String module, String redirectIp) throws URISyntaxException {
        // Port 3052 is fixed, and notificationChannelsPath begins with "_", so it joins the
        // repeated module name with no separator.
        return new URI("http://" + redirectIp + ":3052/" + module + "/" + module
                + notificationChannelsPath).toString();
    }

    /**
     * Form-encodes a value as UTF-8 and turns null into an empty value; for instance "my pc/1"
     * becomes "my+pc%2F1".
     */
    private static String encode(String value) {
        return URLEncoder.encode(value == null ? "" : value, StandardCharsets.UTF_8);
    }

    /**
     * GETs the url with a bearer token.
     *
     * @return the response body, or an empty string on failure
     */
    private String getWithToken(String accessToken, String url) {
        String jsonString = "";
        CloseableHttpClient httpClient = null;
        try {
            HttpGet doGet = new HttpGet(url);
            doGet.setHeader("Authorization", "Bearer " + accessToken);

            httpClient = HttpClients.createDefault();
            // The handler reads the body whatever the status code, so error responses reach
            // parseJson like any other text.
            HttpClientResponseHandler<String> responseHandler = response -> {
                String responseBody = "";
                if (response != null) {
                    responseBody = EntityUtils.toString(response.getEntity(), "UTF-8");
                }
                return responseBody;
            };
            jsonString = httpClient.execute(doGet, responseHandler);
        } catch (IOException e) {
            Logger.println(4, "Read Json I/O Problem: Exception");
            Logger.println(e);
        } catch (Exception e) {
            Logger.println(4, "Read I/O Problem: Exception");
            Logger.println(e);
        } finally {
            // A client is created per call and closed here on every path; a failure before
            // createDefault leaves it null, which closeClient allows.
            closeClient(httpClient);
        }
        return jsonString;
    }

    /**
     * A body starting with [ is read as an array of objects whose fields are merged, a later
     * object overwriting an earlier one's key; anything else is read as one object. Any parse
     * error, including the empty body of a failed request, is logged and returns whatever was
     * copied before it.
     */
    private HashMap<String, String> parseJson(String json, String[] keys) {
        HashMap<String, String> result = new HashMap<String, String>();
        try {
            if (json.trim().startsWith("[")) {
                JSONArray jsonArr = new JSONArray(json);
                for (int i = 0; i < jsonArr.length(); i++) {
                    JSONObject jObj = jsonArr.getJSONObject(i);
                    copyFields(keys, result, jObj);
                }
            } else {
                JSONObject jObj = new JSONObject(json);
                copyFields(keys, result, jObj);
            }
        } catch (Exception e) {
            Logger.println(4, "Json Parse Problem: Exception");
            Logger.println(e);
        }
        return result;
    }

    /**
     * Skips keys that are absent or hold JSON null and stores the rest as text, so a number 3600
     * arrives as "3600".
     */
    private void copyFields(String[] keys, HashMap<String, String> dest,
                            JSONObject src) {
        for (String key : keys) {
            if (src.has(key)) {
                Object tempVal = src.opt(key);
                if (tempVal != null && !JSONObject.NULL.equals(tempVal)) {
                    dest.put(key, tempVal.toString());
                }
            }
        }
    }

    /**
     * POSTs the params as a form to the url.
     *
     * @return the response body, or an empty string on failure
     */
    private String postForm(List<NameValuePair> params, String url) {
        String jsonString = "";
        CloseableHttpClient httpClient = null;
        try {
            HttpPost doPost = new HttpPost(url);
            List sanitizedParams = InputSanitizer.sanitizeParams(params);
            doPost.setEntity(new UrlEncodedFormEntity(sanitizedParams));

            httpClient = HttpClients.createDefault();
            HttpClientResponseHandler<String> responseHandler = response -> {
                String responseBody = "";
                if (response != null) {
                    responseBody = EntityUtils.toString(response.getEntity(), "UTF-8");
                }
                return responseBody;
            };
            jsonString = httpClient.execute(doPost, responseHandler);
        } catch (IOException e) {
            Logger.println(4,
                    "Read Json I/O Problem: Exception");
            Logger.println(e);
        } catch (Exception e) {
            Logger.println(4, "Read Json Problem: Exception");
            Logger.println(e);
        } finally {
            closeClient(httpClient);
        }
        return jsonString;
    }

    public String getClientId() {
        return clientId;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    /**
     * Returns true when there was nothing to close or close succeeded, and false after logging a
     * close failure.
     */
    private boolean closeClient(CloseableHttpClient httpClient) {
        try {
            if (httpClient != null) {
                httpClient.close();
            }
            return true;
        } catch (IOException e) {
            Logger.println(e);
            return false;
        } finally {
            httpClient = null;
        }
    }
}

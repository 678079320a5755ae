/*
 * Keeps one process-wide map from issued authorization header values to the client address that
 * logged in with them, so a token is honoured only from the address it was issued to. The login
 * filter calls findTokenForUser to reuse a token before minting a new one, and calls registerToken
 * to record new ones. The token filter checks each request with hasValidToken and drops the header
 * token through removeRequestToken when it rejects a request. All map access goes through one
 * static lock, and IPv6 loopback is folded to IPv4 loopback so both forms of a local client match.
 */
package com.alroza.ppbe.agent.core.security.auth;

import com.alroza.ppbe.core.auth.AuthConstants;
import com.alroza.ppbe.core.auth.JwtHelper;
import com.alroza.ppbe.slave.web.security.ConstantKey;

import javax.servlet.http.HttpServletRequest;

import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.springframework.security.core.Authentication;

public class LoginSessionRegistry {

    /**
     * The key is the full header value as issued, including the bearer prefix, and the value is
     * the normalised client address. Access is guarded by lock because HashMap is not thread-safe.
     */
    private Map<String, String> tokenClients;
    private static Object lock = new Object();
    public static final String LOCALHOST_IPV4 = "127.0.0.1";
    public static final String LOCALHOST_IPV6 = "0:0:0:0:0:0:0:1";
    /**
     * The volatile modifier lets the double-checked locking in getInstance publish a fully
     * constructed object to other threads.
     */
    private static volatile LoginSessionRegistry instance;

    /**
     * The field is read once into a local so the common path costs one volatile read. The re-check
     * under the class lock stops two threads from each creating an instance.
     */
    public static LoginSessionRegistry getInstance() {
        LoginSessionRegistry result = instance;
        if (result != null) return result;
        synchronized (LoginSessionRegistry.class) {
            if (instance == null) {
                instance = new LoginSessionRegistry();
            }
            return instance;
        }
    }

    private LoginSessionRegistry() {
        tokenClients = new HashMap<>();
    }

    /**
     * Returns a still-valid token that was issued earlier to the same user from the same address,
     * or null. The scan holds the lock, but the validity check runs after the lock is released. An
     * expired match is removed from the map and null is returned, so the caller issues a fresh
     * token.
     */
    public String findTokenForUser(Authentication authentication, HttpServletRequest request) {
        String token = null;
        String userName = authentication.getName();
        String clientAddr = getClientAddress(request);
        synchronized (lock) {
            // look for a token already registered for this client address and user
            if (tokenClients.containsValue(clientAddr)) {
                // One address can hold several tokens, for example for different users, so each
                // entry for this address has its subject compared with the user name.
                for (Map.Entry<String, String> entry : tokenClients.entrySet()) {
                    try {
                        String addr = entry.getValue();
                        String user;
                        if (addr.equals(clientAddr)) {
                            user = extractSubject(entry.getKey());
                            if (user != null && user.equals(userName)) {
                                token = entry.getKey();
                                break;
                            }
                        }
                    } catch (IllegalStateException ile) {
                        // Do nothing.
                    }
                }
            }
        }
        if (token != null) {
            // check for token validity
            if (!isTokenValid(token)) {
                removeToken(token);
                token = null;
            }
        }
        return token;
    }

    /**
     * Reads the sub claim by Base64url-decoding the middle dot-separated segment, without checking
     * the signature. Anything other than exactly three segments, a decode or JSON error, or a
     * missing or null claim gives null.
     */
    private String extractSubject(String token) {
        String subName = "sub";
        if (token != null) {
            String[] parts = token.split("\\.");
            if (parts.length == 3) {
                try {
                    String data = new String(Base64.getUrlDecoder().decode(parts[1]));
                    JSONObject jsonObject = new JSONObject(data);
                    if (jsonObject.isNull(subName)) {
                        return null;
                    } else {
                        return jsonObject.getString(subName);
                    }
                } catch (Exception e) {

                }
            }
        }
        return null;
    }

    /**
     * Returns false only when JwtHelper reports an error message; a null token also returns true.
     */
    public boolean isTokenValid(String token) {
        if (token != null) {
            String error = JwtHelper.validateToken(token, ConstantKey.SIGNING_KEY);
            if (error != null) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns true only if the exact header value is registered and was registered from the same
     * normalised address as this request. A missing header or an unknown token gives false.
     */
    public boolean hasValidToken(HttpServletRequest request) {
        boolean valid = false;
        String token = request.getHeader(AuthConstants.getAuthorizationHeader());
        if (token != null) {
            synchronized (lock) {
                String registeredAddr = tokenClients.get(token);
                if (registeredAddr != null) {
                    if (registeredAddr.equals(LoginSessionRegistry.getClientAddress(request))) {
                        valid = true;
                    }
                }
            }
        }
        return valid;
    }

    /**
     * Keeps the first address recorded for a token, so registering the same token again from
     * another address does not move it. A null token is ignored.
     */
    public void registerToken(String token, HttpServletRequest request) {
        String clientAddr = getClientAddress(request);
        if (token != null) {
            synchronized (lock) {
                if (!tokenClients.containsKey(token)) {
                    tokenClients.put(token, clientAddr);
                }
            }
        }
    }

    public void removeRequestToken(HttpServletRequest request) {
        String token = request.getHeader(AuthConstants.getAuthorizationHeader());
        if (token != null) {
            removeToken(token);
        }
    }

    /**
     * A null token is ignored, and removing a token that is not in the map has no effect.
     */
    public void removeToken(String token) {
        if (token != null) {
            synchronized (lock) {
                tokenClients.remove(token);
            }
        }
    }

    public static String getClientAddress(HttpServletRequest request) {
        String addr = request.getRemoteAddr();
        if (addr == null) {
            return "null_addr";
        } else {
            if (addr.equals(LOCALHOST_IPV6)) {
                return LOCALHOST_IPV4;
            } else {
                return addr;
            }
        }
    }

}

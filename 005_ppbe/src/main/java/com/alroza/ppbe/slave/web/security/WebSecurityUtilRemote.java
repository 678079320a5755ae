/*
 * Keeps a process-wide map from each issued Authorization header value to the client address that
 * logged in with it, so a token is accepted only from that address. The login filter looks up a
 * reusable token for the same user and address, and adds each token it issues. The authentication
 * filter checks each request against the map and removes the token on any rejection; logout
 * removes it too. All map access is serialized on one static lock, and the single instance comes
 * from getInstance.
 */
package com.alroza.ppbe.slave.web.security;

import com.alroza.ppbe.web.security.WebSecurityUtil;

import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;
import org.springframework.security.core.Authentication;

public class WebSecurityUtilRemote {
	//Key: new jwt issued authorizationToken String
	//Value: identified client ip string
	private Map<String/*new jwt issued authorizationToken String*/, String/*client ip*/> checkAuthorizationTokens = new HashMap<String, String>();
	/**
	 * Guards checkAuthorizationTokens. Its keys are full header values including 'Bearer ', and
	 * its values come from getClientIp.
	 */
	private static Object checkAuthorizationTokensLock = new Object();
	public static final String LOCALHOST_IPV4_ADDR = "127.0.0.1";
	public static final String LOCALHOST_IPV6_ADDR = "0:0:0:0:0:0:0:1";
	
	/**
	 * volatile lets getInstance read the published instance outside the lock without seeing a
	 * partly built object.
	 */
	private static volatile WebSecurityUtilRemote instance;
	
	public static WebSecurityUtilRemote getInstance() {
		// Reading the field once into a local avoids a second volatile read on the common path,
		// where the instance already exists.
		WebSecurityUtilRemote result = instance;
		if(result != null) {
			return result;
		}
		
		// Checked again under the class lock so that two first callers cannot each create an
		// instance.
		synchronized(WebSecurityUtilRemote.class) {
			if(instance == null) {
				instance = new WebSecurityUtilRemote();
			}
			return instance;
		}
	}

	private WebSecurityUtilRemote() {
	}

	//return the existed and valid authorizationToken issued to the same username from the same client ip, 
	//else return null
	public String isAuthorizationTokenAlreadyExistedAndValidInCheckMap(Authentication auth, HttpServletRequest request) {
		// Matching entries are searched under the lock, but signature and expiry are checked after
		// it is released, so the lock is not held during validation.
		String existedValidRemainingAuthorizationToken = null;
		String username = auth.getName();
		String clientIp = getClientIp(request);
		
		synchronized (checkAuthorizationTokensLock) {
			// containsValue is a quick test before the full scan, which is linear in the map size.
			// The first entry whose address and decoded subject both match wins.
			if(checkAuthorizationTokens.containsValue(clientIp) == true) {
				for(var itemMap : checkAuthorizationTokens.entrySet()) {
					try {
						if(itemMap.getValue().equals(clientIp) == true) {
							String tokenUserName = onlyParseJwtTokenUserName(itemMap.getKey());
							if(tokenUserName != null && tokenUserName.equals(username) == true) {
								existedValidRemainingAuthorizationToken = itemMap.getKey();
								break;
							}
						}					
					}catch(IllegalStateException e) {
					}
				}
			}
		}
		
		if(existedValidRemainingAuthorizationToken != null) {
			// A found token that no longer passes validation, e.g. an expired one, is removed, so
			// the caller issues a fresh one.
			if(isAuthorizationTokenValid(existedValidRemainingAuthorizationToken) == false) {
				removeFromAuthorizationTokenCheckMap(existedValidRemainingAuthorizationToken);
				existedValidRemainingAuthorizationToken = null;
			}
		}

		return existedValidRemainingAuthorizationToken;
	}
	
	/**
	 * Reads the 'sub' claim from the payload without checking the signature. Returns null for
	 * anything that is not three dot-separated parts or does not decode.
	 */
	private String onlyParseJwtTokenUserName(String authorizationToken) {
		//jwt has 3 segments: *********.*******.*******
		String claimId = "sub";
		
		String userName = null;
		if(authorizationToken != null) {
			// The 'Bearer ' prefix stays in the first part: 'Bearer aaa.bbb.ccc' splits into
			// 'Bearer aaa', 'bbb' and 'ccc', so the payload is still index 1.
			String[] arrayJwtToken = authorizationToken.split("\\.");
			if(arrayJwtToken.length == 3) {
			    try {
			    	JSONObject jsonToken = new JSONObject(new String(Base64.getUrlDecoder().decode(arrayJwtToken[1])));
			    	if(jsonToken.isNull(claimId) == true) {
			    		return userName;
			    	}else {
			    		return jsonToken.getString(claimId);
			    	}
			    }catch (Exception e){
			    	//here not to print error
			    }			
			}
		}
		
		return userName;
	}
	
	//return false if the token fails validation (e.g. expired) else return true
	public boolean isAuthorizationTokenValid(String authorizationToken) {
		// WebSecurityUtil.validateToken returns an error message for a failing token, so a
		// non-null result means invalid; a null token is reported as valid.
		if(authorizationToken != null && WebSecurityUtil.validateToken(authorizationToken, ConstantKey.SIGNING_KEY) != null) {
			return false;
		}else {
			return true;
		}
	}
	
	//return true if request src ip is same with the checkAuthorizationTokens stored ip
	public boolean isAuthorizationTokenMatchedWithCheckMap(HttpServletRequest request) {
		// The header must equal a stored key exactly and the request must come from the stored
		// address; a missing header or an unknown token gives false.
		Boolean matched = false;
		String authorizationToken = request.getHeader("Authorization");
		if(authorizationToken != null) {
			String clientIp;
			synchronized (checkAuthorizationTokensLock) {
				clientIp = checkAuthorizationTokens.get(authorizationToken);
				if(clientIp != null && clientIp.equals(getClientIp(request)) == true) {
					matched = true;
				}
			}
		}
		
		return matched;
	}
	
	public void addIntoAuthorizationTokenCheckMap(String authorizationToken, HttpServletRequest request) {
		String clientIp = getClientIp(request);
		
		//add into checkAuthorizationTokens
		if(authorizationToken != null) {
			synchronized (checkAuthorizationTokensLock) {
				// An entry already present keeps its first address.
				if(checkAuthorizationTokens.containsKey(authorizationToken) == false) {
					checkAuthorizationTokens.put(authorizationToken, clientIp);
				}
			}
		}
	}
		
	public void removeFromAuthorizationTokenCheckMap(HttpServletRequest request) {
		String authorizationToken = request.getHeader("Authorization");
		
		if(authorizationToken != null) {
			removeFromAuthorizationTokenCheckMap(authorizationToken);
		}
	}
	
	public void removeFromAuthorizationTokenCheckMap(String authorizationToken) {
		if(authorizationToken != null) {
			synchronized (checkAuthorizationTokensLock) {
				checkAuthorizationTokens.remove(authorizationToken);
			}
		}	
	}

	public static String getClientIp(HttpServletRequest request) {
    	// IPv6 loopback is mapped to the IPv4 form, so a local client gets one key either way. A
    	// missing address becomes a fixed placeholder, so map lookups never use null.
    	String clientIp = request.getRemoteAddr();
    	
    	if(clientIp == null) {
    		clientIp = "null_addr";
    	}else if(clientIp.equals(LOCALHOST_IPV6_ADDR) == true) {
    		clientIp = LOCALHOST_IPV4_ADDR;
    	}else {
    		//just use clientIp
    	}
    	
        return clientIp;
	}
}

/*
 * Handles POSTs to the login URL. It reads a JSON body into a DbUser and authenticates its user
 * name and password. On success it returns a signed HS512 token in the Authorization header and in
 * the response body. A token already issued to the same user from the same address is reused while
 * still valid, and each token is registered in WebSecurityUtilRemote's map with the client
 * address. Attempts are counted per address in a map owned by this filter; more than ten attempts
 * without a success lock that address for one minute.
 */
package com.alroza.ppbe.slave.web.security.filter;

import com.alroza.ppbe.core.util.JsonUtil;
import com.alroza.ppbe.slave.database.model.filedb.DbUser;
import com.alroza.ppbe.slave.database.service.DbSystemPreferenceService;
import com.alroza.ppbe.slave.web.security.ConstantKey;
import com.alroza.ppbe.slave.web.security.WebSecurityUtilRemote;
import com.alroza.ppbe.slave.web.security.impl.GrantedAuthorityImpl;
import com.alroza.utility.Logger;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.io.CharStreams;
import com.google.json.JsonSanitizer;

import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.SignatureAlgorithm;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.security.authentication.AuthenticationCredentialsNotFoundException;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.authentication.AuthenticationServiceException;
import org.springframework.security.authentication.LockedException;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.web.authentication.UsernamePasswordAuthenticationFilter;

public class JWTLoginFilter extends UsernamePasswordAuthenticationFilter {	
	protected AuthenticationManager authenticationManager;
	protected DbSystemPreferenceService dbSystemPreferenceService;
	/**
	 * Per-address attempt counters; all access goes through the two synchronized methods, which
	 * lock this filter instance.
	 */
	private Map<String/*ip*/, IpLoginData> ipLoginDataMap = new HashMap<String, IpLoginData>();
	
	public JWTLoginFilter(AuthenticationManager authenticationManager, DbSystemPreferenceService dbSystemPreferenceService) {
		this.authenticationManager = authenticationManager;
		this.dbSystemPreferenceService = dbSystemPreferenceService;	

		// Only requests to this path reach attemptAuthentication; others pass on through the
		// chain.
		this.setFilterProcessesUrl("/rest/v1/login/verify");
	}

	/**
	 * 登录验证
	 */
	@Override
	public Authentication attemptAuthentication(HttpServletRequest req, HttpServletResponse res) throws AuthenticationException {
		//check method
	    if (!req.getMethod().equals("POST")) {
	        // Mapped to 405 by unsuccessfulAuthentication.
	        throw new AuthenticationServiceException("Authentication method not supported: " + req.getMethod());
	    }
	    
	    //check login rejected
	    if(isLoginRejected(req) == true) {
		    // isLoginRejected runs before the body is read, so every attempt counts toward the
		    // lock, including one that later succeeds. This is thrown outside the try below, so
		    // only this lock gives 403.
		    throw new LockedException("");	    	
	    }
	    
		try {
			String str = "";
			// json参数解码
			try (Reader reader = new InputStreamReader(req.getInputStream(), StandardCharsets.UTF_8)) {
				// The whole body is read as UTF-8 before parsing.
				str = CharStreams.toString(reader);
			}
			// The sanitizer turns loosely formed JSON into well-formed JSON before Jackson maps it
			// to DbUser.
			str = JsonSanitizer.sanitize(str);
			DbUser dbUser = new ObjectMapper().readValue(str, DbUser.class);
			ArrayList<GrantedAuthorityImpl> authorities = new ArrayList<>();
			// The role given in the request body is put into the token handed to the manager.
			authorities.add(new GrantedAuthorityImpl(dbUser.getRole()));

			return authenticationManager.authenticate(
					new UsernamePasswordAuthenticationToken(dbUser.getFrontEndUserName(), dbUser.getFrontEndPassword(), authorities));
		} catch (Exception e) {
			// Any failure in reading, parsing or authenticating, including a LockedException from
			// the manager, is wrapped here and so answered with 401.
			throw new AuthenticationCredentialsNotFoundException(e.getMessage());
		}
	}

	/**
	 * 登录成功
	 */
	@Override
	protected void successfulAuthentication(HttpServletRequest req, HttpServletResponse res, FilterChain chain, Authentication auth) throws IOException, ServletException {
		SecurityContextHolder.getContext().setAuthentication(auth);
				
		// Reuse keeps a client that logs in again from the same address on its existing token
		// rather than adding another map entry.
		String token = WebSecurityUtilRemote.getInstance().isAuthorizationTokenAlreadyExistedAndValidInCheckMap(auth, req);
		if(token == null) {
			//如果用户名和ip对应的jwt还未存在或无效，则生成新的jwt
			// 生成token，并设置过期日期
			long sessionTime = dbSystemPreferenceService.getDbSystemPreference().getSesstionAliveTime();
			if(sessionTime == -1) {
				sessionTime = 31536000l * 1000l; //1 year
			}
			// Signed with the key from ConstantKey, which is new on each run, so tokens issued
			// before a restart fail validation.
			String rawToken = Jwts.builder().setSubject(auth.getName()) // 用户名
					.setExpiration(new Date(System.currentTimeMillis() + sessionTime)) // 过期日期
					.signWith(SignatureAlgorithm.HS512, ConstantKey.SIGNING_KEY) // 签名算法
					.compact();
			// The prefix stays on the stored and returned value, which the authentication filter
			// requires and the check map uses as its key.
			token = "Bearer " + rawToken;
		}

		// 放到头部Authorization即可
		res.addHeader("Authorization", token);
		GrantedAuthorityImpl authorityImpl;
		res.addHeader("AccountName", auth.getName());

		try {
			// toArray fills a typed array; an empty authority list makes the [0] access throw,
			// which lands in the catch below.
			GrantedAuthorityImpl[] grantedAuthorities = new GrantedAuthorityImpl[]{};
			grantedAuthorities = auth.getAuthorities().toArray(grantedAuthorities);
			authorityImpl = grantedAuthorities[0]; // 这里只有一个角色
			res.addHeader("AccountAuthority", authorityImpl.getAuthority());
			
			res.setStatus(HttpServletResponse.SC_OK); 
			res.setContentType("application/json");
			// The body is the token serialized as JSON.
			res.getWriter().print(JsonUtil.toJson(token));

			// Success sets the counter to 0, so the next attempt from this address starts again at
			// 1.
			resetLoginRejected(req);			
			// Registered only after headers and body are written. If anything above throws, the
			// failure is only logged and the token is not in the map, so the authentication filter
			// refuses it.
			WebSecurityUtilRemote.getInstance().addIntoAuthorizationTokenCheckMap(token, req);
		} catch (Exception e) {
			Logger.println(4, "parse authority failed");
		}
	}
	
	@Override
	protected void unsuccessfulAuthentication(HttpServletRequest request, HttpServletResponse response, AuthenticationException failed) throws IOException, ServletException {
		SecurityContextHolder.clearContext();
		
		// Status by cause: wrong method gives 405, a locked address 403, anything else 401.
		if(failed instanceof AuthenticationServiceException) {
			response.setStatus(HttpServletResponse.SC_METHOD_NOT_ALLOWED);
		}else if(failed instanceof LockedException) {
			response.setStatus(HttpServletResponse.SC_FORBIDDEN);
		}else{
			response.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
		}
		
		response.setContentType("application/json");
	}
	
    /**
     * Counts this attempt and decides whether the address is locked. With ten attempts and no
     * success, the count is 10 and the attempt passes. The 11th sets the lock to now plus 60 s and
     * is rejected, as are later attempts until it passes. The first attempt after that resets the
     * count to 1 and the lock to -1, and is allowed.
     */
    protected synchronized boolean isLoginRejected(HttpServletRequest request) {
    	boolean loginRejected = false;
    	String clientIp = WebSecurityUtilRemote.getClientIp(request);
    	
    	IpLoginData ipLoginData = ipLoginDataMap.get(clientIp);
    	// The first attempt from a new address starts at 1 and is never rejected.
    	if(ipLoginData == null) {
    		ipLoginData = new IpLoginData();
    		ipLoginData.setLoginFailTimes(1);
    		ipLoginData.setLoginLockTime(-1);
    	}else {
    		int loginFailTimes = ipLoginData.getLoginFailTimes() + 1;
        	ipLoginData.setLoginFailTimes(loginFailTimes);
        	
    		if(loginFailTimes > 10) {
    			// The lock time is set only once, so attempts during the lock do not extend it.
    			if(ipLoginData.getLoginLockTime() < 0) {
    				//lock for 1 minute
    				ipLoginData.setLoginLockTime(System.currentTimeMillis() + 60000L);
    			}
    			
				if(System.currentTimeMillis() <= ipLoginData.getLoginLockTime()) {
					//still in locking, can't login
					loginRejected = true;
				}else {
					//lock expired, can login, and reset login times
					ipLoginData.setLoginFailTimes(1);
					ipLoginData.setLoginLockTime(-1);
				}
    		}
    	}
    	
    	// Stored back even when new, since a freshly made object is not yet in the map.
    	ipLoginDataMap.put(clientIp, ipLoginData);
    	
    	return loginRejected;
    }
    
    /**
     * Called after a successful login to clear the count and the lock for the caller's address.
     */
    private synchronized void resetLoginRejected(HttpServletRequest request) {
    	String clientIp = WebSecurityUtilRemote.getClientIp(request);
    	
    	IpLoginData ipLoginData = ipLoginDataMap.get(clientIp);
    	if(ipLoginData == null) {
    		ipLoginData = new IpLoginData();
    	}
    	
		ipLoginData.setLoginFailTimes(0);
		ipLoginData.setLoginLockTime(-1);
		ipLoginDataMap.put(clientIp, ipLoginData);   	
    }
    
    /**
     * Mutable counter and lock time for one address. A lock time of -1 means not locked; otherwise
     * it is a deadline in epoch milliseconds.
     */
    class IpLoginData {
    	private int loginFailTimes = 0;
    	private long loginLockTime = -1;
		
    	public int getLoginFailTimes() {
			return loginFailTimes;
		}
		public void setLoginFailTimes(int loginFailTimes) {
			this.loginFailTimes = loginFailTimes;
		}
		public long getLoginLockTime() {
			return loginLockTime;
		}
		public void setLoginLockTime(long loginLockTime) {
			this.loginLockTime = loginLockTime;
		}
    }
}

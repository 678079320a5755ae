/*
 * Guards every request that reaches it. It first makes sure a language cookie exists and lets the
 * open path patterns through. Any other request must be a GET or POST with a 'Bearer '
 * Authorization header. That token must be in WebSecurityUtilRemote's map for this client address
 * and must pass signature and expiry checks. Then the user's authorities are loaded into the
 * security context before the chain continues. Each rejection sets an error status and removes the
 * token from the map, so the client must log in again.
 */
package com.alroza.ppbe.slave.web.security.filter;

import com.alroza.ppbe.core.LocaleManager;
import com.alroza.ppbe.slave.web.security.ConstantKey;
import com.alroza.ppbe.slave.web.security.WebSecurityUtilRemote;
import com.alroza.ppbe.web.security.WebSecurityUtil;
import com.alroza.utility.Logger;
import com.alroza.utility.StringUtils;

import java.io.IOException;
import java.util.Locale;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.http.HttpMethod;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.web.authentication.www.BasicAuthenticationFilter;

//验证是否有操作权限的Filter
public class JWTAuthenticationFilter extends BasicAuthenticationFilter {
	private UserDetailsService userDetailsService;
	/**
	 * Holds the open path patterns from WebSecurityConfig; requests matching them skip all token
	 * checks.
	 */
	private AuthExceptionRequestMatchers exceptionMatchers;

	public JWTAuthenticationFilter(AuthenticationManager authenticationManager, UserDetailsService userDetailsService, AuthExceptionRequestMatchers authExceptionRequestMatchers) {
		super(authenticationManager);
		this.userDetailsService = userDetailsService;
		this.exceptionMatchers = authExceptionRequestMatchers;
	}

	@Override
	protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain chain)
			throws IOException, ServletException {
		// The cookie is added only when no 'lang' cookie was sent. This runs before any check, so
		// even rejected responses carry it.
		boolean found = false;
		Cookie[] cookies = request.getCookies();
		if(cookies != null) {
			for (Cookie cookie : cookies) {
				if(cookie.getName().equals("lang") == true) {
					found = true;
					break;
				}
			}
		}
		
		if(!found) {
			String language = null;
			Locale locale = null;		
			// The server's default locale is used, not the request's, falling back to the
			// LocaleManager default when that language is unsupported.
			locale = Locale.getDefault();
		    language = locale.getLanguage();
		    LocaleManager langUtil = LocaleManager.getInstance();
		    if(!langUtil.isSupportedLanguage(language)) {
		    	language = langUtil.getDefaultLanguage();
		    }
			
			Cookie cookie = new Cookie("lang", language);
			cookie.setPath("/remote");
			// 31536000 seconds is 365 days.
			cookie.setMaxAge(31536000);
			response.addCookie(cookie);
		}

		// 静态资源放行
		if (isUriAuthNoNeed(request) == true) {
			// Open paths continue without touching the security context or the token map.
			chain.doFilter(request, response);
			return;
		}

		// 接口验证
		// 接口类型验证
		if (isHttpMethodAllowed(request) == false) {
			// Only GET and POST get past here; anything else, e.g. PUT, gets 405.
			setResponseNotOkStatusAndRemoveAuthorizationToken(request, response, HttpServletResponse.SC_METHOD_NOT_ALLOWED, null);
			return;
		}

		// token验证
		String authorizationToken = request.getHeader("Authorization");
		// The prefix check is case-sensitive and needs the space, so 'bearer x' or 'Bearerx' gets
		// 403.
		if (authorizationToken == null || authorizationToken.startsWith("Bearer ") == false) {
			Logger.println(4, "request forbidden, cannot parse authorization token info. url: " + request.getRequestURI());						
			setResponseNotOkStatusAndRemoveAuthorizationToken(request, response, HttpServletResponse.SC_FORBIDDEN, null);
			return;
		}

		// Runs before signature validation. A token not issued through this server's login, or
		// sent from another address, gets 403 even if well signed, and that refusal also removes
		// the token from the map.
		if(WebSecurityUtilRemote.getInstance().isAuthorizationTokenMatchedWithCheckMap(request) == false) {
			setResponseNotOkStatusAndRemoveAuthorizationToken(request, response, HttpServletResponse.SC_FORBIDDEN, null);
			return;
		}
		
		// A non-null message means the signature or expiry check failed; it is sent as the error
		// text with 401.
		String errorMsg = validateToken(request);
		if (errorMsg != null) {
			Logger.println(4, "Invalid token: " + errorMsg + " url: " + request.getRequestURI());			
			setResponseNotOkStatusAndRemoveAuthorizationToken(request, response, HttpServletResponse.SC_UNAUTHORIZED, errorMsg);
			return;
		}

		// role权限验证
		UsernamePasswordAuthenticationToken authentication = getAuthentication(request);
		// getAuthentication returns null when no user name is parsed, which leaves the request
		// unauthenticated for the later access checks.
		SecurityContextHolder.getContext().setAuthentication(authentication);
		
		chain.doFilter(request, response);
	}

	// 这里从token中获取用户信息并新建一个token
	private UsernamePasswordAuthenticationToken getAuthentication(HttpServletRequest request) {
		String token = request.getHeader("Authorization");
		if (token != null) {
			// The whole header, including 'Bearer ', is passed as the token.
			String userName = WebSecurityUtil.parseUserName(token, ConstantKey.SIGNING_KEY);
			// The parsed name goes through StringUtils.encryptAdv before loadUserByUsername, so
			// the user service is looked up by that form. The returned token carries the plain
			// name and the loaded authorities, with no credentials.
			if (userName != null) {
				// 这里获取用户的角色信息
				UserDetails userDetails = userDetailsService.loadUserByUsername(StringUtils.encryptAdv(userName));
				return new UsernamePasswordAuthenticationToken(
						userName, null, userDetails.getAuthorities());
			}
			return null;
		}
		return null;
	}

	private String validateToken(HttpServletRequest request) {
		// A missing header is reported as 'Empty token'.
		String token = request.getHeader("Authorization");
		if(token != null){
			return WebSecurityUtil.validateToken(token, ConstantKey.SIGNING_KEY);
		}else return "Empty token";
	}

	private Boolean isUriAuthNoNeed(HttpServletRequest request){
		return AuthExceptionRequestMatchers.isRequestMatched(request, exceptionMatchers.getStaticResourceMatchers());
	}

	private Boolean isHttpMethodAllowed(HttpServletRequest request){
		boolean isHttpMethodAllowed = false;
		String requestMethod = request.getMethod();

		// The method name is compared without regard to case.
		if(requestMethod.equalsIgnoreCase(HttpMethod.GET.toString()) == true ||
		   requestMethod.equalsIgnoreCase(HttpMethod.POST.toString()) == true){
			isHttpMethodAllowed = true;
		}
		return isHttpMethodAllowed;
	}

	private void setResponseNotOkStatusAndRemoveAuthorizationToken(HttpServletRequest request, HttpServletResponse response, int sc, String errorMsg) throws IOException, ServletException{
		// With a message, sendError hands the response to the container's error handling. Without
		// one only the status is set, and the chain stops with an empty body.
		if(errorMsg != null && errorMsg.isEmpty() == false) {
			response.sendError(sc, errorMsg);
		}else {
			response.setStatus(sc);
		}
				
		response.setContentType("application/json");
		// Removing the token on every rejection means one refused request, such as one with a
		// wrong method, ends that token's session.
		WebSecurityUtilRemote.getInstance().removeFromAuthorizationTokenCheckMap(request);
	}
}

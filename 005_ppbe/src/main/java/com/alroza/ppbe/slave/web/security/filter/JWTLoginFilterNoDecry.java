package com.alroza.ppbe.slave.web.security.filter;

import com.alroza.ppbe.slave.database.model.filedb.DbUser;
import com.alroza.ppbe.slave.database.service.DbSystemPreferenceService;
import com.alroza.ppbe.slave.web.security.impl.GrantedAuthorityImpl;
import com.alroza.ppbe.web.security.WebSecurityProperties;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.io.CharStreams;
import com.google.json.JsonSanitizer;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.security.authentication.AuthenticationCredentialsNotFoundException;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.authentication.AuthenticationServiceException;
import org.springframework.security.authentication.LockedException;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;

/**
 * Login on /rest/v1/login/verifyNoDecry: the same as JWTLoginFilter (lockout, token, reply), but
 * the user name and password arrive in clear, so they are not decrypted first.
 */
public class JWTLoginFilterNoDecry extends JWTLoginFilter {

	public JWTLoginFilterNoDecry(AuthenticationManager authenticationManager, DbSystemPreferenceService dbSystemPreferenceService) {
		super(authenticationManager, dbSystemPreferenceService);
		this.setFilterProcessesUrl(WebSecurityProperties.JWT_LOGIN_VERIFY_No_Decry_URI);
	}

	@Override
	public Authentication attemptAuthentication(HttpServletRequest req, HttpServletResponse res) throws AuthenticationException {
		if (!req.getMethod().equals("POST")) {
			throw new AuthenticationServiceException("Authentication method not supported: " + req.getMethod());
		}

		if (isLoginRejected(req) == true) {
			throw new LockedException("");
		}

		try {
			String str = "";
			try (Reader reader = new InputStreamReader(req.getInputStream(), StandardCharsets.UTF_8)) {
				str = CharStreams.toString(reader);
			}
			str = JsonSanitizer.sanitize(str);
			DbUser dbUser = new ObjectMapper().readValue(str, DbUser.class);
			ArrayList<GrantedAuthorityImpl> authorities = new ArrayList<>();
			authorities.add(new GrantedAuthorityImpl(dbUser.getRole()));

			return authenticationManager.authenticate(
					new UsernamePasswordAuthenticationToken(dbUser.getUserName(), dbUser.getPassword(), authorities));
		} catch (Exception e) {
			throw new AuthenticationCredentialsNotFoundException(e.getMessage());
		}
	}
}

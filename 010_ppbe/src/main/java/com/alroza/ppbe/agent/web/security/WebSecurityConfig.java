/*
 * Configures Spring Security for the agent's web endpoints. It builds an authentication manager
 * around a password provider backed by the injected user details service, then one filter chain
 * that permits the public paths from EndpointPaths, requires authentication everywhere else, adds
 * login, secondary-login, token and role filters, and sets security response headers. The same
 * public path array feeds both the permitAll rule and the RequestPathMatcher given to the token
 * and role filters, so both agree on which paths need no authentication.
 */
package com.alroza.ppbe.agent.web.security;

import com.alroza.ppbe.agent.core.security.auth.EndpointPaths;
import com.alroza.ppbe.agent.core.security.auth.LoginSessionRegistry;
import com.alroza.ppbe.agent.core.security.auth.filter.LoginAuthenticationFilter;
import com.alroza.ppbe.agent.core.security.auth.filter.RequestPathMatcher;
import com.alroza.ppbe.agent.core.security.auth.filter.RoleAuthorizationFilter;
import com.alroza.ppbe.agent.core.security.auth.filter.SecondaryLoginAuthenticationFilter;
import com.alroza.ppbe.agent.core.security.auth.filter.TokenAuthenticationFilter;
import com.alroza.ppbe.agent.core.security.auth2.PasswordAuthenticationProvider;
import com.alroza.ppbe.agent.database.service.DbSystemPreferenceService;
import com.alroza.ppbe.core.auth.AuthConstants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import java.util.List;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Lazy;
import org.springframework.http.HttpMethod;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.config.Customizer;
import org.springframework.security.config.annotation.authentication.builders.AuthenticationManagerBuilder;
import org.springframework.security.config.annotation.method.configuration.EnableMethodSecurity;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.annotation.web.configuration.EnableWebSecurity;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.security.web.SecurityFilterChain;
import org.springframework.security.web.header.writers.ReferrerPolicyHeaderWriter;
import org.springframework.security.web.header.writers.StaticHeadersWriter;
import org.springframework.security.web.util.matcher.AntPathRequestMatcher;
import org.springframework.web.cors.CorsConfiguration;
import org.springframework.web.cors.CorsConfigurationSource;
import org.springframework.web.cors.UrlBasedCorsConfigurationSource;

@Configuration
@EnableWebSecurity
@EnableMethodSecurity
public class WebSecurityConfig {

	private final UserDetailsService userDetailsService;
	private final DbSystemPreferenceService dbSystemPreferenceService;
	/**
	 * Assigned inside filterChain rather than in the constructor, so it stays null until that bean
	 * method has run.
	 */
	private RequestPathMatcher authExceptionRequestMatchers;
	/**
	 * Computed once when this configuration object is created and shared by the permitAll rule and
	 * the path matcher.
	 */
	private final String[] uriPermitPatterns = new EndpointPaths().getPublicPaths();

	public WebSecurityConfig(@Lazy UserDetailsService uds, DbSystemPreferenceService prefSvc) {
		this.userDetailsService = uds;
		this.dbSystemPreferenceService = prefSvc;
	}

	@Bean
	AuthenticationManager authManager(HttpSecurity http) throws Exception {
	    // Uses the builder that HttpSecurity shares, registers a PasswordAuthenticationProvider
	    // over the same user details service, and the built manager is what filterChain receives
	    // as its authManager argument.
	    AuthenticationManagerBuilder builder = http.getSharedObject(AuthenticationManagerBuilder.class);
	    return builder        		
	    		.authenticationProvider(new PasswordAuthenticationProvider(userDetailsService))        		
	    		.build();
	}
	
	@Bean
	SecurityFilterChain filterChain(HttpSecurity http, AuthenticationManager authManager) throws Exception {
		// A new matcher is created on each call and overwrites the field, so the token and role
		// filters get the matcher from the latest build.
		authExceptionRequestMatchers = new RequestPathMatcher();
		authExceptionRequestMatchers.setPatterns(uriPermitPatterns);
		// Only a POST to the signout path counts as logout; other methods on that path go through
		// the normal authorization rules.
		AntPathRequestMatcher logoutMatcher = new AntPathRequestMatcher("/rest/v1/logout/signout", HttpMethod.POST.name());
		http
			.cors(Customizer.withDefaults())
			.csrf((csrf) -> csrf.disable())
			.logout(logout -> logout			
				.logoutRequestMatcher(logoutMatcher)
				.invalidateHttpSession(false)
				.logoutSuccessHandler((HttpServletRequest request, HttpServletResponse response,
						Authentication auth) -> { 					
					// Logout is token-based: the request's token is dropped from the login session
					// registry, while the HTTP session itself is left alone because invalidation
					// is turned off above.
					LoginSessionRegistry.getInstance().removeRequestToken(request);
					// Replacing the success handler means the client gets a bare 200 status
					// instead of Spring's default redirect after logout.
					response.setStatus(200);
				})
			)
			.authorizeHttpRequests((requests) -> requests
 			    .antMatchers(uriPermitPatterns).permitAll()  // public accessed paths, open to all
 			    .anyRequest().authenticated()  // all other paths need to be authenticated
			)
			.addFilter(new SecondaryLoginAuthenticationFilter(authManager, dbSystemPreferenceService))
			.addFilter(new LoginAuthenticationFilter(authManager, dbSystemPreferenceService))
			.addFilter(new TokenAuthenticationFilter(authManager, userDetailsService, authExceptionRequestMatchers))
			.addFilter(new RoleAuthorizationFilter(authManager, userDetailsService, authExceptionRequestMatchers))
			.headers((headers) -> headers
					.xssProtection(Customizer.withDefaults())
					.frameOptions(frameOptions -> frameOptions.deny()) // X-Frame-Options header, DENY -> prevents clickjacking attacks
					.contentTypeOptions(Customizer.withDefaults())
					.addHeaderWriter(new StaticHeadersWriter("Permissions-Policy", "camera=(), display-capture=(), fullscreen=(), geolocation=(), microphone=()"))					
					.referrerPolicy((referrer) -> referrer.policy(ReferrerPolicyHeaderWriter.ReferrerPolicy.STRICT_ORIGIN_WHEN_CROSS_ORIGIN))
				)
								
			;
		// The cors, logout, authorization, filter and header settings above take effect only in
		// the chain this call builds.
		return http.build();
	}

	@Bean
	PasswordEncoder passwordEncoder() {
		// BCrypt with its default strength; stored hashes must be BCrypt for matches to succeed.
		return new BCryptPasswordEncoder();
	}
	
	
	@Bean
	CorsConfigurationSource corsConfigurationSource() {
	    CorsConfiguration configuration = new CorsConfiguration();
	    configuration.setAllowedOrigins(List.of(""));
	    // Cross-origin requests using any other method, such as PUT or DELETE, are refused at the
	    // CORS check.
	    configuration.setAllowedMethods(List.of("HEAD", "GET", "POST"));
	    // With credentials disallowed, browsers send no cookies or HTTP auth on cross-origin
	    // requests, which also lets the wildcard allowed-headers list stand.
	    configuration.setAllowCredentials(false);
	    configuration.setAllowedHeaders(List.of("*"));
	    // Exposing these headers lets browser scripts on another origin read the authorization
	    // token, account name and authority returned in responses.
	    configuration.setExposedHeaders(List.of(AuthConstants.getAuthorizationHeader(), AuthConstants.getAccountNameHeader(), AuthConstants.getAccountAuthorityHeader()));
	    
	    UrlBasedCorsConfigurationSource source = new UrlBasedCorsConfigurationSource();
	    // Registered for every path; the cors(Customizer.withDefaults()) call in filterChain picks
	    // up this bean by its corsConfigurationSource name.
	    source.registerCorsConfiguration("/**", configuration);
	    return source;
	}
	
}

/*
 * Sets up token-based security for the web layer. A fixed list of path patterns is open to all,
 * and every other request must carry a token that the authentication filter accepts. The login
 * filters issue tokens, and the authentication filter checks them on later calls against the
 * shared token map in WebSecurityUtilRemote. Logout drops the caller's token from that map.
 * Security headers, CORS and the authentication provider are also configured here.
 */
package com.alroza.ppbe.slave.web.security;

import com.alroza.ppbe.slave.database.service.DbSystemPreferenceService;
import com.alroza.ppbe.slave.web.security.filter.AuthExceptionRequestMatchers;
import com.alroza.ppbe.slave.web.security.filter.JWTAuthenticationFilter;
import com.alroza.ppbe.slave.web.security.filter.JWTLoginFilter;
import com.alroza.ppbe.slave.web.security.filter.JWTLoginFilterNoDecry;
import com.alroza.ppbe.slave.web.security.impl.CustomAuthenticationProvider;
import com.google.common.collect.ImmutableList;

import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Lazy;
import org.springframework.security.config.annotation.authentication.builders.AuthenticationManagerBuilder;
import org.springframework.security.config.annotation.method.configuration.EnableGlobalMethodSecurity;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.annotation.web.configuration.EnableWebSecurity;
import org.springframework.security.config.annotation.web.configuration.WebSecurityConfigurerAdapter;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.security.web.header.writers.ReferrerPolicyHeaderWriter;
import org.springframework.security.web.header.writers.StaticHeadersWriter;
import org.springframework.security.web.util.matcher.AntPathRequestMatcher;
import org.springframework.web.cors.CorsConfiguration;
import org.springframework.web.cors.CorsConfigurationSource;
import org.springframework.web.cors.UrlBasedCorsConfigurationSource;

@Configuration
@EnableWebSecurity
@EnableGlobalMethodSecurity(prePostEnabled=true)
public class WebSecurityConfig extends WebSecurityConfigurerAdapter {
	/**
	 * Received as a lazy proxy from the constructor, so the real bean is looked up on first use
	 * rather than when this configuration is built.
	 */
	private UserDetailsService userDetailsService;
	/**
	 * Field-injected; configure(HttpSecurity) runs after injection, so it is set by the time the
	 * login filters are built.
	 */
	@Autowired
	private DbSystemPreferenceService dbSystemPreferenceService;
	private AuthExceptionRequestMatchers authExceptionRequestMatchers;
	/**
	 * Built once in the constructor and shared by the permitAll rule and the authentication
	 * filter's skip list, so both agree on which paths need no token.
	 */
	private String[] uriPermitPatterns;
	
	public WebSecurityConfig(@Lazy UserDetailsService userDetailsService) {
		this.userDetailsService = userDetailsService;
		uriPermitPatterns = initUriPermitPatterns();
	}

	private String[] initUriPermitPatterns() {
		return new String[] {
				"/*",
				"/*/*", //allow all the static resources direct under dir
				"/assets/images/*.png",
				"/assets/outlets/*.png",
				"/assets/helpManual/**", //allow all sub dir / static resources
				"/assets/css/**",
				"/assets/fonts/**",
				"/assets/i18n/**",
				"/rest/v1/assets/rnd", //the key that the login page encrypts the account with
		};
	}
	
	@Override
    protected void configure(HttpSecurity http) throws Exception {
		// A new matcher holder is made on each configure call and handed to the authentication
		// filter below, which uses it to let the same patterns through without a token.
		authExceptionRequestMatchers = new AuthExceptionRequestMatchers();
		authExceptionRequestMatchers.setStaticResourceMatchers(uriPermitPatterns);
		// Filter order matters: JWTLoginFilter acts only on its login URL and passes other
		// requests on, then the authentication filter checks tokens on the rest. The content
		// security policy allows only same-origin content plus inline styles and data: fonts and
		// images, and forbids framing and form targets.
		http
			.cors().and()
			.csrf().disable() //关闭csrf
			.logout()
				.logoutRequestMatcher(new AntPathRequestMatcher("/rest/v1/logout/signout", "POST"))
				.invalidateHttpSession(false) //禁止删除session
				.logoutSuccessHandler((httpServletRequest, httpServletResponse, authentication) -> {
					// The token is found through the request's Authorization header, so a logout
					// without that header removes nothing but still answers 200.
					WebSecurityUtilRemote.getInstance().removeFromAuthorizationTokenCheckMap(httpServletRequest);
					httpServletResponse.setStatus(HttpServletResponse.SC_OK);
				})
			.and()
			.authorizeRequests() //验证请求
			.antMatchers(uriPermitPatterns) //开放静态资源文件
			.permitAll() //匹配的地址，允许认证通过
			.anyRequest()
			.authenticated() //其余请求都需要正确认证后才能访问
			.and()	
			.addFilter(new JWTLoginFilterNoDecry(authenticationManager(), dbSystemPreferenceService))
			.addFilter(new JWTLoginFilter(authenticationManager(), dbSystemPreferenceService)) //增加登录验证Filter
			.addFilter(new JWTAuthenticationFilter(authenticationManager(), userDetailsService, authExceptionRequestMatchers)) //增加权限验证Filter
			.headers()
			.xssProtection()
			.and()
			.frameOptions().deny() //拒绝iframe嵌入
			.contentSecurityPolicy("default-src 'self'; " + 
										"style-src 'self' 'unsafe-inline'; " + 
										"font-src 'self' data:; " + 
										"img-src 'self' data:; " + 
										"frame-ancestors 'none'; " + //挡住Clickjacking
										"form-action 'none';")
			.and()				
			.contentTypeOptions()
			.and()				
			.addHeaderWriter(new StaticHeadersWriter("Permissions-Policy", "camera=(), display-capture=(), fullscreen=(), geolocation=(), microphone=()"))	
			.referrerPolicy(ReferrerPolicyHeaderWriter.ReferrerPolicy.STRICT_ORIGIN_WHEN_CROSS_ORIGIN)
			;
	}
	
	@Bean
	public CorsConfigurationSource corsConfigurationSource() {
		// One configuration covers every path with credentials off. The exposed headers are the
		// ones the login filter sets, so browser scripts can read the token, account name and
		// role.
		CorsConfiguration configuration = new CorsConfiguration();
		configuration.setAllowedOrigins(ImmutableList.of(""));
		configuration.setAllowedMethods(ImmutableList.of("HEAD", "GET", "POST"));
		configuration.setAllowCredentials(false);
		configuration.setAllowedHeaders(ImmutableList.of("*"));
		configuration.setExposedHeaders(ImmutableList.of("Authorization", "AccountName", "AccountAuthority"));
		UrlBasedCorsConfigurationSource source = new UrlBasedCorsConfigurationSource();
		source.registerCorsConfiguration("/**", configuration);
		return source;
	}
	
	/***
	 * PasswordEncoder
	 *
	 * @return PasswordEncoder
	 */
	@Bean
	public PasswordEncoder passwordEncoder() {
		// BCrypt salts each hash, so the same password gives a different stored value each time;
		// checks must go through matches() rather than comparing strings.
		return new BCryptPasswordEncoder();
	}

	/***
	 * 校验用户
	 */
	@Override
	public void configure(AuthenticationManagerBuilder auth) throws Exception {
		// 自定义CustomAuthenticationProvider
		auth.authenticationProvider(new CustomAuthenticationProvider(userDetailsService));
	}
}

/*
 * Builds the Spring Security setup. configure(HttpSecurity) opens a fixed list of URI patterns,
 * requires authentication for every other request, disables CSRF, maps logout to POST
 * /rest/v1/logout/signout and adds the JWT login and JWT authentication filters. Both filters use
 * the authentication manager, which configure(AuthenticationManagerBuilder) backs with
 * CustomAuthenticationProvider over the injected UserDetailsService. The permit patterns are
 * computed once in the constructor and feed both the permitAll rule and the matchers handed to
 * JWTAuthenticationFilter. http.cors() takes its rules from the corsConfigurationSource bean.
 */
package com.alroza.ppbe.slave.web.security;

import com.alroza.ppbe.slave.database.service.DbSystemPreferenceService;
import com.alroza.ppbe.slave.web.security.filter.AuthExceptionRequestMatchers;
import com.alroza.ppbe.slave.web.security.filter.JWTAuthenticationFilter;
import com.alroza.ppbe.slave.web.security.filter.JWTLoginFilter;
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
import org.springframework.security.web.util.matcher.AntPathRequestMatcher;
import org.springframework.web.cors.CorsConfiguration;
import org.springframework.web.cors.CorsConfigurationSource;
import org.springframework.web.cors.UrlBasedCorsConfigurationSource;

/**
 * The configuration class of security;
 */
@Configuration
@EnableWebSecurity
@EnableGlobalMethodSecurity(prePostEnabled = true)
public class WebSecurityConfig extends WebSecurityConfigurerAdapter{
    /**
     * The user details service;
     */
    private UserDetailsService userDetailsService;
    /**
     * The database system preference service
     */
    @Autowired
	private DbSystemPreferenceService dbSystemPreferenceService;
    
    /**
	 * The request matchers of that need to throw static authorization exception;
	 */
	private AuthExceptionRequestMatchers authExceptionRequestMatchers;
	/**
	 * The initial patterns of permit URI;
	 */
	private String[] uriPermitPatterns;
    /**
     * The constructor;
     * @param userDetailsService;
     */
    public WebSecurityConfig(@Lazy UserDetailsService userDetailsService){

        // @Lazy makes Spring inject a proxy that resolves the real UserDetailsService on first
        // use, so this configuration can be built before that bean exists.
        this.userDetailsService = userDetailsService;
		this.uriPermitPatterns = initUriPermitPatterns();
	}

	/**
	 * The method used to initialize the permit URI patterns;
	 * @return ant patterns
	 */
	private String[] initUriPermitPatterns() {
		String[] patterns = {
			"/*",
			"/*/*",
			"/remote_setting/notification_channels",
			"/assets/images/*.png",
 			"/assets/outlets/*.png",
			"/assets/helpManual/**",
			"/assets/css/**",
			"/assets/fonts/**",
			"/assets/i18n/**"
		};
		
		return patterns;
	}

	/**
	 * Security Configuration
	 * @param http
	 */
    @Override
    protected void configure(HttpSecurity http) throws Exception {
    	// The same patterns feed the matchers given to JWTAuthenticationFilter, which keeps that
    	// filter's static-resource list in step with the permitAll rule.
    	authExceptionRequestMatchers = new AuthExceptionRequestMatchers();
    	authExceptionRequestMatchers.setStaticResourceMatchers(uriPermitPatterns);
    	// invalidateHttpSession(false) keeps the session on logout. The lambda success handler
    	// only sets status 200 instead of Spring's default redirect to the login page.
    	HttpSecurity configuredHttp 
    		= http.cors().and().csrf().disable()
                /* Logout is handled by POST /rest/v1/logout/signout */
                .logout().logoutRequestMatcher(new AntPathRequestMatcher("/rest/v1/logout/signout", "POST"))
    	            .invalidateHttpSession(false).logoutSuccessHandler( (httpServletRequest , httpServletResponse , authentication) ->
                                                httpServletResponse.setStatus(HttpServletResponse.SC_OK)
                   ).and().authorizeRequests().antMatchers(uriPermitPatterns).permitAll()
            .anyRequest().authenticated().and();
    
    	// Both filters receive authenticationManager(), which delegates to the provider registered
    	// in configure(AuthenticationManagerBuilder).
    	configuredHttp.addFilter(new JWTLoginFilter(authenticationManager(), dbSystemPreferenceService));
    	configuredHttp.addFilter(new JWTAuthenticationFilter(
    			authenticationManager(), 
    			userDetailsService, 
    			authExceptionRequestMatchers));
    }
    
    /**
     * Set up Cross-origin resource sharing(CORS).
     * Allow requests from all origins.
     * @return the CORS configuration source
     */
    @Bean
    public CorsConfigurationSource corsConfigurationSource() {
        
        final CorsConfiguration configuration = new CorsConfiguration();
        
        // Any origin and any request header are accepted. Because credentials are disallowed,
        // browsers will not send cookies cross-origin.
        configuration.setAllowedOrigins(ImmutableList.of("*"));
        configuration.setAllowedMethods(ImmutableList.of("HEAD", "GET", "POST", "PUT", "DELETE", "PATCH"));
        
        configuration.setAllowCredentials(false);
        
        configuration.setAllowedHeaders(ImmutableList.of("*"));
        
        // Exposed headers let browser scripts read Authorization, AccountName and AccountAuthority
        // from responses, which CORS would otherwise hide.
        configuration.setExposedHeaders(ImmutableList.of("Authorization", "AccountName", "AccountAuthority"));
        
        final UrlBasedCorsConfigurationSource source = new UrlBasedCorsConfigurationSource();
        source.registerCorsConfiguration("/**", configuration);
        
        return source;
    }
    
    @Bean
    public PasswordEncoder passwordEncoder(){
        // Exposes a BCrypt PasswordEncoder as a bean for other components to inject.
        return new BCryptPasswordEncoder();
    }
    
    /**
     * Create your own user verification method.
     * @param auth
     * @throws Exception
     */
    @Override
    public void configure(AuthenticationManagerBuilder auth) throws Exception {
    	// CustomAuthenticationProvider is the only provider registered, so each authentication the
    	// manager handles must pass its supports check and then its authenticate check.
    	auth.authenticationProvider(new CustomAuthenticationProvider(userDetailsService));
    }
}

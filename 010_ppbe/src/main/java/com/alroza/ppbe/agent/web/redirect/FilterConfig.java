package com.alroza.ppbe.agent.web.redirect;

import com.alroza.ppbe.agent.web.redirect.filter.RedirectUrlFilter;
import com.alroza.utility.os.OperationSystem;

import org.springframework.boot.web.servlet.FilterRegistrationBean;
import org.springframework.context.annotation.Bean;

/**
 * Servlet Filter implemented for URL Redirection in Virtual platform.<br>
 * Using standard servlet filter from Spring.
 */
public class FilterConfig {
	@Bean
	public FilterRegistrationBean<RedirectUrlFilter> RegistFilter() {
		FilterRegistrationBean<RedirectUrlFilter> registrationBean = new FilterRegistrationBean<>();
		// A RedirectUrlFilter is attached always, but the registration is enabled only on a
		// virtual appliance. Elsewhere the registration bean is returned disabled.
		registrationBean.setFilter(new RedirectUrlFilter());
		registrationBean.setEnabled(OperationSystem.isVirtualAppliance());
		return registrationBean;
	}
}

/*
 * Registers RedirectUrlFilter through a FilterRegistrationBean. The filter's enabled flag comes
 * from OperationSystem.isVirtualAppliance(), so the port redirect runs only when that check
 * returns true.
 */
package com.alroza.ppbe.slave.web.redirect;

import com.alroza.ppbe.slave.web.redirect.filter.RedirectUrlFilter;
import com.alroza.utility.os.OperationSystem;

import org.springframework.boot.web.servlet.FilterRegistrationBean;
import org.springframework.context.annotation.Bean;

public class FilterConfig {

	@Bean
	public FilterRegistrationBean<RedirectUrlFilter> RegistFilter()
	{

		FilterRegistrationBean bean = new FilterRegistrationBean();
		bean.setFilter(new RedirectUrlFilter());
		bean.setEnabled(OperationSystem.isVirtualAppliance());
		return bean;
	}
}

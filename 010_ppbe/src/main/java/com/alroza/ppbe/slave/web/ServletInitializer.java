/*
 * Boot hook for deployment in a servlet container. It registers ClientWebApp and the event
 * listener, but main is not called there, so neither the English default locale nor the PID file
 * writer applies.
 */
package com.alroza.ppbe.slave.web;

import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.web.servlet.support.SpringBootServletInitializer;

public class ServletInitializer extends SpringBootServletInitializer {

	@Override
	protected SpringApplicationBuilder configure(SpringApplicationBuilder application) {
		return application.sources(ClientWebApp.class)
						.listeners(new ApplicationEventListener());
	}

}

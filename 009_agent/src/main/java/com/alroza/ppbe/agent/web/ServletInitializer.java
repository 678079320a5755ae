/*
 * Lets the agent start when deployed to an external servlet container, using AgentWebApp as its
 * configuration source.
 */
package com.alroza.ppbe.agent.web;

import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.web.servlet.support.SpringBootServletInitializer;

public class ServletInitializer extends SpringBootServletInitializer {

	@Override
	protected SpringApplicationBuilder configure(SpringApplicationBuilder application) {
		return application.sources(AgentWebApp.class);
	}

}

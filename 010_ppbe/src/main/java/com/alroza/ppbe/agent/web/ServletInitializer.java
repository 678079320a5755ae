/*
 * Boots AgentWebApp when it is deployed in a servlet container instead of through main, so only
 * the event listener is registered and neither the locale nor a PID file writer is set.
 */
package com.alroza.ppbe.agent.web;

import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.web.servlet.support.SpringBootServletInitializer;
import org.springframework.context.ApplicationListener;

public class ServletInitializer extends SpringBootServletInitializer {
    public ServletInitializer() {
    }

    protected SpringApplicationBuilder configure(SpringApplicationBuilder application) {
        return application.sources(new Class[]{AgentWebApp.class}).listeners(new ApplicationListener[]{new ApplicationEventListener()});
    }
}

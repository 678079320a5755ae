/*
 * Forwards every Spring application event, of any type and without filtering, to a
 * DatabaseInitListener that this listener creates and keeps for its lifetime.
 */
package com.alroza.ppbe.agent.web;

import com.alroza.ppbe.agent.core.startup.DatabaseInitListener;

import org.springframework.context.ApplicationEvent;
import org.springframework.context.ApplicationListener;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;

@Component
@Order(1)
public class ApplicationEventListener implements ApplicationListener<ApplicationEvent> {
    private DatabaseInitListener databaseInitListener = new DatabaseInitListener();

    public ApplicationEventListener() {
    }

    public void onApplicationEvent(ApplicationEvent applicationEvent) {
        this.databaseInitListener.onApplicationEvent(applicationEvent);
    }
}

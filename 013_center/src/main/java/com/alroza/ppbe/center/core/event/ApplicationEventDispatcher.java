package com.alroza.ppbe.center.core.event;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.context.event.ApplicationEnvironmentPreparedEvent;
import org.springframework.boot.context.event.ApplicationPreparedEvent;
import org.springframework.boot.context.event.ApplicationReadyEvent;
import org.springframework.context.ApplicationEvent;
import org.springframework.context.event.ContextClosedEvent;
import org.springframework.context.event.ContextRefreshedEvent;
import org.springframework.context.event.ContextStartedEvent;
import org.springframework.context.event.ContextStoppedEvent;

/**
 * Receives every Spring application event of the management web app, as forwarded by its
 * ApplicationEventListener, and logs which stage of the application life cycle it marks.
 */
public class ApplicationEventDispatcher {

    private static final Logger log = LoggerFactory.getLogger(ApplicationEventDispatcher.class);

    public void onApplicationEvent(ApplicationEvent event) {
        if (event instanceof ApplicationEnvironmentPreparedEvent) {
            log.debug("ApplicationEnvironmentPreparedEvent");
        } else if (event instanceof ApplicationPreparedEvent) {
            log.debug("ApplicationPreparedEvent");
        } else if (event instanceof ContextRefreshedEvent) {
            log.debug("ContextRefreshedEvent");
        } else if (event instanceof ApplicationReadyEvent) {
            log.debug("ApplicationReadyEvent");
        } else if (event instanceof ContextStartedEvent) {
            log.debug("ContextStartedEvent");
        } else if (event instanceof ContextStoppedEvent) {
            log.debug("ContextStoppedEvent");
        } else if (event instanceof ContextClosedEvent) {
            log.debug("ContextClosedEvent");
        } else {
            log.debug("OtherEvent:" + event.toString());
        }
    }
}

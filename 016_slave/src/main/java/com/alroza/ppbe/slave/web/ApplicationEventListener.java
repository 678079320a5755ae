/*
 * Reacts to Spring application lifecycle events. When the environment is prepared, before any
 * beans exist, it initialises the utility logger, exports i18n JSON into the classpath root and
 * composes the help manuals. Every other event is only logged at debug level. It implements the
 * raw ApplicationListener interface, so it receives every ApplicationEvent and dispatches on the
 * event's concrete type.
 */
package com.alroza.ppbe.slave.web;

import com.alroza.ppbe.core.i18n2json.I18nJsonExporter;
import com.alroza.ppbe.slave.web.helpManual.HelpManualOperator;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.context.event.ApplicationEnvironmentPreparedEvent;
import org.springframework.boot.context.event.ApplicationPreparedEvent;
import org.springframework.boot.context.event.ApplicationReadyEvent;
import org.springframework.context.ApplicationEvent;
import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextClosedEvent;
import org.springframework.context.event.ContextRefreshedEvent;
import org.springframework.context.event.ContextStartedEvent;
import org.springframework.context.event.ContextStoppedEvent;
import org.springframework.core.io.ClassPathResource;

public class ApplicationEventListener implements ApplicationListener {
    private static final Logger log = LoggerFactory.getLogger(ApplicationEventListener.class);

    @Override
    public void onApplicationEvent(ApplicationEvent applicationEvent) {
        if (applicationEvent instanceof ApplicationEnvironmentPreparedEvent) {
            // An IOException from any step here skips the rest of this block and only prints a
            // stack trace, so startup continues; one cause is a classpath root that is not a
            // directory on disk, as inside a packed jar.
            try {
                com.alroza.utility.Logger.init();
                // The export target is the absolute file-system path of the classpath root, so the
                // JSON files are written beside the compiled classes.
                String exportJsonFileDir = new ClassPathResource("/").getFile().getAbsolutePath();
                new I18nJsonExporter().export("remote", exportJsonFileDir);
            } catch (IOException e) {
                e.printStackTrace();
            }

            // This call is outside the try, so the help manuals are composed even when the logger
            // init or the JSON export failed.
            HelpManualOperator.composeAllHelpManual();
            log.debug("ApplicationEnvironmentPreparedEvent");
        }
        else if (applicationEvent instanceof ApplicationPreparedEvent) {
            log.debug("ApplicationPreparedEvent");
        }
        else if (applicationEvent instanceof ContextRefreshedEvent) {
            log.debug("ContextRefreshedEvent");
        }
        else if (applicationEvent instanceof ApplicationReadyEvent) {
            log.debug("ApplicationReadyEvent");
        }
        else if (applicationEvent instanceof ContextStartedEvent) {
            log.debug("ContextStartedEvent");
        }
        else if (applicationEvent instanceof ContextStoppedEvent) {
            log.debug("ContextStoppedEvent");
        }
        else if (applicationEvent instanceof ContextClosedEvent) {
            log.debug("ContextClosedEvent");
        }
        else {
            log.debug("OtherEvent:" + applicationEvent.toString());
        }
    }
}

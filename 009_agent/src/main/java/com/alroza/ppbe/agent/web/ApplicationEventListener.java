/*
 * Reacts to Spring application events. Only the environment-prepared event does work, and every
 * other event is just logged at debug level. On that event it initializes the logging utility,
 * converts the local i18n property files found at the classpath root to JSON, and composes all
 * help manuals.
 */
package com.alroza.ppbe.agent.web;

import com.alroza.ppbe.agent.web.helpManual.HelpManualOperator;
import com.alroza.ppbe.core.i18n2json.PropertiesToJsonConverter;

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
	public void onApplicationEvent(ApplicationEvent event) {
		if (event instanceof ApplicationEnvironmentPreparedEvent) {
			try {
				com.alroza.utility.Logger.init();
				// getFile needs the classpath root to be a file system directory; otherwise it
				// throws an IOException, the conversion is skipped and only a stack trace is
				// printed.
				String i18nPath = new ClassPathResource("/").getFile().getAbsolutePath();
				PropertiesToJsonConverter i18n = new PropertiesToJsonConverter();
				i18n.convertAll("local", i18nPath);
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Outside the try, so help manuals are composed even when the i18n conversion fails.
			HelpManualOperator.composeAllHelpManual();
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

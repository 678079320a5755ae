/*
 * Starts the agent as a Spring Boot application, binding FileStorageProperties and registering
 * ApplicationPidFileWriter so the process id is written to a file at start-up.
 */
package com.alroza.ppbe.agent.web;

import com.alroza.ppbe.web.model.fileCenter.FileStorageProperties;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.context.ApplicationPidFileWriter;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.ApplicationListener;
import org.springframework.context.annotation.ComponentScan;

/**
 * Only the packages listed in ComponentScan are searched for beans, so a component placed in any
 * other package is not picked up.
 */
@SpringBootApplication
@EnableConfigurationProperties({ FileStorageProperties.class })
@ComponentScan({ "com.alroza.ppbe.agent.web.util", "com.alroza.ppbe.agent.web",
		"com.alroza.ppbe.agent.database", "com.alroza.ppbe.database",
		"com.alroza.ppbe.web.model" })
public class AgentWebApp {
	public static void main(String[] args) {
		SpringApplication application = new SpringApplication(new Class[] { AgentWebApp.class });
		application.addListeners(new ApplicationListener[] { new ApplicationPidFileWriter() });
		application.run(args);
	}
}

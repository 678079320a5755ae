/*
 * Entry point for running the agent as a standalone Spring Boot application that scans the agent
 * web, agent database, shared database and web model packages.
 */
package com.alroza.ppbe.agent.web;

import com.alroza.ppbe.core.CipherKeys;
import com.alroza.ppbe.web.model.fileCenter.FileStorageProperties;

import java.util.Locale;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.context.ApplicationPidFileWriter;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.ApplicationListener;
import org.springframework.context.annotation.ComponentScan;

@SpringBootApplication
@EnableConfigurationProperties({FileStorageProperties.class})
@ComponentScan({"com.alroza.ppbe.agent.web.util", "com.alroza.ppbe.agent.web", "com.alroza.ppbe.agent.database", "com.alroza.ppbe.database", "com.alroza.ppbe.web.model"})
public class AgentWebApp {
    static {
        // Runs when the class loads, before main starts Spring, so the cipher id pool is filled
        // before any bean is created.
        CipherKeys.fillIdPool();
    }

    public AgentWebApp() {
    }

    public static void main(String[] args) {
        Locale.setDefault(Locale.ENGLISH);
        SpringApplication app = new SpringApplication(new Class[]{AgentWebApp.class});
        // Listeners added here get events from the start of the run, before any beans exist; the
        // PID file writer records the process id.
        app.addListeners(new ApplicationListener[]{new ApplicationEventListener(), new ApplicationPidFileWriter()});
        app.run(args);
    }
}

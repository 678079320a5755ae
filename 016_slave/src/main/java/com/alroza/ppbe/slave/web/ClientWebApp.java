/*
 * Entry point for running the slave web application as a standalone Spring Boot app.
 */
package com.alroza.ppbe.slave.web;

import com.alroza.ppbe.web.model.fileCenter.FileStorageProperties;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.domain.EntityScan;
import org.springframework.boot.context.ApplicationPidFileWriter;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.ComponentScan;

/**
 * Only the listed packages and their subpackages are scanned for components, so a bean placed
 * outside them is not picked up. Entities are scanned from a separate package, and
 * FileStorageProperties is bound so it can be injected.
 */
@SpringBootApplication
@EntityScan("com.delivery.domain")
@ComponentScan({"com.alroza.ppbe.slave.web.util", "com.alroza.ppbe.slave.web", "com.alroza.ppbe.slave.database",
        "com.alroza.ppbe.database", "com.alroza.ppbe.web.model"})
@EnableConfigurationProperties({
        FileStorageProperties.class
})
public class ClientWebApp {

    public static void main(String[] args) {
        SpringApplication application = new SpringApplication(ClientWebApp.class);
        // Writes the process id to a PID file. This listener is added only on this main path, not
        // when the app boots through ServletInitializer.
        application.addListeners(new ApplicationPidFileWriter());
        application.run(args);
    }
}

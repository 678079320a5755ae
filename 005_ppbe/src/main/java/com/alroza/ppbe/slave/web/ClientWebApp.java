/*
 * Spring Boot entry point that scans only the listed packages and binds FileStorageProperties from
 * configuration.
 */
package com.alroza.ppbe.slave.web;

import com.alroza.ppbe.web.model.fileCenter.FileStorageProperties;

import java.util.Locale;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.context.ApplicationPidFileWriter;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.ComponentScan;

@SpringBootApplication
@EnableConfigurationProperties({ FileStorageProperties.class })
@ComponentScan({ "com.alroza.ppbe.slave.web.util", "com.alroza.ppbe.slave.web",
		"com.alroza.ppbe.slave.database", "com.alroza.ppbe.database", "com.alroza.ppbe.web.model" })
public class ClientWebApp {

	public static void main(String[] args) {
		// Set before Spring starts, so every later lookup of the default locale uses English.
		Locale.setDefault(Locale.ENGLISH);
		SpringApplication app = new SpringApplication(ClientWebApp.class);
		// Writes the process id to a file, application.pid by default, during startup.
		app.addListeners(new ApplicationPidFileWriter());
		app.run(args);
	}

}

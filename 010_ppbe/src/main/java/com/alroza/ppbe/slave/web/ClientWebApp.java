/*
 * Entry point for a standalone run. main sets English as the default locale, then starts Spring
 * with the event listener and a PID file writer added before run, so both receive events raised
 * before the context and its beans exist. The scan list limits which packages supply components
 * and services.
 */
package com.alroza.ppbe.slave.web;

import com.alroza.ppbe.core.CipherKeys;
import com.alroza.ppbe.web.model.fileCenter.FileStorageProperties;

import java.util.Locale;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.context.ApplicationPidFileWriter;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.ComponentScan;

@SpringBootApplication
@EnableConfigurationProperties({
    FileStorageProperties.class
})
@ComponentScan({"com.alroza.ppbe.slave.web.util", 
	"com.alroza.ppbe.slave.web",
	"com.alroza.ppbe.slave.database",
	"com.alroza.ppbe.database",
	"com.alroza.ppbe.web.model"})
public class ClientWebApp {

	static {
		// the other generation's LoginCredentials takes the credentials' key from CipherKeys
		CipherKeys.fillIdPool();
	}

	public static void main(String[] args) {
		Locale.setDefault(Locale.ENGLISH);
		
		SpringApplication springApplication = new SpringApplication(ClientWebApp.class);
		springApplication.addListeners(new ApplicationEventListener(),
				new ApplicationPidFileWriter());
		springApplication.run(args);
	}
	
}

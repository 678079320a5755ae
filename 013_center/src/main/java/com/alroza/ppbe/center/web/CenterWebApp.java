/*
 * Entry point that starts the Spring Boot application, binds FileStorageProperties, and scans only
 * the listed center, database and web model packages for components.
 */
package com.alroza.ppbe.center.web;

import com.alroza.ppbe.web.model.fileCenter.FileStorageProperties;

import java.util.Locale;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.context.ApplicationPidFileWriter;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.ApplicationListener;
import org.springframework.context.annotation.ComponentScan;

@SpringBootApplication
@EnableConfigurationProperties({
    FileStorageProperties.class
})
@ComponentScan(
        {
            "com.alroza.ppbe.center.web.util",
            "com.alroza.ppbe.center.web",
            "com.alroza.ppbe.center.database",
            "com.alroza.ppbe.database",
            "com.alroza.ppbe.web.model"
            
        }
)
public class CenterWebApp {
    public static void main(String[] args) {
        // Sets the JVM default locale to English before Spring starts, so locale-dependent
        // formatting uses English from the start.
        Locale.setDefault(Locale.ENGLISH);
        SpringApplication application = new SpringApplication(CenterWebApp.class);
        // ApplicationPidFileWriter writes the running process id to a file.
        application.addListeners(new ApplicationListener[]{new ApplicationPidFileWriter()});
        application.run(args);
    }
}

package com.alroza.ppbe.center;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;

import org.springframework.context.ApplicationContextInitializer;
import org.springframework.context.support.GenericApplicationContext;
import org.springframework.core.io.DefaultResourceLoader;

/** The centre's datasource-cfg.properties stands in its own resources folder, as for its own run. */
public class CenterResources implements ApplicationContextInitializer<GenericApplicationContext> {
	@Override
	public void initialize(GenericApplicationContext context) {
		try {
			URL resources = new File("013_center/src/main/resources").toURI().toURL();
			context.setResourceLoader(new DefaultResourceLoader(
					new URLClassLoader(new URL[] { resources }, getClass().getClassLoader())));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}

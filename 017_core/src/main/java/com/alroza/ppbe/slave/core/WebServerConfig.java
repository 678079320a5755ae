/*
 * Keeps a single shared web server configuration, loaded once from webserver.xml with JAXB and
 * written back to the same file. Until a load succeeds, the defaults are HTTPS disabled on port
 * 53568, and a missing file causes those defaults to be saved. Setters update the configuration
 * and the matching value holder field, but save must be called separately to persist the change.
 */
package com.alroza.ppbe.slave.core;

import com.alroza.ppbe.core.xml.webserver.config.HttpsMode;
import com.alroza.ppbe.core.xml.webserver.config.WebServer;
import com.alroza.utility.Logger;
import com.alroza.utility.awarer.IntValue;
import com.alroza.utility.awarer.LongValue;
import com.alroza.utility.awarer.StringValue;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

public class WebServerConfig
{
	static final String CONFIG_PATH = "etc/client/webserver.xml";
	private WebServer config;
	/**
	 * Set only after a successful unmarshal, so a failed load is tried again on the next call.
	 */
	private boolean loaded = false;
	StringValue httpsModeValue;
	IntValue httpsPortValue;
	IntValue lastPortValue;
	IntValue portValue;
	LongValue timeValue;
	private static WebServerConfig instance = null;

	private WebServerConfig() {
		httpsModeValue = new StringValue();
		httpsPortValue = new IntValue();
		lastPortValue = new IntValue();
		portValue = new IntValue();
		timeValue = new LongValue();
		
		config = new WebServer();
		config.setHttpsMode(HttpsMode.DISABLE);
		config.setHttpsPort(53568);
		config.setLastHttpsMode(HttpsMode.DISABLE);
		config.setLastHttpsPort(53568);
		
	}

	/**
	 * Created lazily under the class lock, so concurrent first calls share one instance.
	 */
	public static synchronized WebServerConfig getInstance() {
		if( instance == null )
			instance = new WebServerConfig();
		return instance;
	}

	public synchronized void load() {
		if( loaded )
			return;
		// try-with-resources closes the stream whether or not unmarshalling succeeds.
		try (FileInputStream inputStream = new FileInputStream(CONFIG_PATH)) {
			JAXBContext context = JAXBContext.newInstance("com.alroza.ppbe.core.xml.webserver.config");
			Unmarshaller unmarshaller = context.createUnmarshaller();
			// The result is cast to JAXBElement and its value to WebServer; a different root type
			// throws ClassCastException.
			JAXBElement jaxbElement = (JAXBElement)unmarshaller.unmarshal(inputStream);
			WebServer webServer = (WebServer)jaxbElement.getValue();
			if( webServer != null ) {
				Logger.println("enableHttps: "+webServer.getHttpsMode().name());
				Logger.println("httpsPort: "+webServer.getHttpsPort());
				this.config = webServer;
				this.loaded = true;
			}
		}
		catch (JAXBException e) {
			Logger.println(e);
		}
		catch (FileNotFoundException e) {
			Logger.println(e);
			save();
		}
		catch (IOException e) {
			Logger.println(e);
		}
	}

	/**
	 * Unlike load, this is not synchronized; it replaces the file with whatever configuration is
	 * current.
	 */
	public void save() {
		try {
			JAXBContext context = JAXBContext.newInstance("com.alroza.ppbe.core.xml.webserver.config");
			Marshaller marshaller = context.createMarshaller();
			try (OutputStream ostream = new FileOutputStream(CONFIG_PATH)) {
				marshaller.marshal((Object)this.config, ostream);
			}
		}
		catch (JAXBException e) {
			Logger.println(e);
		}
		catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		catch (IOException e) {
			Logger.println(e);
		}
	}

	public HttpsMode getHttpsMode() {
		return config != null ? config.getHttpsMode() : null;
	}

	public Integer getHttpsPort() {
		return config != null ? config.getHttpsPort() : null;
	}

	/**
	 * Changes both the configuration and its holder but does not save.
	 */
	public void setHttpsPort(int port) {
		config.setHttpsPort(port);
		httpsPortValue.setValue(port);
	}

	public void setHttpsMode(HttpsMode mode) {
		config.setHttpsMode(mode);
		httpsModeValue.setValue(mode.name());
	}
	
	/**
	 * The last port lives only in its holder and is not written into the saved configuration.
	 */
	public void setLastPort(final int port) {
		lastPortValue.setValue(port);
	}

	public Integer getLastPort() {
		return lastPortValue.value();
	}
}

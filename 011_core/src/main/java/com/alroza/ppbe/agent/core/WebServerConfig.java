/*
 * Keeps the single web-server HTTPS configuration, mirrored between a JAXB WebServer object and
 * the file etc/agent/webserver.xml. getInstance builds it with HTTPS disabled on port 53568 for
 * both current and last settings; load() replaces those defaults with the file's contents once,
 * and save() writes the current object back. Setters change only memory until save() is called,
 * and the mode and port setters also push the new value into awarer fields that others can
 * observe.
 */
package com.alroza.ppbe.agent.core;

import com.alroza.ppbe.core.xml.webserver.config.HttpsMode;
import com.alroza.ppbe.core.xml.webserver.config.WebServer;
import com.alroza.utility.Logger;
import com.alroza.utility.awarer.IntValue;
import com.alroza.utility.awarer.LongValue;
import com.alroza.utility.awarer.StringValue;

import java.io.Closeable;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

public class WebServerConfig {
	static final String WEBSERVER_FILE="etc/agent/webserver.xml";
	private WebServer webServer;

	private boolean loaded= false;
	
	StringValue  httpsModeValue=new StringValue();
	IntValue httpsPortValue=new IntValue();
	StringValue  lastHttpsModeValue=new StringValue();

	IntValue  pendingPortValue=new IntValue();
	IntValue  pendingModeValue=new IntValue();
	LongValue pendingTimeValue=new LongValue();
	
	private static WebServerConfig instance=null;
	
	private WebServerConfig() {
		webServer=new WebServer();
		webServer.setLastHttpsMode(HttpsMode.DISABLE);
		webServer.setLastHttpsPort(53568);
		webServer.setHttpsMode(HttpsMode.DISABLE);
		webServer.setHttpsPort(53568);
	}

	public static synchronized WebServerConfig getInstance() {
		if(instance==null){
			instance=new WebServerConfig();
		}
		return instance;
	}
	
	/**
	 * Succeeds at most once: loaded is set only after a non-null WebServer is read. A missing file
	 * writes the defaults through save() and leaves loaded false, so a later call reads the new
	 * file; a JAXB error only logs and keeps the defaults.
	 */
	public synchronized void load() {
		if(loaded){
			return ;
		}
		
		try {
			JAXBContext context = JAXBContext.newInstance("com.alroza.ppbe.core.xml.webserver.config");
			Unmarshaller unmarshaller = context.createUnmarshaller();
			FileInputStream in = new FileInputStream(WEBSERVER_FILE);
			JAXBElement element;
			// The finally block closes the stream even when unmarshalling throws.
			try {
				element = (JAXBElement) unmarshaller.unmarshal(in);
			} finally {
				close(in);
			}

			WebServer webServer = (WebServer)element.getValue();

			if(webServer!=null){
				Logger.println("enableHttps: " + webServer.getHttpsMode().name());
				Logger.println("httpsPort: " + webServer.getHttpsPort());
				
				
				if ( webServer.getLastHttpsMode()!=null){
					Logger.println("lastEnableHttps: " + webServer.getLastHttpsMode().name());
				}
				
				if ( webServer.getLastHttpsPort()!=null){
					Logger.println("lastHttpsPort: " + webServer.getLastHttpsPort());
				}
				
				this.webServer=webServer;
				loaded=true;
			}
			
		} catch (JAXBException e) {
			Logger.println(e);
		} catch (FileNotFoundException e) {
			Logger.println(e);
			save();
		}
	}
	
	/**
	 * Overwrites the file with the current object; errors are logged or printed, not thrown.
	 */
	public void save() {
		try {
			JAXBContext context = JAXBContext.newInstance("com.alroza.ppbe.core.xml.webserver.config");
			Marshaller mar = context.createMarshaller();
			FileOutputStream out = new FileOutputStream(WEBSERVER_FILE);
			try {
				mar.marshal(webServer, out);
			} finally {
				close(out);
			}
		} catch (JAXBException e) {
			Logger.println(e);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	public HttpsMode getHttpsMode() {
		if (webServer != null ) {
			return webServer.getHttpsMode();
		}
		
		return null;
	}

	public Integer getHttpsPort() {
		if (webServer != null ) {
			return webServer.getHttpsPort();
		}
		
		return null;
	}
	
	public void setHttpsPort(int port){
		this.webServer.setHttpsPort(port);
		this.httpsPortValue.setValue(port);
	}
	
	public void setHttpsMode(HttpsMode mode){
		this.webServer.setHttpsMode(mode);
		this.httpsModeValue.setValue(mode.name());
	}
	
	/**
	 * Unlike the other setters, this updates no observable value.
	 */
	public void setLastHttpsPort(int port){
		this.webServer.setLastHttpsPort(port);
	}
	
	public Integer getLastHttpsPort(){
		return this.webServer.getLastHttpsPort();
	}

	/**
	 * Close failures are logged so they never abort a load or save.
	 */
	private static void close(Closeable c) {
		try {
			c.close();
		} catch (IOException e) {
			Logger.println(e);
		}
	}
	
}

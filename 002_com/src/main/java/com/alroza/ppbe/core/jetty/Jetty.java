/*
 * Wraps an embedded Jetty server with a plain connector on a fixed port and a TLS connector on a
 * chosen port, and routes requests to web contexts deployed from a directory and to a request log
 * handler. start builds the connectors and handlers, starts the server and then blocks in join
 * until the server stops, so the calling thread stays busy for the server's whole life. Each start
 * adds new connectors to the same server object.
 */
package com.alroza.ppbe.core.jetty;

import org.eclipse.jetty.deploy.ContextDeployer;
import org.eclipse.jetty.server.Handler;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.handler.ContextHandlerCollection;
import org.eclipse.jetty.server.handler.HandlerCollection;
import org.eclipse.jetty.server.handler.RequestLogHandler;
import org.eclipse.jetty.server.nio.SelectChannelConnector;
import org.eclipse.jetty.server.ssl.SslSocketConnector;

public class Jetty {

	/**
	 * Port of the plain connector; no method changes it.
	 */
	private int connectorPort = 3052;
	private int sslConnectorPort = 8443;
	private String KEYSTORE = "./web/etc/keystore";
	private String PASSWORD = "OBF:1sot1uod1y0y1xfj1y0s1unl1sox";
	private String KEYPASSWORD = "OBF:1sot1uod1y0y1xfj1y0s1unl1sox";
	private int maxThread = 25;
	private int maxIdleTime = 20 * 1000;
	private int acceptors = 100;
	private String contextConfigDir = "./web/contexts/";
	private Server server;
	
	public Jetty() {
		server = new Server();
	}
	
	public void start() {
		// Uses the port last given to setHttpsPort, 8443 by default.
		start(sslConnectorPort);
	}
	
	public void start(int httpsPort) {
		addConnector(connectorPort);
		addSslConnector(httpsPort);
		
		HandlerCollection handlers = new HandlerCollection();
		ContextHandlerCollection contexts = new ContextHandlerCollection();
		RequestLogHandler requestLogHandler = new RequestLogHandler();
		handlers.setHandlers(new Handler[] { contexts, requestLogHandler });
		server.setHandler(handlers);
	
		//new a deployer and let it deploy the context xml files in the contextConfigDir directory periodically.
		try {
			ContextDeployer contextDeployer = new ContextDeployer();
			contextDeployer.setContexts(contexts);
			contextDeployer.setContextsDir(contextConfigDir);
			// The deployer rescans the contexts directory every 5 seconds and adds or removes
			// contexts as their XML files change.
			contextDeployer.setScanInterval(5);
			server.addBean(contextDeployer);
			
		}catch (Exception e) {
			e.printStackTrace();
		}

		try {
			server.start();
			// join blocks until the server stops; exceptions from start or join are only printed,
			// so callers see this method return normally.
			server.join();
		} catch(Exception e) {
			e.printStackTrace();
		}
		
	}

	public void stop() throws Exception {
		server.stop();
	}
	
	public void addConnector(int port) {
		SelectChannelConnector connector = new SelectChannelConnector();
		connector.setPort(port);
		connector.setMaxIdleTime(maxIdleTime);
		server.addConnector(connector);
	}
	
	public void addSslConnector(int port) {
		SslSocketConnector connector = new SslSocketConnector();
		connector.setKeystore(KEYSTORE);
		connector.setTruststore(KEYSTORE);
		connector.setPassword(PASSWORD);
		connector.setKeyPassword(KEYPASSWORD);
		connector.setTrustPassword(PASSWORD);
		connector.setMaxIdleTime(maxIdleTime);
		connector.setPort(port);
		// Requests that need a confidential channel are sent to this port. It follows
		// the port argument, where this connector listens.
		connector.setConfidentialPort(port);
		// Clients are not asked for certificates, and the same keystore also serves as the
		// truststore.
		connector.setNeedClientAuth(false);
		connector.setProtocol("TLS");
		server.addConnector(connector);
	}

	public void setHttpsPort(int val) {
		sslConnectorPort = val;
	}
}

/*
 * Builds and runs an embedded Jetty server. start() opens plain HTTP connectors and one HTTPS
 * connector per distinct port gathered from active modules, or the default port if there are none.
 * It then wires a handler chain whose context collection is filled by a deployment manager
 * watching a context directory. The modules, HTTPS port and custom keystore setters only take
 * effect if called before start(), which reads those fields while building connectors. start()
 * blocks until the server stops, so stop() has to be called from another thread to end it.
 */
package com.alroza.ppbe.core.jetty;

import com.alroza.ppbe.core.Module;
import com.alroza.utility.os.OperationSystem;
import com.alroza.utility.ssl.CustomKeystore;

import java.util.ArrayList;
import java.util.Vector;

import org.eclipse.jetty.deploy.DeploymentManager;
import org.eclipse.jetty.deploy.providers.ContextProvider;
import org.eclipse.jetty.http.security.Password;
import org.eclipse.jetty.http.ssl.SslContextFactory;
import org.eclipse.jetty.server.Handler;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.handler.ContextHandlerCollection;
import org.eclipse.jetty.server.handler.DefaultHandler;
import org.eclipse.jetty.server.handler.HandlerCollection;
import org.eclipse.jetty.server.handler.RequestLogHandler;
import org.eclipse.jetty.server.nio.SelectChannelConnector;
import org.eclipse.jetty.server.ssl.SslSelectChannelConnector;

/**
 * The class for controlling Jetty application.
 */
public class Jetty {
	private int connectorPort = 3052;
	private int generalConnectorPort = 80;
	/**
	 * Used only when no active module supplies an HTTPS port; setHttpsPort replaces it.
	 */
	private int DEFAULT_SSL_CONNECTOR_PORT = 53568;
	private String DEFAULT_KEYSTORE = "./web/etc/keystore";
	private CustomKeystore customKeystore = null;
	// obfuscated password. For plain text password, the format is
	// "passwordvalue"
	private String DEFAULT_PASSWORD = "KEYSTORE_PASSWORD_PLACEHOLDER";
	private String DEFAULT_KEYPASSWORD = "KEYSTORE_PASSWORD_PLACEHOLDER";

	private int maxIdleTime = 20 * 1000; // 20 seconds
	private String contextConfigDir = "./web/contexts/";
	private Server server = new Server();
	/**
	 * Read by start(); null is allowed and yields only the default HTTPS port.
	 */
	Vector<Module> modules = null;

	/**
	 * Start up the Jetty application.
	 */
	public void start() throws Exception {
		// Ports are computed before any connector is added, so the module list is read once per
		// start.
		ArrayList<Integer> httpsPortList = getHttpsPortList(modules);
		// A virtual appliance also listens on the general port (80) in addition to connectorPort
		// (3052).
		if (OperationSystem.isVirtualAppliance()) {
			addConnector(generalConnectorPort);
		}

		addConnector(connectorPort);
		for (int port : httpsPortList) {
			addSslConnector(port);
		}
		// On Windows or macOS each HTTPS port gets a second connector bound to the loopback
		// address, alongside the one added above with no host set.
		if ((OperationSystem.isWindows() || OperationSystem.isMacOSX())) {
			for (int port : httpsPortList) {
				addSslConnector("127.0.0.1", port);
			}
		}

		HandlerCollection handlerCollection = new HandlerCollection();
		ContextHandlerCollection contextHandlerCollection = new ContextHandlerCollection();
		RequestLogHandler requestLogHandler = new RequestLogHandler();

		// HandlerCollection passes each request to every handler in order: deployed contexts
		// first, DefaultHandler for requests nothing matched, and the request log last so it sees
		// every request.
		handlerCollection.setHandlers(new Handler[] {
				contextHandlerCollection, new DefaultHandler(),
				requestLogHandler });

		server.setHandler(handlerCollection);

		// A failure while setting up deployment is only printed, and the server still starts
		// without auto-deployed contexts.
		try {
			DeploymentManager deploymentManager = new DeploymentManager();
			deploymentManager.setContexts(contextHandlerCollection);
			server.addBean(deploymentManager);

			ContextProvider contextProvider = new ContextProvider();
			contextProvider.setMonitoredDirName(contextConfigDir);
			deploymentManager.addAppProvider(contextProvider);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			server.start();
			server.join();// block until the server stops
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Stop Jetty application.
	 */
	public void stop() throws Exception {
		server.stop();
	}

	/**
	 * Return the running status of Jetty application.
	 * 
	 * @return true if the server is started
	 */
	public boolean isStarted() {
		return server.isStarted();
	}

	/**
	 * The 20000 ms idle timeout applies to plain and SSL connectors alike.
	 */
	public void addConnector(int connectorPort) {
		SelectChannelConnector connector = new SelectChannelConnector();
		connector.setPort(connectorPort);
		connector.setMaxIdleTime(maxIdleTime);
		server.addConnector(connector);
	}

	public void addSslConnector(int port) {
		addSslConnector(null, port);
	}

	/**
	 * A null host leaves the connector's host unset, so Jetty uses its default binding.
	 */
	private void addSslConnector(String host, int port) {
		SslContextFactory sslContextFactory = new SslContextFactory();

		// The custom keystore is used only when it is set, enabled and valid. Its file under
		// ./web/etc/ serves as both key store and trust store, with the same store password.
		if (customKeystore != null && customKeystore.isEnable()
				&& customKeystore.isValid()) {
			sslContextFactory.setKeyStore("./web/etc/"
					+ customKeystore.getKeystoreName());
			String value = Password.obfuscate(customKeystore.getKeystorePwd(true));
			String keypwd = Password.obfuscate(customKeystore.getKeyPassphrase(true));
			sslContextFactory.setKeyStorePassword(value);
			sslContextFactory.setKeyManagerPassword(keypwd);
			sslContextFactory.setTrustStore("./web/etc/"
					+ customKeystore.getKeystoreName());
			sslContextFactory.setTrustStorePassword(value);
		} else {
			sslContextFactory.setKeyStore(DEFAULT_KEYSTORE);
			sslContextFactory.setKeyStorePassword(DEFAULT_PASSWORD);
			sslContextFactory.setKeyManagerPassword(DEFAULT_KEYPASSWORD);
			sslContextFactory.setTrustStore(DEFAULT_KEYSTORE);
			sslContextFactory.setTrustStorePassword(DEFAULT_PASSWORD);
		}
		// These exclusions apply to both keystore branches.
		sslContextFactory.setExcludeCipherSuites(new String[] {
				"TLS_DHE_RSA_WITH_AES_128_CBC_SHA",
				"TLS_DHE_RSA_WITH_AES_256_CBC_SHA",
				"SSL_RSA_WITH_DES_CBC_SHA", "SSL_DHE_RSA_WITH_DES_CBC_SHA",
				"SSL_DHE_DSS_WITH_DES_CBC_SHA",
				"SSL_RSA_EXPORT_WITH_RC4_40_MD5",
				"SSL_RSA_EXPORT_WITH_DES40_CBC_SHA",
				"SSL_DHE_RSA_EXPORT_WITH_DES40_CBC_SHA",
				"SSL_DHE_DSS_EXPORT_WITH_DES40_CBC_SHA" });

		SslSelectChannelConnector ssl_connector = new SslSelectChannelConnector(
				sslContextFactory);
		if (host != null) {
			ssl_connector.setHost(host);
		}
		ssl_connector.setPort(port);
		ssl_connector.setMaxIdleTime(maxIdleTime);
		server.addConnector(ssl_connector);
	}

	/**
	 * Set modules data to the application
	 * 
	 * @param modules
	 */
	public void setModules(Vector<Module> modules) {
		this.modules = modules;
	}

	/**
	 * Set the HTTPS port opened when no active module names one.
	 */
	public void setHttpsPort(int val) {
		DEFAULT_SSL_CONNECTOR_PORT = val;
	}

	/**
	 * Set the customKeystore
	 * 
	 * @param customKeystore
	 */
	public void setCustomKeystore(CustomKeystore customKeystore) {
		this.customKeystore = customKeystore;
	}

	/**
	 * Keeps the first occurrence of each port from active modules only. For example, active
	 * modules on 8443, 8443 and 9443 plus an inactive one on 7443 give [8443, 9443]. If no module
	 * is active, the list is [DEFAULT_SSL_CONNECTOR_PORT].
	 */
	private ArrayList<Integer> getHttpsPortList(Vector<Module> modules) {
		ArrayList<Integer> httpsPorts = new ArrayList<Integer>();
		if (modules != null) {
			for (Module module : modules) {
				if (module.isActive()
						&& !httpsPorts.contains(module.getHttpsPort())) {
					httpsPorts.add(module.getHttpsPort());
				}
			}
		}

		if (httpsPorts.isEmpty()) {
			httpsPorts.add(DEFAULT_SSL_CONNECTOR_PORT);
		}

		return httpsPorts;
	}
}

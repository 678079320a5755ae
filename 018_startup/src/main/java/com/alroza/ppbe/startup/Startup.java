/*
 * Starts an embedded Tomcat server that hosts the web applications listed in module.json, and
 * turns on HTTPS if any module's HSQLDB preferences ask for it. The flow runs from main through
 * startBootstrap into start, which logs the heap limit and calls launchTomcat. That reads the
 * modules, gathers SSL settings from each active module's database, adds connectors, deploys a
 * root redirect app and each active module's WAR, and starts the server. After that, customerLogo
 * copies an optional logo into every module's static assets. The thread then waits for the server
 * to end, with a different path for Windows and other systems.
 */
package com.alroza.ppbe.startup;

import com.alroza.ppbe.core.Terminate;
import com.alroza.utility.Logger;
import com.alroza.utility.PpbeUncaughtExceptionHandler;
import com.alroza.utility.StringUtils;
import com.alroza.utility.os.OperationSystem;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletContext;

import org.apache.catalina.Context;
import org.apache.catalina.LifecycleException;
import org.apache.catalina.connector.Connector;
import org.apache.catalina.startup.Tomcat;
import org.apache.catalina.util.ServerInfo;
import org.apache.tomcat.JarScanFilter;
import org.apache.tomcat.JarScanType;
import org.apache.tomcat.JarScanner;
import org.apache.tomcat.JarScannerCallback;
import org.apache.tomcat.util.descriptor.web.SecurityCollection;
import org.apache.tomcat.util.descriptor.web.SecurityConstraint;

public class Startup {

	private Tomcat tomcat;

	/**
	 * Acts only when the first argument is exactly "start"; with no arguments or any other first
	 * argument, the program returns without starting anything.
	 */
	public static void main(String args[]) {

		if (args.length != 0) {
			if (args[0].equals("start"))
				startBootstrap();
		}

	}

	/**
	 * The shared instance is created eagerly at class load, and startBootstrap uses this field
	 * directly rather than calling getInstance.
	 */
	private static Startup instance = new Startup();

	public static Startup getInstance() {
		if (instance == null) {
			instance = new Startup();
		}
		return instance;
	}

	public static void startBootstrap() {
		instance.start();
	}

	/**
	 * The order matters. The logo copy targets paths under the web-server base directory that
	 * launchTomcat sets, so it runs after the server has started and deployed the modules.
	 */
	public void start() {
		// The logger is set up before the uncaught-exception handler and every later log line.
		Logger.init();
		Thread.setDefaultUncaughtExceptionHandler(PpbeUncaughtExceptionHandler.getInstance());
		Logger.println(1, "inside ppbe Bootsrap.start()");
		// maxMemory is the JVM heap ceiling; for example, 536870912 bytes is logged as 512 MB
		// after two divisions by 1024.
		long heapMaxSize = Runtime.getRuntime().maxMemory();
		Logger.println(1, "heapMaxSize : " + heapMaxSize + " Bytes / " + (heapMaxSize / 1024 / 1024) + " MB");
		launchTomcat();
		customerLogo();
		if (!OperationSystem.isWindows()) {
			Logger.println(1, "Bootsrap.start(): startup finished in linux");
			// Blocks here until the Tomcat server is shut down.
			tomcat.getServer().await();
		} else {
			Logger.println(1, "Bootsrap.start(): startup finished in windows");
			// On Windows, Tomcat is stopped only after terminate.listen() returns, and
			// terminate.finish() runs after the stop attempt.
			Terminate terminate = new Terminate();
			terminate.listen();
			try {
				tomcat.stop();
			} catch (LifecycleException e) {
				// A failed stop is only printed, so finish is still reached.
				e.printStackTrace();
			}
			Logger.println(1, "Bootsrap.start(): after terminate.listen()");
			terminate.finish();
			Logger.println(1, "Bootsrap.start(): after terminate.finish()");

		}

	}

	public void stop() {

	}

	public void launchTomcat() {
		Logger.println(1, "Launch tomcat");
		// The path is relative to the working directory; an unreadable or missing file gives an
		// empty list, so no modules are deployed and no SSL settings are read.
		List<Module> modules = getModuleListValue(new File("module.json"));
		List<SslSetting> sslSettings = loadSslSetting(modules);
		Logger.println("before start");
		tomcat = new Tomcat();
		tomcat.setBaseDir("web-server");
		tomcat.setPort(3052);
		tomcat.getHost().setAppBase(".");
		// The first module whose HTTPS mode is non-zero decides HTTPS for the whole server.
		SslSetting httpsSetting = getHttpsSetting(sslSettings);
		if (httpsSetting != null) {
			Logger.println("Enable https");

			// The plain connector on 3052 redirects to the HTTPS port, and the SSL connector
			// serves that port.
			tomcat.getService().addConnector(getDefaultConnector(httpsSetting));
			tomcat.getService().addConnector(getSslConnector(httpsSetting));
		} else if (OperationSystem.isVirtualAppliance()) {
			Logger.println("VA version, Enable 80 port");
			tomcat.getService().addConnector(getDefineConnector(3052));
			tomcat.getService().addConnector(getDefineConnector(80));
		}

		// Disables jar scanning for all deployed web applications
		JarScanner nullJarScanner = new JarScanner() {

			@Override
			public void setJarScanFilter(JarScanFilter arg0) {

			}

			@Override
			public void scan(JarScanType arg0, ServletContext arg1, JarScannerCallback arg2) {

			}

			@Override
			public JarScanFilter getJarScanFilter() {

				return null;
			}
		};
		File redirectWarFile = new File("./web/Redirect.war");
		// Redirect.war is deployed at the root path and collects each module's welcome file below.
		Context indexContext = tomcat.addWebapp("/", redirectWarFile.getAbsolutePath());
		indexContext.setJarScanner(nullJarScanner);

		for (Module module : modules) {
			boolean setRedirect = false;
			if (module.isActive()) {
				Logger.println("tomcat add " + module.getName());

				File warFile = new File(module.getWarFilePath());

				Logger.println(warFile.getAbsolutePath());

				// Each active module is served at "/" plus its name, from the WAR path given in
				// module.json.
				Context context = tomcat.addWebapp("/" + module.getName(), warFile.getAbsolutePath());
				context.setJarScanner(nullJarScanner);
				if (httpsSetting != null) {
					SecurityConstraint securityConstraint = new SecurityConstraint();
					securityConstraint.setUserConstraint("CONFIDENTIAL");
					SecurityCollection collection = new SecurityCollection();
					collection.addPattern("/*");
					securityConstraint.addCollection(collection);
					context.addConstraint(securityConstraint);
					
				}
				// For modules a and b, both active, the root app gets the welcome files a.html and
				// then b.html, which are tried in that order.
				if (!setRedirect) {
					indexContext.addWelcomeFile(module.getName() + ".html");
					setRedirect = true;
				}

			}
		}

		try {
			// A start failure is only logged; the method still logs "tomcat start" and the server
			// info afterwards.
			tomcat.start();
		} catch (LifecycleException e) {
			Logger.println(e);
		}
		Logger.println("tomcat start");

		Logger.println("getServerBuilt : " + ServerInfo.getServerBuilt());
		Logger.println("getServerInfo : " + ServerInfo.getServerInfo());
		Logger.println("getServerNumber : " + ServerInfo.getServerNumber());

	}

	private Connector getSslConnector(SslSetting sslSetting) {
		Logger.println("Add ssl connector Port: " + sslSetting.getHttpsPort());
		Connector connector = new Connector();
		// If the configured keystore file is absent, the connector falls back to ./cert/keystore
		// and its default password.
		File keystore = new File(sslSetting.getKeystore());
		if (!keystore.exists()) {

			sslSetting.setKeystore("./cert/keystore");
			sslSetting.setKeyStorePassword("KEYSTORE_PASSWORD_PLACEHOLDER");
			keystore = new File(sslSetting.getKeystore());
		}
		Logger.println(keystore.getAbsolutePath());
		connector.setPort(sslSetting.getHttpsPort());
		connector.setSecure(true);
		connector.setScheme("https");
		connector.setAttribute("keystorePass", sslSetting.getKeyStorePassword());
		connector.setAttribute("keystoreType", "JKS");
		connector.setAttribute("keystoreFile", keystore.getAbsolutePath());
		connector.setAttribute("clientAuth", "false");
		connector.setAttribute("protocol", "HTTP/1.1");
		connector.setAttribute("sslProtocol", "TLS");
		connector.setAttribute("maxThreads", "200");
		connector.setAttribute("protocol", "org.apache.coyote.http11.Http11AprProtocol");
		connector.setAttribute("SSLEnabled", true);

		return connector;
	}

	private Connector getDefaultConnector(SslSetting sslSetting) {
		Logger.println("Add default 3052 connector and redirectPort: " + sslSetting.getHttpsPort());

		// This is a plain NIO connector on 3052, and its redirect port is the HTTPS port used by
		// confidential constraints.
		Connector connector = new Connector("org.apache.coyote.http11.Http11NioProtocol");
		connector.setScheme("http");
		connector.setPort(3052);
		connector.setSecure(false);
		connector.setRedirectPort(sslSetting.getHttpsPort());
		return connector;
	}

	private Connector getDefineConnector(int port) {
		Logger.println("Add " + port + " port of connector.");

		Connector connector = new Connector("org.apache.coyote.http11.Http11NioProtocol");
		connector.setScheme("http");
		connector.setPort(port);
		return connector;
	}

	/**
	 * Builds one setting per preference row with id 1 in the file database ./db_<name>/filedb of
	 * each active module. A module whose database folder is missing contributes nothing.
	 */
	private List<SslSetting> loadSslSetting(List<Module> modules) {
		Logger.println("Load database https setting");
		List<SslSetting> sslSettings = new ArrayList<SslSetting>();

		for (Module module : modules) {
			if (module.isActive()) {
				File dbFolder = new File("./db_" + module.getName());
				if (dbFolder.exists()) {

					// A leftover lock file is deleted before connecting so HSQLDB can open the
					// database, followed by a 200 ms pause.
					File file = new File("./db_" + module.getName() + "/filedb.lck");
					if (file.exists()) {
						Logger.println("Delete ./db_" + module.getName() + "/filedb.lck");
						file.delete();
						try {
							Thread.sleep(200);
						} catch (InterruptedException e) {
							Logger.println(e);
						}
					}

					Connection con = null;
					Statement stat = null;
					ResultSet rs = null;
					try {
						Class.forName("org.hsqldb.jdbcDriver");
						String dburl = "jdbc:hsqldb:file:./db_" + module.getName() + "/filedb";
						con = DriverManager.getConnection(dburl, "PPB", "DB_PASSWORD_PLACEHOLDER");
						stat = con.createStatement();

						rs = stat.executeQuery("SELECT * FROM DB_SYSTEM_PREFERENCE WHERE id = 1");
						while (rs.next()) {
							SslSetting sslSetting = new SslSetting();
							sslSetting.setHttpsMode(rs.getInt("HTTPSMODE"));
							sslSetting.setHttpsPort(rs.getInt("HTTPSPORT"));
							sslSetting.setModuleName(module.getName());

							sslSetting.setLastImportResult(rs.getBoolean("LASTSSlIMPORTRESULT"));
							// After a successful import, the keystore is ./cert/<certificate name>
							// and both passwords are decrypted with StringUtils.decryptAdv. A null
							// or empty column leaves its field unset. Otherwise, the default
							// keystore and password are used.
							if (sslSetting.isLastImportResult()) {
								if (rs.getString("LASTSSLCERTIFICATENAME") != null && !"".equals(rs.getString("LASTSSLCERTIFICATENAME"))) {
									sslSetting.setKeystore("./cert/" + rs.getString("LASTSSLCERTIFICATENAME"));
								}

								if (rs.getString("LASTSSLCERTIFICATEKEYSTOREPASSWORD") != null && !"".equals(rs.getString("LASTSSLCERTIFICATEKEYSTOREPASSWORD"))) {
									String pwd = StringUtils.decryptAdv(rs.getString("LASTSSLCERTIFICATEKEYSTOREPASSWORD"));
									sslSetting.setKeyStorePassword(pwd);
								}
								if (rs.getString("LASTSSLCERTIFICATEKEYPASSPHRASE") != null && !"".equals(rs.getString("LASTSSLCERTIFICATEKEYPASSPHRASE"))) {
									String pwd = StringUtils.decryptAdv(rs.getString("LASTSSLCERTIFICATEKEYPASSPHRASE"));
									sslSetting.setKeyPassword(pwd);
								}
							} else {
								sslSetting.setKeystore("./cert/keystore");
								sslSetting.setKeyStorePassword("KEYSTORE_PASSWORD_PLACEHOLDER");
								sslSetting.setKeyStorePassword("KEYSTORE_PASSWORD_PLACEHOLDER");
							}

							sslSettings.add(sslSetting);
						}

						try {
							if (rs != null) {
								rs.close();
								rs = null;
							}
							if (stat != null) {
								stat.close();
								stat = null;
							}
							stat = con.createStatement();
							// SHUTDOWN closes the HSQLDB file database after reading; a failure
							// here is logged and the finally block still runs.
							stat.execute("SHUTDOWN");

						} catch (Exception e) {
							Logger.println(e);
						}

					} catch (Exception e) {
						Logger.println(e);
					} finally {
						try {
							if (rs != null) {
								rs.close();
								rs = null;
							}
							if (stat != null) {
								stat.close();
								stat = null;
							}
							if (con != null) {
								con.close();
								con = null;
							}
						} catch (Exception e) {
							Logger.println(e);
						}
					}
				}
			}
		}

		return sslSettings;
	}

	/**
	 * Returns the first setting, in module order, with a non-zero mode, or null if there is none.
	 * For example, modes [0, 2, 1] select the second module.
	 */
	private SslSetting getHttpsSetting(List<SslSetting> sslSettings) {
		SslSetting tmpSslSetting = null;
		for (SslSetting sslSetting : sslSettings) {
			if (sslSetting.getHttpsMode() != 0) {
				tmpSslSetting = sslSetting;
				break;
			}
		}
		return tmpSslSetting;
	}

	public List<Module> getModuleListValue(File file) {
		Logger.println("Load module list setting");
		List<Module> moduleList = new ArrayList<Module>();
		try {
			ObjectMapper mapper = new ObjectMapper();
			mapper.disable(SerializationFeature.FAIL_ON_EMPTY_BEANS);
			// Jackson maps the JSON array into Module objects; any exception leaves the empty list
			// created above.
			moduleList = mapper.readValue(file, new TypeReference<List<Module>>() {
			});
		} catch (Exception e) {
			// a missing or unreadable module list yields an empty list
		}
		return moduleList;
	}

	private void customerLogo() {
		// Re-reads module.json and copies into every listed module, active or not. For module
		// "abc", the target is ./web-server/abc/WEB-INF/classes/static/assets/images/logo.png with
		// platform separators.
		File logoImgSource = new File("." + File.separator + "logo.png");
		if (logoImgSource.exists()) {
			Logger.println("Customer logo is exist and start to copy.");
			List<Module> modules = getModuleListValue(new File("module.json"));
			String targetPath = "./web-server/%PATH%/WEB-INF/classes/static/assets/images/logo.png";
			for (Module module : modules) {
				String moduleTargetPath = targetPath.replace("%PATH%", module.getName()).replace("/", File.separator);
				File logoImgTarget = new File(moduleTargetPath);
				// Each module's copy has its own try, so a missing target folder only logs a
				// failure and the loop continues.
				try (InputStream inputStream = new FileInputStream(logoImgSource);
						OutputStream outputStream = new FileOutputStream(logoImgTarget)) {
					byte[] buffer = new byte[1024];
					int length;
					// Copies in 1024-byte chunks until read returns -1 at end of file.
					while ((length = inputStream.read(buffer)) > 0) {
						outputStream.write(buffer, 0, length);
					}

					Logger.println("Copy success on " + module.getName());
				} catch (Exception ex) {
					Logger.println("Logo copy faild : " + ex.getMessage());
				}
			}
		}
	}
}

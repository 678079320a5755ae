/*
 * Boots an embedded Tomcat for the application and then holds the process open until shutdown.
 * launchTomcat reads module.json into Module entries and opens each active module's HSQLDB file
 * database to read its HTTPS preferences. It then builds the connectors, the root redirect webapp
 * with its header filter and method restriction, and one webapp per active module. After Tomcat
 * starts, start copies an optional logo into each module and blocks until shutdown. The shared
 * instance holds the Tomcat field, which launchTomcat sets and start later uses, so launchTomcat
 * must run first.
 */
package com.alroza.ppbe.startup;

import com.alroza.utility.IdleResourceUtil;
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
import java.util.Locale;

import javax.servlet.ServletContext;

import org.apache.catalina.Context;
import org.apache.catalina.LifecycleException;
import org.apache.catalina.connector.Connector;
import org.apache.catalina.connector.Request;
import org.apache.catalina.connector.Response;
import org.apache.catalina.core.StandardHost;
import org.apache.catalina.filters.HttpHeaderSecurityFilter;
import org.apache.catalina.startup.Tomcat;
import org.apache.catalina.util.ServerInfo;
import org.apache.catalina.valves.ErrorReportValve;
import org.apache.tomcat.JarScanFilter;
import org.apache.tomcat.JarScanType;
import org.apache.tomcat.JarScanner;
import org.apache.tomcat.JarScannerCallback;
import org.apache.tomcat.util.descriptor.web.FilterDef;
import org.apache.tomcat.util.descriptor.web.FilterMap;
import org.apache.tomcat.util.descriptor.web.SecurityCollection;
import org.apache.tomcat.util.descriptor.web.SecurityConstraint;
import org.springframework.http.HttpMethod;


public class Startup {
	
	/**
	 * Null until launchTomcat runs; start dereferences it for await or stop.
	 */
	private Tomcat tomcat;

	
	/**
	 * Only a first argument of exactly "start" boots the server; no arguments, or any other word,
	 * returns without doing anything.
	 */
	public static void main(String[] args) {
		if ( args.length == 0 ) return;
		
		if ( args[0].equals("start") ) {
			startBootstrap();
		} 
	}
	
	/**
	 * Created eagerly, so startBootstrap uses the field directly and never goes through
	 * getInstance.
	 */
	private static Startup instance = new Startup();
	public static Startup getInstance() {
		if ( instance == null ) instance = new Startup();
		return instance;
	}
	
	public static void startBootstrap() {
		instance.start();
	}

	/**
	 * Locale, logging and the uncaught-exception handler are set before launchTomcat, so failures
	 * and log lines during startup already go through them.
	 */
	public void start( ) {
		Locale.setDefault(Locale.ENGLISH);
		Logger.init();
		Thread.setDefaultUncaughtExceptionHandler(PpbeUncaughtExceptionHandler.getInstance());
		Logger.println(1, "inside ppbe Bootsrap.start()");
		
		// Integer division truncates, e.g. 268435456 bytes logs as 256 MB and 300000000 bytes as
		// 286 MB.
		long heapMaxSize = Runtime.getRuntime().maxMemory();
		Logger.println(1, "heapMaxSize : " + heapMaxSize + " Bytes / " + (heapMaxSize/1024/1024) + " MB");

		launchTomcat();
		
		// Runs after Tomcat has started; its targets lie under the web-server base directory by
		// module name, and a missing folder only produces a logged copy failure.
		customerLogo();

		if ( !OperationSystem.isWindows() ) {
			Logger.println(1, "Bootsrap.start(): startup finished in linux");
			// Blocks the main thread until the Tomcat server is told to shut down.
			tomcat.getServer().await();
		} else {
			Logger.println(1, "Bootsrap.start(): startup finished in windows");
			// On Windows, listen blocks instead; once it returns, Tomcat is stopped before finish
			// is called, and a failed stop is only logged.
			com.alroza.ppbe.core.Terminate terminate = new com.alroza.ppbe.core.Terminate();
			terminate.listen();
			
			try { tomcat.stop(); } catch (LifecycleException e) { Logger.println(e); }
			Logger.println(1, "Bootsrap.start(): after terminate.listen()");
			terminate.finish();
			Logger.println(1, "Bootsrap.start(): after terminate.finish()");
		}
	}
	
	/**
	 * Does nothing; shutdown is handled inside start.
	 */
	public void stop() {
	}
	
	/**
	 * Connector choice: an HTTPS setting adds 3052 plus the HTTPS port, a virtual appliance adds
	 * 3052 and 80, and otherwise none is added here.
	 */
	public void launchTomcat() {
		Logger.println(1, "Launch tomcat");
		
		// A missing or unparsable module.json yields an empty list, so only the root webapp is
		// deployed and no SSL settings are read.
		List<Module> modules = getModuleListValue(new File("module.json"));
		List<SslSetting> sslSettings = loadSslSetting(modules);
		
		Logger.println("before start");
		tomcat = new Tomcat();
		// The base dir is relative to the working directory, and the app base "." resolves against
		// it.
		tomcat.setBaseDir("web-server");
		tomcat.setPort(3052);
		tomcat.getHost().setAppBase(".");
		
		StandardHost host =(StandardHost) tomcat.getHost();
		// Replace the default error report with a bare status code
        CustomErrorReportValve errorReportValve = new CustomErrorReportValve();
        errorReportValve.setShowReport(false);
        errorReportValve.setShowServerInfo(false);
        host.addValve(errorReportValve);
        // Naming the same class lets the host find the valve added above when it starts, instead
        // of installing its default one.
        host.setErrorReportValveClass(CustomErrorReportValve.class.getName());
        
		
		// The first module, in module.json order, with a non-zero HTTPS mode decides HTTPS for the
		// whole server.
		SslSetting httpsSetting = getHttpsSetting(sslSettings);
		if ( httpsSetting != null ) {
			Logger.println("Enable https");
			// The plain 3052 connector carries the HTTPS port as its redirect port, which the
			// CONFIDENTIAL constraints below depend on.
			tomcat.getService().addConnector(getDefaultConnector(httpsSetting));
			tomcat.getService().addConnector(getSslConnector(httpsSetting));
		} else if (OperationSystem.isVirtualAppliance()) {
			Logger.println("VA version, Enable 80 port");
			tomcat.getService().addConnector(getDefineConnector(3052));
			tomcat.getService().addConnector(getDefineConnector(80));
		}
		
		// Skips jar scanning for the web applications
		JarScanner nullJarScanner = new JarScanner() {
		    // One scanner instance is shared by the root context and every module context; it
		    // keeps no filter, so the getter returns null.
		    @Override public void setJarScanFilter(JarScanFilter jarScanFilter) { }
		    @Override public void scan(JarScanType jarScanType, ServletContext servletContext,JarScannerCallback jarScannerCallback) { }
		    @Override public JarScanFilter getJarScanFilter() { return null; }
		};
		// Resolved against the working directory, not the web-server base dir.
		File redirectWarFile = new File("./web/Redirect.war");
		Context indexContext = tomcat.addWebapp("/", redirectWarFile.getAbsolutePath());
		indexContext.setJarScanner(nullJarScanner);
		
		
		// Set http header security
		FilterDef httpHeaderFilter = new FilterDef();
		httpHeaderFilter.setFilterName(HttpHeaderSecurityFilter.class.getSimpleName());
		httpHeaderFilter.setFilterClass(HttpHeaderSecurityFilter.class.getName());
		// Declared async-capable so the filter does not block asynchronous processing in the root
		// context.
		httpHeaderFilter.setAsyncSupported("true");
		indexContext.addFilterDef(httpHeaderFilter);
		FilterMap httpHeaderFilterMap = new FilterMap();
		httpHeaderFilterMap.setFilterName(HttpHeaderSecurityFilter.class.getSimpleName());
		httpHeaderFilterMap.addURLPattern("/*");
		indexContext.addFilterMap(httpHeaderFilterMap);
		
		// Deny every method other than GET and POST
		SecurityConstraint constraint = new SecurityConstraint();
		SecurityCollection securityCollection = new SecurityCollection();
		securityCollection.setName("restricted methods");
		securityCollection.addPattern("/*");
        securityCollection.addOmittedMethod(HttpMethod.GET.toString());
        securityCollection.addOmittedMethod(HttpMethod.POST.toString());
        constraint.addCollection(securityCollection);
        // An auth constraint with no roles authorizes nobody, so e.g. a PUT to the root context
        // gets 403, which CustomErrorReportValve then turns into 405. It covers only the root
        // context, not the module contexts.
        constraint.setAuthConstraint(true);
        indexContext.addConstraint(constraint);

		boolean setRedirect;
		for ( Module module : modules ) {
			setRedirect = false;
			if ( module.isActive() ) {
				Logger.println("tomcat add " + module.getName());
				File warFile = new File(module.getWarFilePath());
				Logger.println(warFile.getAbsolutePath());
				
				// A module named "app" is served at /app from the absolute path of its configured
				// war.
				Context context = tomcat.addWebapp("/" + module.getName(), warFile.getAbsolutePath());
				context.setJarScanner(nullJarScanner);
				
				if ( httpsSetting != null ) {
					SecurityConstraint securityConstraint = new SecurityConstraint();
					// CONFIDENTIAL makes Tomcat redirect plain HTTP requests to the connector's
					// redirect port, the HTTPS port set in getDefaultConnector.
					securityConstraint.setUserConstraint("CONFIDENTIAL");
					SecurityCollection collection = new SecurityCollection();
					collection.addPattern("/*");
					securityConstraint.addCollection(collection);
					context.addConstraint(securityConstraint);
				}
				// Each active module's <name>.html is added as a welcome file of the root context,
				// in module.json order.
				if ( !setRedirect ) {
					indexContext.addWelcomeFile(module.getName() + ".html");
					setRedirect = true;
				}
			}
		}
		
		try {
			// Tomcat 9 makes the plain connector on 3052 only when asked; with HTTPS or the VA's
			// connectors in place this returns the first of them instead.
			tomcat.getConnector();
			// A failed start is only logged, so start still goes on to the logo copy and the wait.
			tomcat.start();
		} catch (LifecycleException e) {
			Logger.println(e);
		}
		Logger.println("tomcat start");
	    Logger.println("getServerBuilt : " + ServerInfo.getServerBuilt());
	    Logger.println("getServerInfo : " + ServerInfo.getServerInfo());
	    Logger.println("getServerNumber : " + ServerInfo.getServerNumber());
	}
	
	/**
	 * If the configured keystore file does not exist, the setting's keystore and password are
	 * overwritten with the ./cert/keystore defaults before the connector uses them.
	 */
	private Connector getSslConnector(SslSetting sslSetting) {
		Logger.println("Add ssl connector Port: " + sslSetting.getHttpsPort());
	    
		Connector connector = new Connector();
		File keystore = new File(sslSetting.getKeystore());
		if ( !keystore.exists() ) {
			sslSetting.setKeystore("./cert/keystore");
			sslSetting.setKeyStorePassword("KEYSTORE_PASSWORD");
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
	
	/**
	 * Plain HTTP on 3052, pointing redirects at the HTTPS port from the setting.
	 */
	private Connector getDefaultConnector(SslSetting sslSetting) {
		Logger.println("Add default " + 3052 + " connector and redirectPort: " + sslSetting.getHttpsPort());
		   Connector connector = new Connector("org.apache.coyote.http11.Http11NioProtocol");
		    connector.setScheme("http");
		    connector.setPort(3052);
		    connector.setSecure(false);
		    connector.setRedirectPort(sslSetting.getHttpsPort());
		    return connector;
	}
	
	/**
	 * Plain HTTP on the given port with no redirect port, used for the appliance's 3052 and 80.
	 */
	private Connector getDefineConnector(int port ) {
		Logger.println("Add " + port + " port of connector.");
		Connector connector = new Connector("org.apache.coyote.http11.Http11NioProtocol");
        connector.setScheme("http");
        connector.setPort(port);
        return connector;
	}
	
	/**
	 * Inactive modules, or active ones without a ./db_<name> folder, contribute nothing. Each
	 * other module adds one setting for every row with id 1. Any exception for a module is logged
	 * and the loop moves on to the next module.
	 */
	private List<SslSetting> loadSslSetting(List<Module> modules) {
		Logger.println("Load database https setting");
		SslSetting sslSetting;
		List<SslSetting> sslSettings = new ArrayList<>();
		
		for ( Module module : modules ) {
			if ( module.isActive() ) {
				File dbFolder = new File("./db_" + module.getName());
				if ( dbFolder.exists() ) {
					// HSQLDB's lock file; deleting it lets a database left locked by an earlier
					// process open. A failed delete is only logged, and the connection is still
					// tried after a 200 ms pause.
					File file = new File("./db_" + module.getName() + "/filedb.lck");
					if ( file.exists() ) {
						Logger.println("Delete " + "./db_"
							+ module.getName() + "/filedb.lck");
						if (!file.delete()) {
							Logger.println(3,
								"Failed to delete file :" + file.getAbsoluteFile());
						}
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
						// For module "app" this opens jdbc:hsqldb:file:./db_app/filedb with the
						// credentials from getDbUser and getDbPw.
						con = DriverManager.getConnection("jdbc:hsqldb:file:./db_" + module.getName() + "/filedb", getDbUser(), getDbPw());
						stat = con.createStatement();
						if ( stat != null ) {
							rs = stat.executeQuery("SELECT * FROM DB_SYSTEM_PREFERENCE WHERE id = 1");
							if ( rs != null ) {
								while( rs.next() ) {
									sslSetting = new SslSetting();
									sslSetting.setHttpsMode(rs.getInt("HTTPSMODE"));
									sslSetting.setHttpsPort(rs.getInt("HTTPSPORT"));
									sslSetting.setModuleName(module.getName());
									sslSetting.setLastImportResult(rs.getBoolean("LASTSSlIMPORTRESULT"));
									// After a successful certificate import, only non-empty
									// columns override fields, and the passwords are stored
									// encrypted and passed through decryptAdv. Otherwise the
									// default keystore path is used.
									if (sslSetting.isLastImportResult()) {
										if ( rs.getString("LASTSSLCERTIFICATENAME") != null && !"".equals(rs.getString("LASTSSLCERTIFICATENAME")) ) {
											sslSetting.setKeystore("./cert/" + rs.getString("LASTSSLCERTIFICATENAME"));
										}
										if ( rs.getString("LASTSSLCERTIFICATEKEYSTOREPASSWORD") != null && !"".equals(rs.getString("LASTSSLCERTIFICATEKEYSTOREPASSWORD")) ) {
											sslSetting.setKeyStorePassword(StringUtils.decryptAdv(rs.getString("LASTSSLCERTIFICATEKEYSTOREPASSWORD")));
										}
										if ( rs.getString("LASTSSLCERTIFICATEKEYPASSPHRASE") != null  && !"".equals(rs.getString("LASTSSLCERTIFICATEKEYPASSPHRASE")) ) {
											sslSetting.setKeyPassword(StringUtils.decryptAdv(rs.getString("LASTSSLCERTIFICATEKEYPASSPHRASE")));
										}
									} else {
										sslSetting.setKeystore("./cert/keystore");
										sslSetting.setKeyStorePassword("KEYSTORE_PASSWORD");
										sslSetting.setKeyStorePassword("KEYSTORE_PASSWORD");
									}
									sslSettings.add(sslSetting);
								}
								rs.close();
								rs = null;
							}
							stat.close();
							stat = null;
						}
						// A fresh statement is needed because the query statement was closed
						// above; SHUTDOWN closes the database and releases its files before the
						// webapps start.
						stat = con.createStatement();
						if (stat != null) {
							stat.execute("SHUTDOWN");
						}
					} catch (Exception e) {
						Logger.println(e);
					} finally {
						// Each cleanUp tolerates null, so all three run no matter where the try
						// block failed.
						cleanUp(rs);
						cleanUp(stat);
						cleanUp(con);
					}	
				}
				
			}
		}
		return sslSettings;
	}
	
	/**
	 * Concatenates the fragments in this fixed order and passes the result to
	 * StringUtils.decryptAdv; changing any fragment or the order changes the login used for every
	 * module database.
	 */
	private String getDbUser() {
		int tmp1 = 8912;
		int tmp2 = 871;
		String tmpS1 = "6CE9FBE0";
		return StringUtils.decryptAdv(tmpS1 + String.valueOf(tmp1) + String.valueOf("D") + String.valueOf(tmp2));
	}
	
	/**
	 * Built the same way as getDbUser, by concatenating the fragments in fixed order and passing
	 * them to decryptAdv.
	 */
	private String getDbPw() {
    	int tmp1 = 480;
    	int tmp2 = 943;
    	int tmp3 = 463823;
    	String tmpS1 = "016B";
    	String tmpS2 = "CA";
    	String tmpS3 = "EF4EBBC4F";
    	String tmpS4 = "F8EF";
		return StringUtils.decryptAdv(tmpS1 + String.valueOf(tmp1) + tmpS2 + String.valueOf(tmp2) + tmpS3 + String.valueOf(tmp3) + "A"+tmpS4);
	}
	
	/**
	 * Returns null when every mode is 0 or the list is empty, which launchTomcat treats as no
	 * HTTPS.
	 */
	private SslSetting getHttpsSetting(List<SslSetting> sslSettings) {
		SslSetting tmpSslSetting = null;
		for ( SslSetting sslSetting : sslSettings ) {
			if ( sslSetting.getHttpsMode() != 0) {
				tmpSslSetting = sslSetting;
				break;
			}
		}
		return tmpSslSetting;
	}
	
	/**
	 * Any read or parse failure is swallowed and leaves the empty list, so callers never see null.
	 */
	public List<Module> getModuleListValue(File file ) {
		Logger.println("Load module list setting");

		List<Module> moduleList = new ArrayList<>();
		try {
			ObjectMapper mapper = new ObjectMapper();
			 mapper.disable(SerializationFeature.FAIL_ON_EMPTY_BEANS);
			moduleList = mapper.readValue(file, new TypeReference<List<Module>>(){});
		} catch (Exception e) {
		}
		return moduleList;
	}
	
	/**
	 * Closes the resource if present and logs any close failure instead of throwing, so one
	 * failing close does not skip the others.
	 */
	private void cleanUp(Connection con) {
		try {
			if ( con != null ) {
				con.close();
				con =  null;
			}
		} catch (Exception e) {
			Logger.println(e);
		}
	}
	
	private void cleanUp(Statement stat) {
		try {
			if ( stat != null ) {
				stat.close();
				stat =  null;
			}
		} catch (Exception e) {
			Logger.println(e);
		}
	}
	
	private void cleanUp(ResultSet rs) {
		try {
			if ( rs != null ) {
				rs.close();
				rs = null;
			}
		} catch (Exception e) {
			Logger.println(e);
		}
	}
	
	/**
	 * Copies ./logo.png to every module listed in module.json, active or not. For module "app" on
	 * Windows the target is .\web-server\app\WEB-INF\classes\static\assets\images\logo.png. A
	 * failure for one module is logged and the loop continues.
	 */
	private void customerLogo() {
		File logoImgSource = new File("." + File.separator + "logo.png");
		
		if (!logoImgSource.exists()) {
			return;
		}
		
		Logger.println("Customer logo is exist and start to copy.");
		
		List<Module> modules = getModuleListValue(new File("module.json"));
		String targetPath = "./web-server/%PATH%/WEB-INF/classes/static/assets/images/logo.png";

		for ( Module module : modules ) {
			String modulePath = targetPath.replace("%PATH%", module.getName()).replace("/", File.separator);
			File logoImgTarget = new File(modulePath);
					
			InputStream inputStream = null;
			OutputStream outputStream = null;
			try {
	
				inputStream = new FileInputStream(logoImgSource);
				outputStream = new FileOutputStream(logoImgTarget);
	
				byte[] buffer = new byte[1024];
				int length;
				
				while ((length = inputStream.read(buffer)) > 0){
					outputStream.write(buffer, 0, length);
				}
				
				inputStream.close();
				outputStream.close();
				Logger.println("Copy success on " + module.getName());
			} catch (Exception ex) {
				Logger.println("Logo copy faild : " + ex.getMessage());
			} finally {
				// The finally block covers the case where copying threw before the explicit closes
				// above.
				IdleResourceUtil idleResourceUtil = new IdleResourceUtil();
				idleResourceUtil.cleanUp(inputStream);
				idleResourceUtil.cleanUp(outputStream);
			}
		}

	}
	
	/**
	 * Hides Tomcat's error page and leaves only a status code. A status below 400 is left as it
	 * is. Otherwise a request that is not GET or POST gets 405, and any GET or POST error becomes
	 * 404, e.g. a 500 on GET is reported as 404.
	 */
	public class CustomErrorReportValve extends ErrorReportValve {

        @Override
        protected void report(Request request, Response response, Throwable t) {
        	int statusCode = response.getStatus();

            if (statusCode < 400) {
                return;
            }
            String httpMethod = request.getMethod();
            if ( !httpMethod.equalsIgnoreCase(HttpMethod.GET.toString()) && ! httpMethod.equalsIgnoreCase(HttpMethod.POST.toString()) ) {
            	response.setStatus(405);
            	return;	
            }
            response.setStatus(404);
        }
    }
}

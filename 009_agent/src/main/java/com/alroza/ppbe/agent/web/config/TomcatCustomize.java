/*
 * Chooses whether the embedded Tomcat serves plain HTTP or HTTPS, based on a preference row read
 * directly from the file database. When Spring builds the server factory through tomcatRedirect,
 * that method first runs queryHttpsOptionUsingJdbc, which fills the mode, port and keystore
 * fields. Later, when Spring applies customizers to the built factory, customize reads those same
 * fields, so the query has to run first. With HTTPS on, the main connector serves TLS on the
 * stored port, and an extra plain connector on the default HTTP port sends clients there; any read
 * failure leaves the server on plain HTTP.
 */
package com.alroza.ppbe.agent.web.config;

import com.alroza.ppbe.core.AppConstants;
import com.alroza.ppbe.slave.database.model.field.HttpsMode;
import com.alroza.ppbe.web.model.fileCenter.FileStorageProperties;
import com.alroza.utility.StringUtils;

import java.io.File;

import org.apache.catalina.Context;
import org.apache.catalina.connector.Connector;
import org.apache.tomcat.util.descriptor.web.SecurityCollection;
import org.apache.tomcat.util.descriptor.web.SecurityConstraint;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.web.embedded.tomcat.TomcatServletWebServerFactory;
import org.springframework.boot.web.server.Ssl;
import org.springframework.boot.web.server.WebServerFactoryCustomizer;
import org.springframework.boot.web.servlet.server.ConfigurableServletWebServerFactory;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.jdbc.support.rowset.SqlRowSet;
import org.springframework.stereotype.Component;

@Component
@Configuration
public class TomcatCustomize implements WebServerFactoryCustomizer<ConfigurableServletWebServerFactory> {
	
	@Autowired
	private FileStorageProperties fileStorageProperties;
	
	/**
	 * Used as the only listening port when HTTPS is off, and as the port of the extra redirecting
	 * connector when it is on.
	 */
	final int DEFAULT_HTTP_PORT = 3052;
	/**
	 * This is only the starting value of httpsPort; it is replaced by the HTTPSPORT column
	 * whenever the stored mode is not DISABLE.
	 */
	final int DEFAULT_HTTPS_PORT = 53568;
	
	/**
	 * Starts disabled, so a missing row or a failed query leaves the server on plain HTTP.
	 */
	private HttpsMode httpsMode = HttpsMode.DISABLE;
	private int httpsPort = DEFAULT_HTTPS_PORT;
	private String keyStore;
	private String KeyStorePassword;
	private String KeyPassword;
	
	@Override
	public void customize(ConfigurableServletWebServerFactory server) {
		System.out.println("Tomcat customize ...");		
		
		Ssl ssl = new Ssl();
		
		// An Ssl object is set on the factory in both branches; in the disabled case it carries
		// enabled set to false.
		if (httpsMode == HttpsMode.DISABLE) {
			// set default user service port(http) 
			server.setPort(DEFAULT_HTTP_PORT);
			ssl.setEnabled(false);
		} else {
			// The main connector itself becomes the HTTPS one; tomcatRedirect adds plain HTTP
			// separately on the default port.
			server.setPort(httpsPort);
			ssl.setEnabled(true);
			ssl.setKeyStore(keyStore);			
			ssl.setKeyStorePassword(KeyStorePassword);
			ssl.setKeyPassword(KeyPassword);
			ssl.setProtocol("TLS");
		}
		
		server.setSsl(ssl);		
	}

	/**
	 * Opens its own JDBC connection to the HSQLDB file under ./db_local, relative to the working
	 * directory, without going through the JPA beans. It copies row id 1 of DB_SYSTEM_PREFERENCE
	 * into the fields; if no row matches, the loop body never runs and the defaults stay.
	 */
	private void queryHttpsOptionUsingJdbc() {
        DriverManagerDataSource ds = new DriverManagerDataSource();
        ds.setDriverClassName("org.hsqldb.jdbcDriver");
        ds.setUrl("jdbc:hsqldb:file:./db_local/filedb");
        ds.setUsername(AppConstants.getSecretA());
        ds.setPassword(AppConstants.getSecretB());
        JdbcTemplate jdbcTemplate = new JdbcTemplate(ds);
        
        System.out.println("queryHttpsOptionUsingJdbc ...");
        
        try {
        	SqlRowSet rs = jdbcTemplate.queryForRowSet("SELECT * FROM DB_SYSTEM_PREFERENCE WHERE id = 1");        	
        	
            while(rs.next()) {            	      
            	// The stored integer is used as an ordinal into HttpsMode.values(), so 0 selects
            	// the first constant; a value out of range throws, and the generic catch below
            	// turns that into DISABLE.
            	httpsMode = HttpsMode.values()[ rs.getInt("HTTPSMODE") ];
            	            	
            	if (httpsMode != HttpsMode.DISABLE) {
            		
            		httpsPort = rs.getInt("HTTPSPORT");
            	
		            if (rs.getBoolean("LASTSSlIMPORTRESULT")) {
		            	// For example, a cert directory of /opt/certs and a name of site.jks give
		            	// /opt/certs/site.jks.
		            	keyStore = fileStorageProperties.getCertDir() + "/" + rs.getString("LASTSSLCERTIFICATENAME");
		            	
		            	KeyStorePassword = 	StringUtils.decryptAdv(rs.getString("LASTSSLCERTIFICATEKEYSTOREPASSWORD")); 	
		            	KeyPassword = 	StringUtils.decryptAdv(rs.getString("LASTSSLCERTIFICATEKEYPASSPHRASE")); 
		            	
		            	// When the imported file is gone, the flag is also cleared in the
		            	// database, so later starts take the else branch and go straight to the
		            	// classpath keystore.
		            	if (!new File(keyStore).exists()) {
		            		// imported certificate file is missing, fall back to the default keystore
		            		jdbcTemplate.update("update DB_SYSTEM_PREFERENCE set LASTSSlIMPORTRESULT = false where id = 1");
		            		
			            	keyStore = "classpath:keystore"; // default keystore file
			            	KeyStorePassword = "KEYSTORE_PASSWORD_PLACEHOLDER";
			            	KeyPassword = "KEYSTORE_PASSWORD_PLACEHOLDER";
		            	}
		            } else {			            
			            // is not imported any certificate file yet. 
			            // User only enable https mode but without importing any certificate file.
			            // So we use default keystore file instead.						            
		            	keyStore = "classpath:keystore"; // default keystore file
		            	KeyStorePassword = "KEYSTORE_PASSWORD_PLACEHOLDER";
		            	KeyPassword = "KEYSTORE_PASSWORD_PLACEHOLDER";		            
		            } 
            	}
            	
            	System.out.println(httpsMode);
	            System.out.println(httpsPort);
	            System.out.println(keyStore);
	        } 
            
        } catch (org.springframework.dao.DataAccessException e) {
        	// Database errors reset the mode to DISABLE even if it was already read from the row,
        	// so the server starts on plain HTTP.
        	httpsMode = HttpsMode.DISABLE;
        	System.out.println(e.getMessage());
        }
        
        catch (Exception e) { 
        	// Any other failure, such as an out-of-range mode ordinal or an exception from
        	// decryption, has the same effect; port and keystore fields may keep partial values,
        	// but customize ignores them when disabled.
        	httpsMode = HttpsMode.DISABLE;
            System.out.println(e.getMessage());
        }
	}
	
    @Bean
    public TomcatServletWebServerFactory tomcatRedirect() {
    	// Must run before the factory is returned, because both enableHttps here and the later
    	// customize call depend on the fields it sets.
    	queryHttpsOptionUsingJdbc();			
        
    	final boolean enableHttps = (httpsMode != HttpsMode.DISABLE);
        
        TomcatServletWebServerFactory tomcat = new TomcatServletWebServerFactory() {
            
            @Override
            protected void postProcessContext(Context context) {
            	System.out.println("tomcatRedirect ...");
                // A CONFIDENTIAL constraint on every path makes Tomcat redirect requests that
                // arrive on the non-secure connector to that connector's redirect port.
                if (enableHttps) {		                	
                	SecurityConstraint securityConstraint = new SecurityConstraint();
                    securityConstraint.setUserConstraint("CONFIDENTIAL");
                    SecurityCollection collection = new SecurityCollection();
                    collection.addPattern("/*");
                    securityConstraint.addCollection(collection);
                    context.addConstraint(securityConstraint);
                }
            }
            
        };

        if (enableHttps) {
        	// Added only when HTTPS is on; otherwise the main connector already listens on the
        	// default HTTP port, and two connectors would try to bind the same port.
        	tomcat.addAdditionalTomcatConnectors(getHttpConnector());
        }
        
    
        return tomcat;
    }
    
    private Connector getHttpConnector() {
        Connector connector 
          = new Connector("org.apache.coyote.http11.Http11NioProtocol");
        connector.setScheme("http");
        
        // plain http connector that redirects to the https port
        connector.setPort(DEFAULT_HTTP_PORT);
                
        connector.setSecure(false);
        // Requests caught by the CONFIDENTIAL constraint are sent to this port, which is the one
        // customize gave the HTTPS connector.
        connector.setRedirectPort(httpsPort);
        return connector;
    }
	
}

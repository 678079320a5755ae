/*
 * Configures the embedded Tomcat from the HTTPS settings stored in the local HSQLDB database. When
 * Spring creates the tomcatRedirect factory bean, it first reads row 1 of DB_SYSTEM_PREFERENCE
 * over a direct JDBC connection into the mode, port and keystore fields. Spring applies customize
 * to that factory afterwards, and it sets the main port and SSL from those fields. With HTTPS on,
 * the main connector serves TLS on the stored port and an extra plain connector on 3052 redirects
 * requests there. With HTTPS off, only plain HTTP on 3052 is served.
 */
package com.alroza.ppbe.slave.web.config;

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
     * Plain HTTP port. It is the main port when HTTPS is off and the redirecting connector's port
     * when HTTPS is on.
     */
    final int DEFAULT_HTTP_PORT = 3052;
    /**
     * Only the starting value of httpsPort, because the port actually served is read from
     * HTTPSPORT whenever the stored mode enables HTTPS.
     */
    final int DEFAULT_HTTPS_PORT = 53568;

    /**
     * Stays DISABLE when no row with id 1 exists and is reset to DISABLE on any query failure, so
     * the server then falls back to plain HTTP.
     */
    private HttpsMode httpsMode = HttpsMode.DISABLE;
    private int httpsPort = DEFAULT_HTTPS_PORT;
    private String keyStore;
    private String KeyStorePassword;
    private String KeyPassword;

    public TomcatCustomize() {
        super();
    }

    /**
     * Relies on tomcatRedirect having already filled the fields; with only the defaults it sets
     * port 3052 and disables SSL.
     */
    @Override
    public void customize(ConfigurableServletWebServerFactory server) {
        System.out.println("Tomcat customize ...");
        final Ssl ssl = new Ssl();
        if (httpsMode == HttpsMode.DISABLE) {
            server.setPort(DEFAULT_HTTP_PORT);
            ssl.setEnabled(false);
        } else {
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
     * Uses its own DriverManagerDataSource on the file database under ./db_remote, a path relative
     * to the working directory, instead of an injected data source.
     */
    private void queryHttpsOptionUsingJdbc() {
        DriverManagerDataSource dataSource = new DriverManagerDataSource();
        dataSource.setDriverClassName("org.hsqldb.jdbcDriver");
        dataSource.setUrl("jdbc:hsqldb:file:./db_remote/filedb");
        dataSource.setUsername(AppConstants.getSecretA());
        dataSource.setPassword(AppConstants.getSecretB());
        JdbcTemplate jdbcTemplate = new JdbcTemplate(dataSource);

        System.out.println("queryHttpsOptionUsingJdbc ...");

        try {
            SqlRowSet rowSet = jdbcTemplate.queryForRowSet("SELECT * FROM DB_SYSTEM_PREFERENCE WHERE id = 1");
            while (rowSet.next()) {
                // HTTPSMODE is stored as the enum ordinal, so 0 maps to the first constant. A
                // value outside the enum's range throws, and the final catch then forces DISABLE.
                httpsMode = HttpsMode.values()[rowSet.getInt("HTTPSMODE")];
                if (httpsMode != HttpsMode.DISABLE) {
                    httpsPort = rowSet.getInt("HTTPSPORT");
                    // If the last certificate import succeeded, the keystore is the imported file
                    // in the certificate directory and its passwords are decrypted from the row;
                    // otherwise the bundled classpath keystore is used.
                    if(rowSet.getBoolean("LASTSSlIMPORTRESULT")) {
                        keyStore = fileStorageProperties.getCertDir() + "/" + rowSet.getString("LASTSSLCERTIFICATENAME");
                        KeyStorePassword = StringUtils.decryptAdv(rowSet.getString("LASTSSLCERTIFICATEKEYSTOREPASSWORD"));
                        KeyPassword = StringUtils.decryptAdv(rowSet.getString("LASTSSLCERTIFICATEKEYPASSPHRASE"));
                        // imported certificate is gone: fall back to the bundled keystore
                        if (!new File(keyStore).exists()) {
                            // Clears the success flag, so later starts go straight to the bundled
                            // keystore without checking for the file.
                            jdbcTemplate.update("update DB_SYSTEM_PREFERENCE set LASTSSlIMPORTRESULT = false where id = 1");
                            keyStore = "classpath:keystore";
                            KeyStorePassword = "<KEYSTORE_PASSWORD>";
                            KeyPassword = "<KEYSTORE_PASSWORD>";
                        }
                    } else {
                        keyStore = "classpath:keystore";
                        KeyStorePassword = "<KEYSTORE_PASSWORD>";
                        KeyPassword = "<KEYSTORE_PASSWORD>";
                    }
                }
                System.out.println(httpsMode);
                System.out.println(httpsPort);
                System.out.println(keyStore);
            }
        }
        catch (DataAccessException e) {
            httpsMode = HttpsMode.DISABLE;
            System.out.println(e.getMessage());
        }
        catch (Exception e) {
            // Catches any other failure, including the out-of-range ordinal above, and likewise
            // drops back to plain HTTP.
            httpsMode = HttpsMode.DISABLE;
            System.out.println(e.getMessage());
        }
    }

    @Bean
    public TomcatServletWebServerFactory tomcatRedirect() {
        // Must run before enableHttps is computed, since it sets httpsMode and the port and
        // keystore fields that customize later reads.
        queryHttpsOptionUsingJdbc();

        final boolean enableHttps = httpsMode != HttpsMode.DISABLE;

        TomcatServletWebServerFactory tomcat = new TomcatServletWebServerFactory() {

            @Override
            protected void postProcessContext(Context context) {
                System.out.println("tomcatRedirect ...");

                if(enableHttps) {
                    SecurityConstraint securityConstraint = new SecurityConstraint();
                    securityConstraint.setUserConstraint("CONFIDENTIAL");
                    SecurityCollection collection = new SecurityCollection();
                    collection.addPattern("/*");
                    securityConstraint.addCollection(collection);
                    context.addConstraint(securityConstraint);
                }
            }
        };

        if(enableHttps) {
            tomcat.addAdditionalTomcatConnectors(getHttpConnector());
        }
        return tomcat;
    }

    private Connector getHttpConnector() {
        // Extra plain-HTTP connector on 3052. Together with the constraint above, a request
        // arriving on 3052 is answered with a redirect to the stored HTTPS port.
        Connector connector = new Connector("org.apache.coyote.http11.Http11NioProtocol");
        connector.setScheme("http");
        connector.setPort(DEFAULT_HTTP_PORT);
        connector.setSecure(false);
        connector.setRedirectPort(httpsPort);
        return connector;

    }
}
